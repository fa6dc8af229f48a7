/*
 * Registers the networking object graph as Koin singletons. The Gson and scalars converter
 * factories, an RxJava2 call adapter and two interceptors are each registered under a string
 * qualifier, and both interceptors share the same SharedPrefsStorage. The OkHttpClient definition
 * passes both interceptors to HttpClientFactory, and ApiConfig combines that client with the
 * converter and adapter lists. Resolving these needs Context, SharedPrefsStorage and a String
 * named flavor to be available from the same Koin graph.
 */
package app.di2

import android.content.Context
import app.network2.AuthInterceptor
import app.network2.CookieInterceptor
import app.prefs2.SharedPrefsStorage
import io.reactivex.schedulers.Schedulers
import network.ApiConfig
import network.HttpClientFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

val module = module {
    single<Converter.Factory>(named("gsonFactory")) { GsonConverterFactory.create() }
    single<Converter.Factory>(named("scalarsFactory")) { ScalarsConverterFactory.create() }
    // createWithScheduler makes each Rx call it adapts subscribe on the io scheduler, so network
    // work leaves the calling thread by default.
    single<CallAdapter.Factory>(named("rxJava2CallAdapterFactory")) {
        RxJava2CallAdapterFactory.createWithScheduler(
            Schedulers.io()
        )
    }
    single<Interceptor>(named("AuthenticatorInterceptor")) {
        AuthInterceptor(
            get<String>(named("flavor")),
            get<SharedPrefsStorage>()
        )
    }
    single<Interceptor>(named("AddCookieInterceptor")) {
        CookieInterceptor(
            get<SharedPrefsStorage>()
        )
    }
    // The qualifier strings in these get calls must match the definitions above exactly, or Koin
    // fails when the client is first resolved.
    single<OkHttpClient> {
        HttpClientFactory(
            get<Context>(),
            get<String>(named("flavor")),
        ).buildClient(
            get<Interceptor>(
                qualifier = named("AuthenticatorInterceptor")
            ),
            get<Interceptor>(
                qualifier = named("AddCookieInterceptor")
            )
        )
    }
    single<ApiConfig> {
        ApiConfig(
            get<OkHttpClient>(),
            listOf(
                get<Converter.Factory>(
                    qualifier = named("gsonFactory")
                ),
                get<Converter.Factory>(
                    qualifier = named("scalarsFactory")
                )
            ),
            listOf(
                get<CallAdapter.Factory>(
                    qualifier = named("rxJava2CallAdapterFactory")
                )
            )
        )
    }
}
