package com.talsazo.core.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hl.a
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import vk.e_2
import yk.a_2
import yk.b_2

abstract class BaseViewModel : ViewModel() {
    private val loadingState = MutableLiveData<Boolean>()
    protected val errorEvents = MutableLiveData<Throwable>()
    /**
     * Read-only view of errorEvents, so only subclasses can post errors.
     */
    val errors: LiveData<Throwable> = errorEvents
    var context: CoroutineContext = Dispatchers.IO
        private set
    private val disposables = a_2()

    protected override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun setLoading(loading: Boolean) {
        loadingState.postValue(loading)
    }

    /**
     * Loading is raised before the chain is built or subscribed.
     */
    fun <R> e_2<R>.`subscribeWithLoading`(action: (R) -> Unit): b_2 {
        setLoading(true)

        return this
            .j { setLoading(false) }
            .A({ t: R -> action(t) },
                { throwable -> errorEvents.postValue(throwable) })
            .a(disposables)
    }

    /**
     * Loading is cleared on success and on failure. Upstream errors go to errorEvents instead of
     * the caller, but errors thrown inside action are not caught here.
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
