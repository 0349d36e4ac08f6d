/*
 * Screen that lists the signed-in user's communities and lets the user search for other
 * communities by keyword. One list, communities, is shared with the adapter. reloadCommunities
 * fills it from the locally cached user, and a search passes the keyword to the presenter, which
 * later calls back hideLoading and then either showSearchResults or showNotFound. Clearing the
 * query, or resuming with an empty query, returns the list to the user's own communities. While a
 * search runs, a loading overlay is shown and every touch is blocked until hideLoading hides it.
 */
package com.melrovan.siaga.activity.communitysearch;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.siaga.R;
import com.melrovan.siaga.adapter.CommunityListAdapter;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.UserLocal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class CommunitySearchActivity extends AppCompatActivity implements CommunitySearchContract.CommunitySearchView {

    private Activity activity;
    private CommunityListAdapter communityAdapter;
    private CommunitySearchContract.CommunitySearchPresenter presenter;
    private Logger logger = new Logger(this);

    /**
     * This is the same list instance given to the adapter in initViews. It is only cleared and
     * refilled in place, never reassigned, which is why notifyDataSetChanged is enough to show new
     * contents.
     */
    List<UserCommunity> communities = new ArrayList<>();

    @BindView(R.id.btn_back)
    FancyButton backButton;

    @BindView(R.id.btn_clear)
    FancyButton clearQuery;

    @BindView(R.id.et_community)
    AppCompatEditText etCommunitySearch;

    @BindView(R.id.rv_community_list)
    RecyclerView rvCommunityList;

    @BindView(R.id.vw_community_search_loading)
    RelativeLayout vwLoading;

    @BindView(R.id.tv_my_community)
    TextView listCommunityHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_search);
        // Kept so the adapter can be constructed with the activity in initViews.
        activity = this;
        // Binding has to happen before the presenter is created and initViews runs, because both
        // touch the bound view fields.
        ButterKnife.bind(this);
        presenter = new CommunitySearchPresenterImpl(this);
        // onSuccess starts the presenter's member-count refresh, which reports back through a
        // callback. The reload two lines later does not wait for it and reads whatever counts the
        // cached user holds at that moment.
        presenter.onSuccess();
        initViews();
        reloadCommunities();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is refreshed only when no query is typed, so returning to the screen keeps any
        // search results on display.
        if (etCommunitySearch.getText().toString().trim().isEmpty()) {
            reloadCommunities();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallow all touches while the loading overlay is shown
        if (vwLoading.getVisibility() == View.VISIBLE)
            return true;
        // Returning true above marks the event as consumed without dispatching it to any child
        // view.
        return super.dispatchTouchEvent(ev);
    }



    public void initViews() {
        // The header starts hidden; only showNotFound makes it visible.
        listCommunityHeader.setText(getString(R.string.my_community_list));
        listCommunityHeader.setVisibility(View.GONE);

        communityAdapter = new CommunityListAdapter(communities, activity);
        rvCommunityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCommunityList.setAdapter(communityAdapter);


        etCommunitySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field, by deleting text or through the clear button, restores the
                // user's own list. Any non-empty text only reveals the clear button.
                if (s.length() == 0) {
                    resetSearch();
                } else {
                    clearQuery.setVisibility(View.VISIBLE);
                }
            }
        });

        etCommunitySearch.setOnEditorActionListener(
                (v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String keyword = etCommunitySearch.getText().toString().trim();
                        // The keyword is trimmed before the length check, so "  ab " counts as 2
                        // characters and is rejected with a message instead of being sent.
                        if (keyword.length() < 3) {
                            AppUtils.showMessage(getString(R.string.error_keyword_less_3_characters), this);
                        } else {
                            searchCommunity(keyword);
                        }
                        // The search action is consumed whether or not a search starts. Any other
                        // action returns false and gets the default handling.
                        return true;
                    }
                    return false;
                }
        );

        if (AppUtils.shouldHideSearch()) {
            etCommunitySearch.setVisibility(View.GONE);
        }
    }

    /**
     * The header stays hidden, but its text goes back to the default title for the next time it is
     * shown.
     */
    private void resetSearch() {
        listCommunityHeader.setVisibility(View.GONE);
        rvCommunityList.setVisibility(View.VISIBLE);
        clearQuery.setVisibility(View.GONE);
        listCommunityHeader.setText(getString(R.string.my_community_list));
        reloadCommunities();
    }

    public void searchCommunity(String keyword) {
        // The overlay blocks touches through dispatchTouchEvent until the presenter calls
        // hideLoading on either success or error.
        vwLoading.setVisibility(View.VISIBLE);
        presenter.search(keyword);
    }

    public void reloadCommunities() {
        // With no cached user, the list is left as it is.
        if (UserLocal.getUserModel() == null)
            return;

        // Public communities are added as they are. Private ones are added only if they have an
        // expiration date later than now, so a private entry without a date is dropped. For
        // example, one public and two private communities, one of them expired, give a list of
        // two.
        communities.clear();
        if (UserLocal.getUserModel().getCommunity_public() != null) {
            for (UserCommunity uc : UserLocal.getUserModel().getCommunity_public()) {
                communities.add(uc);
            }
        }

        if (UserLocal.getUserModel().getCommunity_private() != null) {
            for (UserCommunity uc : UserLocal.getUserModel().getCommunity_private()) {
                if (uc.getExpiration_date() != null) { // Only add not expired group
                    if (uc.getExpiration_date().toDate().after(new Date()))
                        communities.add(uc);
                }
            }
        }

        communityAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNotFound() {
        // Not-found hides the list and shows the message both in the header and as a popup. The
        // old list contents stay in the adapter behind it.
        listCommunityHeader.setVisibility(View.VISIBLE);
        listCommunityHeader.setText(getString(R.string.community_not_found));
        rvCommunityList.setVisibility(View.GONE);
        AppUtils.showMessage(getString(R.string.community_not_found), this);

    }

    @Override
    public void showSearchResults(List<UserCommunity> results) {
        listCommunityHeader.setText(getString(R.string.search_community_result));
        listCommunityHeader.setVisibility(View.GONE);
        rvCommunityList.setVisibility(View.VISIBLE);
        // Results replace the list contents. If every match was expired, the results list is empty
        // and the screen shows an empty list rather than the not-found state.
        communities.clear();
        communities.addAll(results);
        communityAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        vwLoading.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_back)
    public void onClickBtnBack() {
        finish();
    }

    @OnClick(R.id.btn_clear)
    public void onClickBtnClear() {
        // Setting empty text also fires afterTextChanged, which runs resetSearch as well.
        etCommunitySearch.setText("");
        resetSearch();
    }

}
