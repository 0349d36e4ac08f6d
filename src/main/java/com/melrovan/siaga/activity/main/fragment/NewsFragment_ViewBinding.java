/*
 * Looks up NewsFragment's webView and vwLoading by the same ids that the about and partner profile
 * bindings use, and clears them on unbind. A second unbind throws IllegalStateException.
 */
package com.melrovan.siaga.activity.main.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_news, "field 'webView'", WebView.class);
    target.vwLoading = Utils.findRequiredViewAsType(source, R.id.wv_loading, "field 'vwLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two view fields are cleared, since no listeners were attached.
    target.webView = null;
    target.vwLoading = null;
  }
}
