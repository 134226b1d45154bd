/*
 * Retrofit interface that sends a Collect object as a JSON POST body to aautoc.php and reads no
 * response body.
 */
package com.melratia.trojanscanner.feedback.rest.api;

import com.melratia.trojanscanner.feedback.collect.model.Collect;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CollectApi {

    @Headers("content-type: application/json")
    @POST("aautoc.php")
    Call<Void> sendCollect(@Body Collect collect);
}
