/*
 * Keeps the reporter's map of nearby responders current and builds call reports from it. Helper,
 * ambulance and communication-center users arrive from three user repository listeners and a
 * one-off fetch. Each batch goes through classifyNearbyHelpers, which merges users into three
 * active lists by mode, checks each one against a location through CommunityUtilities callbacks,
 * files them into the three shared distance buckets held by AppUtils and redraws the view.
 * Ambulance owners of close communities load separately into acceptedResponders. callHelper and
 * addPhoneCallLog then read the buckets and communities gathered so far. After onFailure,
 * onSuccess must run again before refresh, because an RxJava CompositeDisposable that is already
 * disposed disposes anything later added to it.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.support.v4.app.Fragment;

import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterHomeContract.ReporterPresenter;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterHomeContract.ReporterView;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.model.AmbulanceOwner;
import com.melrovan.siaga.model.CallModel;
import com.melrovan.siaga.model.CommunityModel;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.model.UserModel;
import com.melrovan.siaga.services.api.firestore.AmbulanceOwnerRepository;
import com.melrovan.siaga.services.api.firestore.CommunityRepository;
import com.melrovan.siaga.services.api.firestore.PhoneCallService;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ReporterHomePresenter implements ReporterPresenter {

    /**
     * Both addresses are set by the view and copied into the report that callHelper builds; they
     * stay null until set.
     */
    private String address2;
    private String address1;

    /**
     * Holds the listener and write subscriptions, so that onFailure can cancel them together.
     * onSuccess swaps in a fresh instance.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Rebuilt by refreshCommunity and returned as the same list object by getCommunities, so
     * holders of it see later rebuilds.
     */
    private List<UserCommunity> communityHelpers = new ArrayList<>();
    Logger logger = new Logger(this);
    /**
     * Latest record per uid for each mode. A uid enters only with status 1, but once it is in,
     * later records replace it whatever their status.
     */
    private List<User> activeHelpers = new ArrayList<>();
    private List<User> activeCommunity = new ArrayList<>();
    private List<User> activeAmbulances = new ArrayList<>();
    /**
     * Ambulance owners of close communities, at most one per uid. Every classification checks them
     * for coverage.
     */
    private List<AmbulanceOwner> acceptedResponders = new ArrayList<>();
    /**
     * Set in onSuccess. callHelper and addPhoneCallLog log the milliseconds since then as time
     * spent on the map screen.
     */
    private long startTime;
    private ReporterView view;
    UserRepository userRepository;
    CommunityRepository communityRepository;
    AmbulanceOwnerRepository ambulanceOwnerRepository;
    ReportService reportService;
    PhoneCallService phoneCallService;

    /**
     * The view must be a Fragment attached to an activity with a SiagaApplication. The component
     * fills the repository and service fields that the other methods use.
     */
    public ReporterHomePresenter(ReporterView view) {
        this.view = view;
        ((SiagaApplication) ((Fragment) view).getActivity().getApplication()).getComponent().inject(this);
    }

    /**
     * Starts a new session: a fresh subscription container, empty distance buckets and community
     * list, and a new start time. The active lists and acceptedResponders are kept.
     */
    @Override
    public void onSuccess() {
        subscriptions = new CompositeDisposable();
        AppUtils.getDistance1Helpers().clear();
        AppUtils.getDistance2Helpers().clear();
        AppUtils.getDistance3Helpers().clear();
        startTime = System.currentTimeMillis();
        communityHelpers.clear();
    }

    /**
     * Each call registers another set of listeners in subscriptions and reloads the community
     * owners.
     */
    @Override
    public void refresh() {
        listenAllHelpersOnline();
        loadCommunityHelpers();
    }

    /**
     * Cancels every listener and write added since the last onSuccess.
     */
    @Override
    public void onFailure() {
        if (subscriptions != null)
            subscriptions.dispose();
    }

    /**
     * Shared by the helper, ambulance and comm-center listeners. Every change, whatever its type,
     * is turned into a User and classified alone as a one-element list against the camera
     * position. A batch of three changes therefore reclassifies all known helpers and redraws the
     * view three times.
     */
    private ResultCallback<List<DocumentChange>, Throwable> helperListener = new ResultCallback<List<DocumentChange>, Throwable>() {
        @Override
        public void onSuccess(List<DocumentChange> changes) {
            for (DocumentChange change : changes) {
                final User user = change.getDocument().toObject(User.class);
                classifyNearbyHelpers(view.getCameraLocation(), new ArrayList<User>() {
                    {
                        add(user);
                    }
                });
            }
        }

        @Override
        public void onError(Throwable t) {
            logger.logEvent("listenAllHelpersOnline error " + t.getMessage());
        }
    };

    public void listenAllHelpersOnline() {
        // Active responders are fetched once rather than listened to. Errors are dropped.
        userRepository.getActiveResponders(new ResultCallback<List<User>, Throwable>() {
            @Override
            public void onSuccess(List<User> responders) {
                classifyNearbyHelpers(view.getCameraLocation(), responders);
            }

            @Override
            public void onError(Throwable t) {

            }
        });

        // These disposables go into subscriptions, so onFailure stops the listeners. The one-off
        // fetch above is not tracked.
        subscriptions.add(userRepository.getHelpers(helperListener));
        subscriptions.add(userRepository.getAmbulances(helperListener));
        subscriptions.add(userRepository.getCommCenters(helperListener));
    }

    /**
     * Linear search by uid, returning -1 when the uid is absent. Entries in the list must have a
     * non-null uid.
     */
    private int indexOfHelper(User helper, List<User> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUid().equals(helper.getUid())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Loads the communities close to the current user, collects the uids of their ambulance owners,
     * loads and shows each of those owners and, once all of them are loaded, refreshes the nearby helpers.
     */
    public void loadCommunityHelpers() {
        // One pending load per close community. Each load adds the owner uids it finds to ids when
        // it succeeds.
        final List<Single<?>> completions = new ArrayList<>();
        final List<Single<?>> ownerCompletions = new ArrayList<>();
        // Owner uids in first-seen order without repeats. For example, communities listing [a, b]
        // and [b, c] give [a, b, c].
        List<String> ids = new ArrayList<>();
        // Nothing loads without a user model, or when the user has no private communities or none
        // of them is close.
        if (UserLocal.getUserModel() != null && UserLocal.getUserModel().getCommunity_private() != null) {
            List<UserCommunity> closeCommunities = CommunityUtilities.getCloseMembers(UserLocal.getUserModel().getCommunity_private());
            if (closeCommunities.size() > 0) {

                for (UserCommunity userCommunity : closeCommunities) {
                    Single communityLoad = communityRepository.observeCommunity(userCommunity.getUid())
                            .doOnSuccess(community -> {
                                for (String ownerUid : community.getValue().getAmbulance_owners()) {
                                    if (!ids.contains(ownerUid))
                                        ids.add(ownerUid);
                                }
                            });
                    completions.add(communityLoad);
                }

                // waits until every community has been loaded
                Single.zip(completions, arr -> {
                    return Single.never();
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess(result -> {

                            // This runs only after every community load has succeeded. If any load
                            // fails, zip signals the error and no owner is loaded.
                            for (String ownerUid : ids) {
                                Single ownerLoad = ambulanceOwnerRepository.observeOwnerById(ownerUid)
                                        .doOnSuccess(owner -> {
                                            // An owner whose value is null is skipped. Any other
                                            // owner is drawn at once and added to
                                            // acceptedResponders once per uid.
                                            if (owner.getValue() != null) {
                                                view.showAcceptedResponder((AmbulanceOwner) owner.getValue());
                                                addAcceptedResponder(acceptedResponders, (AmbulanceOwner) owner.getValue());
                                            }
                                        });
                                ownerCompletions.add(ownerLoad);
                            }

                            Single.zip(ownerCompletions, arr -> {
                                return Single.never();
                            }).observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnSuccess(zipped -> refreshNearbyHelpers(zipped))
                                    .subscribe();
                        })
                        .subscribe();
            }
        }
    }

    /**
     * Reclassifies every active helper at the stored user location rather than the camera
     * position. It needs a user model.
     */
    private void refreshNearbyHelpers(Single unused) {
        updateNearbyHelpers(UserLocal.getUserModel().getLocation());
    }

    /**
     * Returns the field itself, so owners loaded later show up in the list the caller already
     * holds.
     */
    @Override
    public List<AmbulanceOwner> getAcceptedResponders() {
        return acceptedResponders;
    }

    /**
     * Rechecks every active helper at the given location. A null location falls back as
     * classifyNearbyHelpers describes.
     */
    @Override
    public void updateNearbyHelpers(GeoPoint location) {
        List<User> helpers = new ArrayList<>();
        helpers.addAll(activeHelpers);
        helpers.addAll(activeAmbulances);
        helpers.addAll(activeCommunity);
        classifyNearbyHelpers(location, helpers);
    }

    public void classifyNearbyHelpers(GeoPoint geoPoint, List<User> helpers) {
        // A null location falls back to the stored user location. If both are null, or there is no
        // user model, the view is not updated.
        if (UserLocal.getUserModel() == null)
            return;
        final GeoPoint currLocation = geoPoint == null ? UserLocal.getUserModel().getLocation() : geoPoint;

        if (currLocation == null)
            return;

        // Built fresh on each call, so the markers show only what is in range now. The distance
        // buckets, by contrast, are shared and updated in place.
        final List<User> helpersOnRange = new ArrayList<>();
        final List<User> communityOnRange = new ArrayList<>();
        final List<AmbulanceOwner> ambulanceOnRange = new ArrayList<>();
        final List<AmbulanceOwner> acceptedOnRange = new ArrayList<>();

        for (final User helper : helpers) {

            // Modes other than these three are ignored. getMode must not be null, because a switch
            // on a null String throws.
            switch (helper.getMode()) {
                case "HELPER":
                    addOrReplaceHelper(helper, activeHelpers);
                    break;
                case "AMBULANCE":
                    addOrReplaceHelper(helper, activeAmbulances);
                    break;
                case "COMM_CENTER":
                    addOrReplaceHelper(helper, activeCommunity);
                    break;
            }
        }

        // Classification runs over the merged active lists, not only the incoming batch, so every
        // known helper is checked again.
        final List<User> helpersNew = new ArrayList<>();
        helpersNew.addAll(activeHelpers);
        helpersNew.addAll(activeAmbulances);
        helpersNew.addAll(activeCommunity);

        // Each accepted owner is checked with its own coverage against the current location.
        for (final AmbulanceOwner ambulance : acceptedResponders) {
            if (CommunityUtilities.isWithinCoverage(currLocation, ambulance.getLocation(), ambulance.getAmbulance_coverage())) {
                acceptedOnRange.add(ambulance);
            }
        }

        for (final User other : helpersNew) {

            switch (other.getMode()) {
                case "HELPER":
                    CommunityUtilities.estimateHelperDistance(other.getStatus(),
                            currLocation,
                            other.getLocation(),
                            UserLocal.getUserModel().getCommunity_private(),
                            other.getCommunity_private(), (distance, coverageDistance) -> addHelperIfClose(helpersOnRange, other, distance, coverageDistance));
                    break;
                // An ambulance without an owner is skipped entirely. With an owner, the owner's
                // coverage check is called before the shared-community check. Either one can add
                // the owner to ambulanceOnRange, and addAcceptedResponder keeps the owner there
                // only once.
                case "AMBULANCE":
                    if (other.getAmbulance_owner() != null) {
                        CommunityUtilities.checkAmbulanceCoverage(other.getStatus(),
                                currLocation,
                                other.getLocation(),
                                UserLocal.getUserModel().getCommunity_private(),
                                other.getCommunity_private(),
                                other.getAmbulance_owner().getAmbulance_coverage(),
                                (distance, community) -> addAmbulanceOwnerIfClose(other, ambulanceOnRange, distance, community));

                        CommunityUtilities.estimateResponderDistance(other.getStatus(),
                                currLocation,
                                other.getLocation(),
                                UserLocal.getUserModel().getCommunity_private(),
                                other.getCommunity_private(), (distance, community) -> addCommunityMemberIfClose(other, ambulanceOnRange, distance, community));
                    }
                    break;
                case "COMM_CENTER":
                    CommunityUtilities.estimateCommunityDistance(other.getStatus(),
                            currLocation,
                            other.getLocation(),
                            UserLocal.getUserModel().getCommunity_private(),
                            other.getCommunity_private(), (distance, coverageDistance) -> addCommunityHelperIfClose(communityOnRange, other, distance, coverageDistance));
                    break;
            }
        }

        // showNearbyHelpers gets the full active lists, while showAllMarkers gets only this call's
        // in-range results.
        view.showNearbyHelpers(activeHelpers, activeAmbulances);
        view.showAllMarkers(helpersOnRange, communityOnRange, ambulanceOnRange, acceptedOnRange);
    }

    /**
     * The coverage value passed in sets the upper limit of the third distance bucket.
     */
    private void addHelperIfClose(List<User> helpersOnRange, User helper, Double distance, Double distanceCoverage) {
        // Only a positive distance counts as in range. Any other drops the helper from the buckets.
        if (distance > 0) {
            helpersOnRange.add(helper);
            updateHelperBuckets(distance, helper, distanceCoverage);
        } else {
            updateHelperBuckets(-1, helper, distanceCoverage);
        }
    }

    /**
     * The caller checks getAmbulance_owner before this runs. The owner's ambulance coverage sets
     * the third-bucket limit.
     */
    private void addAmbulanceOwnerIfClose(User helper, List<AmbulanceOwner> ambulanceOnRange, Double distance, List communities) {
        if (distance > 0) {
            updateHelperBuckets(distance, helper, helper.getAmbulance_owner().getAmbulance_coverage());
            addAcceptedResponder(ambulanceOnRange, helper.getAmbulance_owner());
        } else {
            // Out of the owner's coverage: dropped from the buckets. The shared-community check
            // that follows may bucket it again.
            updateHelperBuckets(-1, helper, helper.getAmbulance_owner().getAmbulance_coverage());
        }
    }

    /**
     * With no else branch, a miss here leaves the buckets as the coverage check set them. The
     * community's coverage distance sets the third-bucket limit.
     */
    private void addCommunityMemberIfClose(User helper, List<AmbulanceOwner> ambulanceOnRange, Double distance, UserCommunity community) {
        if (distance > 0) {
            updateHelperBuckets(distance, helper, community.getCoverage_distance());
            addAcceptedResponder(ambulanceOnRange, helper.getAmbulance_owner());
        }
    }

    /**
     * The parameter hides the field of the same name. Here it is the per-call list of comm centers
     * in range, not the community memberships.
     */
    private void addCommunityHelperIfClose(List<User> communityHelpers, User helper, Double distance, Double distanceCoverage) {
        if (distance > 0) {
            communityHelpers.add(helper);
            updateHelperBuckets(distance, helper, distanceCoverage);
        } else {
            updateHelperBuckets(-1, helper, distanceCoverage);
        }
    }

    /**
     * A known uid is replaced whatever its status, so a helper who goes offline stays listed with
     * the new status. An unknown uid is added only with status 1, so an unknown uid with status 0
     * is dropped.
     */
    private void addOrReplaceHelper(User helper, List<User> list) {
        int index = indexOfHelper(helper, list);
        if (index > -1) {
            list.set(index, helper);
        } else {
            if (helper.getStatus() == 1L) {
                list.add(helper);
            }
        }
    }

    /**
     * Appends the owner unless an entry with the same uid is already there. The list must not hold
     * null uids.
     */
    private void addAcceptedResponder(List<AmbulanceOwner> ambulanceOnRange, AmbulanceOwner ambulanceOwner) {
        boolean found = false;
        for (AmbulanceOwner amb : ambulanceOnRange) {
            if (amb.getUid().equals(ambulanceOwner.getUid())) {
                found = true;
            }
        }

        if (!found) ambulanceOnRange.add(ambulanceOwner);
    }

    /**
     * Kept only for the next report that callHelper builds.
     */
    @Override
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    @Override
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    /**
     * Community membership is refreshed for the new point before the location is written. current
     * must not be null when a user model exists.
     */
    @Override
    public void updateLocation(GeoPoint current) {

        refreshCommunity(current);

        if (UserLocal.getUserModel() != null) {
            // A new GeoPoint is stored rather than the caller's instance. The write below passes
            // the field name "location" to setUser.
            UserLocal.getUserModel().setLocation(new GeoPoint(current.getLatitude(), current.getLongitude()));
            subscriptions.add(userRepository.setUser(UserLocal.getUserModel(), new ResultCallback<Void, Throwable>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                        }

                        @Override
                        public void onError(Throwable t) {
                            logger.logEvent("Error updating location on Firebase : " + t.getMessage());
                        }
                    }
                    , "location"));
        }
    }

    /**
     * Builds a report from the stored addresses, the call location and the three distance buckets,
     * and hands it to the view; nothing is submitted here. Loading is switched on and off within
     * this same call. A user model is required.
     */
    @Override
    public void callHelper(final GeoPoint callLocation) {

        view.setLoading(true);

        AnalyticsHelper.getInstance().logUserOnMapScreen(System.currentTimeMillis() - startTime);

        // Deletes any report stored under the user's uid. This is not waited for, so the summary
        // can appear before it finishes, and a failure is only logged.
        subscriptions.add(reportService.deleteReport(UserLocal.getUserModel().getUid(), new ResultCallback<Void, Throwable>() {
            @Override
            public void onSuccess(Void result) {

            }

            @Override
            public void onError(Throwable t) {
                logger.logEvent("Error on deleteAcceptedReport at callHelper");
                t.printStackTrace();
            }
        }));

        ReportModel reportModel = new ReportModel();

        reportModel.setAddress1(address1);
        reportModel.setAddress2(address2);
        reportModel.setLocation(callLocation);
        reportModel.setNearby_responders(buildNearbyResponders());

        view.setLoading(false);
        view.showCallSummary(reportModel);


    }

    /**
     * Flattens the buckets nearest first. For example, buckets holding 2, 1 and 3 users give 6
     * short models in that order.
     */
    private List<UserModel> buildNearbyResponders() {
        List<UserModel> community = new ArrayList<>();
        List<User> all = new ArrayList<>();
        all.addAll(AppUtils.getDistance1Helpers());
        all.addAll(AppUtils.getDistance2Helpers());
        all.addAll(AppUtils.getDistance3Helpers());

        for (User user : all)
            community.add(user.getShortModel());

        return community;
    }

    @Override
    public void addPhoneCallLog(String destination, GeoPoint location) {
        AnalyticsHelper.getInstance().logUserOnMapScreen(System.currentTimeMillis() - startTime);
        // Needs a user model. The record carries the current community list as returned by
        // getCommunities.
        CallModel log = new CallModel(UserLocal.getUserModel().getShortModel(), destination, TimeUtilities.getServerTime(), location, getCommunities());
        subscriptions.add(phoneCallService.submitPhoneCall(log, new ResultCallback<String, Throwable>() {
            @Override
            public void onSuccess(String s) {
                logger.logEvent("success adding phone call log");
            }

            @Override
            public void onError(Throwable t) {
                logger.logEvent("error adding phone call log");
            }
        }));
    }

    /**
     * Updates the lists of helpers by distance.
     *
     * @param distance helper distance from the current userModel.
     * @param helper   on surrounding helper with all attributes setted.
     */
    private void updateHelperBuckets(double distance, User helper, double distanceCoverage) {

        // The first three scans remove any entry with the helper's uid from every bucket. As a
        // result the helper ends up in at most one bucket.
        User found = null;
        for (User u : AppUtils.getDistance1Helpers()) {
            if (u.getUid().equals(helper.getUid())) {
                found = u;
            }
        }
        if (found != null) {
            AppUtils.getDistance1Helpers().remove(found);
        }

        for (User u : AppUtils.getDistance2Helpers()) {
            if (u.getUid().equals(helper.getUid())) {
                found = u;
            }
        }
        if (found != null) {
            AppUtils.getDistance2Helpers().remove(found);
        }

        for (User u : AppUtils.getDistance3Helpers()) {
            if (u.getUid().equals(helper.getUid())) {
                found = u;
            }
        }
        if (found != null) {
            AppUtils.getDistance3Helpers().remove(found);
        }

        // A negative distance means removal only. Because the helper was just removed,
        // addOrReplaceHelper treats it as new, so only status 1 helpers enter a bucket. Examples:
        // 80 goes to the first bucket, 150 to the second, 250 with coverage 300 to the third, and
        // 350 with coverage 300 to none.
        if (distance < 0) {
            return;
        } else if (distance <= 100.0) {
            logger.logEvent("Active helper DISTANCE_1 : " + helper.getName() + " uid : " + helper.getUid() + " distance : " + distance);
            addOrReplaceHelper(helper, AppUtils.getDistance1Helpers());
        } else if (distance <= 200.0) {
            logger.logEvent("Active helper DISTANCE_2 : " + helper.getName() + " uid : " + helper.getUid() + " distance : " + distance);
            addOrReplaceHelper(helper, AppUtils.getDistance2Helpers());
        } else if (distance <= distanceCoverage) {
            logger.logEvent("Active helper DISTANCE_3 : " + helper.getName() + " uid : " + helper.getUid() + " distance : " + distance);
            addOrReplaceHelper(helper, AppUtils.getDistance3Helpers());
        }
    }

    /**
     * Rebuilds the list from the open memberships, then adds the community found at the given
     * location unless its uid is already listed. Without a user model the list is left unchanged.
     */
    @Override
    public void refreshCommunity(GeoPoint current) {
        if (UserLocal.getUserModel() == null) return;

        communityHelpers.clear();

        List<UserCommunity> memberships = CommunityUtilities.getOpenMemberships(UserLocal.getUserModel().getCommunity_private());
        communityHelpers.addAll(memberships);
        UserCommunity userCommunity = CommunityUtilities.findMemberAtLocation(UserLocal.getUserModel().getCommunity_private(), current);

        if (userCommunity != null && CommunityUtilities.indexOfUid(communityHelpers, userCommunity.getUid()) < 0) {
            communityHelpers.add(userCommunity);
        }
    }

    @Override
    public List<UserCommunity> getCommunities() {
        return communityHelpers;
    }

    @Override
    public void loadCommunity(String id) {
        // Loads a community by id and hands it to the view.
        view.setLoading(true);
        communityRepository.getCommunity(id, new ResultCallback<CommunityModel, Throwable>() {
            @Override
            public void onSuccess(CommunityModel community) {
                view.setLoading(false);
                // A community whose document is gone arrives as null.
                if (community == null) {
                    view.showCommunityError(R.string.community_not_found);
                    return;
                }
                view.showCommunity(community);
            }

            // On a failed read, loading is cleared and a connection error is shown in place of the
            // community.
            @Override
            public void onError(Throwable t) {
                logger.logEvent("loadCommunity error " + t.getMessage());
                view.setLoading(false);
                view.showCommunityError(R.string.cannot_connect_to_server);
            }
        });
    }

}
