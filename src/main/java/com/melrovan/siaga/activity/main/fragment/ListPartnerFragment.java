/*
 * Lists partners. onCreateView gets its PartnerService from the application component, inflates
 * and binds the layout, starts the fetch and sets up the RecyclerView. The callback hides the
 * loading overlay and then either refills the list or shows a connection toast. While the fragment
 * is visible it sets MainActivity's drawer item and toolbar title, and it restores the app name as
 * the title when destroyed.
 */
package com.melrovan.siaga.activity.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.adapter.PartnerProfileAdapter;
import com.melrovan.siaga.model.PartnerModel;
import com.melrovan.siaga.services.api.firestore.PartnerService;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ListPartnerFragment extends Fragment {
    PartnerService partnerService;
    @BindView(R.id.rv_partner_list)
    RecyclerView rvListPartner;
    @BindView(R.id.vw_loading)
    RelativeLayout vwLoading;
    private PartnerProfileAdapter adapter;
    /**
     * onSuccess fills this list in place, and the field itself is never reassigned.
     */
    private List<PartnerModel> partners = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SiagaApplication) getActivity().getApplication()).getComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_list_partner, container, false);
        ButterKnife.bind(this, view);
        // partnerService was injected at the top of this method. The fetch starts before
        // setupRecyclerView assigns adapter, so onSuccess relies on adapter being set by the time
        // it runs.
        loadPartners();
        setupRecyclerView();
        return view;
    }

    private void loadPartners() {
        vwLoading.setVisibility(View.VISIBLE);
        partnerService.fetchPartners(new ResultCallback<List<PartnerModel>, Throwable>() {
            @Override
            public void onSuccess(List<PartnerModel> data) {
                vwLoading.setVisibility(View.GONE);
                // clear followed by addAll replaces the contents in place. A null data list would
                // make addAll throw.
                partners.clear();
                partners.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable error) {
                // On failure the existing list is kept, and only a toast is shown.
                vwLoading.setVisibility(View.GONE);
                AppUtils.showToast(getString(R.string.cannot_connect_to_server), getContext());
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new PartnerProfileAdapter(partners, getActivity());
        rvListPartner.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvListPartner.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).navigationView.setCheckedItem(R.id.nav_partner_profile);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setToolbarTitle(R.string.partner_profile_title);
        }
    }

    @Override
    public void onDestroy() {
        // Restoring app_name undoes the title set in onResume.
        super.onDestroy();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setToolbarTitle(R.string.app_name);
        }
    }
}
