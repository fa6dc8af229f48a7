/*
 * Declares the Retrofit calls for the profile and mobile login endpoints; the trailing
 * Continuation on each makes it a Kotlin suspend function that yields the typed response.
 */
package com.talsazo.example.datasource;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import app.login.LoginRequest2;

import profile.LoginResponse;
import profile.ProfileResponse;

public interface ExampleService {
    @GET("account/profile/{id}")
    Object fetchProfile(@Path("id") int id, Continuation<? super ProfileResponse> continuation);

    @POST("account/login/mobile/")
    Object fetchLogin(@Body LoginRequest2 request, Continuation<? super LoginResponse> continuation);
}
