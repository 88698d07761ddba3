package com.dallelix.smk_alfalah_moga.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dallelix.smk_alfalah_moga.R;

/**
 * A screen that shows one web page. The URL is asked for in onCreate, so a value the splash
 * screen stored in Configuration is the one loaded.
 */
public abstract class WebActivity extends AppCompatActivity {

    WebView webView;

    protected abstract String getUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }
}
