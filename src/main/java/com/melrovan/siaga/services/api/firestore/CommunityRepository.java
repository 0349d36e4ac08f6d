/*
 * Reads and writes community documents and each community's members subcollection in Firestore,
 * under the chosen environment. One FirestoreRepository is bound to the communities collection, so
 * its calls can pass a null reference; the member repository has no collection, so every member
 * call builds the path communities/{communityId}/members from communitiesCollection. Callback
 * methods subscribe at once and deliver on the main thread, while the Single and Completable
 * methods leave subscribing to the caller.
 */
package com.melrovan.siaga.services.api.firestore;

import com.melrovan.siaga.model.AmbulanceOwner;
import com.melrovan.siaga.model.CommunityMember;
import com.melrovan.siaga.model.CommunityModel;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.ResultCallback;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Completable;

import java.util.List;

public class CommunityRepository {

    /**
     * Root of every path in this class; set once in the constructor and reused to reach each
     * community's members subcollection.
     */
    private CollectionReference communitiesCollection;

    private FirestoreRepository<CommunityModel> communities;
    /**
     * Built without a collection, so its save, delete, getAll and getDocument calls below always
     * receive an explicit reference.
     */
    private FirestoreRepository<CommunityMember> members;
    private FirestoreRepository<AmbulanceOwner> ambulanceOwners;

    public CommunityRepository() {
        this(AppConstants.ENVIRONMENT);
    }

    /**
     * environment names the document under DB_NAME whose communities collection is used, so
     * instances built with different values read and write separate data.
     */
    public CommunityRepository(String environment) {
        communitiesCollection = FirebaseFirestore.getInstance().collection(AppConstants.DB_NAME)
                .document(environment).collection("communities");
        communities = new FirestoreRepository<>(communitiesCollection, CommunityModel.class);
        members = new FirestoreRepository<>(CommunityMember.class);
        ambulanceOwners = new FirestoreRepository<>(AmbulanceOwner.class);
    }

    public Single<Result<CommunityModel>> observeCommunity(String communityId) {
        // A null reference makes getDocument look the id up in the communities collection.
        return communities.getDocument(communityId, null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Subscribes to observeCommunity, which already sets io and main-thread scheduling, and passes
     * on only result.getValue(). With a null callback the lookup still runs and its outcome is
     * dropped.
     */
    public DisposableSingleObserver getCommunity(String communityId, final ResultCallback<CommunityModel, Throwable> callback) {
        return observeCommunity(communityId)
                .subscribeWith(new DisposableSingleObserver<Result<CommunityModel>>() {
                    @Override
                    public void onSuccess(Result<CommunityModel> result) {
                        if (callback != null) {
                            callback.onSuccess(result.getValue());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }

    public DisposableSingleObserver getAllCommunities(final ResultCallback<List<CommunityModel>, Throwable> callback) {
        // A null reference reads the communities collection itself, unlike getMembers, which
        // passes the members subcollection.
        return communities.getAll(null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        .subscribeWith(new DisposableSingleObserver<List<CommunityModel>>() {
            @Override
            public void onSuccess(List<CommunityModel> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * community.getUid() is read before any subscription, so a null community throws at call time.
     * fields and reference go to saveFields unchanged. Completion reaches the callback as
     * onSuccess(null), the only value a Void result can take.
     */
    public DisposableCompletableObserver  saveCommunity(CommunityModel community, DocumentReference reference, final ResultCallback<Void, Throwable> callback, String... fields) {
        return communities.saveFields(community.getUid(), community, reference, fields).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Subscribes to addMember and maps completion to onSuccess(null); call addMember directly to
     * combine the write with other Rx steps.
     */
    public DisposableCompletableObserver addMemberWithCallback(String communityId, CommunityMember member, final ResultCallback<Void, Throwable> callback) {
        return addMember(communityId, member).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Returns a cold Completable, so nothing is written until someone subscribes. The member is
     * stored with its uid as document id, so adding a member whose uid already exists targets that
     * same document.
     */
    public Completable addMember(String communityId, CommunityMember member) {
        CollectionReference membersCollection = communitiesCollection.document(communityId).collection("members");
        return members.save(member.getUid(), member, membersCollection)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public DisposableCompletableObserver removeMember(String communityId, String uid, final ResultCallback<Void, Throwable> callback) {
        // Deletes communities/{communityId}/members/{uid}; this only hits the right document
        // because addMember keys member documents by uid.
        DocumentReference reference = communitiesCollection.document(communityId).collection("members").document(uid);
        return members.delete(uid, reference).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Loads every document in this community's members subcollection. An unknown communityId
     * raises no Firestore error, because Firestore does not treat a path with no documents as a
     * failure.
     */
    public DisposableSingleObserver getMembers(String communityId, final ResultCallback<List<CommunityMember>, Throwable> callback) {

        CollectionReference reference = communitiesCollection.document(communityId).collection("members");

        return members.getAll(reference).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<List<CommunityMember>>() {
                    @Override
                    public void onSuccess(List<CommunityMember> result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }

    /**
     * Unlike the other methods, delivery stays on an io thread, so a subscriber that touches views
     * must add observeOn(AndroidSchedulers.mainThread()) itself.
     */
    public Single<Result<CommunityMember>> observeMember(String communityId, String memberId) {
        DocumentReference reference = communitiesCollection.document(communityId).collection("members").document(memberId);
        return members.getDocument(memberId, reference).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }
}
