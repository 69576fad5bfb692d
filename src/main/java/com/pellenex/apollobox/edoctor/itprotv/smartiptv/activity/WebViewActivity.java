/*
 * Opens the address in the "URL_WEBVIEW" extra in this activity's WebView, with JavaScript
 * enabled.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.R;

/**
 * Shows the web page of the "URL_WEBVIEW" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load in this same WebView instead of
        // going to an outside browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL_WEBVIEW"));
    }
}
