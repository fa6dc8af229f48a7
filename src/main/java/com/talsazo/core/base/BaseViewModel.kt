/*
 * Base ViewModel that runs RxJava observables and coroutine flows while posting a loading flag and
 * sending failures to the errors LiveData. Rx subscriptions join one CompositeDisposable that is
 * cleared in onCleared, and flows run upstream on context, which starts as Dispatchers.IO.
 */
package com.talsazo.core.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

abstract class BaseViewModel : ViewModel() {
    private val loadingState = MutableLiveData<Boolean>()
    protected val errorEvents = MutableLiveData<Throwable>()
    val errors: LiveData<Throwable> = errorEvents
    var context: CoroutineContext = Dispatchers.IO
        private set
    private val disposables = CompositeDisposable()

    protected override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun setLoading(loading: Boolean) {
        // postValue lets this be called from any thread, but several posts made before the main
        // thread runs may collapse into the last value.
        loadingState.postValue(loading)
    }

    fun <R> Observable<R>.`subscribeWithLoading`(action: (R) -> Unit): Disposable {
        // Loading turns on at call time, before subscribing; doFinally turns it off on completion,
        // error or disposal.
        setLoading(true)

        return this
            .doFinally { setLoading(false) }
            .subscribe({ t: R -> action(t) },
                { throwable -> errorEvents.postValue(throwable) })
            .addTo(disposables)
    }

    /**
     * onCompletion sits before catch, so loading is cleared even on failure; catch posts upstream
     * errors, but exceptions thrown by action reach the caller.
     */
    suspend fun <R> `onSuccess`(flow: Flow<R>, action: suspend (R) -> Unit) {
        flow
            .flowOn(context)
            .onStart { setLoading(true) }
            .onCompletion { setLoading(false) }
            .catch { errorEvents.postValue(it) }
            .collect { action(it) }
    }
}
