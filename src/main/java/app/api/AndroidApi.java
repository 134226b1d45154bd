/*
 * Retrofit endpoint that posts a UserDevice as the request body to /android/.
 */
package app.api;

import app.model.UserDevice;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AndroidApi {
    @POST("/android/")
    Call<Void> postEvent(@Body final UserDevice body);
}
