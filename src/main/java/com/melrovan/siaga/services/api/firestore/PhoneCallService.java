/*
 * Stores call records as new auto-id documents in DB_NAME/ENVIRONMENT/phone_calls and passes the
 * generated id, or the error, to a callback on the main thread.
 */
package com.melrovan.siaga.services.api.firestore;

import com.melrovan.siaga.model.CallModel;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.ResultCallback;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class PhoneCallService {

    private final CollectionReference collection = FirebaseFirestore
            .getInstance()
            .collection(AppConstants.DB_NAME)
            .document(AppConstants.ENVIRONMENT)
            .collection("phone_calls");
    private final FirestoreRepository<CallModel> repository = new FirestoreRepository<>(collection, CallModel.class);

    /**
     * The id is returned as soon as the write is started, before the server confirms it; with a
     * null callback the outcome is simply dropped.
     */
    public DisposableSingleObserver<String> submitPhoneCall(CallModel phoneCall, ResultCallback<String, Throwable> callback) {
        return repository.addDocument(phoneCall, null)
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
