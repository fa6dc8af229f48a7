/*
 * Provider functions wire the example login stack. Retrofit builds ExampleApi, LoginRepositoryImpl
 * is wrapped in DelegatingExampleRepository as the LoginDataSource, and LoginResponseMapper is
 * exposed as the Retrofit-response mapper.
 */
package app.data.example

import app.data.login.LoginRepositoryImpl
import app.data.login.LoginResponseMapper
import mapper.ResponseMapper
import app.model.response.ExampleResponse
import com.talsazo.hrd.ui.example.datasource.network.ExampleApi
import retrofit2.Response
import retrofit2.Retrofit

class ExampleModule {

    fun providePostsApi(retrofit: Retrofit): ExampleApi = retrofit.create(ExampleApi::class.java)

    fun provideExampleRepository(dataSourceNetwork: LoginRepositoryImpl): LoginDataSource = DelegatingExampleRepository(dataSourceNetwork)

    fun provideResponseMapper(mapper: LoginResponseMapper): ResponseMapper<Response<ExampleResponse>, ExampleResponse> = mapper
}
