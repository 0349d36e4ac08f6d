/*
 * Declares the Retrofit endpoints of the app's backend. Every call is a POST whose arguments
 * travel as URL query parameters with no request body, and each returns a Single that emits once.
 * Most replies stay raw JSON objects, while joinCommunity and migrateUserToPhone convert theirs to
 * User and searchCommunity to CommunityResult.
 */
package com.melrovan.siaga.services.api;

import com.melrovan.siaga.model.CommunityResult;
import com.melrovan.siaga.model.User;
import com.google.gson.JsonObject;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Response;

import io.reactivex.Single;

public interface BackendApi {
    /**
     * Wrapping the result in Response means a non-2xx HTTP status still arrives as a success
     * value; only network or conversion failures become errors.
     */
    @POST("helperAcceptReportFirestore")
    Single<Response<JsonObject>> helperAcceptReportFirestore(@Query("report_id") String reportId, @Query("helper_id") String helperId);

    @POST("userGenerateAndSendOTP")
    Single<Response<JsonObject>> userGenerateAndSendOTP(@Query("uid") String uid);

    @POST("helperCancelReport")
    Single<Response<JsonObject>> helperCancelReport(@Query("report_id") String reportId, @Query("cancellation_reason") String cancellationReason);

    @POST("reporterCancelReport")
    Single<Response<JsonObject>> reporterCancelReport(@Query("report_id") String reportId, @Query("cancellation_reason") String cancellationReason);

    @POST("joinCommunity")
    Single<Response<User>> joinCommunity(@Query("community_name") String communityName);

    @POST("searchCommunity")
    Single<Response<CommunityResult>> searchCommunity(@Query("search") String search);

    @POST("userCheckOTPValid")
    Single<Response<JsonObject>> userCheckOTPValid(@Query("user_uid") String userUid, @Query("otp_code") String otpCode);

    @POST("migrateUserToPhone")
    Single<Response<User>> migrateUserToPhone(@Query("phone") String phone, @Query("new_uid") String newUid);
}
