/*
 * Holds an optional MVP view and a CompositeDisposable of subscriptions. attachView sets the view,
 * checkViewAttached throws while none is set, and detachView nulls the view and disposes the
 * subscriptions added through addDisposable or addTo.
 */
package com.talsazo.hrd.base.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<V : MvpView?> {
    var view: V? = null
        /**
         * Renamed so the getter does not clash with the explicit getView() below.
         */
        @JvmName("peekView") get
        private set

    val mvpView: V?
        @JvmName("peekMvpView") get() = view

    fun getView(): V? = view

    fun getMvpView(): V? = view

    fun mvpView(): V? = view

    protected val disposables = CompositeDisposable()

    fun addDisposable(dis: Disposable) {
        disposables.add(dis)
    }

    /** Keeps a subscription with the others, so detachView ends it. */
    fun Disposable.addTo() {
        addDisposable(this)
    }

    fun isViewAttached(): Boolean {
        return hasView()
    }

    open fun attachView(mvpView: V) {
        view = mvpView
    }

    fun checkViewAttached() {
        if (!hasView()) {
            throw MvpViewNotAttachedException()
        }
    }

    fun clearDisposables() {
        disposables.clear()
    }

    open fun detachView() {
        view = null
        // Unlike dispose, clear leaves the container usable, so subscriptions added after a later
        // attachView are still tracked.
        if (!disposables.isDisposed) {
            disposables.clear()
        }
    }

    fun hasView(): Boolean {
        return view != null
    }

    private class MvpViewNotAttachedException :
        RuntimeException("Please call Presenter.attachView(MvpView) before requesting data to the Presenter")
}
