/*
 * Mutable integer counter; add shifts count by any signed amount.
 */
package app.util

data class DeltaCounter(var count: Int = 0) {
    fun add(i: Int) {
        count += i
    }
}
