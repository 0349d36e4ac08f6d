/*
 * Fills PartnerProfileFragment's webView and vwLoading from the layout, requiring both ids. It
 * nulls them on unbind so the fragment drops its references to the views, and unbind works only
 * once.
 */
package com.melrovan.siaga.activity.main.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

public class PartnerProfileFragment_ViewBinding implements Unbinder {
  private PartnerProfileFragment target;

  public PartnerProfileFragment_ViewBinding(PartnerProfileFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_news, "field 'webView'", WebView.class);
    target.vwLoading = Utils.findRequiredViewAsType(source, R.id.wv_loading, "field 'vwLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PartnerProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.webView = null;
    target.vwLoading = null;
  }
}
