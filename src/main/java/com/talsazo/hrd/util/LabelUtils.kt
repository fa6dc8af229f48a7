package com.talsazo.hrd.util

/**
 * The label helpers are called under this name as well as LabelFactory; both name the same class.
 */
typealias LabelUtils = LabelFactory
