/*
 * Shows a web page inside the main screen. onCreateView inflates the shared news-and-about layout,
 * binds its WebView and loading overlay, and starts loading the about page. onResume then marks
 * the About item in MainActivity's drawer and shows the toolbar. loadUrl needs the bound views, so
 * it must run after binding.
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

public class AboutFragment extends Fragment {

    @BindView(R.id.webview_news)
    WebView webView;
    @BindView(R.id.wv_loading)
    RelativeLayout vwLoading;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse the previously inflated view: detach it from its old parent first
        if (rootView != null) {
            // The old view is only detached here. A fresh layout is inflated below on every call
            // and replaces rootView.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_news_and_about, container, false);
            ButterKnife.bind(this, rootView);
        } catch (InflateException inflateException) {
            // On InflateException the trace is printed, and rootView and the bound fields keep
            // their earlier values.
            inflateException.printStackTrace();
        }
        loadUrl("http://website.example/#about");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).navigationView.setCheckedItem(R.id.nav_about);
            ((MainActivity) getActivity()).showToolbar();
        }
    }

    private void onViewReady() {

    }

    public void loadUrl(String url) {
        // A new client is built on each call, and its constructor makes the overlay visible again
        // until this page finishes.
        webView.setWebViewClient(new LoadingWebViewClient(vwLoading));
        // The cache, including disk files, and the back history are wiped before each load, so
        // every visit fetches the page anew.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.loadUrl(url);
    }
}
