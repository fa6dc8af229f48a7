package com.talsazo.hrd.custom.dialog.custom

/** The loading dialog, under the name most screens import. */
typealias ProgressDialog = CustomProgressDialog
