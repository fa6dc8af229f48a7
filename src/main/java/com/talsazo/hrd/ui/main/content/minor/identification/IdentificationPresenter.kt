/*
 * Runs an identity-check flow for course sections and slots. Each request calls a DataManager
 * endpoint on the io scheduler and sends the HTTP response back to IdentificationView on the
 * Android main thread. A status lookup starts with the section list, where it looks for the
 * material whose id matches the identify method and asks for that identification's status at level
 * 1. If that fails, it moves to the slot's identification at level 2, and if that also fails it
 * reports the check as unavailable. Any response body with is_reset true goes straight to
 * onIdentityReset. OTP sending, checkpoint fetching and validation use the same pattern of
 * subscribing and then dispatching each response code to the view.
 */
package com.talsazo.hrd.ui.main.content.minor.identification

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.identification.SendMethodRequest
import com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SlotLite
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber

/**
 * The class keeps no state of its own beyond mDataManager. Every subscription is handed to
 * addDisposable. Every request except requestLogout and loadProfile is skipped when hasView() is
 * false.
 */
class IdentificationPresenter(val mDataManager: DataManager) :
    BasePresenter<IdentificationView>() {

    /**
     * Only one body is sent. A non-null sendValidateOTP wins; otherwise sendValidateStatus must be
     * non-null, or the !! throws before any request is built.
     */
    fun validateOtpOrStatus(
        csrftoken: String,
        slotId: Int,
        sendValidateOTP: SendValidateOTP?,
        sendValidateStatus: SendValidateStatus?
    ) {

        val observable = if (sendValidateOTP != null) {
            Timber.d("------------------------------------------------------- sendValidateOTP")
            mDataManager.callCheckPointValidateOTP(csrftoken, slotId, sendValidateOTP)
        } else {
            Timber.d("------------------------------------------------------- sendValidateStatus$sendValidateStatus")
            mDataManager.callCheckPointValidateStatus(csrftoken, slotId, sendValidateStatus!!)
        }

        // The request object is created even when no view is attached, but it is subscribed to
        // only when a view is attached.
        if (hasView()) {
            // sendValidateStatus is passed on even when the OTP body was sent, so the -9 check in
            // onCheckPointValidated reads it whichever body went out.
            val disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onCheckPointValidated(sendValidateStatus, it) },
                    { onValidateOtpError(it) })
            addDisposable(disposable)
        }
    }

    private fun onCheckPointValidated(
        sendValidateStatus: SendValidateStatus?,
        response: Response<IdentifyStatus>
    ) {
        // A code that is in neither ServiceResult.success nor ServiceResult.error matches no
        // branch of the when, so nothing reaches the view.
        val statusCode = response.code()
        when {
            statusCode in ServiceResult.success -> run {
                Timber.d("---------- callCheckPointValidate ${response.body()!!}")
                // A reset flag takes priority over everything else, including the logout that a -9
                // status would otherwise start.
                if (response.body()!!.is_reset == true) {
                    getView()?.onIdentityReset()
                } else {
                    // A validate status of -9 ends the session
                    if (sendValidateStatus?.status == -9) requestLogout()
                    else getView()?.showIdentifyStatus(response.body()!!)
                }
            }
            statusCode in ServiceResult.error -> run {
                getView()?.showServerError(response.code())
            }
        }
    }

    /**
     * methodAlertID is wrapped in SendMethodRequest as the request body. It is also kept for the
     * 404 branch of onSendOtpResponse, which passes it to showCheckPointNotFound.
     */
    fun sendOtp(
        csrftoken: String,
        courseId: Int,
        slotId: Int,
        sectionId: Int,
        methodAlertID: Int
    ) {
        if (hasView()) {
            val disposable = mDataManager.callCourseIdentificationSendOTP(
                csrftoken,
                courseId,
                slotId,
                sectionId,
                SendMethodRequest(methodAlertID)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onSendOtpResponse(methodAlertID, it) },
                    { onSendOtpError(it) })
            addDisposable(disposable)
        }
    }

    /**
     * currentIdentify records which lookup level made the request, so onIdentifyStatusResponse
     * knows where to go when the body is empty. This class passes 1 from the section lookup and 2
     * from the slot lookup. slotId must be non-null when the level is 1.
     */
    fun requestIdentifyStatus(
        sectionId: Int,
        identifyMethodId: Int,
        slotId: Int? = 0,
        currentIdentify: Int
    ) {
        if (hasView()) {
            val disposable = mDataManager.callCourseIdentifyStatus(sectionId, identifyMethodId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onIdentifyStatusResponse(currentIdentify, sectionId, slotId, it) },
                    { onIdentifyStatusError(it) })
            addDisposable(disposable)
        }
    }

    /**
     * This is the start of the section-then-slot chain. identifyMethodId is not sent to the
     * service; it is matched against Material.id in the returned list.
     */
    fun requestSectionList(sectionId: Int, identifyMethodId: Int, slotId: Int) {
        if (hasView()) {
            val disposable = mDataManager.callCourseSectionList(sectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onSectionListResponse(sectionId, slotId, identifyMethodId, it) },
                    { onSectionListError(it) })
            addDisposable(disposable)
        }
    }

    /**
     * Worked example of the round trip: onSectionListResponse with section 7 and slot 3 calls
     * requestSlotDetailIdentify(7, 3), so slotId is 7 here. The service receives (3, 7), and
     * onSlotDetailResponse gets slotId 7 and sectionId 3. It hands these to requestIdentifyStatus
     * as section 7 and slot 3 again.
     */
    fun requestSlotDetailIdentify(slotId: Int, sectionId: Int) {
        if (hasView()) {
            // The callers pass the course first and the slot second (as onSlotDetailResponse reads
            // them); the service takes the slot first and the course as section_id.
            val disposable = mDataManager.callCourseSlotDetailIdentify(
                sectionId, slotId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onSlotDetailResponse(slotId, sectionId, it) },
                    { onSlotDetailError(it) })
            addDisposable(disposable)
        }
    }

    /**
     * This request has no hasView check because it starts from inside a validation response. Its
     * result still reaches the view only through getView()?.
     */
    fun requestLogout() {
        val disposable = mDataManager.callNewLogout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLogoutResponse(it) },
                { onLogoutError(it) })
        addDisposable(disposable)
    }

    /**
     * onFinish runs only after a successful profile fetch and after the email and phone have been
     * saved. On a server error code or a thrown error it is never called.
     */
    fun loadProfile(onFinish: () -> Unit) {
        // This uses checkViewAttached instead of skipping the request when hasView is false, as
        // the other requests do.
        checkViewAttached()
        val disposable = mDataManager.callProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onProfileResponse(onFinish, it) },
                { onProfileError(it) })
        addDisposable(disposable)
    }

    /**
     * user_send_method is not sent to the service. It is carried through to the response handler
     * and written onto the returned Checkpoint.
     */
    fun requestCheckPoint(
        activityID: Int,
        user_send_method: Int?,
        subjectID: Int
    ) {
        if (hasView()) {
            val disposable = mDataManager.callCheckPoint(activityID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { it -> onCheckPointResponse(user_send_method, subjectID, it) },
                    { onCheckPointError(it) })
            addDisposable(disposable)
        }
    }

    private fun onCheckPointError(throwable: Throwable) {
        getView()?.showError(throwable)
    }

    private fun onValidateOtpError(throwable: Throwable) {
        // The loading state is cleared before the error is shown. onCheckPointError,
        // onSendOtpError, onIdentifyStatusError, onLogoutError and onProfileError only show the
        // error.
        getView()?.hideLoading()
        getView()?.showError(throwable)
    }

    private fun onSendOtpError(throwable: Throwable) {
        getView()?.showError(throwable)
    }

    private fun onIdentifyStatusError(throwable: Throwable) {
        getView()?.showError(throwable)
    }

    private fun onSectionListError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.showError(throwable)
    }

    private fun onSlotDetailError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.showError(throwable)
    }

    private fun onLogoutError(throwable: Throwable) {
        getView()?.showError(throwable)
    }

    private fun onProfileError(throwable: Throwable) {
        getView()?.showError(throwable)
    }


    private fun onCheckPointResponse(
        user_send_method: Int?,
        subjectID: Int,
        it: Response<Checkpoint>
    ) {
        when (val statusCode = it.code()) {
            // 404 is matched before the range checks because when takes the first branch that
            // matches. So a missing checkpoint reaches showCheckPointNotFound, not
            // showServerError, even if 404 lies in ServiceResult.error.
            404 -> run {
                getView()?.showCheckPointNotFound(user_send_method)
            }
            in ServiceResult.success -> run {
                Timber.d("------------------------------- callCheckPoint ${it.body()!!}")
                // The caller's user_send_method replaces whatever the server returned in that
                // field before the checkpoint reaches the view.
                val checkpoint = it.body()!!.copy(user_send_method = user_send_method)
                if (checkpoint.is_reset == true) {
                    getView()?.onIdentityReset()
                } else {
                    // The OTP button state is built from the checkpoint's is_active_otp and
                    // datetime_resend_otp.
                    getView()?.showCheckPoint(
                        checkpoint,
                        checkpoint.user_send_method,
                        ButtonOTPStatus(
                            checkpoint.is_active_otp,
                            checkpoint.datetime_resend_otp
                        ),
                        subjectID
                    )
                }
            }
            in ServiceResult.error -> run {
                getView()?.showServerError(statusCode)
            }
        }
    }

    private fun onIdentifyStatusResponse(
        currentIdentify: Int,
        sectionId: Int,
        slotId: Int?,
        response: Response<IdentifyStatus>
    ) {
        val statusCode = response.code()
        when (statusCode) {
            in ServiceResult.success -> run {

                val identifyStatus = response.body()
                // A null body counts as not reset here and goes to the fallback below.
                if (identifyStatus?.is_reset == true) getView()?.onIdentityReset()
                else {
                    if (identifyStatus != null) {
                        getView()?.hideLoading()
                        // hideLoading is called only on this branch, where a status was found.
                        getView()?.showIdentifyStatusAction(response.body()!!, currentIdentify)
                    } else when (currentIdentify) {
                        // No status for this level: fall back to the slot's identification
                        0, 2 -> getView()?.showIdentifyUnavailable()
                        // sectionId is passed into the slot-id parameter and
                        // requestSlotDetailIdentify swaps the two back. slotId must be non-null at
                        // level 1, or the !! throws.
                        1 -> requestSlotDetailIdentify(sectionId, slotId!!)
                        else -> {}
                    }
                }
            }
            in ServiceResult.error -> run {
                getView()?.showServerError(response.code())
            }
        }
    }

    private fun onSectionListResponse(
        sectionId: Int,
        slotId: Int,
        identifyMethodId: Int,
        response: Response<ArrayList<Material>>
    ) {
        when (val statusCode = response.code()) {
            in ServiceResult.success -> run {
                // find returns the first material whose id equals identifyMethodId. A null body or
                // no match leaves sectionDetail null, which sends the chain to the slot lookup.
                val sectionDetail =
                    response.body()?.find { it.id == identifyMethodId }

                val identifySectionStatus = sectionDetail?.identification
                if (identifySectionStatus?.is_reset == true) {
                    getView()?.onIdentityReset()
                } else {
                    if (identifySectionStatus != null) {
                        // Level 1 marks this as the section lookup, so an empty status response
                        // falls back to the slot.
                        requestIdentifyStatus(sectionId, identifySectionStatus.id, slotId, 1)
                    } else {
                        requestSlotDetailIdentify(sectionId, slotId)
                    }
                }
            }
            in ServiceResult.error -> run {
                getView()?.showServerError(statusCode)
            }
        }
    }

    /**
     * On success this only notifies onLogoutSuccess. Codes that are in neither set are ignored.
     */
    private fun onLogoutResponse(it: Response<Unit>) {
        when (val statusCode = it.code()) {
            in ServiceResult.success -> run {
                getView()?.onLogoutSuccess()
            }
            in ServiceResult.error -> run {
                getView()?.showServerError(statusCode)
            }
        }
    }

    private fun onProfileResponse(onFinish: () -> Unit, it: Response<Profile>) {
        when (val statusCode = it.code()) {
            in ServiceResult.success -> run {
                val profile = it.body()!!
                // Both values are saved before onFinish is called, so the callback runs after both
                // saves have been issued.
                mDataManager.saveEmailProfile(profile.email)
                mDataManager.savePhoneNumberProfile(profile.phone)
                onFinish()
            }
            in ServiceResult.error -> run {
                getView()?.showServerError(statusCode)
            }
        }
    }

    private fun onSendOtpResponse(
        methodAlertID: Int,
        it: Response<ButtonOTPStatus>
    ) {
        when (val statusCode = it.code()) {
            // As in onCheckPointResponse, 404 is checked first and reports a missing checkpoint,
            // passing the method id.
            404 -> run {
                getView()?.showCheckPointNotFound(methodAlertID)
            }
            in ServiceResult.success -> run {
                getView()?.showOtpStatus(it.body()!!)
            }
            in ServiceResult.error -> run {
                getView()?.showServerError(statusCode)
            }
        }
    }

    private fun onSlotDetailResponse(
        slotId: Int,
        sectionId: Int,
        it: Response<SlotLite>
    ) {
        when (val statusCode = it.code()) {
            in ServiceResult.success -> run {
                // A null body gives a null identification, which ends the chain with
                // showIdentifyUnavailable.
                val mIdentifySlotStatus = it.body()?.identification
                if (mIdentifySlotStatus?.is_reset == true) getView()?.onIdentityReset()
                else {
                    Timber.d("---------- callCourseSlotDetailIdentify mIdentifySlotStatus $mIdentifySlotStatus")
                    if (mIdentifySlotStatus != null) {
                        // Level 2 marks this as the slot lookup, so an empty status response ends
                        // in showIdentifyUnavailable instead of coming back here. The swapped
                        // slotId and sectionId restore the order the chain started with.
                        requestIdentifyStatus(
                            slotId,
                            mIdentifySlotStatus.id,
                            sectionId,
                            2
                        )
                    } else {
                        getView()?.showIdentifyUnavailable()
                    }
                }
            }
            in ServiceResult.error -> run {
                getView()?.showServerError(statusCode)
            }
        }
    }
}
