/*
 * Runs the playlist progress screen's network work: loading progress, and following or unfollowing
 * a playlist through DataManager. Each call shows an indicator on the view, runs the request on
 * the io scheduler, delivers the Retrofit Response on the main thread and registers the Disposable
 * with BasePresenter. Responses are sorted by HTTP code into ServiceResult.success or
 * ServiceResult.error. After a successful follow or unfollow the presenter waits 500 ms, then
 * hides loading and asks the view to show empty progress.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum

import android.os.Handler
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ProgressCurriculumPresenter(private val mDataManager: DataManager) :
    BasePresenter<ProgressCurriculumView>() {

    /**
     * Pairs showProgress with hideProgress in both result paths; accountId may be null and is
     * passed on as is.
     */
    fun loadProgress(playlistId: Int,accountId: Int?, type: Int) {
        getView()?.showProgress()
        checkViewAttached()
        val disposable = mDataManager
            .callLearningPlaylistProgress(playlistId,accountId,type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onProgressResponse(it) },
                { onProgressError(it) }
            )
        disposable.let { this.addDisposable(it) }
    }

    private fun onProgressResponse(response: Response<*>) {
        getView()?.hideProgress()

        // A code in neither range hides the progress indicator and shows nothing else.
        when (response.code()) {
            in ServiceResult.success -> {
                // The success body is read as BasePlaylistProgressContent and handed straight to
                // the view.
                val body: BasePlaylistProgressContent = response.body()!! as BasePlaylistProgressContent
                getView()?.showProgressContent(body)
            }
            in ServiceResult.error -> {
                getView()?.showErrorCode(response.code())
            }
        }
    }

    private fun onProgressError(e: Throwable) {
        getView()?.hideProgress()
        getView()?.showError(e)
    }

    /**
     * Sends mDataManager.csrfToken with the playlist id, and uses showLoading/hideLoading rather
     * than the progress indicator that loadProgress uses.
     */
    fun followPlaylist(playlistId: Int) {
        getView()?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callFollowPlaylist(mDataManager.csrfToken, playlistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onFollowResponse(it) },
                { onFollowError(it) }
            )
        disposable.let { this.addDisposable(it) }
    }

    fun unfollowPlaylist(playlistId: Int) {
        getView()?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callUnFollowPlaylist(mDataManager.csrfToken, playlistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onUnfollowResponse(it) },
                { onUnfollowError(it) }
            )
        disposable.let { this.addDisposable(it) }
    }


    private fun onFollowResponse(response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                // Handler() binds to the current thread's Looper, the main thread because of
                // observeOn, so reloadAfterFollow runs there 500 ms later and loading stays shown
                // until then.
                Handler().postDelayed({ reloadAfterFollow() }, 500)
            }
            in ServiceResult.error -> {
                getView()?.hideLoading()
                getView()?.showErrorCode(response.code())
            }
            else -> {
                /*no op*/
            }
        }
    }

    /**
     * Transport or parsing failures end here, and the view gets the Throwable itself.
     */
    private fun onFollowError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.showError(e)
    }

    /**
     * Mirrors onFollowResponse, including the 500 ms delay before reloadAfterUnfollow.
     */
    private fun onUnfollowResponse(response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                Handler().postDelayed({ reloadAfterUnfollow() }, 500)
            }
            in ServiceResult.error -> {
                getView()?.hideLoading()
                getView()?.showErrorCode(response.code())
            }
            else -> {
                /*no op*/
            }
        }
    }

    private fun onUnfollowError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.showError(e)
    }

    /**
     * Reloads nothing itself; it ends the loading state and tells the view to show empty progress,
     * the same steps reloadAfterUnfollow takes.
     */
    private fun reloadAfterFollow() {
        getView()?.hideLoading()
        getView()?.showEmptyProgress()
    }

    private fun reloadAfterUnfollow() {
        getView()?.hideLoading()
        getView()?.showEmptyProgress()
    }
}
