package auth

import app.prefs.PreferenceStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored CSRF token and session cookie to every request of the application graph.
 */
class AuthInterceptor(private val preferences: PreferenceStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .addHeader("X-CSRFToken", preferences.getString("csrftoken", ""))
            .addHeader("Cookie", String.format("%s=%s;", "sessionid", preferences.getString("sessionid", "")))
            .build()
        return chain.proceed(request)
    }
}
