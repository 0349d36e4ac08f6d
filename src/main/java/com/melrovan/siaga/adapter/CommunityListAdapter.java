/*
 * Lists communities with a name, circular picture, member count and a "created from" elapsed-time
 * line. Tapping a row opens the community detail screen with that community as an intent extra.
 * The member badge shows for the entry with uid "public" and for entries whose uid is in the local
 * user's private communities; otherwise it is hidden. The constructor injects Picasso from the app
 * graph and loads two rounded-rectangle drawables.
 */
package com.melrovan.siaga.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.communitydetail.CommunityDetailActivity;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CircleTransform;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mehdi.sakout.fancybuttons.FancyButton;

public class CommunityListAdapter extends RecyclerView.Adapter<CommunityListAdapter.CommunityViewHolder> {

    private List<UserCommunity> communities = new ArrayList<>();

    @Inject
    Picasso picasso;
    Activity activity;
    Logger logger = new Logger(this);
    Drawable joinedBackground;
    Drawable defaultBackground;


    public CommunityListAdapter(final List<UserCommunity> communities, final Activity activity) {
        this.communities = communities;
        this.activity = activity;
        ((SiagaApplication) activity.getApplication()).getComponent().inject(this);
        joinedBackground = ContextCompat.getDrawable(activity, R.drawable.bg_blue_round_rect);
        defaultBackground = ContextCompat.getDrawable(activity, R.drawable.bg_gray_round_rect);
    }

    @Override
    public CommunityViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_mycommunity, parent, false);
        return new CommunityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommunityViewHolder holder, final int position) {
        UserCommunity userCommunityModel = communities.get(position);

        holder.hashtag.setText(userCommunityModel.getName());

        // load the picture (or the default avatar), fitted and cropped to a circle
        if (userCommunityModel.getProfile_picture() == null || (userCommunityModel.getProfile_picture().equals(""))) {
            picasso.load(R.drawable.avatar_community)
                    .fit()
                    .transform(new CircleTransform())
                    .into(holder.picture);
        } else if (!AppUtils.valueOrDefault(userCommunityModel.getProfile_picture(), "").isEmpty()) {
            picasso.load(userCommunityModel.getProfile_picture())
                    .fit()
                    .transform(new CircleTransform())
                    .into(holder.picture);
        }

        // The literal uid "public" marks the shared community, which always shows the member
        // badge.
        if (userCommunityModel.getUid().equals("public")) {
            holder.memberButton.setVisibility(View.VISIBLE);
            // Every branch builds the same label: the "created from" string, a space, and the
            // elapsed time since the join date from TimeUtilities.
            final String date = activity.getString(R.string.community_created_from) + " " + TimeUtilities.formatElapsed(userCommunityModel.getComm_join_date(), activity);
            holder.joinDate.setText(date);
        } else {
            // For other communities, membership is decided by finding this uid in the logged-in
            // user's private community list held by UserLocal.
            if (CommunityUtilities.containsUid(UserLocal.getUserModel().getCommunity_private(), userCommunityModel.getUid())) {
                holder.memberButton.setVisibility(View.VISIBLE);
                final String date = activity.getString(R.string.community_created_from) + " " + TimeUtilities.formatElapsed(userCommunityModel.getComm_join_date(), activity);
                holder.joinDate.setText(date);
            } else {
                holder.memberButton.setVisibility(View.GONE);
                final String date = activity.getString(R.string.community_created_from) + " " + TimeUtilities.formatElapsed(userCommunityModel.getComm_join_date(), activity);
                holder.joinDate.setText(date);
            }
        }
        // Builds the count as the number, a space, then the localized word; for example, 12
        // members gives "12 " followed by the members string.
        holder.memberCount.setText(String.format("%d %s", userCommunityModel.getMembers(), activity.getString(R.string.members)));

        // The click captures the position at bind time.
        holder.container.setOnClickListener(view -> onCommunityClick(position, view));
    }

    private void onCommunityClick(final int position, final View view) {
        logger.logEvent("userCommunityModels.get(position) : " + communities.get(position));
        Intent intent = new Intent(activity, CommunityDetailActivity.class);
        // The whole UserCommunity is passed under the key "user_community".
        intent.putExtra("user_community", communities.get(position));
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return communities.size();
    }

    public class CommunityViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView hashtag;
        TextView joinDate;
        ConstraintLayout container;
        FancyButton memberButton;
        TextView memberCount;

        public CommunityViewHolder(View itemView) {
            super(itemView);
            this.picture = itemView.findViewById(R.id.iv_community_pict);
            this.hashtag = itemView.findViewById(R.id.tv_hashtag);
            this.joinDate = itemView.findViewById(R.id.tv_join_date);
            this.container = itemView.findViewById(R.id.vw_community);
            this.memberButton = itemView.findViewById(R.id.is_member);
            this.memberCount = itemView.findViewById(R.id.tv_count_member);
        }

    }

}
