/*
 * Runs four DataManager calls for choosing a class of a class program in a playlist. Each call is
 * subscribed on the io scheduler, observed on the main thread, and kept with the base presenter's
 * disposables. Success passes the body, or a plain notice, to the view; codes in
 * ServiceResult.error go to showAlertError, and thrown failures go to onLoadFailed. Only the class
 * list toggles the empty view.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.selectclass

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProgramPlaylistPresenter(private val mDataManager: DataManager) : BasePresenter<ProgramPlaylistView>() {

    /**
     * hideEmptyView runs before the request. showEmptyView runs after every outcome, success
     * included, and before the result callback; the view decides what those two show.
     */
    fun loadClassList(playlistId: Int, classProgramId: Int, page: Int) {
        checkViewAttached()
        getView()?.hideEmptyView()

        addDisposable(mDataManager.callPlaylistClassProgramClassList(playlistId, classProgramId, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.showEmptyView()
                // A code in neither ServiceResult set leaves showEmptyView as the only call made.
                when (response.code()) {
                    in ServiceResult.success -> getView()?.onClassListLoaded(response.body()!!)
                    in ServiceResult.error -> getView()?.showAlertError(response.code())
                }
            }, { error ->
                getView()?.showEmptyView()
                getView()?.onLoadFailed(error)
            }))
    }

    /**
     * No empty-view toggling here; the playlist detail goes to onPlaylistSelected.
     */
    fun loadPlaylist(playlistId: Int) {
        checkViewAttached()

        addDisposable(mDataManager.callLearningPlaylistDetail(playlistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> getView()?.onPlaylistSelected(response.body()!!)
                    in ServiceResult.error -> getView()?.showAlertError(response.code())
                }
            }, { error -> getView()?.onLoadFailed(error) }))
    }

    /**
     * changeClass and addClass differ only in the DataManager call. Both send the csrf token and
     * report success through onClassChanged, with no body.
     */
    fun changeClass(playlistId: Int, classProgramId: Int, classId: Int) {
        checkViewAttached()

        addDisposable(mDataManager.callPlaylistChangeClass(mDataManager.csrfToken, playlistId, classProgramId, classId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> getView()?.onClassChanged()
                    in ServiceResult.error -> getView()?.showAlertError(response.code())
                }
            }, { error -> getView()?.onLoadFailed(error) }))
    }

    /**
     * Same flow as changeClass, but with the add call.
     */
    fun addClass(playlistId: Int, classProgramId: Int, classId: Int) {
        checkViewAttached()

        addDisposable(mDataManager.callPlaylistAddClass(mDataManager.csrfToken, playlistId, classProgramId, classId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> getView()?.onClassChanged()
                    in ServiceResult.error -> getView()?.showAlertError(response.code())
                }
            }, { error -> getView()?.onLoadFailed(error) }))
    }
}
