/*
 * Wraps the MyOkHttp client in eight static request methods, one for each combination of GET or
 * POST, with or without a key, and JSON or String listener. Each method builds a parameter map and
 * logs the URL and parameters when debug logging is on. It then sends the request with the
 * caller's Context and relays success or failure to a JsonResponseListener or
 * StringResponseListener. Overloads that take a key first pass the parameters through
 * CommonTools.completeParams with the URL and key. The others hand them straight to
 * CommonTools.turnHashMapByErgodic. cancel forwards a Context to MyOkHttp's cancel.
 */
package com.online.hallpay.http;

import android.content.Context;
import android.util.Log;

import com.online.hallpay.myokhttp.MyOkHttp;
import com.online.hallpay.myokhttp.response.JsonResponseHandler;
import com.online.hallpay.myokhttp.response.RawResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Stateless: all methods are static and return void, so results reach callers only through the
 * listener passed in.
 */
public class HttpTools {


    /**
     * 请求方法post
     * @param context 上下文
     * @param url 地址
     * @param key 补全参数所用的键值
     * @param params 类型参数
     * @param listener json返回
     */
    public static void post(final Context context, String url, String key, HashMap<String,Object> params, final JsonResponseListener listener){
        // Starts null but each branch below assigns it, so MyOkHttp never receives a null map.
        HashMap<String,Object> param=null;
        if(params!=null){
            // The key and URL feed CommonTools.completeParams first, and its result, not the
            // caller's map, is what turnHashMapByErgodic receives.
            param= CommonTools.turnHashMapByErgodic(CommonTools.completeParams(url, key, params));
        }else{
            // Null params skip both helpers, so the key is never used and an empty map is sent.
            param=new HashMap<>();
        }
        // The check avoids building the message when the "http" tag is not loggable at DEBUG; the
        // message itself goes out through Log.e.
        if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "完整URL--->" + url+CommonTools.getParamsLog(param));
        // The anonymous handler adapts MyOkHttp's callbacks to the caller's listener; listener is
        // final so the inner class can capture it.
        MyOkHttp.get().post(context, url, param, new JsonResponseHandler(){
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "请求回调--->" + response.toString());
                // A null listener is allowed and simply means nobody hears the result.
                if(listener!=null){
                    listener.onSuccess(response);
                }
            }

