/*
 * Runs an identity check before course material opens, using a presenter and an OTP dialog, and
 * calls the listener once the learner may continue. A start method stores the ids, registers the
 * helper as a lifecycle observer, creates and attaches a presenter, and loads the profile before
 * the first request. The presenter reports back through the IdentificationView methods, and
 * showIdentifyPopup picks a lock, continue, camera or OTP path from the status and its first
 * checkpoint. Dialog callbacks from OtpIdentifyDialog become presenter requests keyed by identify
 * type (0 course, 1 section, 2 slot). One of the start methods must run before any other member,
 * because context, dataManager, lifecycle and presenter are lateinit.
 */
package com.talsazo.hrd.ui.main.content.minor.identification

import android.app.Activity
import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.talsazo.hrd.custom.dialog.custom.AlertDialog
import com.talsazo.hrd.custom.dialog.custom.ContactAdminDialog
import com.talsazo.hrd.custom.dialog.custom.OtpIdentifyDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoCameraActivity
import com.talsazo.hrd.util.OtpResultHelper
import timber.log.Timber

class IdentificationHelper(private val listener: IdentificationHelper.Listener) : LifecycleObserver, IdentificationView, OtpIdentifyDialog.Listener, AlertDialog.AlertListener {
    interface Listener {
        fun onContinueMaterial()
    }

    /** The name the material screens implement this listener under. */
    interface IdentificationListener : Listener

    /**
     * Created fresh by each start method; onDestroy reads it, so destroying the lifecycle before
     * any start call would throw.
     */
    lateinit var presenter: IdentificationPresenter

    /**
     * Stays null until the first status arrives, and each call to showIdentifyPopup replaces it.
     */
    private var popup: OtpIdentifyDialog? = null

