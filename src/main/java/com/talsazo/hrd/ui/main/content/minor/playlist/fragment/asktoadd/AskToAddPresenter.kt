/*
 * Runs the two network calls behind AskToAddFragment: loading one page of a playlist's requests
 * and deleting one request. Each call shows loading, runs on the IO scheduler, delivers on the
 * main thread and hides loading. It then routes by HTTP code: codes in ServiceResult.success go to
 * the view's result method, codes in ServiceResult.error go to showServiceError, and a throwable
 * goes to onLoadError. Each subscription is registered through addDisposable.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadScheduler
import io.reactivex.schedulers.Schedulers as IoScheduler

class AskToAddPresenter(private val dataManager: DataManager) : BasePresenter<AskToAddView>() {

    fun loadRequests(playlistId: Int, page: Int) {
        getView()?.showLoading()
        checkViewAttached()
        dataManager.callPlaylistRequestList(playlistId, page, 1, null)
            .subscribeOn(IoScheduler.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(
                { response ->
                    getView()?.hideLoading()
                    // A code outside both ranges only hides loading and calls nothing else on the
                    // view; getView()? also skips every callback when no view is attached.
                    when (response.code()) {
                        in ServiceResult.success.first..ServiceResult.success.last -> getView()?.showPlaylists(
                            response.body()!!
                        )
                        in ServiceResult.error.first..ServiceResult.error.last -> getView()?.showServiceError(
                            response.code()
                        )
                    }
                },
                { throwable ->
                    getView()?.hideLoading()
                    getView()?.onLoadError(throwable)
                }
            ).let { addDisposable(it) }
    }

    /**
     * position is not sent to the server; it is carried through so that showAddResult removes the
     * matching row.
     */
    fun deleteRequestContent(playlistId: Int, requestId: Int, position: Int) {
        getView()?.showLoading()
        checkViewAttached()
        // The CSRF token from dataManager is sent along with the playlist and request ids.
        dataManager.callPlaylistDeleteRequestContent(
            dataManager.getCSRFToken(),
            playlistId,
            requestId
        )
            .subscribeOn(IoScheduler.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(
                { response ->
                    getView()?.hideLoading()
                    when (response.code()) {
                        in ServiceResult.success.first..ServiceResult.success.last -> getView()?.showAddResult(
                            position
                        )
                        in ServiceResult.error.first..ServiceResult.error.last -> getView()?.showServiceError(
                            response.code()
                        )
                    }
                },
                { throwable ->
                    getView()?.hideLoading()
                    getView()?.onLoadError(throwable)
                }
            ).let { addDisposable(it) }
    }
}
