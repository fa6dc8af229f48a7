package com.talsazo.hrd.util

/** The content-opening listener under the name two cards import. */
typealias ContentActionHandler = MultiContentListener