    private lateinit var dataManager: DataManager
    private lateinit var lifecycle: Lifecycle
    private lateinit var context: Context
    private var courseId: Int = 0
    /**
     * Set by startIdentify and again whenever a type 0 status is shown, so onIdentifyRestart
     * re-requests the latest course-level id.
     */
    private var mainIdentifyId: Int = 0
    private var sectionIdentifyId: Int = 0
    private var lessonId: Int = 0
    private var sectionId: Int = 0
    private var slotIdentifyId: Int = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The dialog is dismissed before the presenter detaches, so no dialog outlives the
        // destroyed screen.
        popup?.dismissSilently()
        presenter.detachView()
    }

    fun startIdentify(courseId: Int, identifyStatus: IdentifyStatus, dataManager: DataManager, lifecycle: Lifecycle, context: Context) {
        this.courseId = courseId
        this.mainIdentifyId = identifyStatus.id
        this.lifecycle = lifecycle
        this.context = context
        // Observing the lifecycle is what makes onDestroy run and release the popup and presenter.
        this.lifecycle.addObserver(this)
        this.dataManager = dataManager
        presenter = IdentificationPresenter(dataManager)
        presenter.attachView(this)
        // The course status request runs only inside the profile-load callback, as a type 0
        // request with no extra parameter.
        presenter.loadProfile {
            presenter.requestIdentifyStatus(courseId, mainIdentifyId, null, 0)
        }
    }

    fun startSection(courseId: Int, lessonId: Int, sectionId: Int, dataManager: DataManager, lifecycle: Lifecycle, context: Context) {
        this.courseId = courseId
        this.lessonId = lessonId
        this.sectionId = sectionId
        this.lifecycle = lifecycle
        this.context = context
        this.lifecycle.addObserver(this)
        this.dataManager = dataManager
        presenter = IdentificationPresenter(dataManager)
        presenter.attachView(this)
        // The section path does not request a status directly; it starts from the section list,
        // and reloadIdentify can repeat that later.
        presenter.loadProfile {
            reloadIdentify()
        }
    }

    fun reloadIdentify() {
        presenter.requestSectionList(courseId, lessonId, sectionId)
    }

    override fun showIdentifyPopup(identifyStatus: IdentifyStatus, type: Int) {
        // The old dialog is dismissed first, so only one identify dialog is ever shown.
        popup?.dismissSilently()
        popup = null
        popup = OtpIdentifyDialog(context, dataManager, this, null, type, identifyStatus)

        // identify types: 0 course, 1 section, 2 slot
        when(type) {
            0 -> mainIdentifyId = identifyStatus.id
            2 -> slotIdentifyId = identifyStatus.id
            1 -> sectionIdentifyId = identifyStatus.id
        }
        // Only the first checkpoint counts; an empty list gives null and leads to the continue
        // branch below.
        val checkPoint = identifyStatus.checkpoint_list.firstOrNull()
        // A lock takes priority over every status, and the attempt count falls back to 0 when
        // there is no checkpoint.
        if (identifyStatus.is_locked == true) {
            Timber.d("------------------------- showPrepareIdentifyPopup mIdentifyStatus.is_locked == true")
            popup?.showLockDialog(identifyStatus, checkPoint?.attempt ?: 0)
        } else if (identifyStatus.status != 0 || checkPoint == null) {
            when(type) {
                0, 2 -> {
                    Timber.d("--------------------------------- continueMaterial ok IDEN_IN_SLOT/ ENROLL")
                    continueMaterial()
                }
                1 -> {
                    Timber.d("--------------------------------- showPrepareIdentifyPopup ok IDEN_IN_SECTION")
                    presenter.requestSlotDetailIdentify(courseId, sectionId)
                }
            }
        } else {
            var isMethodCamera = false
            if (checkPoint.method == 2) {
                isMethodCamera = true
            }
            // Status 21 resumes a checkpoint in progress. Example: method 1, send_method 99 and
            // user_send_method null open the prepare OTP dialog so the learner can pick a channel.
            if (checkPoint.status == 21) {
                if (isMethodCamera) {
                    presenter.requestCheckPoint(checkPoint.id, null, type)
                } else {
                    Timber.d("------------------------- showPrepareIdentifyPopup IDENTIFICATION_STATUS_WAITING CHECK_POINT_STATUS_IN_PROGRESS")
                    if (checkPoint.send_method == 99 && checkPoint.user_send_method == null) {
                        showCheckpoint(checkPoint, false, null)
                    } else {
                        presenter.requestCheckPoint(checkPoint.id, checkPoint.user_send_method, type)
                    }
                }
            } else {
                // Any other checkpoint status starts from the prepare step: the photo dialog for
                // the camera, otherwise the OTP prepare dialog.
                if (isMethodCamera) {
                    if (checkPoint.is_reset == true) {
                        showAutoLogout()
                    } else {
                        popup?.showPreparePhotoDialog(checkPoint)
                    }
                } else {
                    showCheckpoint(checkPoint, false, null)
                }
                Timber.d("------------------------- showPrepareIdentifyPopup IDENTIFICATION_STATUS_WAITING else")
            }
        }
    }

    override fun showCheckpoint(checkpoint: Checkpoint, isOtp: Boolean, otpStatus: ButtonOTPStatus?) {
        // The learner's chosen channel overrides the checkpoint default before it is checked
        // against the profile's email and phone.
        val target = checkpoint.user_send_method ?: checkpoint.send_method
        val method = OtpResultHelper.resolveSendMethod(target, dataManager.emailProfile, dataManager.phoneNumberProfile)

        // Only 0, 1 and 99 count as usable channels.
        if (method != 0 && method != 1 && method != 99) {
            // any other result is an error code for the contact admin dialog
            ContactAdminDialog(context, dataManager, method).show()
        } else if (isOtp) {
            // Without an explicit OTP status, the resend state is built from the checkpoint's own
            // active flag and resend time.
            popup?.showDialog(checkpoint, method, otpStatus ?: ButtonOTPStatus(checkpoint.is_active_otp, checkpoint.datetime_resend_otp))
        } else {
            popup?.showPrepareOtpDialog(checkpoint, method)
        }
    }

    override fun updateIdentifyStatus(identifyStatus: IdentifyStatus) {
        popup?.setAfterValidate(identifyStatus)
    }

    override fun updateOtpStatus(otpStatus: ButtonOTPStatus) {
        popup?.setResendOtpState(otpStatus)
    }

    override fun sendValidate(identifyType: Int, identifyId: Int, otp: SendValidateOTP?, status: SendValidateStatus?, attempt: Int) {
        // The identify type and attempt count are not forwarded; the presenter gets the CSRF token
        // and identify id.
        presenter.validateOtpOrStatus(dataManager.csrfToken, identifyId, otp, status)
    }

    override fun onIdentifyFinish(identifyType: Int, isLastSection: Boolean) {
        when(identifyType) {
            0, 2 -> {
                continueMaterial()
            }
            // A finished section does not continue at once; it checks its slot detail, which may
            // show another identify popup.
            1 -> {
                presenter.requestSlotDetailIdentify(courseId, sectionId)
            }
        }
    }

    override fun onIdentifyRestart(identifyType: Int) {
        // A loading state stays up while each type re-requests the status id stored when that type
        // was last shown.
        popup?.showLoadingOnly()
        when(identifyType) {
            0 -> presenter.requestIdentifyStatus(courseId, mainIdentifyId, null, 0)
            2 -> presenter.requestIdentifyStatus(courseId, slotIdentifyId, null, 2)
            1 -> presenter.requestIdentifyStatus(courseId, sectionIdentifyId, null, 1)
        }
    }

    override fun onResendOtp(checkpointId: Int, sendMethod: Int, identifyType: Int) {
        // The OTP is sent with the CSRF token and the course id stored by the start method.
        presenter.sendOtp(dataManager.csrfToken, courseId, checkpointId, sendMethod, identifyType)
    }

    override fun onValidateMethod(checkpointId: Int, userSendMethod: Int?, identifyType: Int) {
        presenter.requestCheckPoint(checkpointId, userSendMethod, identifyType)
    }

    override fun onCheckpointSelected(checkpoint: Checkpoint, userSendMethod: Int?, otpStatus: ButtonOTPStatus, identifyType: Int) {
        // method 2 is the id card: a reset shows the auto logout dialog, otherwise the id card screen opens.
        // Any other method goes to the OTP / contact admin screen.
        if (checkpoint.method == 2) {
            if (checkpoint.is_reset == true) {
                showAutoLogout()
            } else {
                popup?.dismissSilently()
                // This cast requires the context passed to the start method to be an Activity.
                IdentificationPhotoCameraActivity.startWithCheckpointNoClick(context as Activity, 2, checkpoint, identifyType)
            }
        } else {
            showCheckpoint(checkpoint, true, otpStatus)
        }
    }

    override fun continueMaterial() {
        Timber.d("---------------- continueMaterial")
        listener.onContinueMaterial()
    }

    override fun onUnauthorized() {
        // An unauthorized response is reported as error code 401.
        ServiceResult.onAlertError(context as Activity, 401, dataManager)
    }

    override fun onCancelled() {
    }

    override fun onRelogin() {
        showAutoLogout()
    }

    override fun onAlertError(code: Int) {
        ServiceResult.onAlertError(context as Activity, code, dataManager)
    }

    override fun onThrowable(error: Throwable) {
        Timber.e(error.message.toString())
        ServiceResult.onThrowableException(context as Activity, error)
    }

    override fun onConfirm() {
        // Confirming the auto logout dialog reuses the unauthorized handling.
        onUnauthorized()
    }

    fun showAutoLogout() {
        AlertDialog(context, dataManager, this, dataManager.getDict("auto_logout"), dataManager.getDict("auto_logout_change_revision"), dataManager.getDict("confirm"), false).show()
    }

    override fun showErrorPopup(error: Int?) {
        popup?.dismissSilently()
        // The raw error, which may be null, is mapped to a code for the contact admin dialog.
        val errorRes = OtpResultHelper.errorType(error)
        ContactAdminDialog(context, dataManager, errorRes).show()
    }

    override fun onBackPressed() {
        (context as Activity).apply {
            // Inside apply, onBackPressed resolves to the Activity's own method, so the caller
            // gets RESULT_OK with this flag before the Activity goes back.
            intent.putExtra("isIdenBackPressed", true)
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }
    }
}
