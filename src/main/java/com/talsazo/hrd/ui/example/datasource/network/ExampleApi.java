package com.talsazo.hrd.ui.example.datasource.network;

import app.login.LoginRequest2;
import app.model.response.ExampleResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The login call of the example module (LoginRepositoryImpl). The path is relative to the base URL
 * of the Retrofit instance that builds this interface.
 */
public interface ExampleApi {

    @POST("api/login")
    Observable<Response<ExampleResponse>> requestLogin(@Body final LoginRequest2 request);
}
