/*
 * Adapts the backend endpoints to a callback style for Android screens. Each method passes its
 * arguments to the matching BackendApi call, runs the request on the RxJava io scheduler, and
 * hands the outcome to a ResultCallback on the Android main thread. Beyond the injected api the
 * class holds no state, so calls are independent and may overlap.
 */
package com.melrovan.siaga.services.api;

import com.melrovan.siaga.model.CommunityResult;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.ResultCallback;
import com.google.gson.JsonObject;

import retrofit2.Response;

import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thin wrapper over BackendApi. Every method runs the same chain and passes the single response or
 * error to the callback unchanged, still wrapped in Response.
 */
public class BackendService {

    /**
     * The only state, assigned once in the constructor; every method delegates to it.
     */
    private BackendApi api;

    public BackendService(BackendApi api) {
        this.api = api;
    }

    /**
     * Calls helperAcceptReportFirestore with reportId and helperId. The returned observer is
     * already subscribed, and disposing it, for example when the calling screen closes, stops the
     * callback from firing. callback is used without a null check, so callers must pass one.
     */
    public DisposableSingleObserver acceptReport(String reportId, String helperId,
                                   ResultCallback<Response<JsonObject>, Throwable> callback) {
        // subscribeOn affects the whole chain wherever it sits, so the request runs on io even
        // though it comes after observeOn; observeOn moves onSuccess and onError to the main
        // thread, where callbacks may update views.
        return api.helperAcceptReportFirestore(reportId, helperId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Response<JsonObject>>() {
                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        // A reply with a non-2xx status lands here, not in onError, so callers
                        // must check isSuccessful() before reading body().
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Calls userGenerateAndSendOTP with uid as its only parameter; the callback gets whatever JSON
     * object the backend returns, without interpretation.
     */
    public DisposableSingleObserver sendOtp(String uid, ResultCallback<Response<JsonObject>, Throwable> callback) {
        return api.userGenerateAndSendOTP(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Response<JsonObject>>() {
                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }
    /**
     * The reason is sent as a query parameter, so Retrofit URL-encodes it, and a null reason drops
     * that parameter from the request entirely.
     */
    public DisposableSingleObserver cancelHelperReport(String reportId, String cancellationReason, ResultCallback<Response<JsonObject>, Throwable> callback) {
        return api.helperCancelReport(reportId, cancellationReason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Response<JsonObject>>() {
                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * The converted CommunityResult is read with response.body(), which is null when the status is
     * not successful.
     */
    public DisposableSingleObserver searchCommunities(String search, ResultCallback<Response<CommunityResult>, Throwable> callback) {
        return api.searchCommunity(search)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Response<CommunityResult>>() {
                    @Override
                    public void onSuccess(Response<CommunityResult> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Same request shape as cancelHelperReport, sent to the reporterCancelReport endpoint instead.
     */
    public DisposableSingleObserver cancelReporterReport(String reportId, String cancellationReason, ResultCallback<Response<JsonObject>, Throwable> callback) {
        return api.reporterCancelReport(reportId, cancellationReason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Response<JsonObject>>() {
                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Joins by community name, not by id; the body is a User converted from the backend reply.
     */
    public DisposableSingleObserver joinCommunity(String communityName, ResultCallback<Response<User>, Throwable> callback) {
        return api.joinCommunity(communityName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Response<User>>() {
                    @Override
                    public void onSuccess(Response<User> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Sends userUid and the entered otp to userCheckOTPValid; whether the code was accepted must
     * be read from the status or JSON body, since this method does not interpret either.
     */
    public DisposableSingleObserver checkOtp(String userUid, String otp, ResultCallback<Response<JsonObject>, Throwable> callback) {
        return api.userCheckOTPValid(userUid, otp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Response<JsonObject>>() {
                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Passes phone and newUid to migrateUserToPhone and hands back the converted User reply
     * unchanged.
     */
    public DisposableSingleObserver migrateUserToPhone(String phone, String newUid, ResultCallback<Response<User>, Throwable> callback) {
        return api.migrateUserToPhone(phone, newUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Response<User>>() {
                    @Override
                    public void onSuccess(Response<User> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }
}
