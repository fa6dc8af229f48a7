package app.logging

import logging.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes each HTTP request and response, headers and bodies, to the app's Logger.
 */
class LoggingInterceptor : Interceptor {

    private val httpLogging = HttpLoggingInterceptor { Logger.log(it) }.apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    override fun intercept(chain: Interceptor.Chain): Response = httpLogging.intercept(chain)
}
