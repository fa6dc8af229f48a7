/*
 * Drives identification checkpoints for one video: it decides when playback must stop, which OTP,
 * photo or random checkpoint dialog to show, and when playback may resume. startIdentification
 * must run first, because it sets the lateinit context, activity, data manager and presenter, then
 * checks the section status before the slot status. Presenter results come back through the
 * IdentificationView callbacks, mainly showIdentifyResult, which rebuilds the OtpIdentifyDialog
 * and advances the check. The flags checkingSection, checkingSlot, showingDialog and playerSet are
 * shared by these callbacks and decide whether a checkpoint is picked or playback continues
 * through the listener.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.identification

import android.app.Activity
import android.content.Context
import android.os.Build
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
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.OtpResultHelper
import logging.Logger
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the presenter's view, the dialog's listener and the alert's listener, so every user
 * action and server result returns here and is turned into listener calls on the player.
 */
class MaterialIdentificationHelper(
    private val listener: IdentificationListener
    ) : IdentificationView, OtpIdentifyDialog.Listener, AlertDialog.AlertListener {

    /**
     * Handles identification checkpoints (OTP, photo, random) during video playback.
     */

    private lateinit var presenter: IdentificationPresenter

    /**
     * Recreated on every showIdentifyResult call, so it is null until the presenter has reported a
     * first result.
     */
    var dialog: OtpIdentifyDialog? = null
    private lateinit var context: Context
    private lateinit var activity: Activity
    private lateinit var dataManager: DataManager
    private var courseId: Int = 0
    /**
     * Start position used in showIdentifyResult: a slot checkpoint whose popup time falls within
     * two seconds before or one second after this value stops playback at once.
     */
    private var resumeDuration: Int = 0

    /**
     * Status of the slot, refreshed by showIdentifyResult type 3, updateIdentifyStatus and
     * updateIdentifyIndex; its checkpoint list drives both checkpoint selection and the resume
     * position.
     */
    var slotStatus: IdentifyStatus? = null
    var sectionStatus: IdentifyStatus? = null
    private var slotId: Int? = null
    private var sectionId: Int? = null
    /**
     * Set once the section status has been handled or found absent; reset to false only by the
     * delayed recheck in onIdentifyRestart.
     */
    var checkingSection: Boolean = false
    /**
     * Set true while checkIdentifySection runs and just before continueMaterial is called; set
     * false again when checkIdentifySection finishes.
     */
    var sectionChecking = false
    var checkingSlot: Boolean = false

    var checkpoint: Checkpoint? = null

    /**
     * Must be true for checkIdentifySection to pick a checkpoint.
     */
    var playerSet: Boolean = false
    /**
     * While true, checkIdentifySection leaves checkpoint untouched; it is cleared only when a new
     * result dialog is built or the restart alert is confirmed.
     */
    var showingDialog: Boolean = false
    /**
     * Set by showLoading so that confirming the following alert shows the 401 error instead of
     * resuming playback.
     */
    private var logoutPending = false
    /**
     * Kept so a newer restart, or onDestroy, can cancel a pending delayed recheck.
     */
    private var restartTimer: Timer? = null

    private fun playMaterial(isAutoPlay: Boolean) {
        callWithNextDuration { duration -> listener.seekAndPlay(isAutoPlay, duration) }
    }

    /**
     * Finds the resume position: the popup time of the last checkpoint before the first one whose
     * status is not 30. Example: statuses 30, 30, 0 with popup times 10, 20, 30 give index 2 and a
     * position of 20; all statuses 30 give index -1 and the last time, 30; a null slot status or a
     * first checkpoint not at 30 gives 0.
     */
    private fun callWithNextDuration(callback: (Int) -> Unit) {
        // Index of the first checkpoint whose status is not 30, -1 when there is none
        val passedIndex = slotStatus?.checkpoint_list?.indexOfFirst { it.status != 30 } ?: 0
        // Any null popup time or missing list falls back to 0, so the callback always receives a
        // value.
        val nextDuration: Int = when (passedIndex) {
            0 -> 0
            -1 -> slotStatus?.checkpoint_list?.lastOrNull()?.duration_popup ?: 0
            else -> slotStatus?.checkpoint_list?.get(passedIndex - 1)?.duration_popup ?: 0
        }
        callback(nextDuration)
    }

    /**
     * Marks a dialog as showing before posting to the UI thread, so a concurrent
     * checkIdentifySection cannot replace the current checkpoint in the meantime.
     */
    fun stopMaterialOnUi() {
        showingDialog = true
        activity.runOnUiThread {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // In picture-in-picture mode or while playback is suspended, no loading view or
                // checkpoint dialog is shown, but the player is still stopped below.
                if (!activity.isInPictureInPictureMode && !listener.isPlaybackSuspended) {
                    dialog?.showLoadingOnly()
                }
            } else {
                if (!listener.isPlaybackSuspended) {
                    dialog?.showLoadingOnly()
                }
            }
            Logger.debug("stopMaterialAndCallCheckpoint  -------- stopMaterial")
            listener.stopMaterial(duration = checkpoint?.duration_popup)
            // Branches on the checkpoint's method; a null checkpoint reaches the last branch,
            // which is the only one that closes the dialog and resumes playback.
            when (checkpoint?.method) {
                //OTP
                0 -> {
                    Logger.debug("stopMaterialAndCallCheckpoint  -------- IDEN_METHOD_OTP")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!activity.isInPictureInPictureMode && !listener.isPlaybackSuspended) {
                            checkpoint?.let { mCheckpoint ->
                                if (mCheckpoint.status == 21) {
                                    // With status 21, send method 99 and no send method chosen by
                                    // the user, the send-method dialog is shown first; otherwise
                                    // the presenter checks the checkpoint with the user's chosen
                                    // send method.
                                    if (mCheckpoint.send_method == 99 && mCheckpoint.user_send_method == null) {
                                        checkSendOtpMethod(mCheckpoint, false, null)
                                    } else {
                                        presenter.checkPoint(mCheckpoint.id, mCheckpoint.user_send_method)
                                    }
                                } else {
                                    // Any status other than 21 goes through checkSendOtpMethod
                                    // with isInProgress false, which shows the prepare-OTP dialog
                                    // unless the resolved method needs the admin dialog.
                                    checkSendOtpMethod(mCheckpoint, false, null)
                                }
                            }
                        }
                    } else {
                        if (!listener.isPlaybackSuspended) {
                            checkpoint?.let { mCheckpoint ->
                                if (mCheckpoint.status == 21) {
                                    if (mCheckpoint.send_method == 99 && mCheckpoint.user_send_method == null) {
                                        checkSendOtpMethod(mCheckpoint, false, null)
                                    } else {
                                        presenter.checkPoint(mCheckpoint.id, mCheckpoint.user_send_method)
                                    }
                                } else {
                                    checkSendOtpMethod(mCheckpoint, false, null)
                                }
                            }
                        }
                    }
                }
                //RANDOM
                1 -> {
                    Logger.debug("stopMaterialAndCallCheckpoint  -------- IDEN_METHOD_RANDOM")
                    // Random checkpoints skip the picture-in-picture and suspension checks and go
                    // straight to the presenter.
                    checkpoint?.let { mCheckpoint -> presenter.checkPoint(mCheckpoint.id, mCheckpoint.user_send_method) }
                }
                //PHOTO
                2 -> {
                    Logger.debug("stopMaterialAndCallCheckpoint  -------- IDEN_METHOD_PHOTO")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!activity.isInPictureInPictureMode && !listener.isPlaybackSuspended) {
                            checkpoint?.let { mCheckpoint ->
                                if (mCheckpoint.status == 21) {
                                    // Status 21 asks the presenter about the checkpoint; any other
                                    // status shows the photo preparation dialog.
                                    presenter.checkPoint(mCheckpoint.id, mCheckpoint.user_send_method)
                                } else {
                                    dialog?.showPreparePhotoDialog(mCheckpoint)
                                }
                            }
                        }
                    } else {
                        if (!listener.isPlaybackSuspended) {
                            checkpoint?.let { mCheckpoint ->
                                if (mCheckpoint.status == 21) {
                                    presenter.checkPoint(mCheckpoint.id, mCheckpoint.user_send_method)
                                } else {
                                    dialog?.showPreparePhotoDialog(mCheckpoint)
                                }
                            }
                        }
                    }
                }
                else -> {
                    Logger.debug("--------------------------------- stopMaterialAndCallCheckpoint mCheckpoint == null")
                    // A checkpoint with an unmatched method does nothing here; only a null
                    // checkpoint resumes playback.
                    if (checkpoint == null){
                        dialog?.dismissSilently()
                        listener.continueMaterial()
                    }
                }
            }

        }
    }

    /**
     * Stops the player and either restarts at once, when the unlock time has already passed, or
     * shows the lock dialog with the attempt count. A null unlock time always shows the lock
     * dialog.
     */
    private fun handleWithStatusLocked(belongIn: Int, status: IdentifyStatus, attempt: Int) {
        Logger.debug("------------------------------- handelWithStatusLocked" +
                " belongIn: " + belongIn + " mIdentifyStatus: " + status + " ")
        listener.stopMaterial(duration = null)
        showingDialog = true

        val dateTime = status.datetime_unlock
        if (dateTime != null && DateTimeHelper.getSecondsUntil(dateTime) <= 0) {
            onIdentifyRestart(belongIn)
        } else {
            listener.setIdentifyState(1)
            dialog?.showLockDialog(status, attempt)
        }
    }

    /**
     * Picks the slot checkpoint to wait for, then always calls onFinish, even when the guard below
     * skips the selection.
     */
    fun checkIdentifySection(onFinish: () -> Unit) {
        sectionChecking = true
        Logger.debug(
            "------ isCheckIdentifySection " + checkingSection + " isCheckIdentifySlot "
                    + checkingSlot + " isShowingIdenDialog " + showingDialog
                    + " isSetPlayer " + playerSet + " mIdentifySlot?.status: "
                    + slotStatus?.status + "xxxxxxxxxxxxx"
        )

        // Selection runs only after both section and slot are checked, with no dialog showing and
        // the player set. It takes the first checkpoint with status 0 or 21 whose popup time is at
        // least videoDuration minus one, so with videoDuration 50 a checkpoint at 49 qualifies; a
        // slot status of 30 clears the checkpoint.
        if (checkingSection && checkingSlot && !showingDialog && playerSet) {
            Logger.debug("----------------------------------xx pre CheckPoint id: " + checkpoint?.id
                    + " duration: " + checkpoint?.duration_popup + "status: " + checkpoint?.status_label
            )

            //First checkpoint at or after videoDuration - 1 with status 0 or 21
            checkpoint =
                if (slotStatus?.status == 30) null else
                    slotStatus?.checkpoint_list?.find { it.duration_popup!! >= listener.videoDuration - 1 &&
                            (it.status == 0 ||
                                    it.status == 21)
                    }
            Logger.debug("----------------------------------xx now CheckPoint id: "
                    + checkpoint?.id + " duration: " + checkpoint?.duration_popup +
                    "status: " + checkpoint?.status_label)
        }
        sectionChecking = false
        onFinish()
    }

    /**
     * Presenter result after the video ends: status 0 asks the user to learn again through a
     * restart alert, whose confirmation leads to onConfirm; any other status or a null status asks
     * the listener for a restart.
     */
    override fun updateIdentifyStatus(status: IdentifyStatus?, z: Boolean) {
        this.slotStatus = status
        when (status?.status) {
            0 -> {
                showingDialog = true
                if (z) listener.setIdentifyState(2)

                // The alert reports confirmation back to this class because it is passed as the
                // alert listener.
                AlertDialog(
                    context, dataManager, this,
                    dataManager.getDict("please_learn_xx_again"),
                    dataManager.getDict("warning_learn_again1") + '\n' + dataManager.getDict("warning_learn_again2"),
                    "restart"
                ).show()
            }
            else -> {
                listener.onRestartRequired()
            }
        }
    }

    /**
     * Sends the current CSRF token from the data manager with each validation request.
     */
    override fun sendValidate(index: Int, checkpointId: Int, otp: SendValidateOTP?, status: SendValidateStatus?, method: Int) {
        presenter.validateCheckPoint(dataManager.csrfToken, checkpointId, otp, status, method)
    }

    /**
     * Closing the OTP dialog this way triggers a restart request and a logout.
     */
    override fun hideOtpDialog() {
        listener.onRestartRequired()
        presenter.logout()
    }

    /**
     * First stage of the check: with a known section status, the presenter is asked about the
     * section (type 1), and its answer arrives in showIdentifyResult; otherwise the section counts
     * as checked and the slot is checked directly.
     */
    fun checkIdentificationStatusSection(z: Boolean) {
        Logger.debug("------------------------------- checkIdentificationStatusSection")

        //Check section
        if (!checkingSection) {
            // The section id comes from the section status passed to startIdentification, so a
            // null id skips the request and nothing further happens here.
            if (sectionStatus?.status != null) {
                Logger.debug("------------------------------- checkIdentificationStatusSection != null")

                sectionId?.let {
                    presenter.checkIdentifyStatus(courseId, it, 1, z)
                }
            } else {
                Logger.debug("------------------------------- checkIdentificationStatusSection == null")

                checkingSection = true
                checkIdentifyStatusSlot(z)
            }
        } else {
            Logger.debug("------------------------------- if (!isCheckIdentifySection) else checkIdentifyStatusSlot")

            checkIdentifyStatusSlot(z)
        }
    }

    /**
     * Entry point that must run before any other member, since it sets every lateinit field.
     * Passing a status of null for the section or slot means that level is treated as having no
     * identification.
     */
    fun startIdentification(
        courseId: Int,
        sectionId: Int,
        slotId: Int,
        slotName: String,
        resumeDuration: Int,
        playerSet: Boolean,
        dataManager: DataManager,
        context: Context,
        sectionStatus: IdentifyStatus?,
        slotStatus: IdentifyStatus?
    ) {
        Logger.debug("startIdentification ---------- slotName " + slotName +
                " courseId " + courseId + " sectionId " + sectionId + " slotId " + slotId)

        this.courseId = courseId
        this.resumeDuration = resumeDuration
        this.playerSet = playerSet
        this.context = context
        // The context must be an Activity; the cast is needed for runOnUiThread,
        // picture-in-picture checks and the result intent.
        this.activity = context as Activity
        this.dataManager = dataManager
        this.sectionStatus = sectionStatus
        this.slotStatus = slotStatus
        this.sectionId = sectionStatus?.id
        this.slotId = slotStatus?.id

        //Setup Presenter
        presenter = IdentificationPresenter(dataManager)
        // Attaching the view before the first check ensures presenter results reach this class;
        // onDestroy detaches it.
        presenter.attachView(this)

        // The first check passes false, so an absent slot status resumes playback instead of
        // changing the dialog's auto logout.
        checkIdentificationStatusSection(false)
    }

    /**
     * Second stage: clears the checkpoint, then either resumes playback, asks the presenter about
     * the slot (type 3), or marks the slot as checked.
     */
    fun checkIdentifyStatusSlot(z: Boolean) {
        checkpoint = null

        // Playback resumes when the section has not been checked yet or the slot already has.
        if (!checkingSection || checkingSlot) {
            Logger.debug("-------------------------------continueMaterial if (isCheckIdentifySection && !isCheckIdentifySlot) else ")
            sectionChecking = true
            listener.continueMaterial()
        } else {

            Logger.debug("------------------------------- checkIdentifyStatusSlot")

            // A known slot status triggers a presenter request whose answer arrives in
            // showIdentifyResult type 3.
            if (slotStatus?.status != null) {
                Logger.debug("------------------------------- checkIdentifyStatusSlot != null")
                slotId?.let {
                    presenter.checkIdentifyStatus(courseId, it, 3, z)
                }
            } else {
                checkingSlot = true
                if (!z) {
                    Logger.debug("------------------------------- continueMaterial checkIdentifyStatusSlot == null !isFormRecheck != true")
                    sectionChecking = true
                    listener.continueMaterial()
                } else {
                    Logger.debug("------------------------------- continueMaterial checkIdentifyStatusSlot == null isFormRecheck == true")
                    // During a recheck (z true) the dialog already exists from the earlier result,
                    // so only its auto logout is turned off.
                    dialog?.setAutoLogout(false)
                }
            }
        }
    }

    /**
     * Stops the player without autoplay and picks the OTP dialog. Non-random checkpoints first
     * refresh the profile, because the send method is resolved against the profile's email and
     * phone number.
     */
    override fun checkSendOtpMethod(
        mCheckpoint: Checkpoint,
        isInProgress: Boolean,
        mButtonOTPStatus: ButtonOTPStatus?
    ) {
        listener.stopMaterial(false, duration = null)
        // Method 1 is handled in the else branch below and skips the profile fetch.
        if (mCheckpoint.method == null || mCheckpoint.method != 1) {

            presenter.fetchProfile {

                Logger.debug("----- checkSendOTPMethod checkpoint : $mCheckpoint")
                listener.setIdentifyState(1)

                //Check OTP Method Send
                val method = mCheckpoint.user_send_method ?: mCheckpoint.send_method
                // The user's chosen send method takes priority over the checkpoint's default one.
                val mOTPMethod =
                    OtpResultHelper.resolveMethod(
                        method, dataManager.emailProfile, dataManager.phoneNumberProfile
                    )


                // A resolved method other than 0, 1 or 99 opens the contact-admin dialog instead
                // of an OTP dialog.
                when {
                    mOTPMethod != 0 &&
                            mOTPMethod != 1 &&
                            mOTPMethod != 99
                    -> {
                        ContactAdminDialog(context, dataManager, mOTPMethod).show()
                    }

                    // When an OTP is already in progress, the given button state is used, or one
                    // is built from the checkpoint's active flag and resend time.
                    isInProgress -> {
                        Logger.debug("----- checkSendOTPMethod showDialog isInProgress")
                        dialog?.showDialog(
                            mCheckpoint, mOTPMethod,
                            mButtonOTPStatus ?: ButtonOTPStatus(
                                mCheckpoint.is_active_otp,
                                mCheckpoint.datetime_resend_otp
                            )
                        )
                            ?: Logger.debug("mDialogIdentification == null AAAA")
                    }

                    else -> {
                        Logger.debug("----- checkSendOTPMethod showDialog not start")
                        dialog?.showPrepareOtpDialog(mCheckpoint, mOTPMethod)
                            ?: Logger.debug("mDialogIdentification == null BBBB")
                    }
                }
            }

        } else {
            // Random checkpoints show the dialog with method -1 and an empty button state.
            listener.setIdentifyState(1)
            dialog?.showDialog(
                mCheckpoint, -1,
                ButtonOTPStatus(null, null)
            ) ?: Logger.debug("mDialogIdentification == null QQQQQ")
        }
    }

    /**
     * Called when a checkpoint must be shown while playing; it records the checkpoint and marks a
     * dialog as showing before the same picture-in-picture and suspension checks as
     * stopMaterialOnUi.
     */
    override fun sendOtpToCheckpoint(
        mCheckpoint: Checkpoint,
        index: Int?,
        mButtonOTPStatus: ButtonOTPStatus
    ) {
        //Purpose for showing identification dialog
        Logger.debug("------------ showIdentificationPopup: $mCheckpoint")
        checkpoint = mCheckpoint
        showingDialog = true
        // A null method is handled as non-photo here.
        if (mCheckpoint.method == null || mCheckpoint.method != 2) { //Not Photo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!activity.isInPictureInPictureMode && !listener.isPlaybackSuspended) {
                    checkSendOtpMethod(mCheckpoint, true, mButtonOTPStatus)
                }
            } else {
                if (!listener.isPlaybackSuspended) {
                    checkSendOtpMethod(mCheckpoint, true, mButtonOTPStatus)
                }
            }
        } else { //IDEN_METHOD_PHOTO
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!activity.isInPictureInPictureMode && !listener.isPlaybackSuspended) {
                    dialog?.showPreparePhotoDialog(mCheckpoint)
                }
            } else {
                if (!listener.isPlaybackSuspended) {
                    dialog?.showPreparePhotoDialog(mCheckpoint)
                }
            }
        }
    }

    /**
     * Sets the pending logout flag before showing the alert, so its confirmation goes to
     * showIdentityError.
     */
    override fun showLoading() {
        logoutPending = true
        showAutoLogoutDialog()
    }

    /**
     * Handles every status result from the presenter. The dialog is rebuilt for each result, and
     * showingDialog is cleared so the checks below can start a new checkpoint.
     */
    override fun showIdentifyResult(mIdentifyStatus: IdentifyStatus, type: Int, z: Boolean) {
        Logger.debug("---- setIdentifyPopup !!!")

        // The old dialog is closed silently before it is replaced, so its dismissal does not
        // report back.
        if (dialog != null) dialog?.dismissSilently()
        showingDialog = false
        dialog = null
        dialog = OtpIdentifyDialog(context, dataManager, this, z, type, mIdentifyStatus)

        when (type) {
            // IDEN_IN_SECTION
            1 -> {
                Logger.debug("---- setIdentifyPopup IDEN_IN_SECTION !!!")

                // Type 1 is the section result: the section counts as checked and its first
                // checkpoint becomes current.
                checkingSection = true
                sectionStatus = mIdentifyStatus
                checkpoint = mIdentifyStatus.checkpoint_list?.firstOrNull()
                if (mIdentifyStatus.is_locked == true) {
                    Logger.debug("---- setIdentifyPopup IDEN_IN_SECTION is_locked == true !!!")

                    sectionStatus?.let {
                        handleWithStatusLocked(
                            1,
                            it,
                            sectionStatus?.checkpoint_list?.firstOrNull()?.attempt ?: 0
                        )
                    }

                } else {

                    // A section with status 0 and a checkpoint stops playback at once; otherwise
                    // the check moves on to the slot.
                    if (checkpoint != null && sectionStatus?.status == 0) {
                        Logger.debug("---- setIdentifyPopup IDEN_IN_SECTION mIdentifySection?.status == Config.IDENTIFICATION_STATUS_WAITING")
                        Logger.debug("---------------------------------------------- stopMaterialAndCallCheckpoint setIdentifyPopup IDEN_IN_SECTION")
                        stopMaterialOnUi()

                    } else {

                        Logger.debug("---- setIdentifyPopup IDEN_IN_SECTION mIdentifySection?.status != Config.IDENTIFICATION_STATUS_WAITING")
                        checkIdentifyStatusSlot(z)
                    }
                }
            }
            // IDEN_IN_SLOT_MATERIAL
            3 -> {
                Logger.debug("---- setIdentifyPopup IDEN_IN_SLOT_MATERIAL !!!")

                // Type 3 is the slot result: the slot counts as checked and the checkpoint is
                // cleared so checkIdentifySection can pick one from the new list.
                checkingSlot = true
                slotStatus = mIdentifyStatus
                checkpoint = null
                if (mIdentifyStatus.is_locked == true) {
                    Logger.debug("---- setIdentifyPopup IDEN_IN_SLOT_MATERIAL is_locked == true !!!")

                    slotStatus?.let {
                        handleWithStatusLocked(
                            3,
                            it,
                            slotStatus?.checkpoint_list?.firstOrNull()?.attempt ?: 0
                        )
                    }
                } else {
                    Logger.debug("--------------------------------------- setNextSlotCheckpoint 4444444444444444444444444")
                    // Example: resumeDuration 100 stops playback for a checkpoint at 98 to 101;
                    // any other or null popup time resumes playback or, during a recheck, seeks to
                    // the resume position without autoplay.
                    checkIdentifySection {
                        val duration = checkpoint?.duration_popup
                        if (duration != null && duration in (resumeDuration - 2)..(resumeDuration + 1)) {
                            Logger.debug(" mCheckpoint?.duration_popup " + checkpoint?.duration_popup + "resumeDuration" + resumeDuration)
                            Logger.debug("stopMaterialAndCallCheckpoint --------------------------------------- setNextSlotCheckpoint ")
                            stopMaterialOnUi()
                        } else {
                            Logger.debug("---------------------------------------------- continueMaterial setIdentifyPopup IDEN_IN_SLOT_MATERIAL")
                            if (!z) {
                                sectionChecking = true
                                listener.continueMaterial()
                            } else {
                                // The dialog was assigned just above in this method, so it is not
                                // null here.
                                dialog!!.setAutoLogout(false)
                                playMaterial(false)
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Maps the error code to a method value and shows the contact-admin dialog after closing the
     * current one.
     */
    override fun showCheckpointIndex(errorCode: Int?) {
        dialog?.dismissSilently()
        listener.setIdentifyState(1)
        val mOTPMethod = OtpResultHelper.errorCodeOf(errorCode)
        ContactAdminDialog(context, dataManager, mOTPMethod).show()
    }

    /**
     * Called when a dialog finishes: a finished section moves on to the slot check, and a finished
     * slot resumes playback or, during a recheck, turns off auto logout.
     */
    override fun onIdentifyFinish(type: Int, z: Boolean) {
        when (type) {
            1 -> {
                checkingSection = true
                checkIdentifyStatusSlot(z)
            }

            3 -> {
                checkingSlot = true
                Logger.debug("---------------------------------------- continueMaterial onDialogDismiss")
                if (!z) {
                    sectionChecking = true
                    listener.continueMaterial()
                } else {
                    dialog?.setAutoLogout(false)
                }
            }
        }
    }

    /**
     * Delegates error display to ServiceResult with the activity and data manager.
     */
    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(activity, code, dataManager)
    }

    /**
     * Confirmation of any alert created here: after showLoading it shows the identity error,
     * otherwise it clears showingDialog and plays from the resume position with autoplay.
     */
    override fun onConfirm() {
        if (logoutPending) {
            showIdentityError()
        } else {
            showingDialog = false
            playMaterial(true)
        }
    }

    /**
     * Has this class as its alert listener, so confirming it reaches onConfirm.
     */
    fun showAutoLogoutDialog() {
        AlertDialog(
            context, dataManager, this,
            dataManager.getDict("auto_logout"),
            dataManager.getDict("auto_logout_change_revision"),
            dataManager.getDict("confirm"), false
        ).show()
    }

    /**
     * Shows loading, then rechecks the section and slot after three seconds as a recheck (z true),
     * with both checked flags reset first.
     */
    override fun onIdentifyRestart(type: Int) {
        dialog?.showLoadingOnly()

        //Recheck after a short delay
        restartTimer?.cancel()
        // A non-daemon timer; any earlier timer is cancelled above, so at most one recheck is
        // pending.
        val timer = Timer("Restart Identify", false)
        restartTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling inside run frees the timer thread after its single task.
                timer.cancel()
                activity.runOnUiThread {
                    // The flags are reset on the UI thread, the same thread as the other callbacks
                    // that read them.
                    checkingSlot = false
                    checkingSection = false
                    Logger.debug("------------------------- recheck")
                    checkIdentificationStatusSection(true)
                }
            }
        }, 3000)
    }

    /**
     * Sends the resend request with the current CSRF token and the course id.
     */
    override fun onResendOtp(method: Int, type: Int, index: Int) {
        presenter.sendOtp(dataManager.csrfToken, courseId, method, type, index)
    }

    /**
     * Without a slot id there is nothing to ask the presenter, so a restart is requested directly;
     * its answer arrives in updateIdentifyStatus.
     */
    override fun checkIdentifyStatusOnVdoEnded(z: Boolean) {
        if (slotId != null) {
            Logger.debug("materialIdentificationHelpercheckIdentifyStatusOnVdoEnded 1")
            presenter.fetchIdentificationStatus(courseId, slotId!!, z)
        } else {
            Logger.debug("materialIdentificationHelpercheckIdentifyStatusOnVdoEnded 2")
            listener.onRestartRequired()
        }
    }

    /**
     * Posts the checkpoint request to the UI thread, because this callback may arrive from another
     * thread.
     */
    override fun onValidateMethod(checkpointId: Int, userSendMethod: Int?, attempt: Int) {
        activity.runOnUiThread {
            presenter.checkPoint(checkpointId, userSendMethod)
        }
    }

    /**
     * Uses code 401 so ServiceResult shows its identity error.
     */
    override fun showIdentityError() {
        ServiceResult.onAlertError(activity, 401, dataManager)
    }

    /**
     * Type 3 replaces the slot status, type 1 the section status; any other type only updates the
     * dialog.
     */
    override fun updateIdentifyIndex(newIdentifyStatus: IdentifyStatus, type: Int) {
        when (type) {
            3 -> slotStatus = newIdentifyStatus
            1 -> sectionStatus = newIdentifyStatus
        }
        dialog!!.setAfterValidate(newIdentifyStatus)
    }

    /**
     * Must run after startIdentification, since it detaches the lateinit presenter.
     */
    fun onDestroy() {
        Logger.debug("--------------------------------- MaterialIdentificationHelper ON_DESTROY")
        dialog?.dismissSilently()
        // Cancelling the timer keeps a pending recheck from touching the activity after it is
        // destroyed.
        restartTimer?.cancel()
        restartTimer = null
        presenter.detachView()
    }

    /**
     * Logs the message and passes the error to ServiceResult with the activity.
     */
    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        ServiceResult.onThrowableException(activity, error)
    }

    /**
     * Flags the back press in the result intent before delegating, so the caller can tell this
     * exit apart.
     */
    override fun onBackPressed() {
        Logger.debug("-------------------------------- back ")
        activity.intent.putExtra("isIdenBackPressed", true)
        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.onBackPressed()
    }

    /**
     * Passes the new resend button state to the current dialog.
     */
    override fun showOtpStatus(mButtonOTPStatus: ButtonOTPStatus) {
        dialog!!.setResendOtpState(mButtonOTPStatus)
    }

    fun onCompleted() {

    }

    /**
     * Implemented by the player screen; this class controls playback only through these members.
     */
    interface IdentificationListener {
        fun setupAndStartIdentification(isAutoPlay: Boolean = false)

        /**
         * The defaults allow autoplay and no duration; checkSendOtpMethod passes false for
         * autoplay.
         */
        fun stopMaterial(isAutoPlay: Boolean = true, duration: Int? = null)

        fun continueMaterial()

        fun onRestartRequired()

        /**
         * While true, no checkpoint dialog is shown and no checkpoint request is started for OTP
         * or photo checkpoints.
         */
        val isPlaybackSuspended: Boolean

        /**
         * Compared with checkpoint popup times, minus one second, when the next checkpoint is
         * chosen.
         */
        val videoDuration: Int

        /**
         * Called with 1 when a lock or OTP dialog is shown, and with 2 when a recheck ends in the
         * restart alert.
         */
        fun setIdentifyState(state: Int)

        /**
         * Receives the resume position computed by callWithNextDuration.
         */
        fun seekAndPlay(isAutoPlay: Boolean, duration: Int)

    }

}
