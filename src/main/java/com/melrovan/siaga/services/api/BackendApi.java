package com.melrovan.siaga.services.api;

import com.melrovan.siaga.model.CommunityResult;
import com.melrovan.siaga.model.User;
import com.google.gson.JsonObject;

import d.b.o;
import d.b.t;
import d.l;

import io.d.r;

/**
 * The endpoint strings repeat the method names. Keep the snake_case strings on the parameters in
 * step with the backend, because the Java parameter names can change freely but those strings
 * cannot.
 */
public interface BackendApi {
    @o(a = "helperAcceptReportFirestore")
    r<l<JsonObject>> helperAcceptReportFirestore(@t(a = "report_id") String reportId, @t(a = "helper_id") String helperId);

    @o(a = "userGenerateAndSendOTP")
    r<l<JsonObject>> userGenerateAndSendOTP(@t(a = "uid") String uid);

    @o(a = "helperCancelReport")
    r<l<JsonObject>> helperCancelReport(@t(a = "report_id") String reportId, @t(a = "cancellation_reason") String cancellationReason);

    @o(a = "reporterCancelReport")
    r<l<JsonObject>> reporterCancelReport(@t(a = "report_id") String reportId, @t(a = "cancellation_reason") String cancellationReason);

    @o(a = "joinCommunity")
    r<l<User>> joinCommunity(@t(a = "community_name") String communityName);

    @o(a = "searchCommunity")
    r<l<CommunityResult>> searchCommunity(@t(a = "search") String search);

    @o(a = "userCheckOTPValid")
    r<l<JsonObject>> userCheckOTPValid(@t(a = "user_uid") String user_uid, @t(a = "otp_code") String otp_code);

    @o(a = "migrateUserToPhone")
    r<l<User>> migrateUserToPhone(@t(a = "phone") String phone, @t(a = "new_uid") String newUid);
}
