/*
 * Builds a WebView in code as the whole content and enables JavaScript before loading anything.
 */
package com.core.lib.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.MyBaseActivity;

/**
 * A web page (extra "url") in the app.
 */
public class WebViewActivity extends MyBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps clicked links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // Without a url the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
