package com.melrovan.siaga.services.api;

import com.melrovan.siaga.model.CommunityResult;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.ResultCallback;
import com.google.gson.JsonObject;

import d.l;

/**
 * Thin wrapper over BackendApi. Every method runs the same chain and passes the single response or
 * error to the callback unchanged, still wrapped in l.
 */
public class BackendService {

    private BackendApi api;

    public BackendService(BackendApi api) {
        this.api = api;
    }

    /**
     * The callback is called without a null check here, unlike in the Firestore repositories, so
     * callers must always pass one.
     */
    public io.d.f.c_2 acceptReport(String reportId, String helperId,
                                   ResultCallback<l<JsonObject>, Throwable> callback) {
        return api.helperAcceptReportFirestore(reportId, helperId)
                .a(io.d.a.b.a_2.a())
                .b(io.d.h.a_2.b())
                .c(new io.d.f.c_2<l<JsonObject>>() {
                    @Override
                    public void b_(l<JsonObject> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * The uid is sent as-is. No format or emptiness check happens on this side.
     */
    public io.d.f.c_2 sendOtp(String uid, ResultCallback<l<JsonObject>, Throwable> callback) {
        return api.userGenerateAndSendOTP(uid)
                .a(io.d.a.b.a_2.a())
                .b(io.d.h.a_2.b())
                .c(new io.d.f.c_2<l<JsonObject>>() {
                    @Override
                    public void b_(l<JsonObject> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onError(e);
                    }
                });
    }
    /**
     * The helper and reporter cancellations take the same two arguments but go to different
     * endpoints, so picking the wrong method for the user's role sends the cancellation to the
     * other endpoint.
     */
    public io.d.f.c_2 cancelHelperReport(String reportId, String cancellationReason, ResultCallback<l<JsonObject>, Throwable> callback) {
        return api.helperCancelReport(reportId, cancellationReason)
                .a(io.d.a.b.a_2.a())
                .b(io.d.h.a_2.b())
                .c(new io.d.f.c_2<l<JsonObject>>() {
                    @Override
                    public void b_(l<JsonObject> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * The search text is passed through untouched, with no trimming or minimum length. An empty
     * string still makes a request.
     */
    public io.d.f.c_2 searchCommunities(String search, ResultCallback<l<CommunityResult>, Throwable> callback) {
        return api.searchCommunity(search)
                .a(io.d.a.b.a_2.a())
                .b(io.d.h.a_2.b())
                .c(new io.d.f.c_2<l<CommunityResult>>() {
                    @Override
                    public void b_(l<CommunityResult> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    public io.d.f.c_2 cancelReporterReport(String reportId, String cancellationReason, ResultCallback<l<JsonObject>, Throwable> callback) {
        return api.reporterCancelReport(reportId, cancellationReason)
                .a(io.d.a.b.a_2.a())
                .b(io.d.h.a_2.b())
                .c(new io.d.f.c_2<l<JsonObject>>() {
                    @Override
                    public void b_(l<JsonObject> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Unlike most calls here, this one yields a User rather than a JsonObject, so callers get the
     * user record back in the response.
     */
    public io.d.f.c_2 joinCommunity(String communityName, ResultCallback<l<User>, Throwable> callback) {
        return api.joinCommunity(communityName)
                .a(io.d.a.b.a_2.a())
                .b(io.d.h.a_2.b())
                .c(new io.d.f.c_2<l<User>>() {
                    @Override
                    public void b_(l<User> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * userUid and otp go to the server as separate values. Any validity decision is made
     * server-side from the response.
     */
    public io.d.f.c_2 checkOtp(String userUid, String otp, ResultCallback<l<JsonObject>, Throwable> callback) {
        return api.userCheckOTPValid(userUid, otp)
                .a(io.d.a.b.a_2.a())
                .b(io.d.h.a_2.b())
                .c(new io.d.f.c_2<l<JsonObject>>() {
                    @Override
                    public void b_(l<JsonObject> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * This also yields a User. newUid is sent next to the phone number without being checked
     * against the current user.
     */
    public io.d.f.c_2 migrateUserToPhone(String phone, String newUid, ResultCallback<l<User>, Throwable> callback) {
        return api.migrateUserToPhone(phone, newUid)
                .a(io.d.a.b.a_2.a())
                .b(io.d.h.a_2.b())
                .c(new io.d.f.c_2<l<User>>() {
                    @Override
                    public void b_(l<User> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onError(e);
                    }
                });
    }
}
