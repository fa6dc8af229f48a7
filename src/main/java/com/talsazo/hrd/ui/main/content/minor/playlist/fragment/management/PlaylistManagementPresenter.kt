/*
 * Each method sends one DataManager call through the shared request helper. That helper subscribes
 * on the io scheduler, delivers on the main thread, and keeps the subscription with the base
 * presenter's disposables. Success codes pass the body to a view callback, codes in
 * ServiceResult.error go to showAlertError, and thrown failures go to onError. Every call that
 * changes data sends the csrf token, and only those calls show the loading dialog.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequestImage
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * The curriculum of a playlist being managed: its content list, the second list of requested or
 * recommended contents (type 1 pending requests for the owner, 2 recommendations otherwise), and
 * the changes made to them.
 */
class PlaylistManagementPresenter(private val mDataManager: DataManager) : BasePresenter<PlaylistManagementView>() {

    fun attach(view: PlaylistManagementView) = attachView(view)

    fun detach() = detachView()

    /** The first load: the content list, and the second list too when loadSecondList is true. */
    fun loadContent(playlistId: Int, page: Int, loadSecondList: Boolean, secondListType: Int) {
        fetchContentPage(playlistId, page)
        if (loadSecondList) {
            fetchSecondPage(playlistId, 1, secondListType)
        }
    }

    fun fetchContentPage(playlistId: Int, page: Int) {
        request(mDataManager.callPlaylistContentList(playlistId, page), false) { getView()?.showContentList(it) }
    }

    fun fetchSecondPage(playlistId: Int, page: Int, type: Int) {
        request(mDataManager.callPlaylistRequestList(playlistId, page, type, null), false) { getView()?.showPlaylists(it) }
    }

    fun moveContent(playlistId: Int, fromPosition: Int, toPosition: Int) {
        // Only the server is updated; a successful move triggers no view update.
        request(mDataManager.callPlaylistContentMove(mDataManager.csrfToken, playlistId, fromPosition, toPosition), false) {}
    }

    fun removeFromPlaylist(playlistId: Int, contentSettingId: Int, position: Int) {
        // position is handed back so the view can drop that row. The flag is false here and true
        // in removeRecommend, marking which list the row came from.
        request(mDataManager.callPlaylistContentRemove(mDataManager.csrfToken, playlistId, contentSettingId), true) {
            getView()?.onContentRemoved(position, false)
        }
    }

    fun updateRemovable(playlistId: Int, contentSettingId: Int, position: Int, isRemovable: Boolean) {
        request(mDataManager.callPlaylistContentRemovable(mDataManager.csrfToken, playlistId, contentSettingId, isRemovable), true) {
            // The setting the server returns is passed, together with the row position, for the
            // view to redraw.
            getView()?.showContentSetting(position, it)
        }
    }

    fun removeRecommend(playlistId: Int, requestId: Int, position: Int) {
        request(mDataManager.callPlaylistDeleteRequestContent(mDataManager.csrfToken, playlistId, requestId), true) {
            getView()?.onContentRemoved(position, true)
        }
    }

    /** On success the cover shown is replaced by the one the server now holds. */
    fun updateImage(playlistId: Int, image: UpdatePlaylistRequestImage) {
        request(mDataManager.callUpdatePlaylistImage(mDataManager.csrfToken, playlistId, image), true) {
            getView()?.showError(it.image ?: "")
        }
    }

    fun reloadPlaylist(playlistId: Int) {
        request(mDataManager.callLearningPlaylistDetail(playlistId), false) { getView()?.showPlaylist(it) }
    }

    /** Changes show the loading dialog while they run; loads do not. */
    private fun <T> request(call: Single<Response<T>>, showLoading: Boolean, onSuccess: (T) -> Unit) {
        checkViewAttached()
        // Every way out, whether success, an error code or a thrown failure, hides the dialog
        // again when it was shown.
        if (showLoading) getView()?.showLoading()
        addDisposable(call
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (showLoading) getView()?.hideLoading()
                // A code in neither ServiceResult set calls no view method beyond hiding the
                // dialog.
                when (response.code()) {
                    in ServiceResult.success -> onSuccess(response.body()!!)
                    in ServiceResult.error -> getView()?.showAlertError(response.code())
                }
            }, { error ->
                if (showLoading) getView()?.hideLoading()
                getView()?.onError(error)
            }))
    }
}
