/*
 * Retrofit POST to api/delete-account with the email as body, returning an unexecuted
 * Call<String>.
 */
package com.melratia.trojanscanner.activity.deleteData.rest

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DeleteDataApi {
    @POST("api/delete-account")
    fun deleteAccount(@Body email: String): Call<String>
}
