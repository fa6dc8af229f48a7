/*
 * Both public methods pass their DataManager call to loadSuggestions, which calls
 * checkViewAttached, subscribes on the io scheduler, delivers on the main thread and registers the
 * subscription with addDisposable.
 */
package searchsuggestion

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseSearch
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Suggestion phrases for the search box (SearchSuggestionActivity). The screen shows its loading
 * state before asking; the answer hides it.
 */
class SearchPresenter(private val mDataManager: DataManager) : BasePresenter<SearchView>() {

    fun searchSuggestions(keyword: String) {
        loadSuggestions(mDataManager.callSearchSuggestion(keyword))
    }

    fun searchPlaylist(playlistId: Int, keyword: String) {
        loadSuggestions(mDataManager.callPlaylistSearchSuggestion(playlistId, keyword))
    }

    private fun loadSuggestions(call: Single<Response<BaseSearch>>) {
        checkViewAttached()
        val disposable = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code() in ServiceResult.success) {
                    // Only the error-code and failure paths hide loading here; a success leaves
                    // that to onSearchResponse, and a code in neither range leaves loading
                    // showing.
                    getView()?.onSearchResponse(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    getView()?.hideLoading()
                    getView()?.showAlertError(response.code())
                }
            }, { error ->
                getView()?.hideLoading()
                getView()?.onFailure(error)
            })
        addDisposable(disposable)
    }
}
