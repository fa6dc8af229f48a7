/*
 * Drives the learning playlist screen: each public method issues one DataManager request on the IO
 * scheduler, observes it on the main thread and passes the Response or Throwable to a matching
 * private handler that updates the LearningPlaylistView. The setting, public type and delete calls
 * also send the token from getCSRFToken. Loading a detail chains two requests, first the detail
 * and then its group list, so the loading indicator spans both. Every subscription goes through
 * addDisposable.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistType
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import java.util.ArrayList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlaylistPresenter(mDataManager: DataManager): BasePresenter<LearningPlaylistView>(){
    private val dataManager: DataManager = mDataManager

    /**
     * Hands the group list to callSuccess rather than to the view, so handleDetailResponse can
     * combine it with a playlist; a non-success code or an error never calls callSuccess.
     */
    fun fetchGroupList(id: Int, callSuccess: (ArrayList<PlaylistGroup>) -> Unit){
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager
            .callLearningPlaylistGroupList(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleGroupListResponse(callSuccess, it)
            }, {
                handleGroupListError(it)
            })
        addDisposable(disposable)
    }

    fun updateSetting(id: Int, postPlaylistSetting: PostPlaylistSetting){
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager
            .callUpdatePlaylistSetting(dataManager.getCSRFToken(), id, postPlaylistSetting)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleUpdateSettingResponse(it)
            }, {
                handleUpdateSettingError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Success only triggers showEmptyPlaylists; the response body is not read.
     */
    fun changePublicType(id: Int, postPlaylistType: PostPlaylistType){
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager
            .callChangePlaylistPublicType(dataManager.getCSRFToken(), id, postPlaylistType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleChangePublicTypeResponse(it)
            }, {
                handleChangePublicTypeError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Unlike the other requests this one does not call showLoading, yet both of its handlers call
     * hideLoading.
     */
    fun deletePlaylist(id: Int) {
        checkViewAttached()
        val disposable = dataManager
            .callDeleteLearningPlayList(dataManager.getCSRFToken(), id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleDeleteResponse(it)
            }, {
                handleDeleteError(it)
            })
        addDisposable(disposable)
    }

    /**
     * The indicator shown here is hidden by handleDetailError, by the error branch of
     * handleDetailResponse or by the group list handlers; a success code leaves it up until the
     * group list request finishes.
     */
    fun loadPlaylistDetail(id: Int){
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager
            .callLearningPlaylistDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleDetailResponse(id, it)
            }, {
                handleDetailError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Callback for error when loading playlist detail
     */
    private fun handleDetailError(error: Throwable){
        view?.hideLoading()
        view?.showError(error)
    }
    /**
     * Call back for success response when get group list in learning playlist detail
     */
    private fun handleGroupListResponse(callSuccess: (ArrayList<PlaylistGroup>) -> Unit, response: Response<ArrayList<PlaylistGroup>>){
        view?.hideLoading()
        // Codes outside both ServiceResult ranges only hide loading; on success the body is taken
        // as non-null, and !! throws NullPointerException if it is null.
        when (response.code()) {
            in ServiceResult.success -> {
                val groupList = response.body()!!
                callSuccess(groupList)
            }
            in ServiceResult.error -> {
                view?.showServiceError(response.code())
            }
        }
    }

    /**
     * Callback for error when fetching group list
     */
    private fun handleGroupListError(error: Throwable){
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Callback for success response when updating playlist setting.
     */
    private fun handleUpdateSettingResponse(response: Response<Playlist>){
        view?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                val playlist = response.body()!!
                // Null is passed for the group list because this path does not fetch groups.
                view?.showPlaylist(playlist, null)
            }
            in ServiceResult.error -> {
                view?.showServiceError(response.code())
            }
        }
    }

    /**
     * Callback for error when updating playlist setting.
     */
    private fun handleUpdateSettingError(error: Throwable){
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Callback for success when change playlist public type
     */
    private fun handleChangePublicTypeResponse(response: Response<*>){
        view?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                view?.showEmptyPlaylists()
            }
            in ServiceResult.error -> {
                view?.showServiceError(response.code())
            }
        }
    }

    /**
     * Callback for error when change playlist public type
     */
    private fun handleChangePublicTypeError(error: Throwable){
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Callback for success delete learning playlist
     */
    private fun handleDeleteResponse(response: Response<*>){
        view?.hideLoading()
        // A code in neither ServiceResult range only hides loading.
        when (response.code()) {
            in ServiceResult.success -> {
                view?.showPlaylistError()
            }
            in ServiceResult.error -> {
                view?.showServiceError(response.code())
            }
        }
    }

    /**
     * Callback for error delete learning playlist
     */
    private fun handleDeleteError(error: Throwable){
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Callback for success response when loading playlist detail. On success the group list is fetched before the playlist is shown
     */
    private fun handleDetailResponse(id: Int, response: Response<Playlist>){
        // Unlike the other handlers this one does not hide loading first, so the indicator stays
        // visible while fetchGroupList runs; fetchGroupList calls showLoading again and its own
        // handlers hide it. Example: the detail returns a success code and the groups return an
        // error code, so the view gets hideLoading and showServiceError, and showPlaylist is never
        // called.
        when (response.code()) {
            in ServiceResult.success -> {
                val playlist = response.body()!!
                // The lambda captures the playlist and shows it together with the groups once the
                // second request succeeds.
                fetchGroupList(id, {
                    view?.hideLoading()
                    view?.showPlaylist(playlist, it)
                })
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showServiceError(response.code())
            }
        }
    }

}
