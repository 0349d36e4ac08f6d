/*
 * Shows a cancelable, titleless dialog whose text view can follow links; the OK button, a back
 * press or an outside tap closes it.
 */
package com.melrovan.siaga.popups;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.siaga.R;

public class CommunityAdsPopup extends Dialog{

    @BindView(R.id.tv_community_ads)
    public TextView tvCommunityAds;

    public CommunityAdsPopup(Context context) {
        super(context);

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_community_ads);

        setCancelable(true);

        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs when the dialog is first shown, so links in the text become
        // tappable.
        tvCommunityAds.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.btn_community_ads_ok)
    public void onClickBtnCommunityOK() {
        dismiss();
    }

}
