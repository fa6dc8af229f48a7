/*
 * Loads one learner's progress in a playlist and reports it to the attached view. The request runs
 * on the IO scheduler, and its result comes back on the Android main thread. The spinner shown at
 * the start is hidden in both the success path and the error path.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class LearnerResultPresenter(private val mDataManager: DataManager) : BasePresenter<LearnerResultView>() {

    /**
     * The spinner is requested before checkViewAttached. The subscription goes to addDisposable
     * instead of being dropped.
     */
    fun loadProgress(playlistId: Int, learnerId:Int) {
        getView()?.showProgress()

        checkViewAttached()

        addDisposable(mDataManager.callPlaylistLearnerProgress(playlistId, learnerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleProgressResponse(this, it) }, { handleProgressError(this, it) }))
    }

    /**
     * Codes that fall in neither ServiceResult range only hide the spinner. On success, a null
     * body would throw at the !!.
     */
    private fun handleProgressResponse(presenter: LearnerResultPresenter,response: Response<BaseResponseList>) {
        presenter.getView()?.hideProgress()

        when (response.code()) {
            in ServiceResult.success -> presenter.getView()?.showLearnerResults(response.body()!!)
            in ServiceResult.error -> presenter.getView()?.showErrorCode(response.code())
        }
    }

    /**
     * This runs for failures that produced no HTTP response at all, such as a network failure or a
     * parse failure.
     */
    private fun handleProgressError(presenter: LearnerResultPresenter,error: Throwable) {
        presenter.getView()?.hideProgress()
        presenter.getView()?.showError(error)
    }
}
