/*
 * Wraps one lazily created OkHttpClient that sends form POSTs and query-string GETs
 * asynchronously, tagging each request with the calling Context. post and get build the request
 * and pass it to enqueue. Its callback reads the body on the OkHttp thread, then posts the outcome
 * to the main looper, so IResponseHandler methods run on the main thread. cancel finds calls by
 * that Context tag, both those still queued and those already running.
 */
package com.online.hallpay.myokhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.online.hallpay.myokhttp.response.IResponseHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 封装：异步请求，结果回到主线程
 */
public class MyOkHttp {
    /**
     * Created on the first get(). The method is synchronized so that concurrent first calls share
     * one instance.
     */
    private static MyOkHttp instance;

    /**
     * A single client means a single dispatcher, which is what lets cancel see every call sent
     * through this class.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so results reach handlers on the UI thread whichever thread sent
     * the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MyOkHttp get() {
        if (instance == null) {
            instance = new MyOkHttp();
        }
        return instance;
    }

    /**
     * post 请求，参数以表单提交
     */
    public void post(Context context, String url, Map<String, Object> params, IResponseHandler responseHandler) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A null value is sent as the text "null" rather than skipped. params itself must be
            // non-null.
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(context, new Request.Builder().url(url).post(body.build()), responseHandler);
    }

    /**
     * get 请求，参数拼接在 URL 上
     */
    public void get(Context context, String url, Map<String, Object> params, IResponseHandler responseHandler) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url. addQueryParameter
        // percent-encodes, so a space becomes %20.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(context, new Request.Builder().url(urlBuilder.build()), responseHandler);
    }

    /**
     * 取消该 context 发起的请求（排队中或进行中）
     */
    public void cancel(Context context) {
        // Queued calls are included too, so a request still waiting for a dispatcher thread is
        // cancelled as well. A cancelled call then ends in onFailure with status 0.
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            // Matches on the Context set as the tag in enqueue. Calls from other contexts are left
            // running.
            if (context.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private void enqueue(Context context, Request.Builder request, final IResponseHandler responseHandler) {
        client.newCall(request.tag(context).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Connection errors and cancellation both arrive here and are reported with status
                // 0.
                mainHandler.post(() -> responseHandler.onFailure(0, "fail request: " + e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                try {
                    // The whole body is read on the background thread, so the main thread only
                    // receives the finished string.
                    final String body = response.body().string();
                    mainHandler.post(() -> {
                        // isSuccessful covers 200–299. A 500 goes to onFailure with its code and
                        // body.
                        if (response.isSuccessful()) {
                            responseHandler.onResponse(code, body);
                        } else {
                            responseHandler.onFailure(code, "fail status=" + code + ", body=" + body);
                        }
                    });
                } catch (IOException e) {
                    // A failed body read takes the same path as a network failure, so it is
                    // reported as status 0 on the main thread.
                    onFailure(call, e);
                } finally {
                    // Closes the response whether or not reading succeeded, which releases its
                    // connection.
                    response.close();
                }
            }
        });
    }
}
