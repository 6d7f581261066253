/*
 * Holds one non-final static string naming the server endpoint.
 */
package com.online.hallpay.http;

public class URLConfig {
    public static String apiServer = "https://service.example/androidlogin.aspx";
}
