/*
 * Builds OkHttp clients whose setup depends on the build flavor given at construction. For a fixed
 * set of flavor names, each client gets full body logging and a Chucker inspector; any other
 * flavor, or null, gets neither. Interceptors passed by the caller come next, then fixed connect
 * and read timeouts.
 */
package network

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

class HttpClientFactory(
    private val context: Context,
    private val flavor: String?
) {

    /**
     * Captured calls are kept for one hour and announced by a notification.
     */
    private fun createChuckerInterceptor(context: Context): ChuckerInterceptor {
        val chuckerCollector = ChuckerCollector(
            context = context,
            showNotification = true,
            retentionPeriod = RetentionManager.Period.ONE_HOUR
        )

        return ChuckerInterceptor.Builder(context)
            .collector(chuckerCollector)
            .build()
    }

    fun buildClient(vararg interceptors: Interceptor): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()

        // Body logging and Chucker inspection only for the listed build flavors
        when (flavor) {
            "talsazoDevFlavor","talsazoDevelopFlavor","talsazoStagingFlavor", "conicleDevelop5Flavor",
            "talsazoSandboxFlavor" -> {
                clientBuilder
                    .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
                    .addInterceptor(createChuckerInterceptor(context))
            }
        }

        // These run after the logging interceptors, so the logs show each request before these
        // interceptors change it.
        interceptors.forEach { interceptor ->
            clientBuilder.addInterceptor(interceptor)
        }

        // The write timeout is left at OkHttp's default.
        clientBuilder
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)

        return clientBuilder.build()
    }
}
