/*
 * Loads a session's detail, its live detail, its QR code, and check-in/check-out results through
 * DataManager, and reports each result to the attached SessionDetailView. Every load method
 * follows the same steps: show an indicator, call checkViewAttached, run the call on the io
 * scheduler, deliver the result on the main thread, and register the subscription with
 * addDisposable. Each response handler hides the indicator, then sorts the HTTP code into
 * ServiceResult.success or ServiceResult.error. Each error handler passes the throwable to
 * onRequestError. The session detail uses the progress dialog, while every other call uses the
 * loading indicator.
 */
package app.classes.session

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import com.talsazo.hrd.data.model.response.success.classes.CheckIn
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class SessionDetailPresenter(private val mDataManager: DataManager) : BasePresenter<SessionDetailView>() {

    /**
     * Assigned only when a session detail request succeeds; reading it earlier throws.
     */
    private lateinit var mSession: Session

    fun loadSessionDetail(isLearningPath: Boolean, learningPathId: Int, scheduleId: Int,
                          classId: Int, sessionId: Int) {
        // The view call is null-safe, so it is skipped when no view is attached; checkViewAttached
        // runs after it.
        view?.showProgressDialog()
        checkViewAttached()

        // The learning-path endpoint is used only when the flag is true and both ids are nonzero.
        // For example, isLearningPath = true with scheduleId = 0 falls back to the plain class
        // endpoint.
        val callSessionDetail = if (isLearningPath && learningPathId != 0 && scheduleId != 0) {
            mDataManager.callLearningPathScheduleSectionClassesSessionDetail(
                    learningPathId, scheduleId, classId, sessionId)
        } else {
            mDataManager.callClassesSessionDetail(classId, sessionId)
        }

        // The network call runs on an io thread and the callbacks run on the Android main thread,
        // so view methods are called on the UI thread.
        val disposable = callSessionDetail.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response -> onSessionDetailResponse(response) })
                { throwable -> onSessionDetailError(throwable) }
        addDisposable(disposable)
    }

    private fun onSessionDetailResponse(response: Response<Session>) {
        view?.hideProgressDialog()
        val responseCode = response.code()
        // A code in neither set only hides the dialog and tells the view nothing. The !! throws if
        // a success response has no body.
        if (responseCode in ServiceResult.success) {
            mSession = response.body()!!
            view?.showSessionDetail(mSession)
        } else if (responseCode in ServiceResult.error) {
            view?.onResponseError(response.code())
        }
    }

    private fun onSessionDetailError(throwable: Throwable) {
        view?.hideProgressDialog()
        view?.onRequestError(throwable)
    }

    fun hideLoader() {
        view?.hideLoader()
    }

    fun showErrorView() {
        view?.showErrorView()
    }

    fun showEmptyView() {
        view?.showEmptyView()
    }

    fun showClassesDetail() {
        view?.showClassesDetail(mDataManager)
    }

    override fun attachView(mvpView: SessionDetailView) {
        super.attachView(mvpView)
    }

    /**
     * Unlike loadSessionDetail, this always uses the learning-path endpoint and also takes a
     * sectionId.
     */
    fun loadLearningLiveDetail(learningPathId: Int, scheduleId: Int, sectionId: Int, classId: Int, sessionId: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callLearningPathScheduleSectionClassesSessionLiveDetail(learningPathId, scheduleId,
                sectionId, classId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response -> onLearningLiveResponse(response) })
                { throwable -> onLearningLiveError(throwable) }
        addDisposable(disposable)
    }

    private fun onLearningLiveResponse(response: Response<*>) {
        view?.hideLoading()
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            // The body is cast to Live; a body of another type throws ClassCastException.
            view?.showLiveDetail(response.body()!! as Live)
        } else if (responseCode in ServiceResult.error) {
            view?.onResponseError(response.code())
        }
    }

    private fun onLearningLiveError(throwable: Throwable) {
        view?.hideLoading()
        view?.onRequestError(throwable)
    }

    fun loadQrCode(classId: Int, sessionId: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callClassesSessionQrcode(classId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response -> onQrCodeResponse(response) })
                { throwable -> onQrCodeError(throwable) }
        addDisposable(disposable)
    }

    private fun onQrCodeResponse(response: Response<*>) {
        view?.hideLoading()
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            // The body is cast to BaseQrCode; a body of another type throws ClassCastException.
            view?.showQrCode(response.body()!! as BaseQrCode)
        } else if (responseCode in ServiceResult.error) {
            view?.onResponseError(response.code())
        }
    }

    private fun onQrCodeError(throwable: Throwable) {
        view?.hideLoading()
        view?.onRequestError(throwable)
    }

    /**
     * Shares showLiveDetail with loadLearningLiveDetail, so the view shows both results the same
     * way.
     */
    fun loadLiveDetail(classId: Int, sessionId: Int, liveId: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callClassesSessionLiveDetail(classId, sessionId, liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response -> onLiveDetailResponse(response) })
                { throwable -> onLiveDetailError(throwable) }
        addDisposable(disposable)
    }

    private fun onLiveDetailResponse(response: Response<*>) {
        view?.hideLoading()
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            view?.showLiveDetail(response.body()!! as Live)
        } else if (responseCode in ServiceResult.error) {
            view?.onResponseError(response.code())
        }
    }

    private fun onLiveDetailError(throwable: Throwable) {
        view?.hideLoading()
        view?.onRequestError(throwable)
    }

    fun checkIn(classId: Int, sessionId: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callCheckInConference(classId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response -> onCheckInResponse(response) })
                { throwable -> onCheckInError(throwable) }
        addDisposable(disposable)
    }

    private fun onCheckInResponse(response: Response<*>) {
        view?.hideLoading()
        val responseCode = response.code()
        // On success, hiding the loading indicator is the only visible effect.
        if (responseCode in ServiceResult.success) {
            // A successful check-in needs no further handling
        } else if (responseCode in ServiceResult.error) {
            view?.onResponseError(response.code())
        }
    }

    private fun onCheckInError(throwable: Throwable) {
        view?.hideLoading()
        view?.onRequestError(throwable)
    }

    fun checkOut(classId: Int, sessionId: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callCheckOutConference(classId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response -> onCheckOutResponse(response) })
                { throwable -> onCheckOutError(throwable) }
        addDisposable(disposable)
    }

    /**
     * Codes 400 and 406 are checked before the error set, so they go to showCheckOutError with the
     * parsed detail even if ServiceResult.error contains them.
     */
    private fun onCheckOutResponse(response: Response<*>) {
        view?.hideLoading()
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            val checkOut = response.body()!! as CheckIn
            // A null popup_text is passed on as an empty string; datetime_update is passed through
            // unchanged.
            val popUpText = checkOut.popup_text ?: ""
            view?.onCheckOutSuccess(popUpText, checkOut.datetime_update)
        } else if (responseCode == 400 || responseCode == 406) {
            val errorMessage = ErrorResponseParser.parseErrorDetail(response)
            view?.showCheckOutError(errorMessage)
        } else if (responseCode in ServiceResult.error) {
            view?.onResponseError(response.code())
        }
    }

    /**
     * Network or parsing failures reach this handler instead of onCheckOutResponse, so
     * showCheckOutError is not called for them.
     */
    private fun onCheckOutError(throwable: Throwable) {
        view?.hideLoading()
        view?.onRequestError(throwable)
    }
}
