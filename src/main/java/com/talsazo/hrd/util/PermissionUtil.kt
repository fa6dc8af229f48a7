package com.talsazo.hrd.util

/** The runtime-permission checks under the name five screens import. */
typealias PermissionUtil = PermissionChecker
