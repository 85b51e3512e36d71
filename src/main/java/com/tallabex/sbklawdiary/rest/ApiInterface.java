/*
 * Retrofit endpoint that sends a GET to the relative path "user" with a userid query and any
 * Accept type, typed as MoviesResponse.
 */
package com.tallabex.sbklawdiary.rest;

import com.tallabex.sbklawdiary.datatype.MoviesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiInterface {
    @Headers("Accept: */*")
    @GET("user")
    Call<MoviesResponse> getTopRatedMovies(@Query("userid") String userid);



}
