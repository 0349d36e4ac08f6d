/*
 * Shows a web page chosen by the caller. onCreateView inflates the shared news-and-about layout,
 * binds the WebView and loading overlay, and loads the url argument, or defaultUrl when there is
 * none. onResume marks the partner profile drawer item and shows MainActivity's toolbar.
 */
package com.melrovan.siaga.activity.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;

public class PartnerProfileFragment extends Fragment {

    @BindView(R.id.webview_news)
    WebView webView;
    @BindView(R.id.wv_loading)
    RelativeLayout vwLoading;
    View rootView;
    private final String defaultUrl = "http://website.example/our-vision/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse the previously inflated view: detach it from its old parent first
        if (rootView != null) {
            // The old view is only detached here. A new layout is inflated below on each call and
            // replaces rootView.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_news_and_about, container, false);
            ButterKnife.bind(this, rootView);
        } catch (InflateException inflateException) {
            // If inflation fails, the trace is printed, and rootView and the bound fields keep
            // their earlier values.
            inflateException.printStackTrace();
        }
        String url = defaultUrl;
        Bundle args = getArguments();
        if (args != null) {
            // getString with a default returns defaultUrl when the key is absent. So either no
            // arguments or a Bundle without "url" loads defaultUrl, while a Bundle mapping "url"
            // to an address loads that address.
            url = args.getString("url", defaultUrl);
        }
        loadUrl(url);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).navigationView.setCheckedItem(R.id.nav_partner_profile);
            ((MainActivity) getActivity()).showToolbar();
        }
    }

    public void loadUrl(String url) {
        // The new client shows the overlay again at construction and hides it when the page
        // finishes.
        webView.setWebViewClient(new LoadingWebViewClient(vwLoading));
        // Cache and history are wiped on each load, so going back cannot return to an earlier
        // page.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.loadUrl(url);
    }
}
