package com.talsazo.hrd.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable

/**
 * Provides a lifecycle-aware presenter that clears its [compositeDisposable] when lifecycle reaches [Lifecycle.Event.ON_DESTROY]
 */
open class RxPresenter(val compositeDisposable: CompositeDisposable) : LifecycleObserver {
    protected val disposables: CompositeDisposable get() = compositeDisposable

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        compositeDisposable.clear()
    }

}
