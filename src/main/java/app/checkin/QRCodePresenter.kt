package app.checkin

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckIn
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * QR check-in of QRCodeActivity. Every scan is posted with the scanned code and the ids the screen
 * holds; the answer is either a list of sessions to pick from or a result type with its time.
 */
class QRCodePresenter(private val mDataManager: DataManager) : BasePresenter<CheckInView>() {

    fun getDataManager(): DataManager = mDataManager

    fun initDataManager() {
        getView()?.setDataManager(mDataManager)
    }

    fun initToolbar() {
        getView()?.showProgress()
    }

    fun initProgressDialog() {
        getView()?.hideProgress()
    }

    fun checkIn(qrcode: String) {
        submit(hashMapOf("qrcode" to qrcode))
    }

    fun checkInClass(classesId: Int, qrcode: String) {
        submit(hashMapOf("qrcode" to qrcode, "class_id" to classesId))
    }

    fun checkInLearningPathClass(learningPathId: Int, learningPathSectionId: Int, classesId: Int, qrcode: String) {
        submit(hashMapOf("qrcode" to qrcode, "class_id" to classesId,
                "learning_path_id" to learningPathId, "learning_path_section_id" to learningPathSectionId))
    }

    fun checkInSessions(qrcode: String, sessionIds: List<Int>) {
        submit(hashMapOf("qrcode" to qrcode, "session_ids" to sessionIds))
    }

    private fun submit(body: HashMap<String, Any>) {
        getView()?.showError()
        checkViewAttached()
        val disposable = mDataManager.callCheckIn(mDataManager.getCSRFToken(), body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    getView()?.onRetry()
                    if (response.code() in ServiceResult.success) {
                        val checkIn = response.body() as CheckIn
                        // popup_text names the result; the time shown is the check-out time for a
                        // check-out and the check-in time otherwise
                        val time = if (checkIn.popup_text == "check_out_complete") checkIn.datetime_update else checkIn.datetime_checkin
                        getView()?.showCheckIns(checkIn.check_in_list, checkIn.popup_text ?: "", time)
                    } else if (response.code() == 400) {
                        getView()?.showMessage(ErrorResponseParser.parseErrorDetail(response) ?: "")
                    } else if (response.code() in ServiceResult.error) {
                        getView()?.onAlertError(response.code())
                    }
                }, { error ->
                    getView()?.onRetry()
                    getView()?.onThrowableException(error)
                })
        addDisposable(disposable)
    }
}
