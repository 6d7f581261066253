/*
 * Declares an empty public class with no fields or methods.
 */
package com.online.hallpay.http;

public class HttpUtil {
}
