/*
 * Retrofit endpoint that posts a DeviceReport body to aautoc.php with an explicit JSON
 * content-type header, ignoring the response body.
 */
package app.api;

import app.scan.report.DeviceReport;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface JsonReportApi {
    @Headers("content-type: application/json")
    @POST("aautoc.php")
    Call<Void> postReport(@Body final DeviceReport body);
}
