/*
 * Presenter for a request approval screen that runs three remote calls through dataManager: step
 * progress, cancellation and request detail. Each public call shows an indicator, calls
 * checkViewAttached, subscribes on the io scheduler, delivers on the Android main thread and
 * registers the subscription with addDisposable. The matching handler hides the indicators first,
 * then reports either the result or the status code to the view; codes in neither ServiceResult
 * set only hide indicators. Every view call uses view?, so nothing is invoked while the view is
 * null.
 */
package publicrequest2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class PublicRequestPresenter(private val dataManager: DataManager) : BasePresenter<ApproveFlowView>() {

    override fun attachView(mvpView: ApproveFlowView) {
        super.attachView(mvpView)
        // Each attach asks the view to create its progress dialog, which showProgress and
        // hideProgress later use.
        mvpView.createProgressDialog()
    }

    /**
     * stepId is carried from requestContentProgress into onProgressLoaded, so the view learns
     * which step the list belongs to; the body is cast to BaseResponseList.
     */
    private fun handleProgressResponse(stepId: Int, response: Response<*>) {
        view?.hideProgress()
        view?.hideLoading()
        // Example: a code in ServiceResult.success delivers the body; one in ServiceResult.error
        // calls showStatusError with that code.
        if (ServiceResult.success.contains(response.code())) {
            view?.onProgressLoaded(response.body()!! as BaseResponseList, stepId)
        } else if (ServiceResult.error.contains(response.code())) {
            view?.showStatusError(response.code())
        }
    }

    private fun handleProgressError(e: Throwable) {
        view?.hideProgress()
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Hides only the progress indicator, matching cancelContentRequest, which shows only that one.
     */
    private fun handleCancelResponse(response: Response<*>) {
        view?.hideProgress()
        if (ServiceResult.success.contains(response.code())) {
            view?.onCancelled()
        } else if (ServiceResult.error.contains(response.code())) {
            view?.showStatusError(response.code())
        }
    }

    private fun handleCancelError(e: Throwable) {
        view?.hideProgress()
        view?.showError(e)
    }

    /**
     * Detail requests use their own detail loading indicator, separate from progress and loading.
     */
    private fun handleDetailResponse(response: Response<*>) {
        view?.hideDetailLoading()
        if (ServiceResult.success.contains(response.code())) {
            view?.onDetailLoaded(response.body()!! as PublicRequest)
        } else if (ServiceResult.error.contains(response.code())) {
            view?.showStatusError(response.code())
        }
    }

    private fun handleDetailError(e: Throwable) {
        view?.hideDetailLoading()
        view?.showError(e)
    }

    fun onDetailsLoaded(){
        view?.showDetails()
    }

    /**
     * Hands the presenter's own dataManager to the view.
     */
    fun onDataManagerReady(){
        view?.setDataManager(dataManager)
    }

    fun requestContentProgress(contentId: Int, stepId: Int, flag: Int) {
        // Only flag 1 shows the progress indicator, yet both handlers hide progress and loading
        // for any flag.
        if (flag == 1)
            view?.showProgress()
        checkViewAttached()
        val subscription = dataManager.callContentRequestProgressStepAccount(contentId, stepId, flag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleProgressResponse(stepId, response) }, { e -> handleProgressError(e) })
        addDisposable(subscription)
    }

    fun cancelContentRequest(contentId: Int) {
        view?.showProgress()
        checkViewAttached()
        val subscription = dataManager.callContentRequestCancel(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleCancelResponse(response) }, { e -> handleCancelError(e) })
        addDisposable(subscription)
    }

    fun requestDetail(contentId: Int) {
        view?.showDetailLoading()
        checkViewAttached()
        val subscription = dataManager.callContentRequestDetail(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleDetailResponse(response) }, { e -> handleDetailError(e) })
        addDisposable(subscription)
    }

    fun hideProgress() {
        view?.hideProgress()
    }

    fun showRetry() {
        view?.showRetry()
    }

}
