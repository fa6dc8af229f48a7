package com.talsazo.hrd.util

/**
 * Implemented by a host activity that switches its shown fragment by index.
 */
interface ChangeFragmentListener {
    fun changeFragment(index: Int)
}
