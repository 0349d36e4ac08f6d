/*
 * Wires MainActivity's views and strings from an inflated layout. The constructor looks up each
 * required view by id, casts it into the activity's field, attaches debounced click listeners that
 * call the activity's handlers, and reads three strings from resources. unbind undoes this once:
 * it nulls the view fields and detaches the listeners held by the private view fields.
 */
package com.melrovan.siaga.activity.main;

import android.content.res.Resources;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Views that carry click listeners are kept here so unbind can still remove those listeners
   * after the target's fields are nulled.
   */
  private View viewReleaseVersion;

  private View viewBack;

  private View viewDisableHelper;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view, and it is copied into its own field before the
    // next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent from
    // source, so the layout must contain every id used here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.debugView = Utils.findRequiredViewAsType(source, R.id.debug_view, "field 'debugView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClickNavBarBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", FancyButton.class);
    viewBack = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so one tap calls onClickNavBarBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickNavBarBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_release_version, "field 'tvReleaseVersion' and method 'onClickCheckFunctionAPI'");
    target.tvReleaseVersion = Utils.castView(view, R.id.tv_release_version, "field 'tvReleaseVersion'", TextView.class);
    viewReleaseVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCheckFunctionAPI();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disable_helper, "field 'btnDisableHelper' and method 'onClickBtnDisableHelper'");
    target.btnDisableHelper = Utils.castView(view, R.id.btn_disable_helper, "field 'btnDisableHelper'", ImageView.class);
    viewDisableHelper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtnDisableHelper();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The strings come from the context of source, so they follow that view's configuration. They
    // are not views, and unbind leaves them set.
    Resources res = source.getContext().getResources();
    target.strInfo = res.getString(R.string.information);
    target.strDoubleLogin = res.getString(R.string.double_login_warning);
    target.strOutOfDate = res.getString(R.string.app_out_of_date);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.shadow = null;
    target.drawer = null;
    target.navigationView = null;
    target.debugView = null;
    target.btnBack = null;
    target.tvReleaseVersion = null;
    target.btnDisableHelper = null;
    target.toolbarTitle = null;

    // Removing the listeners ends the anonymous classes' hold on the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewReleaseVersion.setOnClickListener(null);
    viewReleaseVersion = null;
    viewDisableHelper.setOnClickListener(null);
    viewDisableHelper = null;
  }
}
