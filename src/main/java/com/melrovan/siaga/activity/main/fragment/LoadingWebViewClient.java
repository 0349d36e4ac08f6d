/*
 * Drives a RelativeLayout overlay from WebView page events.
 */
package com.melrovan.siaga.activity.main.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

// Shows the loading view until the page has finished loading
public class LoadingWebViewClient extends WebViewClient {

    LoadingWebViewClient(RelativeLayout loadingView) {
        this.loadingView = loadingView;
        // The overlay becomes visible at construction, so each fragment loadUrl, which builds a
        // new client, shows it before the page request starts.
        this.loadingView.setVisibility(View.VISIBLE);
    }

    private RelativeLayout loadingView;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadingView.setVisibility(View.GONE);
    }
}
