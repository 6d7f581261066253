/*
 * Robolectric tests of the app as a whole. They cover the launcher WebView, a push notification
 * opening VueViewActivity with the saved login, logging of push broadcasts, the declared push
 * service, device-id persistence on external storage, and parsing of push extras. start() is
 * shared with AppStart: it runs the activity named by an intent and returns the WebView that
 * activity shows. GetDeviceIdUtil keeps parse results in static fields, which the last test reads
 * back.
 */
package com.online.hallpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.online.hallpay.http.URLConfig;
import com.online.hallpay.jpushutil.GetDeviceIdUtil;
import com.online.hallpay.jpushutil.PushService;
import com.online.hallpay.view.HMSPUtils;
import com.online.hallpay.view.VueViewActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Assumes the activity sets a WebView as its whole content view, as VueViewActivity does. The
     * first child of android.R.id.content is cast to WebView.
     */
    static WebView start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so onCreate has already
        // called loadUrl.
        Activity started = Robolectric.buildActivity(activity, intent).setup().get();
        return (WebView) ((ViewGroup) started.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void launcherIntentOpensApiServerInWebView() throws Exception {
        WebView webView = start(app.getPackageManager().getLaunchIntentForPackage("com.online.hallpay"));
        assertEquals(URLConfig.apiServer, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Returning false means links open inside this same WebView.
        assertEquals(false, shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://service.example/next"));
    }

    @Test
    public void notificationOpenedStartsActivityWithSavedLogin() throws Exception {
        // commit() writes synchronously, so the receiver reads these values when the broadcast is
        // handled.
        app.getSharedPreferences(HMSPUtils.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("username", "zhang").putString("password", "p&ss word").commit();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        // Broadcasts are delivered on the main looper, so it must be idled before a started
        // activity can be seen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VueViewActivity.class.getName(), started.getComponent().getClassName());
        // The password "p&ss word" must appear as p%26ss%20word, so that its "&" and space cannot
        // split the query.
        String url = "https://service.example/androidlogin.aspx?username=zhang&password=p%26ss%20word&type=news&logintype=1";
        // The intent the receiver started is run through start() to see what its WebView actually
        // loads.
        assertEquals(url, shadowOf(start(started)).getLastLoadedUrl());
    }

    @Test
    public void receiverLogsEachJPushBroadcast() {
        // Five different push actions are sent, and each must leave its own log line under the
        // "JIGUANG-Example" tag.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "msg-2"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 33));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK").putExtra("cn.jpush.android.EXTRA", "rich-4"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder logs = new StringBuilder();
        // The messages are joined into one string, so the order of logging does not matter.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JIGUANG-Example")) {
            logs.append(item.msg).append('\n');
        }
        for (String expected : new String[]{"接收Registration Id : reg-1", "自定义消息: msg-2", "通知的ID: 33",
                "RICH PUSH CALLBACK: rich-4", "connected state change to true"}) {
            // The expected text is used as the assertion message, so a failure names the missing
            // line.
            assertTrue(expected, logs.toString().contains(expected));
        }
    }

    @Test
    public void pushServiceIsDeclaredAndRuns() {
        // setPackage limits resolution to this app's manifest. If no service is declared, info is
        // null and the next line throws.
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent("cn.jiguang.user.service.action").setPackage("com.online.hallpay"), 0);
        assertEquals(PushService.class.getName(), info.serviceInfo.name);
        // Creating and destroying the service checks that onCreate and onDestroy run without
        // throwing.
        Robolectric.buildService(PushService.class).create().destroy();
    }

    @Test
    public void deviceIdIsKeptOnExternalStorage() throws Exception {
        // Mounted storage lets getDeviceId write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String id = GetDeviceIdUtil.getDeviceId(app);
        assertNotEquals("37a6259cc0c1dae299a7866489dff0bd", id);
        File kept = new File(Environment.getExternalStorageDirectory(), "araydevices/DEVICES.in");
        // The file holds exactly the id in UTF-8, with no trailing newline.
        assertEquals(id, new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
        // A second call returns the stored value.
        assertEquals(id, GetDeviceIdUtil.getDeviceId(app));

        // With the file gone and a device id set on the telephony shadow, the id is computed again
        // from that device id.
        kept.delete();
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        String imeiId = GetDeviceIdUtil.getDeviceId(app);
        kept.delete();
        // Deleting the file and computing again gives the same id, so with a device id present the
        // result is repeatable. The next line checks it still differs from the first id.
        assertEquals(imeiId, GetDeviceIdUtil.getDeviceId(app));
        assertNotEquals(id, imeiId);
    }

    @Test
    public void deviceIdWithoutExternalStorageShowsToast() {
        // Without external storage, getDeviceId still returns a 32-character id and shows a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(32, GetDeviceIdUtil.getDeviceId(app).length());
        assertEquals("sd卡权限没有开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceFactsComeFromManifestAndDisplay() {
        assertEquals("1.0", GetDeviceIdUtil.getVersionName(app));
        float density = app.getResources().getDisplayMetrics().density;
        // Converting 10 dp gives Math.round(10 × density). At density 1.5 that is 15 px, and
        // converting back must give 10 within 0.01.
        assertEquals(Math.round(10 * density), GetDeviceIdUtil.convertDpToPixel(app, 10));
        assertEquals(10f, GetDeviceIdUtil.convertPixelsToDp(app, Math.round(10 * density)), 0.01f);
    }

    @Test
    public void jpushExtraGivesActionIdAndUrl() {
        // Here extras is a string holding the url with backslash-escaped quotes, not a nested
        // object.
        String extra = "{\"data\":{\"action\":\"news\",\"id\":\"42\",\"msg_content\":\"c\",\"msg_title\":\"t\","
                + "\"extras\":\"{\\\\\\\"url\\\\\\\":\\\\\\\"https://service.example/n/1\\\\\\\"}\"}}";
        // Besides returning the action, the parse stores the id, url and title in static fields of
        // GetDeviceIdUtil.
        assertEquals("news", GetDeviceIdUtil.parseJpushExtraJson(extra));
        assertEquals("42", GetDeviceIdUtil.getmId());
        assertEquals("https://service.example/n/1", GetDeviceIdUtil.mForwardH5Url);
        assertEquals("t", GetDeviceIdUtil.msgTitle);

        // In this second form extras is a real nested object, and the same static url field is
        // overwritten.
        GetDeviceIdUtil.parseJpushExtraJson("{\"data\":{\"action\":\"open\",\"id\":\"7\",\"extras\":{\"url\":\"https://service.example/n/2\"}}}");
        assertEquals("https://service.example/n/2", GetDeviceIdUtil.mForwardH5Url);
    }
}
