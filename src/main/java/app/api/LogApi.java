/*
 * Retrofit endpoint that posts a log payload and a version, form-encoded as the data and ver
 * fields, to afterscan.php.
 */
package app.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogApi {
    @FormUrlEncoded
    @POST("afterscan.php?logformat=2&android=")
    Call<Void> postLog(@Field("data") String data, @Field("ver") String version);
}
