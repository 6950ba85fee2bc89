package com;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's calls. Answers that no class of the app names come as JSON:
 * app config {versionCode, apkUrl, forceUpdate, loginRequired}; login {message} and
 * {token, name, email}; each server one row of the servers table by its column names.
 * A refused call answers HTTP 4xx with {message}.
 */
public interface ApiService {
    @GET("config")
    Call<JsonObject> fetchAppConfig(@Query("token") String token);

    @POST("config")
    Call<JsonObject> getConfig(@Body ConfigRequest request);

    @POST("notice")
    Call<NoticeResponse> fetchNotice(@Body TokenRequest request);

    @GET("servers")
    Call<JsonArray> getServers(@Query("appId") String appId);

    /** Asks for a login code sent to request.email (request.code unset). */
    @POST("login")
    Call<JsonObject> sendCode(@Body CodeRequest request);

    @POST("confirm")
    Call<JsonObject> confirmCode(@Body CodeRequest request);
}
