/*
 * Runs the community screens against Firestore data set up per test. openCommunities signs in a
 * reporter whose user document lists three memberships, seeds the members of one community and
 * opens the drawer's communities screen. The tests read the RecyclerView rows, tap through to
 * CommunityDetailActivity, join or leave, and check the member count, the button label, and both
 * the held and the stored user. Expired memberships and expired search results never appear.
 */
package com.melrovan.siaga.activity.communitysearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.communitydetail.CommunityDetailActivity;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.activity.main.MainActivityTest;
import com.melrovan.siaga.model.CommunityMember;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.UserLocal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import mehdi.sakout.fancybuttons.FancyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The communities the drawer opens: the user's list, search, the detail page, join and leave. */
@RunWith(RobolectricTestRunner.class)
public class CommunitySearchActivityTest {

    /**
     * A negative expiresInMillis makes a community that has already expired; the join date is
     * always now.
     */
    private static UserCommunity community(String uid, String name, String type, long expiresInMillis) {
        UserCommunity community = new UserCommunity();
        community.setUid(uid);
        community.setName(name);
        community.setAccount_type(type);
        community.setComm_join_date(Timestamp.now());
        community.setExpiration_date(new Timestamp(new Date(System.currentTimeMillis() + expiresInMillis)));
        return community;
    }

    /** A reporter in one public and two private communities (one expired), with the drawer's communities screen open. */
    private static Activity openCommunities() {
        User user = MainActivityTest.user("REPORTER", "REPORTER");
        // 86400000 ms is one day, so this membership is still live, while the one set to minus a
        // day has lapsed.
        user.setCommunity_public(new ArrayList<>(Arrays.asList(community("c-pub", "Runners", "public", 86400000L))));
        user.setCommunity_private(new ArrayList<>(Arrays.asList(community("c-priv", "Rescue Team", "private", 86400000L),
                community("c-old", "Old Club", "private", -86400000L))));
        MainActivity main = MainActivityTest.signIn(user);
        // Three member rows, the user's own among them, make the detail screen count 3 members.
        for (String member : new String[]{user.getUid(), "m2", "m3"}) {
            CommunityMember row = new CommunityMember();
            row.setUid(member);
            AppFixture.collection("communities").document("c-priv").collection("members").document(member).set(row);
        }
        MainActivityTest.nav(main, R.id.nav_community);
        // The intent is taken off the queue and the activity is built from it, so whatever extras
        // the drawer added reach the screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunitySearchActivity.class.getName(), next.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(CommunitySearchActivity.class, next).setup().get();
        MainActivityTest.settle();
        return search;
    }

    private static RecyclerView list(Activity search) {
        RecyclerView list = search.findViewById(R.id.rv_community_list);
        // A RecyclerView creates row views only during layout, so without measure and layout
        // getChildCount stays 0; 1000 by 2000 px leaves room for every row the tests expect.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void theListShowsTheUsersLiveCommunitiesAndATapOpensTheDetailWhereLeavingUpdatesCountButtonAndLists() {
        Activity search = openCommunities();
        RecyclerView list = list(search);
        // Two rows, not three: the private membership that expired a day ago is left out, and the
        // public one comes before the private one.
        assertEquals(2, list.getChildCount());
        assertEquals("Runners", ((TextView) list.getChildAt(0).findViewById(R.id.tv_hashtag)).getText().toString());
        assertEquals("Rescue Team", ((TextView) list.getChildAt(1).findViewById(R.id.tv_hashtag)).getText().toString());

        list.getChildAt(1).findViewById(R.id.vw_community).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, next).setup().get();
        MainActivityTest.settle();
        TextView count = detail.findViewById(R.id.tv_set_number_of_member);
        FancyButton button = detail.findViewById(R.id.btn_exit);
        // Counts the rows in the members subcollection: the user, m2 and m3.
        assertEquals("3 members", count.getText().toString());
        // The user is a member, so the button offers to leave.
        assertEquals(detail.getString(R.string.btn_exit), button.getText().toString());

