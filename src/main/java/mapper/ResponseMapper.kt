package mapper

import io.reactivex.functions.Function

/**
 * Turns a raw Retrofit response into its body, or fails the stream with a RemoteException.
 */
interface ResponseMapper<T, R> : Function<T, R>
