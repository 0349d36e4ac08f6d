/*
 * Shows a cancelable message dialog with an optional title and a description whose links can be
 * tapped; the OK button closes it.
 */
package com.melrovan.siaga.popups;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.siaga.R;
import com.melrovan.siaga.util.AppUtils;

public class NotificationPopup extends Dialog {

    /**
     * Package-private so the binding class in this package can assign them.
     */
    @BindView(R.id.tv_description) TextView tvDescription;
    @BindView(R.id.tv_title) TextView tvTitle;

    public NotificationPopup(Context context, String title, String description) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_notification);

        ButterKnife.bind(this);

        setCancelable(true);

        // A null or empty title hides the title view, so the layout keeps no blank gap for it.
        if (AppUtils.valueOrDefault(title, "").isEmpty()) { tvTitle.setVisibility(View.GONE); }
        else { tvTitle.setText(title); }

        tvDescription.setText(description);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs on first show, after the constructor has filled in the text.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.btn_ok)
    void onClickBtnOK() {
        dismiss();
    }
}
