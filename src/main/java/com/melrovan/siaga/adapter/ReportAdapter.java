/*
 * Lists reports for a helper screen. Each row shows the distance from the local user to the
 * report, the time since it was filed, a joined address line and an optional image. It also shows
 * a nested horizontal strip of communities computed from the reporter's and the local user's
 * private communities. Tapping a row records the reporter uid, opens Helper_ReportDetailFragment
 * with the report as a parcelable, and stops the host fragment's notification sound.
 */
package com.melrovan.siaga.adapter;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_ListReportFragment;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_ReportDetailFragment;
import com.melrovan.siaga.geo.GeoUtils;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

    private Fragment fragment;
    private List<ReportModel> reports;

    @Inject
    Picasso picasso;

    public ReportAdapter(final Fragment fragment, final List<ReportModel> reports) {
        this.fragment = fragment;
        this.reports = reports;
        ((SiagaApplication) fragment.getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public ReportViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helper_report, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReportViewHolder holder, final int position) {
        final ReportModel report = reports.get(position);

        // The distance is measured from the location in UserLocal's current user model.
        final String distance = GeoUtils.formatDistance(UserLocal.getUserModel().getLocation(), report.getLocation());
        final String elapsed = TimeUtilities.formatElapsed(report.getReport_date(), fragment.getContext());
        holder.elapsed.setText(elapsed);
        holder.distance.setText(distance);
        // Example: address1 " A " and address2 "B" give "A, B". Address1 alone gives "A, " and
        // address2 alone gives "B"; if both are blank, the line is empty.
        String addressMore = "";
        if (!AppUtils.valueOrDefault(report.getAddress1(), "").trim().isEmpty()) {
            addressMore = AppUtils.valueOrDefault(report.getAddress1(), "").trim().concat(", ");
        }
        if (!AppUtils.valueOrDefault(report.getAddress2(), "").trim().isEmpty()) {
            addressMore = addressMore.concat(AppUtils.valueOrDefault(report.getAddress2(), "").trim());
        }
        holder.address.setText(addressMore);

        if (!AppUtils.valueOrDefault(report.getImage(), "").isEmpty()) {
            // The image is set visible explicitly because a recycled holder may have been hidden
            // by an earlier row.
            holder.image.setVisibility(View.VISIBLE);
            // load the report image, fitted to the view
            picasso.load(report.getImage())
                    .fit()
                    .into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        List<UserCommunity> communities = CommunityUtilities.getApprovedUsers(report.getReporter().getCommunity_private(), UserLocal.getUserModel().getCommunity_private());
        // The icon adapter receives its own copy of the computed community list.
        List communityCopy = new ArrayList(communities);
        // A new layout manager and icon adapter are created on every bind and replace those on the
        // recycled holder.
        RecyclerView.LayoutManager managerCommunity = new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView.Adapter adapterCommunity = new CommunityIconAdapter(communityCopy, R.layout.item_list_mycommunity_icon, fragment.getContext());
        holder.communityIcons.setLayoutManager(managerCommunity);
        holder.communityIcons.setAdapter(adapterCommunity);

        // The container is forced visible each bind.
        holder.container.setVisibility(View.VISIBLE);
        holder.container.setOnClickListener(view -> onReportClick(report, view));
    }

    private void onReportClick(final ReportModel report, final View view) {
        // The reporter uid is stored in AppUtils before the detail fragment opens.
        AppUtils.setReporterUid(report.getReporter().getUid());
        final Bundle data = new Bundle();
        data.putParcelable("report_model", report);
        FragmentHelper.showFragment(fragment.getActivity(), new Helper_ReportDetailFragment(), data, FragmentHelper.MODE_DEFAULT);
        ((Helper_ListReportFragment) fragment).stopNotificationSound();
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        TextView distance;
        TextView elapsed;
        TextView address;
        RecyclerView communityIcons;
        ImageView image;

        ReportViewHolder(final View view) {
            super(view);
            this.container = view.findViewById(R.id.vw_report);
            this.distance = view.findViewById(R.id.tv_distance);
            this.elapsed = view.findViewById(R.id.tv_elapsed);
            this.address = view.findViewById(R.id.tv_address);
            this.communityIcons = view.findViewById(R.id.rv_community);
            this.image = view.findViewById(R.id.iv_report_image);
        }

    }

}
