/*
 * Writes ratings into a per-user sub-collection rather than the top-level ratings collection
 * itself. It reports the new document id, or the error, through a callback on the main thread.
 */
package com.melrovan.siaga.services.api.firestore;

import com.melrovan.siaga.model.RatingModel;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.ResultCallback;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class RatingService {

    /**
     * Parent of the per-user documents; the rating documents themselves land one level deeper, in
     * each user document's own ratings sub-collection.
     */
    private final CollectionReference collection = FirebaseFirestore
            .getInstance()
            .collection(AppConstants.DB_NAME)
            .document(AppConstants.ENVIRONMENT)
            .collection("ratings");
    private final FirestoreRepository<RatingModel> repository = new FirestoreRepository<>(collection, RatingModel.class);

    /**
     * Adds a rating to the nested ratings collection of the given document.
     * @param userUid id of the parent document
     * @param rating rating data
     * @param callback operation callback
     * @return disposable operation
     */
    public DisposableSingleObserver<String> submitRating(String userUid, RatingModel rating, ResultCallback<String, Throwable> callback) {
        // For userUid "u1" the path becomes DB_NAME/ENVIRONMENT/ratings/u1/ratings/<new id>.
        // Firestore accepts the sub-collection write whether or not the parent document u1 exists.
        return repository.addDocument(rating, collection.document(userUid).collection("ratings"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String id) {
                        if(callback != null) callback.onSuccess(id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.onError(e);
                    }
                });
    }
}
