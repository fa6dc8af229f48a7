package com.talsazo.hrd.ui.example.presenter

import com.talsazo.hrd.base.mvp.MvpView

/**
 * The screen contract of its screen (ExampleActivity).
 */
interface ExampleView : MvpView {
    fun showLoginSuccess()

    fun showLoginFail()

    fun showInvalidCredentials()
}
