package com.talsazo.hrd.custom.dialog.custom

/** The loading dialog under the name three screens import. */
typealias DialogProgressCustom = CustomProgressDialog
