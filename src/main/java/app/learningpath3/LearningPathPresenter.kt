/*
 * Drives a learning path screen through three requests: the schedule conflict check, enrollment
 * and the detail load. Each request first shows a loading or empty indicator, runs the DataManager
 * call on the io scheduler and handles the result on the Android main thread. The presenter then
 * turns the HTTP code and body into view callbacks. Enrollment and detail share one mapping from
 * transaction status to screen state: 1, 2, 5, -6, -4 and -3 show enrolled, 3 opens a form, and
 * any other status shows the enroll prompt. Every subscription goes to addDisposable, and every
 * view call is a safe call, so it is skipped when no view is attached.
 */
package app.learningpath3

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class LearningPathPresenter(private val mDataManager: DataManager) : BasePresenter<LearningPathScheduleView>() {

    override fun attachView(mvpView: LearningPathScheduleView) {
        super.attachView(mvpView)
    }

    fun initWithDataManager()
    {
        // Passes the presenter's own DataManager to the view, so both work from the same instance.
        view?.onDataManagerReady(mDataManager)
    }

    fun checkScheduleConflict(id: Int) {

        view?.showLoading()

        // The request runs on the io scheduler and the result is observed on the main thread, so
        // the callbacks below can touch views directly.
        val disposable = mDataManager.callLearningPathScheduleConflictValidation(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onConflictCheckResponse(response) }
            ) { e -> onConflictCheckError(e) }

        addDisposable(disposable)
    }

    private fun onConflictCheckResponse(response: Response<ContentConflictResponse>)
    {
        // Only codes in ServiceResult.success or ServiceResult.error produce a callback, and the
        // loading indicator is hidden only in those branches.
        val code = response.code()
        if (code in ServiceResult.success) {
            view?.hideLoading()

            var conflictResponse = response.body()

            //if no conflicts exist
            if (conflictResponse?.results.isNullOrEmpty()) {
                view?.showNoConflict()
            } else {
                // Reaching this branch means results is non-empty, which requires a non-null body.
                view?.showConflicts(conflictResponse!!)
            }
        } else if (code in ServiceResult.error) {
            view?.hideLoading()
            view?.showServiceError(response.code())
        }
    }

    private fun onConflictCheckError(e: Throwable)
    {
        view?.hideLoading()
        view?.onThrowable(e)
    }

    fun enroll(mLearningPath: LearningPath)
    {
        view?.showLoading()

        checkViewAttached()

        // Only the id goes to the server, and the whole LearningPath is captured so the response
        // handler can pass it back to the view.
        val disposable = mDataManager.callLearningPathEnroll(mLearningPath.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onEnrollResponse(mLearningPath, response) }
            ) { e ->
                onEnrollError(
                    e
                )
            }

        addDisposable(disposable)
    }

    private fun onEnrollResponse(mLearningPath: LearningPath, response: Response<Transaction>)
    {
        // Loading is hidden before the code is checked, so any response clears it, including one
        // whose code is in neither range.
        view?.hideLoading()

        val code = response.code()
        if (code in ServiceResult.success) {

            val transaction = response.body()!!

            //HANDLE the enrollment state
            when(transaction.status)
            {
                2 ->
                {
                    view?.showEnrolled(mLearningPath)
                }
                1 ->
                {
                    view?.showEnrolled(mLearningPath)
                }
                3 -> {
                    view?.openForm(mLearningPath.id, transaction.form!!.id)
                }
                5 ->
                {
                    view?.showEnrolled(mLearningPath)
                }
                -6->
                {
                    view?.showEnrolled(mLearningPath)
                }
                -4, -3->
                {
                    view?.showEnrolled(mLearningPath)
                }
                else->
                {
                    view?.showEnrollPrompt(mLearningPath)
                }
            }
        } else if (code in ServiceResult.error) {
            view?.showServiceError(response.code())
        }
    }

    private fun onEnrollError(e: Throwable)
    {
        view?.hideLoading()
        view?.onThrowable(e)
    }

    /**
     * A type of 0 loads the plain detail, and any other value, such as 1, loads the schedule
     * detail.
     */
    fun loadDetail(id: Int, type: Int) {
        // The empty state stands in as the loading placeholder until onDetailResponse or
        // onDetailError hides it.
        view?.showEmptyState()

        checkViewAttached()

        val apiDetail = if (type == 0) {
            mDataManager.callLearningPathDetail(id)
        } else {
            mDataManager.callLearningPathScheduleDetail(id)
        }

        val disposable = apiDetail
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onDetailResponse(response) }
            ) { e -> onDetailError(e) }

        addDisposable(disposable)

    }

    private fun onDetailResponse(response: Response<LearningPath>)
    {
        view?.hideEmptyState()

        val code = response.code()
        if (code in ServiceResult.success) {

            val learningPath = response.body()!!
            var lpTransaction = learningPath.transaction
            // The status mapping matches onEnrollResponse.
            if (lpTransaction != null) {

                //HANDLE the enrollment state
                when (lpTransaction.status) {
                    2 ->
                    {
                        view?.showEnrolled(learningPath)
                    }
                    1 ->
                    {
                        view?.showEnrolled(learningPath)
                    }
                    3 -> {
                        view?.openForm(learningPath.id, lpTransaction.form!!.id)
                    }
                    5 ->
                    {
                        view?.showEnrolled(learningPath)
                    }
                    -6->
                    {
                        view?.showEnrolled(learningPath)
                    }
                    -4, -3->
                    {
                        view?.showEnrolled(learningPath)
                    }
                    else->
                    {
                        view?.showEnrollPrompt(learningPath)
                    }
                }
            } else {
                // A learning path with no transaction is shown as enrolled.
                view?.showEnrolled(learningPath)
            }
        } else if (code in ServiceResult.error) {
            view?.showServiceError(response.code())
        }
    }

    private fun onDetailError(e: Throwable) {
        view?.hideEmptyState()
        view?.onThrowable(e)
    }


    /**
     * Passes straight through to the view, with no request attached.
     */
    fun showProgress() {
        view?.showProgress()
    }

    fun hideProgress() {
        view?.hideProgress()
    }


}
