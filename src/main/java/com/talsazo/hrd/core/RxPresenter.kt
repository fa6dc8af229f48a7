package com.talsazo.hrd.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import yk.a_2

/**
 * Provides a lifecycle-aware presenter that clears its [compositeDisposable] when lifecycle reaches [Lifecycle.Event.ON_DESTROY]
 */
open class RxPresenter(val compositeDisposable: a_2) : LifecycleObserver {
    protected val disposables: a_2 get() = compositeDisposable

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        compositeDisposable.clear()
    }

}
