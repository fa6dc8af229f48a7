package com.talsazo.hrd.ui.main.search.mvvm.viewmodel

import androidx.lifecycle.LiveData
import com.talsazo.core.base.BaseViewModel
import com.talsazo.hrd.data.model.response.base.BaseSearch
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import request.SearchRequest

/**
 * View model of the search screen: the searches it can run (callbacks) and their latest result.
 * Requests still running are dropped when the view model is cleared.
 */
abstract class SearchViewModel : BaseViewModel() {

    abstract val callbacks: Callbacks

    abstract val results: LiveData<BaseSearch>

    private val disposables = CompositeDisposable()

    /**
     * Runs source on io and hands its value to onSuccess; a failed request delivers nothing.
     */
    protected fun <T : Any> observe(source: Single<T>, onSuccess: (T) -> Unit) {
        disposables.add(source.subscribeOn(Schedulers.io()).subscribe({ onSuccess(it) }, { }))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    interface Callbacks {
        fun searchPlaylist(request: SearchRequest)

        fun searchContent(request: SearchRequest)
    }
}
