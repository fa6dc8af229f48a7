package com.talsazo.hrd.ui.login

import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import logging.Logger

class NewLoginActivity {
    // Only sign-out failures are logged; a successful sign-out needs no handling
    private val signOutCallback = object : ISingleAccountPublicClientApplication.SignOutCallback {
        override fun onSignOut() {}

        // Only the message is logged; the error is not rethrown and goes no further.
        override fun onError(exception: MsalException) {
            Logger.log("singOutMsal error : ${exception.message}")
        }
    }
}
