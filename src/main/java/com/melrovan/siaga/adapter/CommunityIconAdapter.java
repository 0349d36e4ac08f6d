/*
 * Shows a strip of community icons, each loaded with Picasso and cropped to a circle; tapping an
 * icon opens a popup with that community's details. The constructor injects Picasso from the app's
 * dependency graph before any binding happens; the matching injector class in this package writes
 * the field. The caller chooses the item layout, which must contain an ImageView with id
 * imageView.
 */
package com.melrovan.siaga.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.popups.CommunityInfoPopup;
import com.melrovan.siaga.util.CircleTransform;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CommunityIconAdapter extends RecyclerView.Adapter<CommunityIconAdapter.CommunityIconViewHolder> {
    @Inject
    Picasso picasso;

    private List<UserCommunity> communities = Collections.emptyList();
    private final int layoutRes;
    private final Context context;

    public CommunityIconAdapter(List<UserCommunity> communities, final int layoutRes, final Context context) {
        ((SiagaApplication) context.getApplicationContext()).getComponent().inject(this);
        this.communities = communities;
        this.layoutRes = layoutRes;
        this.context = context;
    }

    @Override
    public CommunityIconAdapter.CommunityIconViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The caller supplies the layout; for example, ReportAdapter passes
        // item_list_mycommunity_icon.
        final View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new CommunityIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommunityIconAdapter.CommunityIconViewHolder holder, final int position) {
        // load the community picture, cropped to a circle and fitted to the view
        picasso.load(communities.get(position).getProfile_picture())
                .transform(new CircleTransform())
                .fit()
                .into(holder.icon);
        // The click captures the position at bind time.
        holder.icon.setOnClickListener(view -> onCommunityClick(position, view));

    }

    private void onCommunityClick(final int position, final View view) {
        // Each tap converts the entry to the model the popup expects and shows a new popup.
        new CommunityInfoPopup(context, communities.get(position).toCommunityModel()).show();
    }

    @Override
    public int getItemCount() {
        return communities.size();
    }

    class CommunityIconViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        CommunityIconViewHolder(final View view) {
            super(view);
            this.icon = view.findViewById(R.id.imageView);
        }
    }

}
