/*
 * Runs the playlist create, update, duplicate, template and account-list requests against the
 * DataManager and reports each outcome to the attached CreatePlaylistView. Every method follows
 * one pattern: it sets a view state, sends the call on the RxJava io scheduler, receives the
 * result on the Android main thread and then routes on the HTTP status code. Codes inside
 * ServiceResult.success pass the response body to the view, codes inside ServiceResult.error raise
 * an alert with that code, and any other code gets no further callback. A failed call ends in
 * hideLoading followed by showThrowable, and the three write calls send the CSRF token from
 * DataManager with the request.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.CreatePlaylistRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.DuplicatePlaylistRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreatePlaylistPresenter(private val dataManager: DataManager) : BasePresenter<CreatePlaylistView>() {
    fun loadPlaylistTemplates(page: Int, rows: String?) {
        mvpView?.hideCreateLoading()

        checkViewAttached()

        // observeOn(mainThread) is what lets the subscribe lambdas touch the view, while the
        // request itself runs on the io scheduler.
        addDisposable(dataManager.callPlaylistTemplateList(page, rows)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showCreateError()

                // Both tests include their end points, so the first and the last code of
                // ServiceResult.success both count as success.
                if(response.code() <= ServiceResult.success.last && ServiceResult.success.first <= response.code()) {
                    mvpView?.showPlaylistGroups(response.body()!!)
                } else {
                    // Only codes inside the error bounds raise an alert. A code that falls outside
                    // both ranges stops here, with no callback after the state change above.
                    if(response.code() <= ServiceResult.error.last && ServiceResult.error.first <= response.code()) {
                        mvpView?.showAlertError(response.code())
                    }
                }
            }, { e ->
                mvpView?.hideLoading()
                mvpView?.showThrowable(e)
            })
        )
    }

    fun updatePlaylist(playlistId: Int, updatePlaylistRequest: UpdatePlaylistRequest) {
        mvpView?.showLoading()

        checkViewAttached()

        // The token is read from DataManager at call time and sent together with the playlist id
        // and the request body.
        addDisposable(dataManager.callUpdateLearningPlayList(dataManager.getCSRFToken(), playlistId, updatePlaylistRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.hideLoading()

                if(response.code() <= ServiceResult.success.last && ServiceResult.success.first <= response.code()) {
                    mvpView?.showUpdatedPlaylist(response.body()!!)
                } else {
                    if(response.code() <= ServiceResult.error.last && ServiceResult.error.first <= response.code()) {
                        mvpView?.showAlertError(response.code())
                    }
                }
            }, { e ->
                mvpView?.hideLoading()
                mvpView?.showThrowable(e)
            })
        )
    }

    fun createPlaylist(createPlaylistRequest: CreatePlaylistRequest) {
        mvpView?.showLoading()

        checkViewAttached()

        addDisposable(dataManager.callCreateLearningPlaylist(dataManager.getCSRFToken(), createPlaylistRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.hideLoading()

                if(response.code() <= ServiceResult.success.last && ServiceResult.success.first <= response.code()) {
                    val playlist = response.body()!!
                    // Create and duplicate both end in showCreatedPlaylist, so the view handles a
                    // new playlist and a copied one the same way.
                    mvpView?.showCreatedPlaylist(playlist)
                } else {
                    if(response.code() <= ServiceResult.error.last && ServiceResult.error.first <= response.code()) {
                        mvpView?.showAlertError(response.code())
                    }
                }
            }, { e ->
                mvpView?.hideLoading()
                mvpView?.showThrowable(e)
            })
        )
    }

    fun duplicatePlaylist(duplicatePlaylistRequest: DuplicatePlaylistRequest) {
        mvpView?.showLoading()

        checkViewAttached()

        // Duplication uses its own endpoint and request type but otherwise follows createPlaylist
        // step for step.
        addDisposable(dataManager.callCreateLearningPlaylistByDuplicate(dataManager.getCSRFToken(), duplicatePlaylistRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.hideLoading()

                if(response.code() <= ServiceResult.success.last && ServiceResult.success.first <= response.code()) {
                    val playlist = response.body()!!
                    mvpView?.showCreatedPlaylist(playlist)
                } else {
                    if(response.code() <= ServiceResult.error.last && ServiceResult.error.first <= response.code()) {
                        mvpView?.showAlertError(response.code())
                    }
                }
            }, { e ->
                mvpView?.hideLoading()
                mvpView?.showThrowable(e)
            })
        )
    }

    /**
     * page and search go to DataManager unchanged, and a null search is passed on as null.
     */
    fun loadPlaylistAccounts(page: Int, search: String?) {
        mvpView?.showEmptyForm()

        checkViewAttached()

        addDisposable(dataManager.callPlaylistAccountList(page, search)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showCreateLoading()

                if(response.code() <= ServiceResult.success.last && ServiceResult.success.first <= response.code()) {
                    // This presenter keeps no list of its own, so each page's body is passed on as
                    // it arrives.
                    mvpView?.showContentList(response.body()!!)
                } else {
                    if(response.code() <= ServiceResult.error.last && ServiceResult.error.first <= response.code()) {
                        mvpView?.showAlertError(response.code())
                    }
                }
            }, { e ->
                mvpView?.hideLoading()
                // As in every method here, the error path calls hideLoading whatever state the
                // method set at its start.
                mvpView?.showThrowable(e)
            })
        )
    }
}
