/*
 * Reads ambulance owner documents from the environment's ambulance_owners collection through a
 * generic FirestoreRepository. It offers either one owner by id as a Single left for the caller to
 * subscribe, or every owner linked to a given ambulance delivered through a callback.
 */
package com.melrovan.siaga.services.api.firestore;

import com.melrovan.siaga.model.AmbulanceOwner;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.ResultCallback;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AmbulanceOwnerRepository {

    /**
     * Resolved when the object is built, under DB_NAME and then ENVIRONMENT. It must stay declared
     * above repository, since Java runs field initializers in textual order and repository would
     * otherwise receive null.
     */
    private final CollectionReference ownersCollection = FirebaseFirestore.getInstance().collection(AppConstants.DB_NAME)
            .document(AppConstants.ENVIRONMENT).collection("ambulance_owners");

    private final FirestoreRepository<AmbulanceOwner> repository = new FirestoreRepository<>(ownersCollection, AmbulanceOwner.class);

    public Single<Result<AmbulanceOwner>> observeOwnerById(String id) {
        // A null reference makes getDocument look the id up in the owners collection.
        return repository.getDocument(id, null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public DisposableSingleObserver getOwnersByAmbulance(String ambulanceId, ResultCallback<List<AmbulanceOwner>, Throwable> callback) {
        // Matches documents whose ambulances array holds ambulanceId as an exact element; owners
        // linked to no ambulance or only to other ids are left out.
        Query query = ownersCollection.whereArrayContains("ambulances", ambulanceId);
        return repository.getQuery(query).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(new DisposableSingleObserver<List<AmbulanceOwner>>() {
            @Override
            public void onSuccess(List<AmbulanceOwner> owners) {
                // A null callback is allowed: the query still runs and its outcome is dropped.
                if (callback != null) {
                    callback.onSuccess(owners);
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
}
