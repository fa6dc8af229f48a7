/*
 * Adds one Cookie header to every outgoing request, holding the csrftoken and sessionid values
 * stored in preferences.
 */
package app.network2

import app.prefs2.SharedPrefsStorage
import okhttp3.Interceptor
import okhttp3.Response

class CookieInterceptor(
        private val preferences: SharedPrefsStorage
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        val csrfToken = "csrftoken" + "=" + preferences.getString("csrftoken", "") + ";"
        // Any Cookie header the original request carried is also dropped by the later header call.
        builder.addHeader("Cookie", csrfToken)
        // With stored values a1 and s9, the final header is "csrftoken=a1; sessionid=s9;".
        val sessionId = "sessionid" + "=" + preferences.getString("sessionid", "") + ";"
        // header replaces, so both cookies go in a single Cookie header.
        builder.header("Cookie", csrfToken + " " + sessionId)
        return chain.proceed(builder.build())
    }
}
