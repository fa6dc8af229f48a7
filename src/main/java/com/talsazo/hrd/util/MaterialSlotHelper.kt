/*
 * Runs the lambda only when both nullable arguments are non-null, passing them as non-null types.
 */
package com.talsazo.hrd.util

object MaterialSlotHelper {
    inline fun <T1: Any, T2: Any> ifBothNotNull(t1: T1?, t2: T2?, bothNotNull: (T1, T2) -> Unit) {
        if (t1 != null && t2 != null) {
            return bothNotNull(t1, t2)
        }
    }
}
