/*
 * Filters a user's community memberships down to active ones (unexpired, and approved or with an
 * empty status). It intersects two users' active lists by community uid and turns the shared
 * communities into a coverage radius for a range check. Every range check goes through inRange,
 * which needs status 1 and both points before it compares the GeoUtils distance with the radius.
 * The callback answers at once, on the calling thread. The "same as" methods only forward, so each
 * pair gives identical results.
 */
package com.melrovan.siaga.util;

import com.google.firebase.firestore.GeoPoint;
import com.melrovan.siaga.geo.GeoUtils;
import com.melrovan.siaga.model.UserCommunity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Community list lookups and the range checks that decide which responders a report reaches.
 * A membership counts while it is approved and not expired; a community covers the points within
 * coverage_distance metres of its anchor point. Range checks answer synchronously through a
 * {@link DistanceCallback}: the distance in metres when in range, -1 when not.
 */
public class CommunityUtilities {

    /** Range of a plain helper with no shared community: the widest broadcast coverage, in metres. */
    public static final int HELPER_COVERAGE = 3000;

    /** The answer of a range check: the distance (-1 when out of range) and what decided it. */
    public interface DistanceCallback<T> {
        void onResult(Double distance, T detail);
    }

    private CommunityUtilities() {
    }

    /**
     * Linear search by community uid; a null list, a null uid or no match gives -1, and the first
     * match wins when uids repeat.
     */
    public static int indexOfUid(List<UserCommunity> communities, String uid) {
        if (communities != null && uid != null) {
            for (int i = 0; i < communities.size(); i++) {
                if (uid.equals(communities.get(i).getUid())) return i;
            }
        }
        return -1;
    }

    public static boolean containsUid(List<UserCommunity> communities, String uid) {
        return indexOfUid(communities, uid) >= 0;
    }

    /** Communities whose expiration date is set and still ahead. */
    public static List<UserCommunity> getUnexpired(List<UserCommunity> communities) {
        List<UserCommunity> result = new ArrayList<>();
        if (communities != null) {
            for (UserCommunity c : communities) {
                // A membership with no expiration date is dropped, so it never counts as active;
                // the date is compared with the current time on each call.
                if (c.getExpiration_date() != null && c.getExpiration_date().toDate().after(new Date())) result.add(c);
            }
        }
        return result;
    }

    /** Approved, unexpired memberships of closed ("close") communities. */
    public static List<UserCommunity> getCloseMembers(List<UserCommunity> communities) {
        List<UserCommunity> result = new ArrayList<>();
        for (UserCommunity c : active(communities)) {
            if ("close".equals(c.getAccount_type())) result.add(c);
        }
        return result;
    }

    /** Approved, unexpired memberships of communities that are not closed. */
    public static List<UserCommunity> getOpenMemberships(List<UserCommunity> communities) {
        List<UserCommunity> result = new ArrayList<>();
        // A null or any other account type lands here, so the close and open lists together hold
        // every active membership.
        for (UserCommunity c : active(communities)) {
            if (!"close".equals(c.getAccount_type())) result.add(c);
        }
        return result;
    }

    /** True when an active membership is in a community for sport incidents. */
    public static boolean hasSportIncident(List<UserCommunity> communities) {
        for (UserCommunity c : active(communities)) {
            // Case-insensitive substring match, so any incident type containing "sport" counts; a
            // null type is skipped.
            if (c.getIncident_type() != null && c.getIncident_type().toLowerCase().contains("sport")) return true;
        }
        return false;
    }

    /** The first active membership whose community covers the location, or null. */
    public static UserCommunity findMemberAtLocation(List<UserCommunity> communities, GeoPoint location) {
        for (UserCommunity c : active(communities)) {
            // List order decides which of several covering communities is returned.
            if (isWithinCoverage(c.getAnchor_point(), location, c.getCoverage_distance())) return c;
        }
        return null;
    }

    /** Active communities of the first list that the second list also holds actively. */
    public static List<UserCommunity> findCommonCommunities(List<UserCommunity> theirs, List<UserCommunity> mine) {
        List<UserCommunity> result = new ArrayList<>();
        // The caller's list is filtered once up front; the result keeps the order and objects of
        // theirs, so their coverage values are what the range checks use.
        List<UserCommunity> own = active(mine);
        for (UserCommunity c : active(theirs)) {
            if (containsUid(own, c.getUid())) result.add(c);
        }
        return result;
    }

    /** Same as {@link #findCommonCommunities}. */
    public static List<UserCommunity> getApprovedUsers(List<UserCommunity> theirs, List<UserCommunity> mine) {
        return findCommonCommunities(theirs, mine);
    }

    /** The first shared community that covers the location, or null. */
    public static UserCommunity findCommonCommunityAt(List<UserCommunity> theirs, List<UserCommunity> mine, GeoPoint location) {
        return findMemberAtLocation(findCommonCommunities(theirs, mine), location);
    }

    /** Same as {@link #findCommonCommunityAt}. */
    public static UserCommunity findVerifiedCommunity(List<UserCommunity> theirs, List<UserCommunity> mine, GeoPoint location) {
        return findCommonCommunityAt(theirs, mine, location);
    }

    /** Same as {@link #findCommonCommunityAt}. */
    public static UserCommunity findCommunityForLocation(List<UserCommunity> theirs, List<UserCommunity> mine, GeoPoint location) {
        return findCommonCommunityAt(theirs, mine, location);
    }

