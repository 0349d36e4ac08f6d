/*
 * Displays one community's name, join date, picture and member count, and lets the user join or
 * leave it. onCreate reads the community and a reporting flag from the intent, fills the views and
 * builds the two confirmation dialogs. It then has the presenter fetch the member count, which
 * comes back through showMemberCount. The exit button's label doubles as the membership state: a
 * click reads it to choose between leaving and joining, and every callback that changes membership
 * rewrites it. memberCount is kept locally, and each join or leave moves it by one instead of
 * showing a refetched value.
 */
package com.melrovan.siaga.activity.communitydetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CircleTransform;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;

import io.reactivex.disposables.CompositeDisposable;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Shows one community's name, join date, picture and member count, and lets the user join or leave
 * it. Server work goes through the presenter, which calls back through CommunityDetailView.
 */
public class CommunityDetailActivity extends AppCompatActivity implements CommunityDetailContract.CommunityDetailView {

    /**
     * Set through the application component in onCreate; bindCommunityInfo loads the picture with
     * it, so injection must happen before that call.
     */
    Picasso picasso;

    @BindView(R.id.btn_back)
    FancyButton btnBack;

    @BindView(R.id.btn_exit)
    FancyButton btnExit;

    @BindView(R.id.iv_community_pict)
    ImageView ivCommunityPicture;

    @BindView(R.id.tv_community_name)
    TextView tvCommunityName;

    @BindView(R.id.community_uid)
    TextView tvCommunityHeader;

    @BindView(R.id.tv_set_join_date)
    TextView tvCommunityJoinDate;

    @BindView(R.id.tv_set_number_of_member)
    TextView tvNumberOfMembers;

    @BindView(R.id.debug_view)
    RelativeLayout debugView;

    @BindView(R.id.community_loading)
    RelativeLayout relCommunityLoading;

    /**
     * Read from the is_reporting extra, default false; when true the join/leave button is hidden,
     * though public and close communities hide it regardless.
     */
    boolean isReporting;

    private UserCommunity community;
    private CommunityDetailContract.Presenter presenter;
    private DialogBuilder joinDialog;
    private DialogBuilder leaveDialog;
    private Activity hostActivity;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Last count shown on screen; join and leave move it by one, so it only holds a real value
     * after showMemberCount has run.
     */
    private int memberCount;
    private Logger logger = new Logger(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);
        hostActivity = this;
        // Binding must follow setContentView so the views exist. Injection must precede
        // bindCommunityInfo, which uses picasso.
        ButterKnife.bind(this);
        ((SiagaApplication) getApplication()).getComponent().inject(this);

        Intent intent = getIntent();
        community = intent.getParcelableExtra("user_community");
        isReporting = intent.getBooleanExtra("is_reporting", false);

        // Shows the loading overlay before the presenter starts, so it stays up until
        // showMemberCount or hideLoading removes it. The dialogs are built here before any click
        // can need them.
        bindCommunityInfo();
        initDialogs();

