/*
 * Passes a successful body unchanged to onSuccess(int, String). Failures go straight from MyOkHttp
 * to onFailure.
 */
package com.online.hallpay.myokhttp.response;

/**
 * 返回原始字符串的回调
 */
public abstract class RawResponseHandler implements IResponseHandler {

    @Override
    public void onResponse(int statusCode, String body) {
        onSuccess(statusCode, body);
    }

    public abstract void onSuccess(int statusCode, String response);

    public abstract void onSuccess(String response);
}
