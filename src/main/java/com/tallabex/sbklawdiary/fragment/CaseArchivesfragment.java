/*
 * Shows an external court-records web page inside a WebView and hides parts of the site's layout
 * after each page loads. onCreateView inflates the layout and builds a WebViewClient. It then
 * enables JavaScript and DOM storage, attaches the client and starts the first load. The client
 * keeps every followed link inside this WebView. When a page finishes, it injects a script that
 * hides several page sections and then hides the progress bar.
 */
package com.tallabex.sbklawdiary.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;

public class CaseArchivesfragment extends Fragment {
    View rootview;
    WebView view;
    TextView tvBack;
    ProgressBar progressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview=inflater.inflate(R.layout.fragment_case_archivesfragment, container, false);
        view=(WebView)rootview.findViewById(R.id.WebView);
        progressBar=(ProgressBar)rootview.findViewById(R.id.progressBar1);


        // The client is built before the settings are applied so it can be attached afterwards;
        // the progress bar it hides is the field looked up just above.
        WebViewClient webViewClient = new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every page load, including pages reached through links, so the
                // hiding script is reapplied each time; nothing in this class shows the progress
                // bar again once it is hidden.
                super.onPageFinished(view, url);

                // Hide the site's navigation and surrounding page elements
                view.loadUrl("javascript:(function() { " +
                        "var head = document.getElementsByClassName('well well-sm text-center')[0].style.display='none'; " +
                        "var head = document.getElementsByClassName('navbar navbar-inverse navbar-fixed-top mainnav')[0].style.display='none'; " +
                        "var head = document.getElementsByClassName('col-md-2 leftPane')[0].style.display='none'; " +
                        "var head = document.getElementsByClassName('text-center alert alert-info')[0].style.display='none'; " +
                        "var head = document.getElementsByClassName('col-md-12')[0].style.display='none'; " +
                        "var head = document.getElementsByClassName('container-fluid clearfix')[0].style.display='none'; " +
                        "})()");
                progressBar.setVisibility(View.GONE);
            }

        };

        WebSettings webSettings = view.getSettings();
        webSettings.setDomStorageEnabled(true);
        // JavaScript must be enabled both for the site itself and for the javascript: URL injected
        // in onPageFinished to run.
        webSettings.setJavaScriptEnabled(true);
        view.setWebViewClient(webViewClient);


        view.loadUrl("https://services.ecourts.gov.in/ecourtindia_v6/main.php#");

        return rootview;
    }

}