        // The presenter casts this view to Activity to reach the application component, so only an
        // Activity may be passed. onSuccess is what starts the member count fetch.
        presenter = new CommunityDetailPresenter(this, community);
        presenter.onSuccess();
    }

    @Override
    protected void onResume() {
        super.onResume();
        disposables = new CompositeDisposable();
    }

    @OnClick(R.id.btn_back)
    public void onClickBtnBack() {
        finish();
    }

    @OnClick(R.id.btn_exit)
    public void onClickBtnExit() {
        // The label decides the action. If it reads the btn_exit text, the user is treated as a
        // member and asked to confirm leaving. Any other label, such as btn_join, starts a join at
        // once with no confirmation.
        if (btnExit.getText().toString().equalsIgnoreCase(getString(R.string.btn_exit)))
            leaveDialog.show();
        else {
            joinCommunity();
        }
    }

    /**
     * Public and close communities never show the button. For any other type, visibility follows
     * isReporting. The label is leave when the cached user's private community list contains this
     * uid, and join otherwise, including when the user or that list is null.
     */
    public void bindCommunityInfo() {
        debugView.setVisibility(View.GONE);
        relCommunityLoading.setVisibility(View.VISIBLE);
        tvCommunityName.setText(community.getName());
        tvCommunityHeader.setText(community.getName());
        tvCommunityJoinDate.setText(getString(R.string.community_created_from) + " " + TimeUtilities.formatDate(community.getComm_join_date(), this));
        updateJoinButtonVisibility();

        if (community.getAccount_type().equals("public") || community.getAccount_type().equals("close")) {
            btnExit.setVisibility(View.GONE);
        } else {
            updateJoinButtonVisibility();
            if (UserLocal.getUserModel() != null && UserLocal.getUserModel().getCommunity_private() != null) {
                if (CommunityUtilities.containsUid(UserLocal.getUserModel().getCommunity_private(), community.getUid())) {
                    btnExit.setBackgroundColor(getResources().getColor(R.color.leave_community));
                    btnExit.setText(getString(R.string.btn_exit));
                } else {
                    btnExit.setBackgroundColor(getResources().getColor(R.color.join_community));
                    btnExit.setText(getString(R.string.btn_join));
                }
            } else {
                btnExit.setBackgroundColor(getResources().getColor(R.color.join_community));
                btnExit.setText(getString(R.string.btn_join));
            }
        }

        // A null picture shows the default avatar. A non-null but empty one loads nothing and
        // leaves the image view as it was.
        if (community.getProfile_picture() != null) {
            String pictureUrl = AppUtils.defaultIfNull(community.getProfile_picture(), "");
            if (!pictureUrl.isEmpty()) {
                picasso.load(community.getProfile_picture())
                        .fit()
                        .transform(new CircleTransform())
                        .into(ivCommunityPicture);
            }
        } else {
            picasso.load(R.drawable.avatar_community)
                    .fit()
                    .transform(new CircleTransform())
                    .into(ivCommunityPicture);
        }
    }

    @Override
    public void showMemberCount(int memberCount) {
        this.memberCount = memberCount;
        // Also ends the loading overlay that bindCommunityInfo turned on.
        tvNumberOfMembers.setText(memberCount + " " + getString(R.string.members));
        relCommunityLoading.setVisibility(View.GONE);
    }

    /**
     * Called by the presenter once the leave chain finishes. It flips the button back to join and
     * lowers the local count by one, e.g. 6 becomes 5, instead of using the recounted number.
     */
    @Override
    public void showLeftCommunity() {
        relCommunityLoading.setVisibility(View.GONE);
        btnExit.setBackgroundColor(getResources().getColor(R.color.join_community));
        btnExit.setText(getString(R.string.btn_join));
        memberCount--;
        tvNumberOfMembers.setText(memberCount + " " + getString(R.string.members));
    }

    /**
     * The count and button only change once the user taps OK here, which runs onJoinConfirmed.
     */
    @Override
    public void showJoinedDialog() {
        relCommunityLoading.setVisibility(View.GONE);
        joinDialog.show();
    }

    @Override
    public void hideLoading() {
        relCommunityLoading.setVisibility(View.GONE);
    }

    /**
     * Both dialogs are non-cancelable, so the user must press a button. The leave dialog's yes
     * runs leaveCommunity and its no only dismisses it.
     */
    public void initDialogs() {
        joinDialog = new DialogBuilder(hostActivity, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.info_join_community))
                .setTitle(getString(R.string.information))
                .setOkListener(this::onJoinConfirmed)
                .build();

        leaveDialog = new DialogBuilder(hostActivity, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.info_leave_community))
                .setTitle(getString(R.string.information))
                .setButtonLayout(0)
                .setNoListener(this::onLeaveCancelled)
                .setYesListener(this::onLeaveConfirmed)
                .build();
    }

    /**
     * Runs after the presenter reported a successful join. It raises the local count by one (5
     * becomes 6) and switches the button to leave, so the next click opens the leave dialog.
     */
    private void onJoinConfirmed(View v) {
        joinDialog.dismiss();
        memberCount++;

        tvNumberOfMembers.setText(memberCount + " " + getString(R.string.members));
        btnExit.setBackgroundColor(getResources().getColor(R.color.leave_community));
        btnExit.setText(getString(R.string.btn_exit));
    }

    private void onLeaveConfirmed(View view) {
        leaveCommunity();
    }

    private void onLeaveCancelled(View view) {
        leaveDialog.dismiss();
    }

    /**
     * Only sets visibility from isReporting; in bindCommunityInfo the community type check can
     * still hide the button afterwards.
     */
    public void updateJoinButtonVisibility() {
        if (isReporting)
            btnExit.setVisibility(View.GONE);
        else
            btnExit.setVisibility(View.VISIBLE);
    }

    /**
     * The overlay stays until the presenter calls showJoinedDialog or hideLoading.
     */
    public void joinCommunity() {
        relCommunityLoading.setVisibility(View.VISIBLE);
        presenter.joinCommunity();
    }

    /**
     * The confirmation is dismissed before the request is sent; the overlay is cleared later by
     * showLeftCommunity.
     */
    public void leaveCommunity() {
        relCommunityLoading.setVisibility(View.VISIBLE);
        leaveDialog.dismiss();
        presenter.leaveCommunity();
    }
}
