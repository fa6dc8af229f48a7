/*
 * Runs the live detail screen's network calls through DataManager on the io scheduler and delivers
 * their results on the Android main thread to the attached LiveView. Each subscription is
 * registered with addDisposable. Every request shows loading first and then sorts the HTTP code:
 * codes in ServiceResult.success go to a success callback, codes in ServiceResult.error go to
 * onResponseError, and thrown errors go to onError. Each loaded Live is passed to the view
 * together with an EnrollType derived from its transaction status.
 */
package app.live.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.EnrollType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class LiveDetailPresenter(private val mDataManager: DataManager) :
    BasePresenter<LiveView>() {

    /**
     * Only delegates to the base class; no state is added here.
     */
    override fun attachView(mvpView: LiveView) {
        super.attachView(mvpView)
    }

    /**
     * Gives the view the same DataManager instance the presenter uses for its requests.
     */
    public fun attachData() {
        mvpView?.bindDataManager(this.mDataManager)
    }

    /**
     * showLoading runs before checkViewAttached, and through a safe call, so nothing is shown when
     * mvpView is null. A response code in neither ServiceResult set triggers no callback after
     * hideLoading.
     */
    fun enroll(id: Int) {
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(
            mDataManager.callLiveEnroll(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: Response<Void?> ->
                        mvpView?.hideLoading()
                        val code: Int = response.code()
                        if (code in ServiceResult.success) {   //SUCCESS
                            mvpView?.onEnrollSuccess()
                        } else if (code in ServiceResult.error) {  //ERROR
                            mvpView?.onResponseError(response.code())
                        }
                    }
                ) { error ->
                    mvpView?.hideLoading()
                    mvpView?.onError(error)
                }
        )
    }

    /**
     * body() is read twice, once for the view and once for getEnrollType, so both receive the same
     * parsed Live.
     */
    fun fetchLiveDetail(id: Int) {
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(
            mDataManager.callLiveDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { liveResponseResponse: Response<Live?> ->
                        mvpView?.hideLoading()
                        val code: Int = liveResponseResponse.code()
                        if (code in ServiceResult.success) {   //SUCCESS
                            mvpView?.onLiveDetailLoaded(
                                liveResponseResponse.body()!!, this@LiveDetailPresenter.getEnrollType(
                                    liveResponseResponse.body()!!
                                )
                            )
                        } else if (code in ServiceResult.error) {  //ERROR
                            mvpView?.onResponseError(liveResponseResponse.code())
                        }
                    }
                ) { error ->
                    mvpView?.hideLoading()
                    mvpView?.onError(error)
                }
        )
    }

    fun fetchSessionDetail(
        classId: Int, sessionId: Int, liveId: Int,
        isLearningPath: Boolean, learningPathId: Int, sectionId: Int
    ) {
        mvpView?.showLoading()
        checkViewAttached()
        // The learning-path endpoint is used only when isLearningPath is true and both
        // learningPathId and sectionId are nonzero. For example, isLearningPath true with
        // sectionId 0 falls back to the class-session endpoint, and the learning-path ids are then
        // not sent.
        addDisposable(
            (if (isLearningPath && learningPathId != 0 && sectionId != 0) mDataManager.callLearningPathScheduleSectionClassesSessionLiveDetail(
                learningPathId,
                sectionId,
                classId,
                sessionId,
                liveId
            ) else mDataManager.callClassesSessionLiveDetail(
                classId,
                sessionId,
                liveId
            )).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { liveResponseResponse: Response<Live?> ->
                        mvpView?.hideLoading()
                        val code: Int = liveResponseResponse.code()
                        if (code in ServiceResult.success) {   //SUCCESS
                            mvpView?.onLiveDetailLoaded(
                                liveResponseResponse.body()!!, this@LiveDetailPresenter.getEnrollType(
                                    liveResponseResponse.body()!!
                                )
                            )
                        } else if (code in ServiceResult.error) {  //ERROR
                            mvpView?.onResponseError(liveResponseResponse.code())
                        }
                    }
                ) { error ->
                    mvpView?.hideLoading()
                    mvpView?.onError(error)
                }
        )
    }

    /**
     * Unlike the other requests, this one calls no checkViewAttached. hideLoading runs only inside
     * the two code branches and in the error consumer, so a code in neither set leaves loading
     * shown.
     */
    fun validateConflict(liveId: Int) {
        mvpView?.showLoading()
        addDisposable(
            mDataManager.callLiveConflictValidation(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: Response<ContentConflictResponse?> ->
                        val code: Int = response.code()
                        if (code in ServiceResult.success) {   //SUCCESS
                            mvpView?.hideLoading()
                            val conflictResponse: ContentConflictResponse? = response.body()
                            // isConflict is true when the body or its results are null or empty,
                            // and that case goes to onNoConflict; only a non-empty results list
                            // reaches onConflict.
                            val isConflict: Boolean = conflictResponse?.results.isNullOrEmpty()
                            if (isConflict) {
                                mvpView?.onNoConflict()
                            } else {
                                mvpView?.onConflict(conflictResponse!!)
                            }
                        } else if (code in ServiceResult.error) {  //ERROR
                            mvpView?.hideLoading()
                            mvpView?.onResponseError(response.code())
                        }
                    }
                ) { error ->
                    mvpView?.hideLoading()
                    mvpView?.onError(error)
                }
        )
    }

    /**
     * Status 0 gives ENROLL and status 3 gives ENROLL_ACTIVITY_REQUIRE. A missing transaction, a
     * null status or any other value gives UN_ENROLL; for example, status 1 yields UN_ENROLL,
     * which gives the adapter five rows.
     */
    private fun getEnrollType(live: Live): EnrollType {
        val transaction: Transaction? = live.transaction
        val transactionStatus =
            transaction?.status
        return if (transactionStatus != null && transactionStatus == 0) {
            EnrollType.ENROLL
        } else if (transactionStatus != null && transactionStatus == 3) {
            EnrollType.ENROLL_ACTIVITY_REQUIRE
        } else {
            EnrollType.UN_ENROLL
        }
    }
}