        button.performClick();
        MainActivityTest.settle();
        // Leaving is confirmed with the yes button of a two-button dialog; joining, further down,
        // is confirmed with OK.
        ShadowDialog.getLatestDialog().findViewById(com.melrovan.popup.R.id.bt_popup_yes).performClick();
        MainActivityTest.settle();
        assertEquals("2 members", count.getText().toString());
        assertEquals(detail.getString(R.string.btn_join), button.getText().toString());
        // The membership is gone from the held user and from the stored document alike.
        assertFalse(CommunityUtilities.containsUid(UserLocal.getUserModel().getCommunity_private(), "c-priv"));
        assertFalse(CommunityUtilities.containsUid(stored().getCommunity_private(), "c-priv"));
    }

    private static void search(Activity search, String text) {
        EditText query = search.findViewById(R.id.et_community);
        query.setText(text);
        // Fires the keyboard's search action, as tapping search on the keyboard would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MainActivityTest.settle();
    }

    @Test
    public void aSearchAsksTheBackendForLiveMatchesOrSaysNoneAndJoiningAResultUpdatesCountButtonAndLists() {
        Activity search = openCommunities();
        for (UserCommunity found : new UserCommunity[]{community("c-new", "Rescue Divers", "private", 86400000L),
                community("c-gone", "Rescue Veterans", "private", -86400000L)}) {
            // Only c-new and c-gone exist as community documents; writing c-priv's member rows
            // creates no parent document, so "Rescue Team" can't be found by a search.
            AppFixture.collection("communities").document(found.getUid()).set(found);
        }
        CommunityMember other = new CommunityMember();
        other.setUid("m2");
        // m2 is c-new's only member, so the detail screen starts at 1 member and joining makes it
        // 2.
        AppFixture.collection("communities").document("c-new").collection("members").document("m2").set(other);
        View loading = search.findViewById(R.id.vw_community_search_loading);

        search(search, "volcano");
        // until returns false after 15 s, so assertTrue turns a spinner that never hides into a
        // failure.
        assertTrue(AppFixture.until(() -> loading.getVisibility() == View.GONE));
        assertEquals(search.getString(R.string.community_not_found), ShadowToast.getTextOfLatestToast());
        // With no match the list is hidden and a toast says so.
        assertEquals(View.GONE, search.findViewById(R.id.rv_community_list).getVisibility());

        search(search, "rescue");
        assertTrue(AppFixture.until(() -> loading.getVisibility() == View.GONE));
        RecyclerView list = list(search);
        // The lower-case "rescue" still matches "Rescue Divers", while the expired "Rescue
        // Veterans" is dropped.
        assertEquals(1, list.getChildCount());
        assertEquals("Rescue Divers", ((TextView) list.getChildAt(0).findViewById(R.id.tv_hashtag)).getText().toString());

        list.getChildAt(0).findViewById(R.id.vw_community).performClick();
        Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        MainActivityTest.settle();
        TextView count = detail.findViewById(R.id.tv_set_number_of_member);
        FancyButton button = detail.findViewById(R.id.btn_exit);
        assertEquals("1 members", count.getText().toString());
        // Not yet a member, so the button offers to join.
        assertEquals(detail.getString(R.string.btn_join), button.getText().toString());

        button.performClick();
        assertTrue(AppFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(com.melrovan.popup.R.id.bt_popup_ok).performClick();
        MainActivityTest.settle();
        assertEquals("2 members", count.getText().toString());
        assertEquals(detail.getString(R.string.btn_exit), button.getText().toString());
        assertTrue(CommunityUtilities.containsUid(UserLocal.getUserModel().getCommunity_private(), "c-new"));
        assertTrue(CommunityUtilities.containsUid(stored().getCommunity_private(), "c-new"));
    }

    private static User stored() {
        // Reads the user document back from Firestore, so the checks cover what was saved and not
        // only UserLocal.
        return Steps.user(UserLocal.getUserModel().getUid()).toObject(User.class);
    }

    @Test
    public void aSearchOfFewerThanThreeCharactersIsRefusedWithoutAsking() {
        Activity search = openCommunities();
        // Trimmed, " ab " is two characters, under the minimum of three, so no search is made.
        search(search, " ab ");
        assertEquals(search.getString(R.string.error_keyword_less_3_characters), ShadowToast.getTextOfLatestToast());
        // The user's own two communities are still listed.
        assertEquals(2, list(search).getChildCount());
    }
}
