/*
 * Binds each UserCommunity in the given list to a round icon. onBindViewHolder either loads the
 * profile picture through the injected Picasso with a circle crop or falls back to a padded
 * default icon, and it wires a click to onItemClicked. The click reads the same list and hands off
 * to the owning ReporterHomeFragment, which opens the community by uid or shows ads. The list is
 * kept by reference, so getItemCount and each bind read its current contents.
 */
package com.melrovan.siaga.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.support.v4.app.ActivityCompat;

import com.squareup.picasso.Picasso;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterHomeFragment;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CircleTransform;
import com.melrovan.siaga.util.Logger;

import java.util.List;

/**
 * Shows one round icon per community. Tapping an icon selects that community, or shows community
 * ads when its uid is null.
 */
public class CommunityPickerAdapter extends RecyclerView.Adapter<CommunityPickerAdapter.CommunityIconViewHolder> {

    /**
     * Stored as passed, not copied; positions index straight into it.
     */
    private List<UserCommunity> communities;
    private ReporterHomeFragment fragment;
    /**
     * Package-visible so CommunityPickerAdapterInjector can assign it; it is read on every bind
     * that has a picture.
     */
    Picasso picasso;
    private Logger logger = new Logger(this);


    /**
     * Injection runs first, so picasso is set before any bind. The fragment must already be
     * attached to an activity here.
     */
    public CommunityPickerAdapter(List<UserCommunity> communities, ReporterHomeFragment fragment) {
        ((SiagaApplication) fragment.getActivity().getApplication()).getComponent().inject(this);
        this.communities = communities;
        this.fragment = fragment;
    }

    @Override
    public CommunityIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the item layout's layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_mycommunity_icon, parent, false);
        return new CommunityIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommunityIconViewHolder holder, final int position) {
        // A null picture is treated like an empty one, so both fall back to the default icon.
        String pictureUrl = AppUtils.defaultIfNull(communities.get(position).getProfile_picture(), "");
        // Only a non-empty URL reaches Picasso; the fallback branch makes no image request.
        if (!pictureUrl.isEmpty()) {
            // The getter is called again; the check above has shown it returns a non-empty value.
            picasso.load(communities.get(position).getProfile_picture())
                    .transform(new CircleTransform())
                    .fit()
                    .into(holder.icon);
            // Both branches set the same rounded_shadow background, so every icon gets the shadow
            // whichever image it shows.
            holder.icon.setBackground(ActivityCompat.getDrawable(holder.icon.getContext(), R.drawable.rounded_shadow));
        } else {
            holder.icon.setImageDrawable(ActivityCompat.getDrawable(holder.icon.getContext(), R.drawable.community_icon));
            holder.icon.setBackground(ActivityCompat.getDrawable(holder.icon.getContext(), R.drawable.rounded_shadow));
            // Converts 2 dp to pixels with rounding: at density 3.0 that is 2 * 3 + 0.5 = 6.5,
            // cast to 6 px.
            int dpValue = 2; // padding in dips
            float density = holder.icon.getResources().getDisplayMetrics().density;
            int padding = (int)(dpValue * density + 0.5f);
            // Padding is applied only in this branch, so the default icon sits inset inside its
            // shadow while a loaded picture is fitted to the view.
            holder.icon.setPadding(padding, padding, padding, padding);
        }
        // Position is captured at bind time, so the click acts on the row as it was when bound.
        holder.icon.setOnClickListener(v -> onItemClicked(position, v));
    }

    /**
     * Reads the list again at tap time using the bound position, so the list must still have an
     * entry at that index when the tap arrives.
     */
    private void onItemClicked(int position, View v) {
        // A null uid routes the tap to the ads view instead of openCommunity.
        if (communities.get(position).getUid() != null) {
            fragment.openCommunity(communities.get(position).getUid());
        } else {
            fragment.showCommunityAds();
        }

    }

    @Override
    public int getItemCount() {
        // Size of the shared list; an empty list shows no icons.
        return communities.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class CommunityIconViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        public CommunityIconViewHolder(View view) {
            super(view);

            // Looks up the image view once per holder, so later binds reuse the reference instead
            // of searching the view tree.
            icon = view.findViewById(R.id.imageView);
        }
    }
}
