/*
 * Retrofit interface that sends a launch event as a form-encoded POST carrying version, uid and
 * date fields, with no response body read.
 */
package com.melratia.trojanscanner.feedback.rest.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StatsApi {

    @FormUrlEncoded
    @POST("/stats/?p=6&")
    Call<Void> sendLaunchEvent(
            @Field("v") String version,
            @Field("uid") String uid,
            @Field("dt") String date);
}