    public static boolean isWithinCoverage(GeoPoint from, GeoPoint to, int coverage) {
        // A distance equal to the coverage counts as inside; a missing point is always outside.
        return from != null && to != null && GeoUtils.distanceMeters(from, to) <= coverage;
    }

    /**
     * A helper's range: the widest coverage of the communities shared with the other side, at
     * least {@link #HELPER_COVERAGE}. Answers (distance or -1, coverage); an inactive helper
     * (status other than 1) is out of range.
     */
    public static void estimateHelperDistance(Long status, GeoPoint from, GeoPoint to, List<UserCommunity> mine,
                                              List<UserCommunity> theirs, DistanceCallback<Double> callback) {
        // Starts at 3000 metres, so a shared community can only widen the range: with shared
        // coverages of 1500 and 5000 the radius becomes 5000, and with none it stays 3000.
        double coverage = HELPER_COVERAGE;
        for (UserCommunity c : findCommonCommunities(theirs, mine)) {
            coverage = Math.max(coverage, c.getCoverage_distance());
        }
        // The coverage passed back is the radius that was tested, also when the answer is -1.
        callback.onResult(inRange(status, from, to, coverage), coverage);
    }

    /** Same as {@link #estimateHelperDistance}, seen from the helper's side. */
    public static void getReporterDistances(Long status, GeoPoint from, GeoPoint to, List<UserCommunity> mine,
                                            List<UserCommunity> theirs, DistanceCallback<Double> callback) {
        estimateHelperDistance(status, from, to, mine, theirs, callback);
    }

    /** An ambulance's range is its owner's coverage. Answers (distance or -1, shared communities). */
    public static void checkAmbulanceCoverage(Long status, GeoPoint from, GeoPoint to, List<UserCommunity> mine,
                                              List<UserCommunity> theirs, int coverage,
                                              DistanceCallback<List<UserCommunity>> callback) {
        // Only the coverage argument decides the range; the shared communities are reported
        // alongside and are computed even when the answer is out of range.
        callback.onResult(inRange(status, from, to, coverage), findCommonCommunities(theirs, mine));
    }

    /** Same as {@link #checkAmbulanceCoverage}, seen from the ambulance's side. */
    public static void getAmbulanceDistance(Long status, GeoPoint from, GeoPoint to, List<UserCommunity> mine,
                                            List<UserCommunity> theirs, int coverage,
                                            DistanceCallback<List<UserCommunity>> callback) {
        checkAmbulanceCoverage(status, from, to, mine, theirs, coverage, callback);
    }

    /**
     * A responder reached through a shared community: in range when a shared community's
     * coverage_distance covers the distance. Answers (distance or -1, that community or null).
     */
    public static void estimateResponderDistance(Long status, GeoPoint from, GeoPoint to, List<UserCommunity> mine,
                                                 List<UserCommunity> theirs, DistanceCallback<UserCommunity> callback) {
        // Communities are tried in order, and the first whose own coverage_distance covers the
        // distance wins. At 2 km, a first community covering 1 km is skipped and a second covering
        // 5 km is returned. An inactive status or a missing point makes every try fail.
        for (UserCommunity c : findCommonCommunities(theirs, mine)) {
            double distance = inRange(status, from, to, c.getCoverage_distance());
            if (distance >= 0) {
                callback.onResult(distance, c);
                return;
            }
        }
        // No shared community covered the distance, or none was shared.
        callback.onResult(-1.0, null);
    }

    /** Same as {@link #estimateResponderDistance}, seen from the responder's side. */
    public static void getCommCenterDistance(Long status, GeoPoint from, GeoPoint to, List<UserCommunity> mine,
                                             List<UserCommunity> theirs, DistanceCallback<UserCommunity> callback) {
        estimateResponderDistance(status, from, to, mine, theirs, callback);
    }

    /**
     * A community center's range: the widest comm_center_coverage_distance of the shared
     * communities (none shared, out of range). Answers (distance or -1, coverage).
     */
    public static void estimateCommunityDistance(Long status, GeoPoint from, GeoPoint to, List<UserCommunity> mine,
                                                 List<UserCommunity> theirs, DistanceCallback<Double> callback) {
        // Starts at -1, which no real distance can be at or under, so with no shared community the
        // answer is always out of range.
        double coverage = -1;
        for (UserCommunity c : findCommonCommunities(theirs, mine)) {
            coverage = Math.max(coverage, c.getComm_center_coverage_distance());
        }
        callback.onResult(inRange(status, from, to, coverage), coverage);
    }

    private static double inRange(Long status, GeoPoint from, GeoPoint to, double coverage) {
        // The null check comes first so the unboxing comparison cannot fail; any status other than
        // 1 counts as inactive.
        if (status == null || status != 1L || from == null || to == null) return -1;
        double distance = GeoUtils.distanceMeters(from, to);
        // Callers treat any value of 0 or more as in range and -1 as out of range.
        return distance <= coverage ? distance : -1;
    }

    /** Approved memberships that have not expired. */
    private static List<UserCommunity> active(List<UserCommunity> communities) {
        List<UserCommunity> result = new ArrayList<>();
        for (UserCommunity c : getUnexpired(communities)) {
            String status = c.getMembership_status();
            // An empty status counts the same as APPROVED, and the comparison ignores case.
            if (status.isEmpty() || status.equalsIgnoreCase("APPROVED")) result.add(c);
        }
        return result;
    }
}
