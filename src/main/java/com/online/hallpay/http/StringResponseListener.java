/*
 * Callback pair: the raw text body on success, or an error message.
 */
package com.online.hallpay.http;

public interface StringResponseListener {
    public void onSuccess(String data);
    public void onFailure(String error_msg);
}
