/*
 * Holds an OkHttp client plus optional Retrofit converter and call adapter factory lists.
 */
package network

import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter

class ApiConfig(
    val okHttpClient: OkHttpClient,
    val converterFactories: List<Converter.Factory>?,
    val callAdapterFactories: List<CallAdapter.Factory>?
)
