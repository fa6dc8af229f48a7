/*
 * Drives the share-to-learn screen: it loads a playlist's publish status, loads its already
 * selected accounts followed by the team account list, loads accounts offered for publishing, and
 * sends publish status updates. Each request runs on the IO scheduler, delivers on the main thread
 * and is registered through addDisposable. Responses are sorted by HTTP code into ServiceResult's
 * success and error ranges, and a code in neither range only ends the loading indicator. Thrown
 * failures end loading and go to showError.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistPublishStatus
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistPublishStatus
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import retrofit2.Response
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShareToLearnPresenter(private val dataManager: DataManager) : BasePresenter<ShareToLearnView>() {

    fun getDataManager(): DataManager = dataManager

    /**
     * Sends the new status with the data manager's CSRF token; success calls onPublishSuccess and
     * an error-range code shows that code.
     */
    fun updatePublishStatus(playlistId: Int, postPlaylistPublishStatus: PostPlaylistPublishStatus) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.updatePlaylistPublishStatus(
                dataManager.getCSRFToken(), playlistId, postPlaylistPublishStatus
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleUpdateResponse(response)
                }, { e -> handleUpdateError(e) })
        )
    }

    fun callPublishAccountList(
        playlistId: Int,
        selectedAccountList: ArrayList<PlaylistAccount?>,
        shareType: Int,
        query: String?
    ) {
        // Only ids are sent, with null kept for a null entry: [A(id 3), null] gives [3, null]. The
        // full list is passed on so the response handler can filter against it.
        val selectedIdList = selectedAccountList.map { it?.id }.toTypedArray().toCollection(ArrayList())
        view?.showPublishAccountLoading()
        checkViewAttached()
        addDisposable(dataManager.callPlaylistPublishAccountList(playlistId, shareType, query, selectedIdList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handlePublishAccountListResponse(selectedAccountList, response)
            }, { e -> handlePublishAccountListError(e) })
        )
    }

    fun callPublishStatus(playlistId: Int) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(dataManager.callPlaylistPublishStatus(playlistId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handlePublishStatusResponse(response)
            }, { e -> handlePublishStatusError(e) })
        )
    }

    fun loadTeamAccounts(playlistId: Int) {
        val teamAccounts: ArrayList<PlaylistAccount?> = arrayListOf()
        val selectedAccounts: ArrayList<PlaylistAccount?> = arrayListOf()
        view?.showLoading()
        checkViewAttached()
        // Chains two requests: the accounts already chosen for the playlist, then, in
        // fetchTeamAccountPage, the team account list. The two lists created above are filled
        // along the way and handed together to showTeamAccounts.
        addDisposable(
            dataManager.callPlaylistPublishAccountListResult(playlistId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap { response ->
                    fetchTeamAccountPage(selectedAccounts, playlistId, response)
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                    handleTeamAccountListResponse(teamAccounts, selectedAccounts, response)
                }, { e -> handleTeamAccountListError(e) })
        )
    }

    // Stores the already selected accounts, then requests the team account list.
    private fun fetchTeamAccountPage(
        selectedAccountList: ArrayList<PlaylistAccount?>,
        playlistId: Int,
        response: Response<ArrayList<PlaylistAccount>>
    ): SingleSource<Response<ArrayList<PlaylistAccount>>> {
        val code = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // Fills the list shared with loadTeamAccounts so the final handler receives the
            // selected accounts; the body must be non-null on success.
            selectedAccountList.addAll(response.body()!!)
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
            // On an error-range code the error is shown and the presenter's disposables are
            // cleared.
            clearDisposables()
        }
        // flatMap runs this on the main thread, so the team request is moved back onto the IO
        // scheduler.
        return dataManager.callPlaylistTeamAccountList(playlistId).subscribeOn(Schedulers.io())
    }

    private fun handleUpdateResponse(response: Response<*>) {
        view?.hideLoading()
        val code = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            view?.onPublishSuccess()
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private fun handleUpdateError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    private fun handlePublishAccountListResponse(
        selectedAccountList: ArrayList<PlaylistAccount?>,
        response: Response<BaseResponseList>
    ) {
        view?.hidePublishAccountLoading()
        val code = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // The body must be non-null for a success code.
            val list = response.body()!!
            val results = list.results
            val gson = Gson()
            val itemType = object : TypeToken<ArrayList<PlaylistAccount?>>() {}.type
            // The results are written out through JSONArray and read back by Gson; the TypeToken
            // carries the generic element type that Gson needs.
            val teamAccounts: java.util.ArrayList<PlaylistAccount?> =
                gson.fromJson(JSONArray(results).toString(), itemType)
            // Leave out accounts that are already selected.
            val selectableTeamAccounts = teamAccounts.filter { teamAccount ->
                !selectedAccountList.any { selectedAccount ->
                    selectedAccount?.id == teamAccount?.id
                }
            }

            // Passes on the next-page value together with a new list of the remaining accounts:
            // team ids [1, 2, 3] with selected [2] give [1, 3].
            view?.showPublishAccounts(list.next, arrayListOf<PlaylistAccount?>().apply { addAll(selectableTeamAccounts) })
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private fun handlePublishAccountListError(e: Throwable) {
        view?.hidePublishAccountLoading()
        view?.showError(e)
    }

    private fun handlePublishStatusResponse(response: Response<PlaylistPublishStatus>) {
        view?.hideLoading()
        val code = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // The body must be non-null for a success code.
            view?.showPublishStatus(response.body()!!)
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private fun handlePublishStatusError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    private fun handleTeamAccountListResponse(
        teamAccounts: java.util.ArrayList<PlaylistAccount?>,
        selectedAccounts: ArrayList<PlaylistAccount?>,
        response: Response<ArrayList<PlaylistAccount>>
    ) {
        view?.hideLoading()
        val code = response.code()
        // Outside the success range, an error-range code still shows the selected accounts with an
        // empty team list, and any other code shows nothing.
        if (code < ServiceResult.success.first || code > ServiceResult.success.last) {
            if (code >= ServiceResult.error.first && code <= ServiceResult.error.last) {
                view?.showTeamAccounts(teamAccounts, selectedAccounts)
            }
            return
        }
        val list = response.body()
        // A null body on success leaves the team list empty.
        if (list != null) {
            teamAccounts.addAll(list)
        }
        view?.showTeamAccounts(teamAccounts, selectedAccounts)
    }

    private fun handleTeamAccountListError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }
}
