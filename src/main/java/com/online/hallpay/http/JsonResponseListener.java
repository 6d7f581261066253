/*
 * Callback pair: a parsed JSON body on success, or an error message.
 */
package com.online.hallpay.http;

import org.json.JSONObject;

public interface JsonResponseListener {
    public void onSuccess(JSONObject data);
    public void onFailure(String error_msg);
}
