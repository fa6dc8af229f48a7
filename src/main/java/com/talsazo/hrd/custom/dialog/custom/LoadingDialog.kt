package com.talsazo.hrd.custom.dialog.custom

/** The loading dialog under the name two screens import. */
typealias LoadingDialog = CustomProgressDialog
