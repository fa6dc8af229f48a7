package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword

import com.talsazo.hrd.base.mvp.MvpView

/**
 * The screen contract of ResetPasswordPresenter (ResetPasswordActivity).
 * close: no screen shows these yet.
 */
interface ResetPasswordView : MvpView {
    fun onLoadingChanged(loading: Int)

    fun initProgressDialog()

    fun close(vararg args: Any?) {}
}
