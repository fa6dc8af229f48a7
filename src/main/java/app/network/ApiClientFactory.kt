/*
 * Builds the HTTP stack: an OkHttpClient with a persistent cookie jar, timeouts, a caller-supplied
 * interceptor and, for some build flavors, logging and Chucker capture. It also builds a Retrofit
 * instance on top of that client. createOkHttpClient must run first, because its result is passed
 * into createRetrofit. The login flag in PreferenceStore decides whether stored cookies are wiped
 * when the client is built. For one flavor, PreferenceStore also supplies the base URL.
 */
package app.network

import android.content.Context
import app.logging.LoggingInterceptor
import app.prefs.PreferenceStore
import io.reactivex.schedulers.Schedulers as IoScheduler
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory as RxCallAdapterFactory
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.talsazo.bki.BuildConfig
import com.talsazo.bki.R
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Factory for creating OkHttp and Retrofit clients
 *
 * Responsibilities:
 * - Creating OkHttpClient with interceptors and cookies
 * - Creating Retrofit with converters, call adapters
 * - Flavor-specific configuration
 */
class ApiClientFactory {

    /**
     * The second collector argument turns on Chucker's notification, and the retention period
     * keeps captured calls for one hour.
     */
    private fun createChuckerInterceptor(context: Context): ChuckerInterceptor {
        val collector = ChuckerCollector(
            context,
            true,
            RetentionManager.Period.ONE_HOUR
        )

        return ChuckerInterceptor.Builder(context)
            .collector(collector)
            .build()
    }

    private fun buildOkHttpBuilder(
        context: Context,
        interceptors: Interceptor,
        sharePref: PreferenceStore
    ): OkHttpClient.Builder {
        val builderOkhttp = OkHttpClient.Builder()

        val loggingInterceptor = LoggingInterceptor()

        // Cookies are held in an in-memory cache backed by SharedPreferences, so they survive app
        // restarts.
        val cookieJar = PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(context)
        )

        // if user is not logged in, clear cookies
        if (!sharePref.getBoolean("access_login", false)) {
            cookieJar.clearSession()
            cookieJar.clear()
        }

        builderOkhttp.cookieJar(cookieJar)

        // Logging and Chucker interceptors only for the listed flavors
        if (BuildConfig.FLAVOR == "talsazoDevFlavor" ||
            BuildConfig.FLAVOR == "talsazoDevelopFlavor" ||
            BuildConfig.FLAVOR == "talsazoSandboxFlavor" ||
            BuildConfig.FLAVOR == "talsazoStagingFlavor"
        ) {
            // Application interceptors run in the order added, so logging and Chucker see each
            // request before the caller's interceptor changes it.
            builderOkhttp.addInterceptor(loggingInterceptor)
            builderOkhttp.addInterceptor(createChuckerInterceptor(context))
        }

        builderOkhttp.addInterceptor(interceptors)
        // Connect times out after 10 seconds and read after 90. Other timeouts keep OkHttp's
        // defaults.
        builderOkhttp.connectTimeout(10, TimeUnit.SECONDS)
        builderOkhttp.readTimeout(90, TimeUnit.SECONDS)

        return builderOkhttp
    }

    /**
     * Creates and configures OkHttpClient
     */
    fun createOkHttpClient(
        context: Context,
        interceptors: Interceptor,
        sharePref: PreferenceStore
    ): OkHttpClient {
        return buildOkHttpBuilder(context, interceptors, sharePref).build()
    }

    /**
     * Creates and configures Retrofit
     */
    fun createRetrofit(
        context: Context,
        okHttpClient: OkHttpClient,
        sharePref: PreferenceStore
    ): retrofit2.Retrofit {
        // Lenient Gson accepts JSON that strict parsing would reject.
        val gsonFactory = retrofit2.converter.gson.GsonConverterFactory.create(
            com.google.gson.GsonBuilder().setLenient().create()
        )
        val scalarsFactory = retrofit2.converter.scalars.ScalarsConverterFactory.create()
        // Calls returned as RxJava types subscribe on the io scheduler by default.
        val rxFactory = RxCallAdapterFactory.createWithScheduler(IoScheduler.io())

        // The lite-package flavor reads its domain from preferences and falls back to the api_url
        // resource. Retrofit rejects a base URL whose path does not end in "/".
        val url = if (BuildConfig.FLAVOR == "talsazoLitePackageFlavor") {
            sharePref.getString(
                "LITE_PACK_PREF_KEY_DOMAIN",
                context.getString(R.string.api_url)
            )
        } else {
            context.getString(R.string.api_url)
        }

        // Converter order matters. Retrofit asks the factories in turn, and Gson would accept
        // every type, so scalars is added first to handle String and primitive bodies.
        return retrofit2.Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(scalarsFactory)
            .addConverterFactory(gsonFactory)
            .addCallAdapterFactory(rxFactory)
            .client(okHttpClient)
            .build()
    }
}