            // Left empty, so anything delivered through this overload reaches neither the log nor
            // the listener.
            @Override
            public void onSuccess(String response){
                //返回String的请求结果
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if(listener!=null){
                    listener.onFailure(error_msg);
                }
            }
        });
    }

    /**
     * 请求方法post
     * @param context 上下文
     * @param url 地址
     * @param key 补全参数所用的键值
     * @param params 类型参数
     * @param listener String返回
     */
    public static void post(final Context context, String url, String key, HashMap<String,Object> params, final StringResponseListener listener){
        // Parameter preparation matches the keyed JSON overload; only the response handler and
        // listener type differ.
        HashMap<String,Object> param=null;
        if(params!=null){
            param= CommonTools.turnHashMapByErgodic(CommonTools.completeParams(url, key, params));
        }else{
            param=new HashMap<>();
        }
        if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "完整URL--->" + url+CommonTools.getParamsLog(param));
        // RawResponseHandler yields the body as text, which is forwarded to the listener unparsed.
        MyOkHttp.get().post(context, url, param, new RawResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String response) {
                // The raw string is logged as is, since there is no parsed object to convert.
                if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "请求回调--->" + response);
                if(listener!=null){
                    listener.onSuccess(response);
                }
            }

            // Empty as in the JSON handlers; only the status-code overload reaches the listener.
            @Override
            public void onSuccess(String response) {
                //返回String的请求结果
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Failure handling is the same as in the JSON variant: message only, status code
                // discarded.
                if(listener!=null){
                    listener.onFailure(error_msg);
                }

            }
        });
    }

    /**
     * 请求方法post
     * @param context 上下文
     * @param url 地址
     * @param params 类型参数
     * @param listener json返回
     */
    public static void post(final Context context, String url, HashMap<String,Object> params, final JsonResponseListener listener){
        HashMap<String,Object> param=null;
        if(params!=null){
            // Key-less variant: there is no completion step, so the caller's map goes straight to
            // turnHashMapByErgodic.
            param= CommonTools.turnHashMapByErgodic(params);
        }else{
            param=new HashMap<>();
        }
        if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "完整URL--->" + url+CommonTools.getParamsLog(param));
        // Same POST call as the keyed overload; only the map contents can differ.
        MyOkHttp.get().post(context, url, param, new JsonResponseHandler(){
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "请求回调--->" + response.toString());
                if(listener!=null){
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onSuccess(String response){
                //返回String的请求结果
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if(listener!=null){
                    listener.onFailure(error_msg);
                }
            }
        });
    }

    /**
     * 请求方法post
     * @param context 上下文
     * @param url 地址
     * @param params 类型参数
     * @param listener String返回
     */
    public static void post(final Context context, String url, HashMap<String,Object> params, final StringResponseListener listener){
        HashMap<String,Object> param=null;
        if(params!=null){
            // Key-less String variant; the map passes only through turnHashMapByErgodic.
            param= CommonTools.turnHashMapByErgodic(params);
        }else{
            param=new HashMap<>();
        }
        if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "完整URL--->" + url+CommonTools.getParamsLog(param));
        MyOkHttp.get().post(context, url, param, new RawResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String response) {
                if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "请求回调--->" + response);
                if(listener!=null){
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onSuccess(String response) {
                //返回String的请求结果
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if(listener!=null){
                    listener.onFailure(error_msg);
                }

            }
        });
    }

    /**
     * 请求方法get
     * @param context 上下文
     * @param url 地址
     * @param key 补全参数所用的键值
     * @param params 类型参数
     * @param listener json返回
     */
    public static void get(final Context context, String url, String key, HashMap<String,Object> params, final JsonResponseListener listener){
        HashMap<String,Object> param=null;
        if(params!=null){
            // Same preparation as the keyed POST overloads; the key only has effect when params is
            // not null.
            param= CommonTools.turnHashMapByErgodic(CommonTools.completeParams(url, key, params));
        }else{
            param=new HashMap<>();
        }
        if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "完整URL--->" + url+CommonTools.getParamsLog(param));
        // MyOkHttp.get() obtains the client and its own get issues the request; the two calls
        // share a name only.
        MyOkHttp.get().get(context, url, param, new JsonResponseHandler(){
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "请求回调--->" + response.toString());
                if(listener!=null){
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onSuccess(String response){
                //返回String的请求结果
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if(listener!=null){
                    listener.onFailure(error_msg);
                }
            }
        });
    }

    /**
     * 请求方法get
     * @param context 上下文
     * @param url 地址
     * @param key 补全参数所用的键值
     * @param params 类型参数
     * @param listener String返回
     */
    public static void get(final Context context, String url, String key, HashMap<String,Object> params, final StringResponseListener listener){
        HashMap<String,Object> param=null;
        if(params!=null){
            // Keyed String GET; identical to its POST twin apart from the MyOkHttp method called.
            param= CommonTools.turnHashMapByErgodic(CommonTools.completeParams(url, key, params));
        }else{
            param=new HashMap<>();
        }
        if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "完整URL--->" + url+CommonTools.getParamsLog(param));
        // The text body goes to the listener without parsing, as in the String POST overloads.
        MyOkHttp.get().get(context, url, param, new RawResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String response) {
                if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "请求回调--->" + response);
                if(listener!=null){
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onSuccess(String response) {
                //返回String的请求结果
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if(listener!=null){
                    listener.onFailure(error_msg);
                }

            }
        });
    }

    /**
     * 请求方法get
     * @param context 上下文
     * @param url 地址
     * @param params 类型参数
     * @param listener json返回
     */
    public static void get(final Context context, String url, HashMap<String,Object> params, final JsonResponseListener listener){
        HashMap<String,Object> param=null;
        if(params!=null){
            // No key: the map is only passed through turnHashMapByErgodic before the GET.
            param= CommonTools.turnHashMapByErgodic(params);
        }else{
            param=new HashMap<>();
        }
        if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "完整URL--->" + url+CommonTools.getParamsLog(param));
        MyOkHttp.get().get(context, url, param, new JsonResponseHandler(){
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "请求回调--->" + response.toString());
                if(listener!=null){
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onSuccess(String response){
                //返回String的请求结果
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if(listener!=null){
                    listener.onFailure(error_msg);
                }

            }
        });
    }

    /**
     * 请求方法get
     * @param context 上下文
     * @param url 地址
     * @param params 类型参数
     * @param listener String返回
     */
    public static void get(final Context context, String url, HashMap<String,Object> params, final StringResponseListener listener){
        HashMap<String,Object> param=null;
        if(params!=null){
            // Last of the eight overloads: GET, no key, raw text result.
            param= CommonTools.turnHashMapByErgodic(params);
        }else{
            param=new HashMap<>();
        }
        if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "完整URL--->" + url+CommonTools.getParamsLog(param));
        MyOkHttp.get().get(context, url, param, new RawResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String response) {
                if (Log.isLoggable("http", Log.DEBUG)) Log.e("http", "请求回调--->" + response);
                if(listener!=null){
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onSuccess(String response) {
                //返回String的请求结果
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if(listener!=null){
                    listener.onFailure(error_msg);
                }

            }
        });
    }

    /**
     * 取消网络请求
     * @param context 上下文
     */
    public static void cancel(Context context){
        // Takes a Context, the same type of argument every request in this class hands to
        // MyOkHttp.
        MyOkHttp.get().cancel(context);
    }
}
