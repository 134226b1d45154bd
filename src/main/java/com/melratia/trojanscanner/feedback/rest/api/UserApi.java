/*
 * Retrofit interface that posts the combined user and device payload as the request body to
 * /android/, ignoring any response body.
 */
package com.melratia.trojanscanner.feedback.rest.api;

import com.melratia.trojanscanner.feedback.user.model.FullUserPostData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserApi {

    @POST("/android/")
    Call<Void> sendUserData(@Body FullUserPostData userData);
}
