package com.talsazo.hrd.data.remote

import android.content.Context
import android.content.SharedPreferences
import app.network.ApiClientFactory
import app.network2.AuthInterceptor
import app.prefs.SharedPrefsUtility
import app.prefs2.SharedPrefsStorage
import com.talsazo.bki.BuildConfig
import com.talsazo.hrd.data.SharedPrefsHelper
import okhttp3.Interceptor

/**
 * Builds the app's Services: OkHttp with the cookie jar and the auth headers, Retrofit on
 * R.string.api_url with the scalars and Gson converters and the RxJava 2 adapter.
 */
object ServicesFactory {

    @JvmStatic
    fun provideServices(context: Context, sharedPreferences: SharedPreferences): Services {
        val apiClientFactory = ApiClientFactory()
        val preferenceStore = SharedPrefsUtility(context)
        val okHttpClient = apiClientFactory.createOkHttpClient(
            context,
            AuthInterceptor(BuildConfig.FLAVOR, SharedPrefsStorage(sharedPreferences)),
            preferenceStore
        ).newBuilder()
            .addNetworkInterceptor(sessionKeeper(sharedPreferences))
            .build()
        return apiClientFactory.createRetrofit(context, okHttpClient, preferenceStore)
            .create(Services::class.java)
    }

    /**
     * Keeps the session id the server sets, which the web views pass on as their cookie
     * (DataManager.getSessionId()).
     */
    private fun sessionKeeper(sharedPreferences: SharedPreferences) = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        response.headers("Set-Cookie")
            .map { it.substringBefore(';').trim() }
            .filter { it.startsWith(SharedPrefsHelper.PREF_KEY_SESSION_ID + "=") }
            .forEach {
                sharedPreferences.edit()
                    .putString(SharedPrefsHelper.PREF_KEY_SESSION_ID, it.substringAfter('='))
                    .apply()
            }
        response
    }
}
