/*
 * Loads one page of learners through the data manager and reports the outcome to the attached
 * view, which also receives simple show-state calls forwarded from here. The request runs on the
 * io scheduler. Its result is handled on the Android main thread, where the view's progress is
 * hidden before the result is passed on.
 */
package app.learner

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class LearnerListPresenter(
        private val dataManager: DataManager
) : BasePresenter<LearnerListView>() {

    override fun attachView(mvpView: LearnerListView) {
        super.attachView(mvpView)
    }

    private fun handleListResponse(response: Response<BaseResponseList>) {
        view?.hideProgress()
        // A code in neither ServiceResult range only hides the progress and gets no other
        // callback.
        when (response.code()) {
            in ServiceResult.success -> {
                view?.onLearnersLoaded(response.body()!!)
            }
            in ServiceResult.error -> {
                view?.onErrorCode(response.code())
            }
        }
    }

    /**
     * A thrown error also dismisses the loading state, which the response path never does.
     */
    private fun handleError(e: Throwable) {
        view?.hideProgress()
        view?.dismissLoading()
        view?.onError(e)
    }

    fun loadLearners(pageNumber: Int, pageSize: Int, search: String) {
        view?.showProgress()
        checkViewAttached()
        addDisposable(
                dataManager.callRequestFormLearner(pageNumber, pageSize, search)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> handleListResponse(response) },
                                { e -> handleError(e) }
                        )
        )
    }

    fun showLoading() {
        view?.showLoading()
    }

    fun showEmpty() {
        view?.showEmpty()
    }

    fun showLearners() {
        view?.showLearners()
    }

    /**
     * Hands the whole DataManager to the view rather than specific learner data.
     */
    fun showLearnerData() {
        view?.showLearnerData(dataManager)
    }

}
