/*
 * Retrofit interface posting a string body to the account-deletion endpoint.
 */
package network.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccountApi {
    @POST("api/delete-account")
    Call<String> deleteAccount(@Body String str);
}
