/*
 * Lists partners by name and circular logo, falling back to the bundled community avatar when
 * there is no logo URL. Tapping a row opens a new PartnerProfileFragment through FragmentHelper,
 * passing the partner's URL in a bundle under "url". The constructor injects Picasso from the app
 * graph.
 */
package com.melrovan.siaga.adapter;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.main.fragment.PartnerProfileFragment;
import com.melrovan.siaga.model.PartnerModel;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CircleTransform;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PartnerProfileAdapter extends RecyclerView.Adapter<PartnerProfileAdapter.PartnerProfileViewHolder> {

    private List<PartnerModel> partners = new ArrayList<>();

    @Inject
    Picasso picasso;

    Logger logger = new Logger(this);
    private final FragmentActivity activity;

    public PartnerProfileAdapter(final List<PartnerModel> partners, final FragmentActivity activity) {
        ((SiagaApplication) activity.getApplication()).getComponent().inject(this);
        this.partners = partners;
        this.activity = activity;
    }

    @Override
    public PartnerProfileViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_partner_profile, parent, false);
        return new PartnerProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PartnerProfileViewHolder holder, final int position) {
        String urlLogo = partners.get(position).getLogo();
        holder.name.setText(partners.get(position).getName());
        // load the logo (or the default avatar), fitted and cropped to a circle
        if (!AppUtils.valueOrDefault(urlLogo, "").isEmpty()) {
            picasso.load(urlLogo)
                    .fit()
                    .transform(new CircleTransform())
                    .into(holder.picture);
        } else {
            picasso.load(R.drawable.avatar_community)
                    .fit()
                    .transform(new CircleTransform())
                    .into(holder.picture);
        }
        // The click captures the position at bind time.
        holder.container.setOnClickListener(view -> onPartnerClick(position, view));
    }

    private void onPartnerClick(final int position, final View view) {
        // Only the partner's URL is passed, and each tap creates a fresh fragment.
        final Bundle data = new Bundle();
        data.putString("url", partners.get(position).getUrl());
        FragmentHelper.showFragment(activity, new PartnerProfileFragment(), data, FragmentHelper.MODE_DEFAULT);
    }

    @Override
    public int getItemCount() {
        return partners.size();
    }

    public class PartnerProfileViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView name;
        ConstraintLayout container;

        public PartnerProfileViewHolder(View itemView) {
            super(itemView);
            // The holder uses the community list's view ids, so item_list_partner_profile must
            // define iv_community_pict, tv_hashtag and vw_community.
            this.picture = itemView.findViewById(R.id.iv_community_pict);
            this.name = itemView.findViewById(R.id.tv_hashtag);
            this.container = itemView.findViewById(R.id.vw_community);
        }

    }

}
