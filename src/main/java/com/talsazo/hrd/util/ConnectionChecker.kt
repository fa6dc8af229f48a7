package com.talsazo.hrd.util

/**
 * The network check is called under this name as well as NetworkChecker; both name the same object.
 */
typealias ConnectionChecker = NetworkChecker
