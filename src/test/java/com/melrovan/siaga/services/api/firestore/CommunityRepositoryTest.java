/*
 * Checks CommunityRepository against the database. Members seeded under a community must be
 * listed, and their count must be saved back into the community without touching its other fields.
 * Removing one member must leave the rest. A second test checks that CommunityMember keeps its
 * join date and status through a Parcel.
 */
package com.melrovan.siaga.services.api.firestore;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.firebase.Timestamp;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.model.CommunityMember;
import com.melrovan.siaga.model.CommunityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommunityRepositoryTest {

    private final CommunityRepository repository = new CommunityRepository();

    @Test
    public void membersAreCountedIntoTheCommunityAndAJoinedMemberIsRemoved() throws Exception {
        CommunityModel community = new CommunityModel();
        community.setUid("c1");
        community.setName("Red Cross");
        AppFixture.collection("communities").document("c1").set(community);
        for (String uid : new String[]{"m1", "m2", "m3"}) {
            CommunityMember member = new CommunityMember();
            member.setUid(uid);
            AppFixture.collection("communities").document("c1").collection("members").document(uid).set(member);
        }
        // idle lets the seeded writes land before the repository reads them.
        AppFixture.idle();

        // As the community screen counts: the members listed, the count saved into the community.
        Got<List<CommunityMember>> members = new Got<>();
        repository.getMembers("c1", members);
        CommunityModel counted = new CommunityModel();
        counted.setUid("c1");
        counted.setMembers(members.await().size());
        Got<Void> saved = new Got<>();
        // The trailing "members" limits the write to that field, so the stored name survives even
        // though counted carries none.
        repository.saveCommunity(counted, null, saved, "members");
        saved.await();
        Got<List<CommunityModel>> all = new Got<>();
        repository.getAllCommunities(all);
        // Only c1 is stored, so the first listed community is the one just counted.
        CommunityModel listed = all.await().get(0);
        assertEquals(3, listed.getMembers());
        assertEquals("Red Cross", listed.getName());

        Got<Void> removed = new Got<>();
        // Only the member document goes; the community document must remain, which the later name
        // read checks.
        repository.removeMember("c1", "m2", removed);
        removed.await();
        Got<List<CommunityMember>> left = new Got<>();
        repository.getMembers("c1", left);
        assertEquals(2, left.await().size());
        Got<CommunityModel> read = new Got<>();
        repository.getCommunity("c1", read);
        assertEquals("Red Cross", read.await().getName());
    }

    @Test
    public void aMemberPassedThroughAParcelKeepsItsJoinDate() {
        // The join date carries 7 nanoseconds, so the round trip must keep more than whole seconds
        // or milliseconds.
        CommunityMember member = new CommunityMember("ana@example.com", "Ana", "m1", "0811", null, null, "HELPER",
                new Timestamp(1500000000L, 7), "active");
        Parcel parcel = Parcel.obtain();
        member.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0);
        CommunityMember back = CommunityMember.CREATOR.createFromParcel(parcel);
        assertEquals(new Timestamp(1500000000L, 7), back.getJoin_date());
        assertEquals("active", back.getMembership_status());
    }
}
