/*
 * Shows a full-screen WebView with JavaScript enabled. It loads the "startUrl" intent extra, or
 * URLConfig.apiServer when that extra is missing.
 */
package com.online.hallpay.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.online.hallpay.http.URLConfig;

/**
 * 承载 Vue 页面的 WebView 界面
 */
public class VueViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        //链接在本 WebView 内打开
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String startUrl = getIntent().getStringExtra("startUrl");
        // The launcher intent carries no startUrl, so a plain app start loads apiServer.
        webView.loadUrl(startUrl != null ? startUrl : URLConfig.apiServer);
    }
}
