/*
 * Drives the playlist share screen through three server calls: the playlist detail, pages of
 * account suggestions, and the collaborator save, which chains into a delete. Each call runs on
 * the io scheduler, delivers on the main thread and is kept with addDisposable. A code in
 * ServiceResult.success hands the body on, a code in ServiceResult.error goes to onServiceError,
 * and a thrown error goes to onError. Each public call checks for an attached view before its
 * request starts, and the view's progress is started with hideProgress and ended with
 * showProgress.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate
import com.talsazo.hrd.data.model.response.success.learningplaylist.DeleteCollaborateAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostAccount
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

/**
 * Loads the playlist and the account suggestions of the share screen, and saves its
 * collaborators.
 */
class LearningPlaylistSharePresenter(private val mDataManager: DataManager) : BasePresenter<LearningPlaylistShareView>() {

    fun loadPlaylist(playlistId: Int) {
        checkViewAttached()
        // Progress starts here and ends with showProgress in either handler, before the result is
        // routed; a code in neither range only ends it.
        getView()?.hideProgress()
        addDisposable(mDataManager.callLearningPlaylistDetail(playlistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.showProgress()
                when (response.code()) {
                    in ServiceResult.success -> getView()?.onPlaylistLoaded(response.body()!!)
                    in ServiceResult.error -> getView()?.onServiceError(response.code())
                }
            }, { error ->
                getView()?.showProgress()
                getView()?.onError(error)
            }))
    }

    /**
     * Accounts matching the search text, without those already collaborating or picked. The
     * accounts come back as suggestions with no collaborate id and no role yet. The screen shows
     * its suggestions' loading in hideLoading and ends it in showLoading.
     */
    fun loadSuggestions(playlistId: Int, collaborators: List<Collaborate>, pendingAdds: List<Collaborate>, page: Int, searchText: String?) {
        checkViewAttached()
        getView()?.hideLoading()
        addDisposable(mDataManager.callPlaylistAccountList(page, searchText)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.showLoading()
                when (response.code()) {
                    in ServiceResult.success -> {
                        val body = response.body()!!
                        // The untyped results are written back to JSON and parsed as
                        // PlaylistAccount; null results give an empty list.
                        val accounts: List<PlaylistAccount> = Gson().fromJson(
                            JSONArray(body.results ?: emptyList<Any>()).toString(),
                            object : TypeToken<List<PlaylistAccount>>() {}.type
                        )
                        // Example: collaborators with account ids 3 and 5, a pending add with id
                        // 7, and a page of accounts 3, 4 and 7 leave only account 4 as a
                        // suggestion.
                        val taken = (collaborators + pendingAdds).map { it.account.id }
                        val suggestions = accounts.filter { it.id !in taken }.map { Collaborate(null, it, null) }
                        // body.next goes to the view unchanged as the next page id.
                        getView()?.onSuggestionsLoaded(suggestions, body.next)
                    }
                    in ServiceResult.error -> getView()?.onServiceError(response.code())
                }
            }, { error ->
                getView()?.showLoading()
                getView()?.onError(error)
            }))
    }

    /** Saves the collaborator list, then removes the deleted collaborators. */
    fun updateAccounts(playlistId: Int, postAccount: PostAccount, deleteAccount: DeleteCollaborateAccount) {
        checkViewAttached()
        getView()?.hideProgress()
        // Sends the data manager's csrfToken, and the progress stays on after a success because
        // deleteAccounts ends it.
        addDisposable(mDataManager.callPlaylistCollaborateUpdate(mDataManager.csrfToken, playlistId, postAccount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> deleteAccounts(playlistId, deleteAccount)
                    in ServiceResult.error -> {
                        getView()?.showProgress()
                        getView()?.onServiceError(response.code())
                    }
                }
            }, { error ->
                getView()?.showProgress()
                getView()?.onError(error)
            }))
    }

    /**
     * Second step of updateAccounts, reached with the progress still shown. It ends the progress
     * on every path, and reports onUpdateSuccess only when the delete succeeds or there is nothing
     * to delete.
     */
    private fun deleteAccounts(playlistId: Int, deleteAccount: DeleteCollaborateAccount) {
        // An empty id list skips the request, so a save with no removals finishes after one call.
        if (deleteAccount.id_list.isEmpty()) {
            getView()?.showProgress()
            getView()?.onUpdateSuccess()
            return
        }
        addDisposable(mDataManager.callPlaylistCollaborateDelete(mDataManager.csrfToken, playlistId, deleteAccount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.showProgress()
                when (response.code()) {
                    in ServiceResult.success -> getView()?.onUpdateSuccess()
                    in ServiceResult.error -> getView()?.onServiceError(response.code())
                }
            }, { error ->
                getView()?.showProgress()
                getView()?.onError(error)
            }))
    }
}
