package com.talsazo.hrd.ui.example.datasource.network;

import app.login.LoginRequest2;
import app.model.response.ExampleResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import vk.e_2;

/**
 * The login call of the example module (LoginRepositoryImpl). The path is relative to the base URL
 * of the Retrofit instance that builds this interface.
 */
public interface ExampleApi {

    @POST("api/login")
    e_2<Response<ExampleResponse>> requestLogin(@Body final LoginRequest2 request);
}
