/*
 * Receives MyOkHttp results on the main thread: onResponse for 2xx bodies, onFailure for
 * everything else.
 */
package com.online.hallpay.myokhttp.response;

/**
 * 请求结果回调，在主线程调用
 */
public interface IResponseHandler {
    /**
     * 请求成功（2xx）时的返回内容
     */
    void onResponse(int statusCode, String body);

    void onFailure(int statusCode, String error_msg);
}
