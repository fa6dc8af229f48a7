package com.talsazo.hrd.ui.example.presenter

import androidx.lifecycle.LifecycleObserver

/**
 * What ExampleActivity calls on its presenter (ExamplePresenter), which it also registers as a
 * lifecycle observer.
 */
interface ExamplePresenterApi : LifecycleObserver {
    fun login(username: String, password: String)
}
