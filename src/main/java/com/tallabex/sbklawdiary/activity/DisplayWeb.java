package com.tallabex.sbklawdiary.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallabex.sbklawdiary.R;

/**
 * Shows the page given in the "url" extra (a court display board) in a WebView; links open in the
 * same view.
 */
public class DisplayWeb extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_web);
        webView = (WebView) findViewById(R.id.displayWebView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are both on, so scripted pages and their local storage work
        // inside the view.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The address comes only from the caller's "url" extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
