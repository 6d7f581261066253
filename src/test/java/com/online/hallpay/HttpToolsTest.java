/*
 * Runs HttpTools against a local HttpServer on a free port. Its /echo endpoint returns the method
 * and the decoded parameters as JSON; other endpoints return a 500, a non-JSON body, or a request
 * held open until the test releases it. Callbacks are posted to the main looper, so Result polls
 * that looper until a value appears. The tests cover signing, form versus query encoding,
 * flag-driven extra fields, failure routing and cancellation.
 */
package com.online.hallpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.online.hallpay.http.HttpTools;
import com.online.hallpay.http.JsonResponseListener;
import com.online.hallpay.http.MD5;
import com.online.hallpay.http.SKConfig;
import com.online.hallpay.http.StringResponseListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counted down once a /slow request reaches the server, so the test knows the call is running.
     */
    private final CountDownLatch slowReceived = new CountDownLatch(1);
    /**
     * Holds every /slow handler until the test counts it down.
     */
    private final CountDownLatch slowRelease = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    /** 记录回调结果：成功为 JSONObject 或 String，失败为 "fail:" 开头的文本 */
    static class Result implements JsonResponseListener, StringResponseListener {
        /**
         * Stays null until the first callback. await returns at the first non-null value, so each
         * request gets a fresh Result.
         */
        volatile Object value;
        public void onSuccess(JSONObject data) { value = data; }
        public void onSuccess(String data) { value = data; }
        public void onFailure(String error_msg) { value = "fail:" + error_msg; }

        Object await() throws InterruptedException {
            // Polls up to 500 times with a 10 ms sleep, about 5 s plus idle time, and returns null
            // if no callback ran. idle() runs the runnables MyOkHttp posted.
            for (int i = 0; i < 500 && value == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return value;
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool keeps a blocked /slow handler from stalling the other endpoints.
        server.setExecutor(Executors.newCachedThreadPool());
        // 以 JSON 回显收到的方法与参数（GET 取查询串，POST 取表单）
        server.createContext("/echo", exchange -> {
            // GET uses the raw query and POST uses the form body, so the decoding below runs
            // exactly once for each.
            String query = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                    : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            TreeMap<String, String> params = new TreeMap<>();
            // A GET without parameters has a null query and gives no pairs.
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                // The split limit of 2 keeps any "=" inside a value. URLDecoder turns "+" or %20
                // back into a space, so "张 三" arrives intact.
                params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            // TreeMap.toString gives sorted "{a=1, b=2}" text, which the tests compare as a single
            // string.
            reply(exchange, 200, new JSONObject(Map.of("method", exchange.getRequestMethod(), "params", params.toString())).toString());
        });
        server.createContext("/error", exchange -> reply(exchange, 500, "{}"));
        server.createContext("/text", exchange -> reply(exchange, 200, "not json"));
        server.createContext("/slow", exchange -> {
            slowReceived.countDown();
            try {
                slowRelease.await();
            } catch (InterruptedException ignored) {
            }
            reply(exchange, 200, "late");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Releases any held /slow handler before stopping, so it can finish instead of blocking.
        slowRelease.countDown();
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static HashMap<String, Object> params() {
        HashMap<String, Object> params = new HashMap<>();
        // The null "empty" entry must be absent from every echo, and age checks how an Integer is
        // turned into text.
        params.put("name", "张 三");
        params.put("age", 18);
        params.put("empty", null);
        return params;
    }

    @Test
    public void postJsonWithLoginKeySendsSignedForm() throws Exception {
        Result result = new Result();
        // The cast chooses the post overload that delivers a JSONObject.
        HttpTools.post(app, base + "/echo", SKConfig.LoginFlag, params(), (JsonResponseListener) result);
        JSONObject reply = (JSONObject) result.await();

        assertEquals("POST", reply.getString("method"));
        // Rebuilds the expected sign: the sorted pairs age, key, name joined by "&", then
        // LogoSign, then MD5.
        String sign = MD5.getMD5("age=18&key=" + SKConfig.LogoKey + "&name=张 三" + SKConfig.LogoSign);
        // sign is sent along with the other fields but is not part of the text it signs.
        assertEquals("{age=18, key=" + SKConfig.LogoKey + ", name=张 三, sign=" + sign + "}", reply.getString("params"));
        // A successful request writes nothing under the "http" log tag.
        assertTrue(ShadowLog.getLogsForTag("http").isEmpty());
    }

    @Test
    public void getStringWithoutKeySendsParamsInQuery() throws Exception {
        Result result = new Result();
        HttpTools.get(app, base + "/echo", params(), (StringResponseListener) result);
        JSONObject reply = new JSONObject((String) result.await());

        assertEquals("GET", reply.getString("method"));
        // With no flag, neither key nor sign is added.
        assertEquals("{age=18, name=张 三}", reply.getString("params"));
    }

    @Test
    public void planeInsetKeyAddsPlatformAndProduct() throws Exception {
        Result result = new Result();
        HttpTools.get(app, base + "/echo", SKConfig.PlaneInsetFlag, params(), (JsonResponseListener) result);
        // This flag adds platformId and productId with no key and no sign.
        assertEquals("{age=18, name=张 三, platformId=27, productId=11}", ((JSONObject) result.await()).getString("params"));

        result = new Result();
        // An unknown flag leaves the parameters unchanged.
        HttpTools.post(app, base + "/echo", "OtherFlag", params(), (StringResponseListener) result);
        assertEquals("{age=18, name=张 三}", new JSONObject((String) result.await()).getString("params"));
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        Result noServer = new Result();
        // Nothing listens on port 1, so the connection fails and onFailure is called.
        HttpTools.get(app, "http://127.0.0.1:1/echo", params(), (StringResponseListener) noServer);
        Result status = new Result();
        HttpTools.post(app, base + "/error", params(), (StringResponseListener) status);
        Result notJson = new Result();
        // Null params are accepted here, and a non-JSON body reaches onFailure with that body in
        // the message.
        HttpTools.get(app, base + "/text", null, (JsonResponseListener) notJson);

        // All three requests are sent before any await, so they run at the same time.
        assertTrue(String.valueOf(noServer.await()).startsWith("fail:"));
        assertTrue(String.valueOf(status.await()).contains("500"));
        assertTrue(String.valueOf(notJson.await()).contains("not json"));
    }

    @Test
    public void cancelStopsTheContextsRequests() throws Exception {
        Result result = new Result();
        HttpTools.get(app, base + "/slow", null, (StringResponseListener) result);
        // Waits until the server holds the request, so cancel hits a running call rather than a
        // queued one.
        slowReceived.await();
        // app is the Context that HttpTools.get used as the tag, so it is the one to cancel by.
        HttpTools.cancel(app);
        String value = String.valueOf(result.await());
        // The received value is used as the message, so a failure shows what arrived instead.
        assertTrue(value, value.startsWith("fail:"));
    }
}
