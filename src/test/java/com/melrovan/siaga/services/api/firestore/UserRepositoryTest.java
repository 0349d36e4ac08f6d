/*
 * Checks UserRepository against the database. It covers merging a user on named fields only, a
 * null answer for a missing user, and the helper and ambulance listens, which keep only users with
 * a location who were active in the last hour. It also checks that a denied listen ends in an
 * error. Listens answer lists of document changes, so the first answer holds every match and later
 * answers hold only what changed.
 */
package com.melrovan.siaga.services.api.firestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.GeoPoint;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.UserLocal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {

    private final UserRepository repository = new UserRepository();

    @Before
    public void nobodySignedIn() {
        UserLocal.clearUserModel();
    }

    @Test
    public void aUserSavedThenMergedOnSomeFieldsReadsBackWithTheOthersKept() throws Exception {
        User user = user("u1", "REPORTER", null, null);
        user.setName("Ana");
        user.setPhone("0811");
        Got<Void> first = new Got<>();
        repository.setUser(user, first);
        first.await();

        User change = user("u1", "HELPER", new GeoPoint(-6.2, 106.8), null);
        change.setPhone("0899");
        Got<Void> saved = new Got<>();
        // Only mode and location are written: the 0899 phone in change is dropped and the stored
        // 0811 is kept, as the asserts below show.
        repository.setUser(change, saved, "mode", "location");
        saved.await();

        Got<User> read = new Got<>();
        repository.getUser("u1", read);
        User back = read.await();
        assertEquals("Ana", back.getName());
        assertEquals("0811", back.getPhone());
        assertEquals("HELPER", back.getMode());
        assertEquals(-6.2, back.getLocation().getLatitude(), 0);

        Got<User> missing = new Got<>();
        repository.getUser("nobody", missing);
        // A missing document answers null, not an error.
        assertNull(missing.await());
    }

    @Test
    public void helpersAndAmbulancesAreOnlyRespondersActiveInTheLastHourWithALocation() throws Exception {
        GeoPoint here = new GeoPoint(-6.2, 106.8);
        Timestamp now = Timestamp.now();
        // Two hours back is outside the one-hour window, so this helper is left out until it
        // reports again.
        Timestamp twoHoursAgo = new Timestamp(new Date(System.currentTimeMillis() - 2 * 3600000L));
        store(user("h-active", "HELPER", here, now));
        store(user("h-stale", "HELPER", here, twoHoursAgo));
        // A helper with no location is left out even though it is active now.
        store(user("h-nowhere", "HELPER", null, now));
        store(user("a-active", "AMBULANCE", here, now));
        // A reporter is active and has a location, but it is neither a helper nor an ambulance.
        store(user("r-active", "REPORTER", here, now));

        Got<List<DocumentChange>> helpers = new Got<>();
        Got<List<DocumentChange>> ambulances = new Got<>();
        Disposable h = repository.getHelpers(helpers);
        Disposable a = repository.getAmbulances(ambulances);
        assertEquals(ids("h-active"), uids(helpers.await()));
        assertEquals(ids("a-active"), uids(ambulances.await()));

        // The stale helper comes back into the list once it reports again.
        store(user("h-stale", "HELPER", here, Timestamp.now()));
        // The second answer holds only the changed document, not the whole list.
        assertEquals(ids("h-stale"), uids(helpers.await(2)));
        // The listeners are disposed before the one-off read below.
        h.dispose();
        a.dispose();

        Got<List<User>> responders = new Got<>();
        repository.getActiveResponders(responders);
        List<String> found = new ArrayList<>();
        for (User u : responders.await()) found.add(u.getUid());
        // The one-off read covers helpers and ambulances together and now includes h-stale; the
        // reporter, the helper without a location and inactive users stay out.
        assertEquals(ids("a-active", "h-active", "h-stale"), found);
    }

    @Test
    public void aDeniedListenOfTheHelpersReachesTheCallbackAsAnErrorWithNoEmptyList() {
        FirebaseFirestore.getInstance().denyReads(AppFixture.collection("users"));
        Got<List<DocumentChange>> helpers = new Got<>();
        repository.getHelpers(helpers);
        // The error must reach the callback without an empty list being answered first, which the
        // values check confirms.
        AppFixture.until(() -> helpers.error != null);
        assertNotNull(helpers.error);
        assertTrue(helpers.values.isEmpty());
    }

    private static User user(String uid, String mode, GeoPoint location, Timestamp lastActive) {
        User user = new User();
        user.setUid(uid);
        user.setMode(mode);
        user.setLocation(location);
        user.setLast_active(lastActive);
        return user;
    }

    /**
     * Writes the whole user object, then idles so the write lands before the next step reads or
     * listens.
     */
    private static void store(User user) {
        AppFixture.collection("users").document(user.getUid()).set(user);
        AppFixture.idle();
    }

    /**
     * Maps each change to the uid of the user document it carries.
     */
    private static List<String> uids(List<DocumentChange> changes) {
        List<String> uids = new ArrayList<>();
        for (DocumentChange change : changes) uids.add(change.getDocument().toObject(User.class).getUid());
        return uids;
    }

    private static List<String> ids(String... uids) {
        return java.util.Arrays.asList(uids);
    }
}
