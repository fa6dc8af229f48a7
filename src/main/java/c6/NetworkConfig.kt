package c6

import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter

/** What the example's Retrofit is built from: the client and the factories, in the order added. */
interface NetworkConfig {
    val okHttpClient: OkHttpClient
    val converterFactories: List<Converter.Factory>?
    val callAdapterFactories: List<CallAdapter.Factory>?
}
