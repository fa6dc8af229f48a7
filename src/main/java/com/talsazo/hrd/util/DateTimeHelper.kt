package com.talsazo.hrd.util

/**
 * The date helpers are called under this name as well as DateFormatter; both name the same object.
 */
typealias DateTimeHelper = DateFormatter
