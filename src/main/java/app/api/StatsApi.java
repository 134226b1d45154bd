/*
 * Retrofit endpoint that posts version, user id and product as the form fields v, uid and dt to
 * /stats/ with a fixed p query parameter.
 */
package app.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StatsApi {
    @FormUrlEncoded
    @POST("/stats/?p=6&")
    Call<Void> postStats(@Field("v") String version, @Field("uid") String userId, @Field("dt") String product);
}
