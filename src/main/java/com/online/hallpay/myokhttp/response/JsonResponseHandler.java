/*
 * Parses a successful body into a JSONObject and passes it to onSuccess(int, JSONObject). A body
 * that is not a JSON object goes to onFailure with the original status code and the body text.
 */
package com.online.hallpay.myokhttp.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回 JSONObject 的回调
 */
public abstract class JsonResponseHandler implements IResponseHandler {

    @Override
    public void onResponse(int statusCode, String body) {
        JSONObject response;
        try {
            response = new JSONObject(body);
        } catch (JSONException e) {
            onFailure(statusCode, "fail parse jsonobject, body=" + body);
            return;
        }
        onSuccess(statusCode, response);
    }

    public abstract void onSuccess(int statusCode, JSONObject response);

    public abstract void onSuccess(String response);
}
