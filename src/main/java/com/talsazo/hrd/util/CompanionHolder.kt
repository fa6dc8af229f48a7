/*
 * Declares an empty class with a companion object named Holder.
 */
package com.talsazo.hrd.util

class CompanionHolder {
    companion object Holder
}
