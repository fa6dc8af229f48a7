/*
 * Error with a numeric code, default 500, and message given to Throwable.
 */
package remote

data class RemoteException(val code: Int = 500, val msg: String? = "") : Throwable(msg) {
}
