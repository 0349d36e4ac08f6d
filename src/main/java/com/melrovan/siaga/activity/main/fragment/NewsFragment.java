/*
 * Inflates the layout it shares with the about page and binds it with ButterKnife. It hands the
 * loading overlay to LoadingWebViewClient, then loads the news page into the WebView with
 * JavaScript on.
 */
package com.melrovan.siaga.activity.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;

/**
 * The drawer's news page: the news site in a WebView, with a loading overlay until it has loaded.
 */
public class NewsFragment extends Fragment {

    @BindView(R.id.webview_news)
    WebView webView;
    @BindView(R.id.wv_loading)
    RelativeLayout vwLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_and_about, container, false);
        // Binding has to come before the lines below, which use webView and vwLoading.
        ButterKnife.bind(this, rootView);
        // The client is set before loadUrl, so it already handles the first page load.
        webView.setWebViewClient(new LoadingWebViewClient(vwLoading));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://website.example/#news");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The type check lets the fragment sit under other activities. Under MainActivity every
        // resume marks the news drawer item and shows the toolbar.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).navigationView.setCheckedItem(R.id.nav_news);
            ((MainActivity) getActivity()).showToolbar();
        }
    }
}
