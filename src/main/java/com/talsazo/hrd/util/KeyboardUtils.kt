package com.talsazo.hrd.util

/** The same keyboard helper under the name three callers import. */
typealias KeyboardUtils = KeyboardUtil
