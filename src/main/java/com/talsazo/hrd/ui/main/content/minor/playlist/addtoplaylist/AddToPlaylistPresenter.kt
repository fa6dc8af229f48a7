/*
 * Loads the user's playlists and adds one content item to several playlists at once, each through
 * a DataManager call subscribed on the io scheduler and observed on the Android main thread. Both
 * flows show an indicator first and hide it on every outcome. HTTP codes in ServiceResult.success
 * pass the body to the SelectPlaylistView, codes in ServiceResult.error go to showStatusError, and
 * thrown errors go to showError. Each subscription is handed to addDisposable.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddToPlaylistPresenter(private val mDataManager: DataManager): BasePresenter<SelectPlaylistView>() {
    fun fetchPlaylists(page: Int, limit: Int, sortBy: Int, filterBy: Int) {
        // The indicator is requested through a null-safe call before checkViewAttached runs, so
        // with no view attached it is simply skipped.
        view?.showProgress()
        checkViewAttached()
        addDisposable(mDataManager.callPlaylistListToAddContent(page, limit, sortBy, filterBy)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideProgress()
                // A code in neither range only hides the indicator and calls no other view method.
                if (response.code() in ServiceResult.success) {
                    //Success
                    view?.showPlaylists(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    //Error
                    view?.showStatusError(response.code())
                }
            },
            { throwable: Throwable ->
                view?.hideProgress()
                view?.showError(throwable)
            })
        )
    }

    fun addContentToPlaylists(playlistSelectedList: ArrayList<Playlist>, contentId: Int, contentType: Int) {
        view?.showLoading()
        checkViewAttached()
        // Only the ids go into the request, so selected playlists with ids 4 and 9 give [4, 9].
        val playlistIdList: ArrayList<Int> = arrayListOf()
        // toList() makes the loop run over a copy, so later changes to the caller's selection list
        // do not affect it.
        playlistSelectedList.toList().forEach {
            playlistIdList.add(it.id)
        }
        // The CSRF token from DataManager is sent alongside the request body.
        addDisposable(mDataManager.callAddSingleContentToMultiplePlaylist(mDataManager.getCSRFToken(), AddContentToPlaylistRequest(contentId, contentType, playlistIdList))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()
                if (response.code() in ServiceResult.success) {
                    //Success
                    view?.showContentSetting(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    //Error
                    view?.showStatusError(response.code())
                }
            },
            { throwable: Throwable ->
                view?.hideLoading()
                view?.showError(throwable)
            })
        )
    }
}
