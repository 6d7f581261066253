/*
 * Runs as a JUnit method but asserts nothing. It resolves the package's launcher intent under
 * Robolectric, starts that activity through AppTest.start and prints the URL its WebView loaded
 * last.
 */
package com.online.hallpay;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动入口（不是测试）：按清单的启动 intent 在 Robolectric 中打开应用，打印 WebView 加载的地址。
 * 运行：mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Returns null if the manifest declares no launcher activity, and AppTest.start would then
        // fail on getComponent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.online.hallpay");
        System.out.println("WebView loaded: " + shadowOf(AppTest.start(launch)).getLastLoadedUrl());
    }
}
