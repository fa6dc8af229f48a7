package u5

import android.content.Context
import c6.NetworkConfig
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The example's client keeps the session cookie of its login in the app's cookie store, so the
 * profile request that follows is made in that session. Its service methods are suspend
 * functions, so it needs no call adapter.
 */
class NetworkConfigImpl(context: Context) : NetworkConfig {

    override val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .cookieJar(PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(context)))
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(90, TimeUnit.SECONDS)
        .build()

    override val converterFactories: List<Converter.Factory>? = listOf(GsonConverterFactory.create())

    override val callAdapterFactories: List<CallAdapter.Factory>? = null
}
