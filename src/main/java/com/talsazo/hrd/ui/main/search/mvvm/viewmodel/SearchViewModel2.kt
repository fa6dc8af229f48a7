/*
 * Runs a search through one of two use cases and pushes each result into a single LiveData, which
 * the results property exposes. The view model also returns itself as its own Callbacks. Both
 * search methods write to the same resultData, so observers see whichever result was posted last.
 */
package com.talsazo.hrd.ui.main.search.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsazo.hrd.data.model.response.base.BaseSearch
import request.SearchRequest
import searchdomain.SearchInteractor as FetchPlaylistSearchUseCase
import searchdomain.SearchSource as FetchSearchUseCase

class SearchViewModel2(
    private val fetchSearchUseCase: FetchSearchUseCase,
    private val fetchPlaylistSearchUseCase: FetchPlaylistSearchUseCase
) : SearchViewModel(), SearchViewModel.Callbacks {

    private val resultData = MutableLiveData<BaseSearch>()
    private val searchResult = resultData

    override val callbacks: Callbacks
        get() = this

    override val results: LiveData<BaseSearch>
        get() = searchResult

    override fun searchPlaylist(request: SearchRequest) {
        observe(fetchPlaylistSearchUseCase.execute(request)) {
            resultData.postValue(it)
        }
    }

    override fun searchContent(request: SearchRequest) {
        observe(fetchSearchUseCase.execute(request)) {
            resultData.postValue(it)
        }
    }
}
