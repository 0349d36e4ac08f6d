/*
 * Shows a cancelable dialog that lists the given communities as a horizontal row of large icons,
 * with a disable button and a cancel button. Disable reports success through the callback passed
 * to the constructor and then closes. Cancel only closes and leaves the callback uncalled.
 */
package com.melrovan.siaga.popups;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.siaga.R;
import com.melrovan.siaga.adapter.CommunityIconAdapter;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.util.ResultCallback;

import java.util.List;

public class DeactivateHelperPopup extends Dialog {

    @BindView(R.id.rv_communities) public RecyclerView rvCommunities;

    private ResultCallback<Void, Throwable> callback;


    public DeactivateHelperPopup(Context context, List<UserCommunity> communities, final ResultCallback<Void, Throwable> callback){
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_diactivate_helper);

        setCancelable(true);

        ButterKnife.bind(this);

        this.callback = callback;

        // HORIZONTAL with reverseLayout false lays the items out left to right in list order.
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        CommunityIconAdapter communityIconAdapter = new CommunityIconAdapter(communities, R.layout.item_list_mycommunity_icon_big, context);

        rvCommunities.setLayoutManager(llm);
        rvCommunities.setAdapter(communityIconAdapter);
    }

    @OnClick(R.id.btn_cancel)
    public void onClickBtnCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_disable)
    public void onClickDisable() {
        // With a null callback the tap does nothing and the dialog stays open; onSuccess receives
        // null because Void has no other value.
        if (callback != null) {
            callback.onSuccess(null);
            dismiss();
        }
    }

}
