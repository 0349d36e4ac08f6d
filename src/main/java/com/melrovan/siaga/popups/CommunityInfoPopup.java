/*
 * Fills a cancelable, titleless dialog with one community's picture, name, member count and
 * creation date. The constructor must bind the views first, then inject through the application
 * component, and only then fill the views, since the views come from binding and picasso must be
 * set before it is used. The OK button only dismisses.
 */
package com.melrovan.siaga.popups;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.CommunityModel;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CircleTransform;
import com.melrovan.siaga.util.TimeUtilities;

import java.util.Locale;

public class CommunityInfoPopup extends Dialog {

    @BindView(R.id.iv_community_pict)         public ImageView ivCommunityPopUpPic;
    @BindView(R.id.tv_community_name)         public TextView tvCommunityPopUpName;
    @BindView(R.id.tv_community_number_of_member)  public TextView tvCommunityPopUpNumberOfMember;
    @BindView(R.id.tv_community_join_date)    public TextView tvCommunityPopUpJoinDate;
    /**
     * Package-private so CommunityInfoPopupHelper, in the same package, can assign it.
     */
    Picasso picasso;

    public CommunityInfoPopup(Context context, CommunityModel community){
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_community_info);

        setCancelable(true);

        ButterKnife.bind(this);

        SiagaApplication app = (SiagaApplication) context.getApplicationContext();
        app.getComponent().inject(this);

        // Locale.US keeps the count in ASCII digits; 12 members gives "12 " followed by the
        // members string.
        String members = String.format(Locale.US,"%d %s", community.getMembers(), context.getString(R.string.members));
        tvCommunityPopUpNumberOfMember.setText(members);
        tvCommunityPopUpName.setText(community.getName());
        String joinDate = String.format("%s %s", context.getString(R.string.community_created_from), TimeUtilities.parseDate(community.getJoin_date(), getContext()));
        tvCommunityPopUpJoinDate.setText(joinDate);
        // A null or empty picture URL falls back to the bundled community avatar; both paths go
        // through fit() to the view size and CircleTransform.
        if (!AppUtils.valueOrDefault(community.getProfile_picture(), "").isEmpty()) {
            picasso.load(community.getProfile_picture()).fit().transform(new CircleTransform()).into(ivCommunityPopUpPic);
        } else {
            picasso.load(R.drawable.avatar_community).fit().transform(new CircleTransform()).into(ivCommunityPopUpPic);
        }
    }

    @OnClick(R.id.btn_community_ok)
    public void onClickBtnCommunityOK() {
        dismiss();
    }
}
