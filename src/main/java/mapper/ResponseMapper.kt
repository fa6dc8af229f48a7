package mapper

import al.d_2

/**
 * Turns a raw Retrofit response into its body, or fails the stream with a RemoteException.
 */
interface ResponseMapper<T, R> : d_2<T, R>
