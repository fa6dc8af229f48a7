package app.network2

import app.prefs2.SharedPrefsStorage
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Provides application-level authorisation access token and api requests headers for every network call
 * for example:
 * <b>X-CSRFToken=value;Cookie=sessionid=value</b>.
 */
class AuthInterceptor(
    private val flavor: String,
    private val preferences: SharedPrefsStorage
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        /**
         * secretToken for talsazo Lite Package flavor
         */
        val secretToken = "YOUR_SECRET_TOKEN"

        val original = chain.request()

        /**
         * Stored domain of the lite package, empty if none is set
         */
        val domain = preferences.getString("LITE_PACK_PREF_KEY_DOMAIN", "")

        /**
         * Create request builder and modify previous request
         */
        val builder = original.newBuilder()

        /**
         * If selected flavor is talsazo lite package and no domain is stored then
         * add secret token as header
         */
        if (flavor == "talsazoLitePackageFlavor" &&
                domain.equals("")) {
            // Only the lite package flavor with no stored domain uses the bearer token. Once a
            // domain is stored, session auth applies.
            builder.addHeader("Authorization", "Bearer $secretToken")
        } else {
            // The ?: stops a null stored token from reaching addHeader, which needs a non-null
            // value.
            builder.addHeader("X-CSRFToken", preferences.getString("csrftoken", "") ?: "")
            // Yields, for example, "sessionid=abc;".
            val sessionId = String.format("%s=%s;", "sessionid", preferences.getString("sessionid", "")
            )
            builder.addHeader("Cookie", sessionId)
        }

        /**
         * Build new request and proceed
         */
        val request = builder.build()
        return chain.proceed(request)
    }
}
