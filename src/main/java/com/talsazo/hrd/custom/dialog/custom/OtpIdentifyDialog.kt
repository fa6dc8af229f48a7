/*
 * Runs a full-screen, non-cancelable identity-verification dialog that switches one inflated
 * layout between several pages: OTP entry, OTP or photo preparation, a single confirm button, and
 * result pages for success, failure or restart. The host opens it with showDialog,
 * showPrepareOtpDialog, showPreparePhotoDialog or showLockDialog, each of which stores the
 * checkpoint or status and picks a page. Taps and countdown expiries go to the host through
 * Listener, and setAfterValidate takes a new IdentifyStatus, finds the checkpoint again and
 * switches page. All pages share one confirm button driven by startCountdown and three
 * CountDownTimer fields, which cancelTimers stops. Methods that send a checkpoint id need
 * checkpoint to be set by a show method first.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.ScrollViewCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoCameraActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.FontProvider
import com.talsazo.hrd.util.KeyboardUtil
import extensions.IconBinder
import extensions.ViewStyler
import app.decoration.PluralFormatter
import helper.DialogHelper
import logging.Logger
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Owns a Dialog and its inflated view rather than extending Dialog. mode chooses the step label
 * (0, 1, other), goes with every Listener call and the photo activity, and changes the fail page
 * (0) and the unlock expiry (3). autoLogout is reported on finish as true only when it is exactly
 * true. identifyStatus is replaced by setAfterValidate and showLockDialog.
 */
class OtpIdentifyDialog(
    private val context: Context,
    private val dataManager: DataManager,
    private val listener: Listener,
    private var autoLogout: Boolean?,
    private val mode: Int,
    private var identifyStatus: IdentifyStatus
) {

    /**
     * The current checkpoint, set by showDialog and the showPrepare* methods and looked up again
     * by setAfterValidate. The !! uses in submitOtp and the click handlers throw while it is still
     * null.
     */
    private var checkpoint: Checkpoint? = null
    /**
     * Written only when a prepare-page countdown expires: 0, 1, or the tag of the checked radio
     * button.
     */
    private var sendMethod = 0
    private val dialog: Dialog = Dialog(context, R.style.DialogFullscreen)
    /**
     * One view tree shared by every page; each page changes which of its sections is visible
     * instead of inflating a new layout.
     */
    private val view: View

    /**
     * Drives the confirm button's label and progress bar, and each startCountdown call replaces
     * it.
     */
    private var timer: CountDownTimer? = null
    /**
     * Counts down to datetime_unlock on the fail page and then restarts the flow.
     */
    private var unlockTimer: CountDownTimer? = null
    /**
     * Re-enables the request-OTP button once datetime_resend_otp is reached.
     */
    private var resendTimer: CountDownTimer? = null

    init {
        // Inflated without a parent, so the root's layout_ attributes are not applied; initDialog
        // attaches the view with setContentView.
        view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_identification_otp, null, false)

        // Must come after the view is assigned, because initDialog passes view to setContentView.
        initDialog()
    }


    /**
     * User actions and timeouts leave the dialog through these callbacks. Each call carries mode,
     * or the ids of identifyStatus and the current checkpoint.
     */
    interface Listener {
        /**
         * submitOtp sets exactly one of the two payloads: sendValidateOTP holds a typed code, and
         * sendValidateStatus holds a result number such as 30, -5 or -9.
         */
        fun sendValidate(
            idenId: Int,
            cpId: Int,
            sendValidateOTP: SendValidateOTP?,
            sendValidateStatus: SendValidateStatus?,
            mode: Int
        )

        /**
         * sendMethod is the checkpoint's user_send_method, or 0 when that is null.
         */
        fun onResendOtp(identifyId: Int, checkpoint: Int, sendMethod: Int)
        /**
         * dismissDialog passes mode as resultType and passes autoLogout == true.
         */
        fun onIdentifyFinish(resultType: Int, autoLogout: Boolean)
        /**
         * Called after the dialog is already closed silently, either from restart or, in mode 3,
         * when the unlock countdown ends.
         */
        fun onIdentifyRestart(mode: Int)
        /**
         * sendMethod is 0 for email or 1 for SMS, as chosen on the OTP prepare page.
         */
        fun onValidateMethod(checkpointId: Int, sendMethod: Int?, mode: Int)
        /**
         * Every caller cancels all timers right after this returns, so no countdown fires once the
         * user has left.
         */
        fun onBackPressed()
    }

    /* ------------------- Helper UI ------------------- */

    private fun getStepName(mode: Int) = when (mode) {
        // Modes 0 and 1 each have their own step key; any other mode uses the learning key.
        0 -> dataManager.getDict("enroll_step")
        1 -> dataManager.getDict("start_section_step")
        else -> dataManager.getDict("learning_step")
    }

    /**
     * Hands a validation to the host. With otp null only resultType is sent, as a
     * SendValidateStatus. With an otp only the code is sent and resultType is ignored. The spinner
     * goes up first, so the page gives way to loading while the host works, and the keyboard is
     * closed last. Callers send 30 from the random page, a typed code from the OTP page, -5 when
     * an end-time countdown runs out and -9 for auto logout.
     */
    private fun submitOtp(resultType: Int, otp: String? = null) {
        showLoading()

        if (otp == null) {
            listener.sendValidate(
                idenId = identifyStatus.id,
                cpId = checkpoint!!.id,
                sendValidateOTP = null,
                sendValidateStatus = SendValidateStatus(resultType),
                mode = mode
            )
        } else {
            listener.sendValidate(
                idenId = identifyStatus.id,
                cpId = checkpoint!!.id,
                sendValidateOTP = SendValidateOTP(otp),
                sendValidateStatus = null,
                mode = mode
            )
        }

        // The OTP field is found inside the content section, so the keyboard closes even for
        // status-only submits from other pages.
        val etOtp = view
            .findViewById<View>(R.id.view_identification_otp_content)
            .findViewById<EditTextCustom>(R.id.et_otp)

        KeyboardUtil.hideKeyboard(context, etOtp)
    }

    /* ------------------- Confirm button & countdowns ------------------- */

    private fun cancelTimers() {
        // Each timer is cancelled and set to null. A cancelled CountDownTimer delivers no more
        // ticks or onFinish, so an old page cannot act after another page appears, and later
        // ?.cancel() calls do nothing.
        timer?.cancel(); timer = null
        unlockTimer?.cancel(); unlockTimer = null
        resendTimer?.cancel(); resendTimer = null
    }

    /**
     * Resets the shared confirm button and, when remainingSeconds is positive, starts a
     * ConfirmCountdownTimer that rewrites the label every second and calls onFinish at zero.
     * totalMillis becomes the progress maximum and the time left becomes the starting progress.
     * For example, 120 s left with totalMillis 300000 starts the bar at 120000 of 300000.
     * isFailMode switches the label key from confirm to next. showSeconds switches the label to a
     * formatted duration with the minute unit.
     */
    private fun startCountdown(
        remainingSeconds: Long,
        totalMillis: Int,
        showSeconds: Boolean = false,
        isFailMode: Boolean = false,
        onFinish: () -> Unit
    ) {
        val resultConfirm =
            if (isFailMode) dataManager.getDict("next")
            else dataManager.getDict("confirm")

        // Passed as withAnim: a running countdown shows the progress bar and no countdown hides
        // it. Clickability is always switched on here.
        val isEnabled = remainingSeconds > 0
        setConfirmButtonState(true, isEnabled)

        // Stops any earlier confirm countdown so only one timer writes to the button.
        timer?.cancel()
        timer = null

        val root = view

        // These calls replace the background set by setConfirmButtonState. Both the timed and the
        // static case therefore end with the primary-colour rounded background and white text.
        ViewStyler.setTextColorRes(
            root.findViewById<TextViewCustom>(R.id.btn_confirm),
            R.color.white
        )

        root.findViewById<TextViewCustom>(R.id.btn_confirm)
            .setBackgroundResource(R.drawable.bg_black_rad_4)

        ViewStyler.setBackgroundTint(
            root.findViewById<TextViewCustom>(R.id.btn_confirm),
            dataManager.getPrimaryColor()
        )

        // With no time left the button shows the plain label, and no timer or onFinish runs; the
        // restart page uses this by passing 0.
        if (remainingSeconds <= 0L) {
            root.findViewById<ProgressBar>(R.id.btn_confirm_progress).visibility = View.GONE
            root.findViewById<TextViewCustom>(R.id.btn_confirm).text = resultConfirm
            return
        }

        if (remainingSeconds == 0L && checkpoint?.datetime_end != null) {
            onFinish()
            return
        }

        // Converted to milliseconds for both the bar and the timer, so 5 s becomes 5000.
        val millis = remainingSeconds * 1000

        root.findViewById<ProgressBar>(R.id.btn_confirm_progress).max = totalMillis
        root.findViewById<ProgressBar>(R.id.btn_confirm_progress).progress =
            millis.toInt()

        // The unit key follows showSeconds: minute_alias when the label shows a formatted
        // duration, and sec_alias when it shows a plain count of seconds.
        var sec =
            if (showSeconds) dataManager.getDict("minute_alias")
            else dataManager.getDict("sec_alias")

        // Locale equality also compares country and variant, so only a default of plain Thai with
        // no country gets a space before the unit.
        if (Locale.getDefault() == Locale("th")) {
            sec = " $sec"
        }

        // autoLogout receives showSeconds. Only the OTP and random end-time countdowns pass true,
        // so only they can reach the auto-logout branch in onFinish.
        timer = ConfirmCountdownTimer(
            view = root,
            autoLogout = showSeconds,
            prefix = sec,
            label = resultConfirm,
            millis = millis,
            onDone = onFinish
        ).start()
    }

    /**
     * Declared inner so onFinish can read identifyStatus and checkpoint and call submitOtp and
     * dismissSilently. It ticks once a second for millis.
     */
    private inner class ConfirmCountdownTimer(
        private val view: View,
        private val autoLogout: Boolean,
        private val prefix: String,
        private val label: String,
        millis: Long,
        private val onDone: () -> Unit
    ) : CountDownTimer(millis, 1000L) {

        override fun onTick(millisUntilFinished: Long) {

            val rem = millisUntilFinished
            // The label becomes "label (N unit)". In plain mode, 4600 ms left is cut down to 4
            // seconds by TimeUnit. In duration mode the whole seconds go through
            // DateTimeHelper.formatDuration.
            val text =
                if (autoLogout) {
                    String.format(
                        "%s (%s$prefix)",
                        label,
                        DateTimeHelper.formatDuration(TimeUnit.MILLISECONDS.toSeconds(rem).toInt())
                    )
                } else {
                    String.format(
                        "%s (%d$prefix)",
                        label,
                        TimeUnit.MILLISECONDS.toSeconds(rem)
                    )
                }

            view.findViewById<TextViewCustom>(R.id.btn_confirm).text = text

            // Each tick animates the bar from its current progress to the milliseconds left over
            // 1.5 s with deceleration, so the bar slides instead of stepping. A new tick starts
            // its animation from wherever the bar is at that moment.
            ObjectAnimator.ofInt(
                view.findViewById<ProgressBar>(R.id.btn_confirm_progress),
                "progress",
                view.findViewById<ProgressBar>(R.id.btn_confirm_progress).progress,
                rem.toInt()
            ).apply {
                duration = 1500L
                interpolator = DecelerateInterpolator()
                start()
            }
        }

        override fun onFinish() {
            // Takes the auto-logout branch only for a duration countdown, when the status has
            // is_auto_logout true and the checkpoint's attempt_count is 0. That branch sends -9
            // and closes the dialog without onIdentifyFinish, and it skips onDone. Every other
            // case runs the page's onDone.
            if (autoLogout && identifyStatus.is_auto_logout == true) {
                val cp = checkpoint
                if (cp != null && cp.attempt_count == 0) {
                    submitOtp(-9)
                    // submitOtp has just shown the spinner, so this closes the dialog right after
                    // -9 is reported.
                    dismissSilently()
                    return
                }
            }
            onDone()
        }
    }

    /* ------------------- OTP view ------------------- */

    private fun showOtpView(
        buttonOTPStatus: ButtonOTPStatus,
        userSendMethod: Int) {
        Logger.log("----------------------------------- setViewOTP")

        // Only the OTP content section is visible; the prepare and error sections in the same
        // layout are hidden.
        view.findViewById<View>(R.id.view_identification_otp_prepare).visibility = View.GONE
        view.findViewById<View>(R.id.view_identification_otp_content).visibility = View.VISIBLE
        view.findViewById<View>(R.id.view_identification_otp_error).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.layout_warning).visibility = View.VISIBLE

        view.findViewById<TextViewCustom>(R.id.btn_back).visibility = View.VISIBLE
        view.findViewById<TextViewCustom>(R.id.btn_back).text =
            dataManager.getDict("back")
        view.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout).visibility = View.VISIBLE
        // The warning text stays hidden until setOtpWarningText, called at the end of this method,
        // decides whether to show it.
        view.findViewById<TextViewCustom>(R.id.warning).visibility = View.GONE


        val content = view.findViewById<View>(R.id.view_identification_otp_content)

        content.findViewById<TextViewCustom>(R.id.title).text =
            dataManager.getDict("started_identity_verification")

        content.findViewById<TextViewCustom>(R.id.section).text =
            getStepName(mode)

        // userSendMethod 1 shows the phone number and SMS wording; any other value uses the email
        // address and email wording.
        if (userSendMethod == 1) {
            // SMS OTP
            content.findViewById<TextViewCustom>(R.id.message).text =
                dataManager.getDict("press_password_sms_verification")

            content.findViewById<TextView>(R.id.contact_label).text =
                String.format("%s:", dataManager.getDict("phone_number"))

            content.findViewById<TextViewCustom>(R.id.contact).text =
                dataManager.getPhoneNumberProfile()

            content.findViewById<TextViewCustom>(R.id.otp_message).text =
                dataManager.getDict("please_input_sms_otp")
        } else {
            // Email OTP
            content.findViewById<TextViewCustom>(R.id.message).text =
                dataManager.getDict("press_password_email_verification")

            content.findViewById<TextView>(R.id.contact_label).text =
                String.format("%s:", dataManager.getDict("email"))

            content.findViewById<TextViewCustom>(R.id.contact).text =
                dataManager.getEmailProfile()

            content.findViewById<TextViewCustom>(R.id.otp_message).text =
                dataManager.getDict("please_input_email_otp")
        }

        content.findViewById<TextViewCustom>(R.id.btn_request_otp).text =
            dataManager.getDict("request_otp")

        // The checkpoint's message_template is shown only when it is non-empty; null or empty
        // hides the line.
        if (checkpoint?.message_template.isNullOrEmpty()) {
            content.findViewById<TextViewCustom>(R.id.info_message).visibility = View.GONE
        } else {
            content.findViewById<TextViewCustom>(R.id.info_message).visibility = View.VISIBLE
            content.findViewById<TextView>(R.id.info_message).text =
                checkpoint?.message_template
        }

        val et = content.findViewById<EditTextCustom>(R.id.et_otp)
        // A gray stroke marks the normal state; the confirm handler turns it red when the entry is
        // blank.
        ViewStyler.setStrokeBackground(et, 5, R.color.gray, R.color.white)

        // The confirm button is shared by all pages, so this page's handler replaces whatever the
        // previous page attached.
        view.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
            .setOnClickListener(null)

        view.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
            .setOnClickListener {
                val etOtp = view.findViewById<View>(R.id.view_identification_otp_content)
                    .findViewById<EditTextCustom>(R.id.et_otp)

                val otpValue = etOtp.text.toString()

                // Only a non-blank code is sent; an empty or whitespace-only entry just turns the
                // field's border red. After sending, the field is cleared so the next try starts
                // empty.
                if (otpValue.isNotBlank()) {
                    Logger.log("----------------------------------- onIdentifyFinish btnConfirmProgress.setOnClickListener setViewOTP")

                    // The 555 never reaches the host: when a code is present, submitOtp sends only
                    // the SendValidateOTP.
                    submitOtp(555, otpValue)

                    etOtp.setText("")
                    ViewStyler.setStrokeBackground(etOtp, 5, R.color.gray, R.color.white)

                } else {
                    ViewStyler.setStrokeBackground(etOtp, 5, R.color.red, R.color.white)
                }
            }

        /* --------- Countdown confirm button (OTP expiry) ---------- */

        Logger.log("-------------------- setViewOTP --------------- nowCheckpoint?.datetime_end ${checkpoint?.datetime_end}")

        // Seconds until datetime_end. With no end time it stays 0, so startCountdown shows a
        // static button and the -5 expiry never fires.
        var remainingTime = 0L
        checkpoint?.datetime_end?.let {
            remainingTime = DateTimeHelper.getSecondsUntil(it)
        }

        // validate_timeout is taken as seconds and becomes the bar maximum in milliseconds: 300
        // gives 300000, and a missing value gives 0.
        var validateTime = checkpoint?.validate_timeout ?: 0
        validateTime *= 1000

        // showSeconds true shows the time as a duration and allows the -9 auto-logout path.
        // Otherwise, expiry sends -5 with no code.
        startCountdown(
            remainingTime,
            validateTime,
            showSeconds = true,
            isFailMode = false
        ) {
            Logger.log("----------------------------------- onIdentifyFinish setBtnConfirmProgress setViewOTP")
            submitOtp(-5, null)
        }

        // Must run after startCountdown, because it sets the confirm button state again from
        // is_active_otp. An inactive OTP leaves the button greyed and unclickable while the
        // countdown keeps updating its text.
        setResendOtpState(buttonOTPStatus)

        // Asks the host for a new code and greys the request button. Only a later
        // setResendOtpState call turns it back on, including the one setAfterValidate makes.
        view.findViewById<TextViewCustom>(R.id.btn_request_otp).setOnClickListener {
            listener.onResendOtp(
                identifyStatus.id,
                checkpoint!!.id,
                checkpoint!!.user_send_method ?: 0
            )
            setRequestOtpButtonState(false)
        }

        // Reports back to the host first and then stops all timers, so no expiry fires for a page
        // the user has left.
        view.findViewById<TextViewCustom>(R.id.btn_back).setOnClickListener {
            Logger.log("------------------------------------- onIdentifyBackPressed 1111111111111")
            listener.onBackPressed()
            cancelTimers()
        }

        setOtpWarningText()
        // Replaces any spinner left by an earlier loading state with this page's content.
        showContent()
    }

    /**
     * An explicit otpMessage is shown as given. Without one, the warning reads
     * "please_new_code_otp (count/limit)", for example (1/3) after one of three attempts, and
     * appears only when attempt_count is above 0. At 0 the warning views keep whatever state they
     * had.
     */
    private fun setOtpWarningText(otpMessage: String? = null) {
        if (otpMessage != null) {
            view.findViewById<LinearLayout>(R.id.layout_warning).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(R.id.warning).text = otpMessage
            view.findViewById<TextViewCustom>(R.id.warning).visibility = View.VISIBLE
        } else {
            // The !! throws when checkpoint or its attempt_count is null, so this path needs a
            // checkpoint that carries a count.
            if (checkpoint?.attempt_count!! > 0) {
                Logger.log("----------------------------------- setViewOTPWarningText")
                view.findViewById<LinearLayout>(R.id.layout_warning).visibility = View.VISIBLE
                view.findViewById<View>(R.id.view_identification_otp_content)
                    .findViewById<TextViewCustom>(R.id.warning).text =
                    String.format(
                        "%s (%d/%d)",
                        dataManager.getDict("please_new_code_otp"),
                        checkpoint?.attempt_count,
                        checkpoint?.attempt
                    )

                view.findViewById<View>(R.id.view_identification_otp_content)
                    .findViewById<TextViewCustom>(R.id.warning).visibility = View.VISIBLE
            }
        }
    }

    /* ------------------- Prepare OTP view ------------------- */

    private fun showPrepareOtp(userSendMethod: Int) {
        // Prepare page shown before an OTP is sent. userSendMethod 0 means email only, 1 means SMS
        // only, and any other value lets the user pick. In every branch, tapping confirm reports
        // the method at once and the countdown reports it on expiry, both through
        // onValidateMethod.
        Logger.log("----------------------------------- setViewPrepareOTP")
        val root = view

        root.findViewById<View>(R.id.view_identification_otp_prepare)
            .visibility = View.VISIBLE
        root.findViewById<View>(R.id.view_identification_otp_content)
            .visibility = View.GONE
        root.findViewById<View>(R.id.view_identification_otp_error)
            .visibility = View.GONE

        root.findViewById<LinearLayout>(R.id.layout_warning)
            .visibility = View.VISIBLE
        // Prepare pages have no back button; the dialog is left only through the confirm path or
        // the countdown.
        root.findViewById<TextViewCustom>(R.id.btn_back)
            .visibility = View.GONE
        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
            .visibility = View.VISIBLE

        when (userSendMethod) {

            // Email only: a tap or the 5-second countdown both report method 0.
            0 -> {

                val prepare = root.findViewById<View>(
                    R.id.view_identification_otp_prepare
                )

                prepare.findViewById<TextViewCustom>(R.id.prepare_title)
                    .text = dataManager.getDict("identify")

                prepare.findViewById<TextViewCustom>(R.id.prepare_message)
                    .text = dataManager.getDict("warning_start_otp_email")

                prepare.findViewById<RadioGroup>(R.id.group_otp_method)
                    .visibility = View.GONE

                root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
                    .setOnClickListener(null)

                root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
                    .setOnClickListener {
                        // Timers are cancelled before loading so the countdown cannot send a
                        // second onValidateMethod after the tap.
                        cancelTimers()
                        showLoading()
                        listener.onValidateMethod(
                            checkpoint!!.id,
                            0,
                            mode
                        )
                    }

                // 5 s on a 5000 ms bar, so the bar starts full and drains. Expiry records
                // sendMethod 0 and reports it.
                startCountdown(
                    5L, 5000,
                    false,
                    false
                ) {
                    showLoading()
                    sendMethod = 0
                    listener.onValidateMethod(
                        checkpoint!!.id,
                        0,
                        mode
                    )
                }
            }

            // SMS only: the same flow as email, reporting method 1.
            1 -> {

                val prepare = root.findViewById<View>(
                    R.id.view_identification_otp_prepare
                )

                prepare.findViewById<TextViewCustom>(R.id.prepare_title)
                    .text = dataManager.getDict("identify")

                prepare.findViewById<TextViewCustom>(R.id.prepare_message)
                    .text = dataManager.getDict("warning_start_otp_phone")

                prepare.findViewById<RadioGroup>(R.id.group_otp_method)
                    .visibility = View.GONE

                root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
                    .setOnClickListener(null)

                root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
                    .setOnClickListener {
                        onSmsOtpClick()
                    }

                startCountdown(
                    5L, 5000,
                    false,
                    false
                ) {
                    showLoading()
                    sendMethod = 1
                    listener.onValidateMethod(
                        checkpoint!!.id,
                        1,
                        mode
                    )
                }
            }

            else -> {

                val prepare = root.findViewById<View>(
                    R.id.view_identification_otp_prepare
                )

                prepare.findViewById<TextViewCustom>(R.id.prepare_title)
                    .text = dataManager.getDict("identify")

                prepare.findViewById<TextViewCustom>(R.id.prepare_message)
                    .text = dataManager.getDict("warning_select_email_phone_send_otp")

                // Neither fixed channel, so both contacts are offered as radio buttons. Each
                // button's tag, 0 for email and 1 for phone, is the method value that gets
                // reported.
                val group = prepare.findViewById<RadioGroup>(R.id.group_otp_method)
                group.visibility = View.VISIBLE

                // Email option
                val emailOption = root.findViewById<RadioButton>(R.id.rdo_mail)

                emailOption.text = String.format(
                    "%s:\n%s",
                    dataManager.getDict("email"),
                    dataManager.getEmailProfile()
                )
                // The tag is read back as an Int when the choice is reported, so it must stay an
                // Int.
                emailOption.tag = 0

                ViewStyler.setButtonTint(
                    emailOption,
                    dataManager.getPrimaryColor()
                )
                emailOption.typeface = FontProvider.loadHeaderFont(emailOption.context)
                emailOption.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    emailOption.resources.getDimension(R.dimen.text_14)
                )

                // Phone OTP option
                val letterOption = root.findViewById<RadioButton>(R.id.rdo_letter)

                letterOption.text = String.format(
                    "%s:\n%s",
                    dataManager.getDict("phone_number"),
                    dataManager.getPhoneNumberProfile()
                )
                letterOption.tag = 1

                ViewStyler.setButtonTint(
                    letterOption,
                    dataManager.getPrimaryColor()
                )
                letterOption.typeface = FontProvider.loadHeaderFont(letterOption.context)
                letterOption.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    letterOption.resources.getDimension(R.dimen.text_14)
                )

                // Default selection
                root.findViewById<RadioGroup>(R.id.group_otp_method).check(
                    root.findViewById<RadioButton>(R.id.rdo_mail).id
                )

                root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
                    .setOnClickListener(null)

                root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
                    .setOnClickListener {
                        onSelectedMethodClick()
                    }

                // A 30-second window to choose. On expiry the checked button's tag is reported, so
                // the email option checked above is sent if the user changed nothing.
                startCountdown(
                    30L, 30_000,
                    false,
                    false
                ) {
                    showLoading()
                    val groupOtpMethod = root.findViewById<RadioGroup>(R.id.group_otp_method)
                    val rdoVerify = root.findViewById<RadioButton>(
                        groupOtpMethod.checkedRadioButtonId
                    )

                    Logger.log("--------------------------------- userSendMethod${rdoVerify.tag as Int}")

                    // A RadioButton cannot be unchecked by tapping it again, and email was checked
                    // above, so checkedRadioButtonId always names one of the two options here.
                    sendMethod = rdoVerify.tag as Int

                    listener.onValidateMethod(
                        checkpoint!!.id,
                        rdoVerify.tag as Int,
                        mode
                    )
                }
            }
        }

        // Returning false leaves key handling to the dialog, and because it is not cancelable,
        // back does not close it. This also replaces the key listener that the result and restart
        // pages set to consume keys.
        dialog.setOnKeyListener { _, _, _ -> false }
        showContent()
    }

    private fun onSmsOtpClick() {
        // Timers are cancelled first so the 5-second countdown cannot send the SMS method a second
        // time.
        cancelTimers()
        showLoading()
        listener.onValidateMethod(
            checkpoint!!.id,
            1,
            mode
        )
    }

    /**
     * Same as the choice page's expiry path: it stops the timers and then reports the checked
     * button's tag, 0 for email or 1 for phone.
     */
    private fun onSelectedMethodClick() {
        cancelTimers()
        showLoading()
        val groupOtpMethod = view.findViewById<RadioGroup>(R.id.group_otp_method)
        val rdoVerify = view.findViewById<RadioButton>(
            groupOtpMethod.checkedRadioButtonId
        )

        Logger.log("--------------------------------- userSendMethod${rdoVerify.tag as Int}")

        listener.onValidateMethod(
            checkpoint!!.id,
            rdoVerify.tag as Int,
            mode
        )
    }

    /* ------------------- Prepare Photo view ------------------- */

    private fun showPreparePhoto() {
        // Prepare page for photo identification. A tap or the 30-second countdown closes the
        // dialog without onIdentifyFinish and opens IdentificationPhotoCameraActivity with the
        // checkpoint and mode. For method 2 results, setAfterValidate shows the dialog again.
        Logger.log("----------------------------------- setViewPreparePhoto")

        val root = view
        val prepare = root.findViewById<View>(R.id.view_identification_otp_prepare)

        // visibility
        root.findViewById<View>(R.id.view_identification_otp_prepare).visibility = View.VISIBLE
        root.findViewById<View>(R.id.view_identification_otp_content).visibility = View.GONE
        root.findViewById<View>(R.id.view_identification_otp_error).visibility = View.GONE

        root.findViewById<LinearLayout>(R.id.layout_warning).visibility = View.VISIBLE
        root.findViewById<TextViewCustom>(R.id.btn_back).visibility = View.GONE
        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout).visibility = View.VISIBLE

        // content
        prepare.findViewById<TextViewCustom>(R.id.prepare_title).text =
            dataManager.getDict("identify")

        prepare.findViewById<TextViewCustom>(R.id.prepare_message).text =
            dataManager.getDict("press_to_identity_verification")

        prepare.findViewById<RadioGroup>(R.id.group_otp_method).visibility = View.GONE

        val imgFinger = prepare.findViewById<ImageView>(R.id.ic_finger)
        // The finger icon takes the primary colour, matching the confirm button.
        ViewStyler.setImageTint(imgFinger, dataManager.getPrimaryColor())

        // click confirm

        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
            .setOnClickListener(null)

        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
            .setOnClickListener {

                // The dialog closes before the activity starts. root.context must be an Activity,
                // or the cast below throws ClassCastException.
                dismissSilently()
                cancelTimers()

                IdentificationPhotoCameraActivity.startWithCheckpointNoClick(
                    root.context as Activity,
                    2,
                    checkpoint!!,
                    mode
                )
            }

        // countdown auto start camera

        startCountdown(
            30L, 30_000,
            false,
            false
        ) {
            dismissSilently()
            cancelTimers()

            IdentificationPhotoCameraActivity.startWithCheckpointNoClick(
                root.context as Activity,
                2,
                checkpoint!!,
                mode
            )
        }

        dialog.setOnKeyListener { _, _, _ -> false }

        showContent()
    }

    /* ------------------- Random view ------------------- */

    private fun showRandom() {
        // Page for the random method: one confirm button that sends status 30 with no code, and a
        // countdown to datetime_end that sends -5 if the user does not press in time.
        Logger.log("----------------------------------- setViewRandom")
        val root = view

        val prepare = root.findViewById<View>(R.id.view_identification_otp_prepare)
        prepare.findViewById<TextViewCustom>(R.id.prepare_title)
            .text = dataManager.getDict("identify")

        prepare.findViewById<TextViewCustom>(R.id.prepare_message)
            .text = dataManager.getDict("press_to_identity_verification")

        prepare.findViewById<RadioGroup>(R.id.group_otp_method)
            .visibility = View.GONE

        val imgFinger = prepare.findViewById<ImageView>(R.id.ic_finger)
        ViewStyler.setImageTint(imgFinger, dataManager.getPrimaryColor())

        // Unlike the other prepare pages, the texts are filled in before the sections are made
        // visible; both orders give the same result.
        root.findViewById<View>(R.id.view_identification_otp_prepare)
            .visibility = View.VISIBLE
        root.findViewById<View>(R.id.view_identification_otp_content)
            .visibility = View.GONE
        root.findViewById<View>(R.id.view_identification_otp_error)
            .visibility = View.GONE

        root.findViewById<LinearLayout>(R.id.layout_warning)
            .visibility = View.VISIBLE
        root.findViewById<TextViewCustom>(R.id.btn_back)
            .visibility = View.GONE
        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
            .visibility = View.VISIBLE

        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
            .setOnClickListener(null)

        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
            .setOnClickListener {
                Logger.log("----------------------------------- onIdentifyFinish btnConfirmProgress.setOnClickListener setViewRandom")
                // setAfterValidate also checks for status 30 in identifyStatus.status and shows
                // the success page for it.
                submitOtp(30, null)
            }

        /* --------- Countdown confirm button (checkpoint expiry) ---------- */
        var remainingTime = 0L
        // Same timing rule as the OTP page: no datetime_end gives a static button with no expiry.
        checkpoint?.datetime_end?.let {
            remainingTime = DateTimeHelper.getSecondsUntil(it)
        }
        var validateTime = checkpoint?.validate_timeout ?: 0
        validateTime *= 1000

        startCountdown(
            remainingTime,
            validateTime,
            showSeconds = true,
            isFailMode = false
        ) {
            Logger.log("----------------------------------- onIdentifyFinish setBtnConfirmProgress setViewRandom")
            submitOtp(-5, null)
        }

        showContent()
    }

    /* ------------------- Restart identify view ------------------- */

    private fun showRestartIdentify() {
        // Reached only when the unlock countdown ends outside mode 3. It shows an alert and a
        // plain confirm button that restarts identification.
        Logger.log("----------------------------------- setViewRestartIdentify")
        cancelTimers()
        val root = view

        root.findViewById<View>(R.id.view_identification_otp_prepare).visibility = View.GONE
        root.findViewById<View>(R.id.view_identification_otp_content).visibility = View.GONE
        root.findViewById<View>(R.id.view_identification_otp_error).visibility = View.VISIBLE
        root.findViewById<LinearLayout>(R.id.layout_warning).visibility = View.VISIBLE

        val error = root.findViewById<View>(R.id.view_identification_otp_error)
        val icon = error.findViewById<ImageView>(R.id.ic_icon)
        IconBinder.setIcon(icon, R.drawable.ic_v2_alert)
        error.findViewById<ImageView>(R.id.ic_icon)
            .setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))

        error.findViewById<TextViewCustom>(R.id.status)
            .text = dataManager.getDict("please_re_identify")
        error.findViewById<TextViewCustom>(R.id.error_message).visibility = View.GONE

        root.findViewById<TextViewCustom>(R.id.btn_back).visibility = View.GONE
        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout).visibility =
            View.VISIBLE

        // Zero seconds makes startCountdown show the plain confirm label with no timer, so the
        // empty onFinish never runs.
        startCountdown(
            remainingSeconds = 0L,
            totalMillis = 0,
            showSeconds = false,
            isFailMode = false
        ) {}

        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
            .setOnClickListener(null)
        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
            .setOnClickListener {
                restart()
            }

        // Consumes every key by returning true. Back goes to the host and stops the timers, so the
        // keyboard cannot close the dialog from here.
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.log("------------------------------------- onIdentifyBackPressed 444444444444444444")
                listener.onBackPressed()
                cancelTimers()
            }
            true
        }

        showContent()
    }

    /**
     * Closes without onIdentifyFinish and then lets the host start over in the same mode.
     */
    private fun restart() {
        dismissSilently()
        listener.onIdentifyRestart(mode)
    }


    /* ------------------- Result views ------------------- */

    private fun showResultFail(
        attempt: Int,
        autoLoop: Boolean,
    ) {
        // Failure page. attempt is the number put into the message through PluralFormatter.
        // autoLoop adds a 5-second "next" countdown, and without it the warning area is hidden at
        // once. When datetime_unlock is set, unlockTimer counts down to it and then restarts the
        // flow.
        Logger.log("----------------------------------- setViewResultFail")

        val root = view
        root.findViewById<View>(R.id.view_identification_otp_prepare).visibility = View.GONE
        root.findViewById<View>(R.id.view_identification_otp_content).visibility = View.GONE
        root.findViewById<View>(R.id.view_identification_otp_error).visibility = View.VISIBLE

        val error = root.findViewById<View>(R.id.view_identification_otp_error)

        /* ---------- Icon ---------- */
        IconBinder.setIcon(
            error.findViewById(R.id.ic_icon),
            R.drawable.ic_v2_content_lock
        )
        error.findViewById<ImageView>(R.id.ic_icon)
            .setColorFilter(
                Color.parseColor(dataManager.getPrimaryColor())
            )

        /* ---------- Title ---------- */
        error.findViewById<TextViewCustom>(R.id.status).text =
            dataManager.getDict("identity_verification_failed")

        error.findViewById<TextViewCustom>(R.id.error_message).visibility = View.VISIBLE

        /* ---------- Message ---------- */

        val messageText = if (identifyStatus.datetime_unlock == null) {
                // With no unlock time the text asks the user to wait for an admin check. With one,
                // the unlock wording is used and the countdown below adds the time left.
                String.format(
                    "%s %s\n%s\n%s",
                    dataManager.getDict("please_wait_for_admin_checking1"),
                    PluralFormatter.formatChoice(dataManager.getDict("times"), attempt),
                    dataManager.getDict("please_wait_for_admin_checking2"),
                    dataManager.getDict("please_wait_for_admin_checking3")
                )
        } else {
                String.format(
                    "%s %s\n%s\n%s",
                    dataManager.getDict("please_wait_for_unlock1"),
                    PluralFormatter.formatChoice(dataManager.getDict("times"), attempt),
                    dataManager.getDict("please_wait_for_unlock2"),
                    dataManager.getDict("please_wait_for_unlock3")
                )
            }


        // Same Thai spacing rule as in startCountdown: a space goes before the unit only for the
        // plain Thai locale.
        val minute = if (Locale.getDefault() == Locale("th")) {
            " " + dataManager.getDict("minute_alias")
        } else {
            dataManager.getDict("minute_alias")
        }

        if (identifyStatus.datetime_unlock == null) {
            root.findViewById<TextViewCustom>(R.id.error_message).text = messageText
        } else {
            Logger.log("-------------------- setViewResultFail --------------- mIdentifyStatus.datetime_unlock ${checkpoint?.datetime_end}")
            // Milliseconds until unlock, so 90 s gives 90000. Zero or less leaves the static
            // message and starts no timer.
            val remain = 1000 *
                    DateTimeHelper.getSecondsUntil(identifyStatus.datetime_unlock)

            if (remain > 0) {
                // The earlier unlock timer is stopped so two countdowns cannot write to the same
                // message.
                unlockTimer?.cancel()
                unlockTimer = null

                unlockTimer = object : CountDownTimer(remain, 1000) {

                    override fun onTick(millisUntilFinished: Long) {
                        // Each second the message gets the time left added in brackets, formatted
                        // by DateTimeHelper and followed by the minute unit.
                        val text = String.format(
                            "%s (%s$minute)",
                            messageText,
                            DateTimeHelper.formatDuration(
                                TimeUnit.MILLISECONDS.toSeconds(
                                    millisUntilFinished
                                ).toInt()
                            )
                        )
                        root.findViewById<TextViewCustom>(R.id.error_message).text = text
                    }

                    override fun onFinish() {
                        // Mode 3 closes silently and restarts through the host. Other modes show
                        // the restart page in this same dialog.
                        if (mode == 3) {
                            dismissSilently()
                            listener.onIdentifyRestart(mode)
                        } else {
                            showRestartIdentify()
                        }
                    }
                }.start()

            } else {
                root.findViewById<TextViewCustom>(R.id.error_message).text = messageText
            }
        }

        /* ---------- Okay button behavior ---------- */
        if (autoLoop) {

            // Here the confirm button only hides layout_warning, either when tapped or when the
            // 5-second "next" countdown ends; it does not close the dialog.
            root.findViewById<LinearLayout>(R.id.layout_warning)
                .visibility = View.VISIBLE

            root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
                .setOnClickListener(null)
            root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
                .setOnClickListener {
                    root.findViewById<LinearLayout>(R.id.layout_warning)
                        .visibility = View.GONE
                }

            // Both branches hide the back button and run the same countdown. The non-zero modes
            // also give the back button its label and a handler that reports back and stops
            // timers.
            if (mode == 0) {

                root.findViewById<TextViewCustom>(R.id.btn_back).visibility = View.GONE
                root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout).visibility = View.VISIBLE

                startCountdown(
                    5L, 5000,
                    false,
                    true
                ) {
                    root.findViewById<LinearLayout>(R.id.layout_warning)
                        .visibility = View.GONE
                }

            } else {

                root.findViewById<TextViewCustom>(R.id.btn_back).visibility = View.GONE
                root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout).visibility = View.VISIBLE
                root.findViewById<TextViewCustom>(R.id.btn_back).text =
                    dataManager.getDict("back")

                root.findViewById<TextViewCustom>(R.id.btn_back)
                    .setOnClickListener(null)

                root.findViewById<TextViewCustom>(R.id.btn_back)
                    .setOnClickListener {
                        Logger.log("------------------------------------- onIdentifyBackPressed 22222222222")
                        listener.onBackPressed()
                        cancelTimers()
                    }

                startCountdown(
                    5L, 5000,
                    false,
                    true
                ) {
                    root.findViewById<LinearLayout>(R.id.layout_warning)
                        .visibility = View.GONE
                }
            }

        } else {
            // Without autoLoop the warning area is hidden at once and no countdown starts.
            root.findViewById<LinearLayout>(R.id.layout_warning)
                .visibility = View.GONE
        }

        showContent()

        /* ---------- Key handling ---------- */

        dialog.setOnKeyListener { _, keyCode, _ ->

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.log("------------------------------------- onIdentifyBackPressed 333333333333333")
                listener.onBackPressed()
                cancelTimers()
            }
            true
        }
    }

    /**
     * Success page. Timers from the previous page are stopped, and a tap or a 5-second countdown
     * ends the flow through dismissDialog, which calls onIdentifyFinish.
     */
    private fun showResultSuccess() {
        Logger.log("----------------------------------- setViewResultSuccess")
        cancelTimers()
        val root = view
        root.findViewById<View>(R.id.view_identification_otp_prepare).visibility = View.GONE
        root.findViewById<View>(R.id.view_identification_otp_content).visibility = View.GONE
        root.findViewById<View>(R.id.view_identification_otp_error).visibility = View.VISIBLE
        root.findViewById<LinearLayout>(R.id.layout_warning).visibility = View.VISIBLE

        val error = root.findViewById<View>(R.id.view_identification_otp_error)
        IconBinder.setIcon(error.findViewById(R.id.ic_icon), R.drawable.ic_v2_check_in)
        error.findViewById<TextViewCustom>(R.id.status)
            .text = dataManager.getDict("identity_verification_complete")
        error.findViewById<TextViewCustom>(R.id.error_message).visibility = View.VISIBLE
        error.findViewById<TextViewCustom>(R.id.error_message)
            .text = dataManager.getDict("identity_verification_success")

        root.findViewById<TextViewCustom>(R.id.btn_back).visibility = View.GONE
        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout).visibility =
            View.VISIBLE

        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
            .setOnClickListener(null)
        root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout)
            .setOnClickListener {
                Logger.log("----------------------------------- dialogDismiss setViewResultSuccess btnConfirmProgress.setOnClickListener")
                dismissDialog()
            }

        /* --------- Auto dismiss after countdown ---------- */

        startCountdown(
            remainingSeconds = 5L,
            totalMillis = 5000,
            showSeconds = false,
            isFailMode = false
        ) {
            Logger.log("----------------------------------- dialogDismiss setViewResultSuccess setBtnConfirmProgress(PREPARE_TIME)")
            dismissDialog()
        }

        showContent()
    }

    /* ------------------- Confirm button state ------------------- */

    private fun setConfirmButtonState(
        enabled: Boolean?,
        withAnim: Boolean
    ) {
        // enabled true makes the button clickable. With withAnim, the progress bar shows behind a
        // label with no background. Without it, the label gets a red rounded background and no
        // bar. false and null both give an unclickable button with the disabled colour and faded
        // text.
        val root = view

        if (enabled == true) {
            root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout).isClickable = true
            if (withAnim) {
                root.findViewById<ProgressBar>(R.id.btn_confirm_progress).visibility = View.VISIBLE
                root.findViewById<TextViewCustom>(R.id.btn_confirm)
                    .background = null
                ViewStyler.setTextColorRes(
                    root.findViewById<TextViewCustom>(R.id.btn_confirm),
                    R.color.white
                )
            } else {
                root.findViewById<ProgressBar>(R.id.btn_confirm_progress).visibility = View.GONE
                root.findViewById<TextViewCustom>(R.id.btn_confirm)
                    .setBackgroundResource(R.drawable.bg_black_rad_4)

                ViewStyler.setBackgroundTintRes(
                    root.findViewById<TextViewCustom>(R.id.btn_confirm),
                    R.color.red
                )

                ViewStyler.setTextColorRes(
                    root.findViewById<TextViewCustom>(R.id.btn_confirm),
                    R.color.white
                )
            }
        } else {
            root.findViewById<ConstraintLayout>(R.id.btn_confirm_progress_layout).isClickable = false
            root.findViewById<ProgressBar>(R.id.btn_confirm_progress).visibility = View.GONE

            root.findViewById<TextViewCustom>(R.id.btn_confirm)
                .setBackgroundResource(R.drawable.bg_black_rad_4)

            ViewStyler.setBackgroundTint(
                root.findViewById<TextViewCustom>(R.id.btn_confirm),
                dataManager.getButtonDisableColor()
            )

            ViewStyler.setTextColorRes(
                root.findViewById<TextViewCustom>(R.id.btn_confirm),
                R.color.black_transparent
            )
        }
    }

    /**
     * Enabled uses the information colour and white text; disabled uses the disabled colour and
     * faded text. Only clickability changes, and the click handler set in showOtpView stays
     * attached.
     */
    private fun setRequestOtpButtonState(enabled: Boolean) {
        val root = view
        val btnRequest = root.findViewById<View>(R.id.view_identification_otp_content)
            .findViewById<TextViewCustom>(R.id.btn_request_otp)
        if (enabled) {
            ViewStyler.setBackgroundTint(
                btnRequest,
                dataManager.getInformationColor()
            )
            ViewStyler.setTextColorRes(btnRequest, R.color.white)
            btnRequest.isClickable = true
        } else {
            ViewStyler.setBackgroundTint(
                btnRequest,
                dataManager.getButtonDisableColor()
            )
            ViewStyler.setTextColorRes(btnRequest, R.color.black_transparent)
            btnRequest.isClickable = false
        }
    }

    /* ------------------- Public control methods ------------------- */

    fun getDataManager(): DataManager = dataManager

    /**
     * Undoes showLoading and showLoadingOnly for the content and spinner. layout_warning is not
     * changed here; each page sets it.
     */
    fun showContent() {
        val root = view
        root.findViewById<ScrollViewCustom>(R.id.content_dialog).visibility = View.VISIBLE
        root.findViewById<ProgressBar>(R.id.content_dialog_progress).visibility = View.GONE
    }

    /**
     * Takes the status returned after a validation. The checkpoint is looked up by id in the new
     * checkpoint_list, then the page is chosen by its method: 1 random, 0 OTP, 2 photo. If no
     * checkpoint was current or its id is missing from the list, checkpoint becomes null, no
     * branch runs and only showContent applies.
     */
    fun setAfterValidate(mIdentifyStatus: IdentifyStatus) {
        Logger.log("----------------------------------- setAfterValidate")
        identifyStatus = mIdentifyStatus

        checkpoint = identifyStatus.checkpoint_list.firstOrNull {
            checkpoint != null && it.id == checkpoint!!.id
        }

        Logger.log("----------------------------------- setAfterValidate mIdentifyStatus$mIdentifyStatus")
        Logger.log("----------------------------------- setAfterValidate nowCheckpoint$checkpoint")

        when (checkpoint?.method) {
            1 -> {
                // Random method: a locked status shows the fail page with the "next" countdown.
                // Otherwise status 30 shows success, and any other status closes the dialog and
                // reports finish.
                if (identifyStatus.is_locked == true) {
                    showResultFail(checkpoint?.attempt ?: 0, true)
                } else {
                    when (identifyStatus.status) {
                        30 -> showResultSuccess()
                        else -> dismissDialog()
                    }
                }
            }
            0 -> {
                // OTP method: checkpoint status 30 succeeds and -5 fails. Any other status keeps
                // the OTP page and refreshes the attempt warning and the resend and confirm states
                // from the checkpoint's own fields.
                when (checkpoint?.status) {
                    30 -> showResultSuccess()
                    -5 -> {
                        showResultFail(checkpoint?.attempt ?: 0, true)
                    }
                    else -> {
                        setOtpWarningText()
                        setResendOtpState(
                            ButtonOTPStatus(
                                datetime_resend_otp = checkpoint?.datetime_resend_otp,
                                is_active_otp = checkpoint?.is_active_otp
                            )
                        )
                    }
                }
            }
            2 -> {
                when (checkpoint?.status) {
                    30 -> {
                        // The photo page closed the dialog before opening the camera, so the
                        // dialog is shown again before the result page is drawn.
                        dialog.show()
                        showResultSuccess()
                    }
                    -5 -> {
                        dialog.show()
                        showResultFail(checkpoint?.attempt ?: 0, true)
                    }
                    else -> dismissDialog()
                }
            }
        }

        // Clears the spinner that submitOtp showed, whichever branch ran.
        showContent()
    }

    /* ------------------- Dialog init / show / dismiss ------------------- */

    fun initDialog() {
        // Android allows requestFeature only before content is set, so this runs ahead of
        // setContentView; a second call after that would throw.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        // A transparent window background leaves all drawing to the layout.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Not cancelable, so back and outside touches do not close the dialog; pages that react to
        // back do it in their own key listener.
        dialog.setCancelable(false)
    }

    /**
     * Only changes the flag that dismissDialog reports.
     */
    fun setAutoLogout(autoLogout: Boolean?) {
        this.autoLogout = autoLogout
    }

    /**
     * Entry point for an active checkpoint. It stores the checkpoint, then shows the fail page
     * without autoLoop if the status is locked, or else the page for method 1, 0 or 2; other
     * methods leave the current page as it is. userSendMethod and buttonOTPStatus are used only by
     * the OTP page. Finally the dialog is prepared and shown.
     */
    fun showDialog(
        mCheckPoint: Checkpoint,
        userSendMethod: Int,
        buttonOTPStatus: ButtonOTPStatus,
    ) {
        Logger.log("--------------------- showDialog -------------- mCheckPoint $mCheckPoint")
        Logger.log("--------------------- showDialog -------------- userSendMethod $userSendMethod")

        checkpoint = mCheckPoint

        if (identifyStatus.is_locked == true) {
            Logger.log("----------------------------------- mIdentifyStatus.is_locked setViewResultFail")
            showResultFail(checkpoint?.attempt ?: 0, false)
        } else {
            when (checkpoint?.method) {
                1 -> {
                    Logger.log("----------------------------------- method IDEN_METHOD_RANDOM setViewRandom")
                    showRandom()
                }
                0 -> {
                    Logger.log("----------------------------------- method IDEN_METHOD_OTP setViewOTP")
                    showOtpView(buttonOTPStatus, userSendMethod)
                }
                2 -> {
                    Logger.log("----------------------------------- method IDEN_METHOD_PHOTO setActivityPhoto")
                    showPreparePhoto()
                }
            }
        }

        showContent()
        DialogHelper.prepare(dialog)
        dialog.show()
    }

    /**
     * INVISIBLE keeps the content's space, so the dialog does not change size while loading. The
     * dialog is shown too, so calling this also brings up a closed dialog.
     */
    fun showLoading() {
        val root = view
        root.findViewById<ScrollViewCustom>(R.id.content_dialog).visibility = View.INVISIBLE
        root.findViewById<LinearLayout>(R.id.layout_warning).visibility = View.INVISIBLE

        root.findViewById<ProgressBar>(R.id.content_dialog_progress).visibility = View.VISIBLE

        DialogHelper.prepare(dialog)
        dialog.show()
    }

    /**
     * GONE collapses the content and warning so only the spinner takes space. Unlike showLoading,
     * it shows the dialog without DialogHelper.prepare.
     */
    fun showLoadingOnly() {
        val root = view
        root.findViewById<ScrollViewCustom>(R.id.content_dialog).visibility = View.GONE
        root.findViewById<LinearLayout>(R.id.layout_warning).visibility = View.GONE

        root.findViewById<ProgressBar>(R.id.content_dialog_progress).visibility = View.VISIBLE

        dialog.show()
    }

    /**
     * Shows the dialog only when the new status is locked, and then userSendMethod is passed as
     * the attempt count in the fail message. When not locked it only stores the status and calls
     * showContent.
     */
    fun showLockDialog(mIdentifyStatus: IdentifyStatus, userSendMethod: Int) {
        Logger.log("--------------------- showLockDialog -------------- mIdentifyStatus $mIdentifyStatus")

        identifyStatus = mIdentifyStatus

        if (identifyStatus.is_locked == true) {
            showResultFail(userSendMethod, true)
            DialogHelper.prepare(dialog)
            dialog.show()
        }

        showContent()
        Logger.log("----------------------------------- showwwwwwwwwwwwwwwwwwww showLockDialog")
    }

    /**
     * Stores the checkpoint and shows the OTP prepare page, or the fail page with the "next"
     * countdown when the status is locked, then shows the dialog.
     */
    fun showPrepareOtpDialog(mCheckPoint: Checkpoint, userSendMethod: Int) {
        Logger.log("--------------------- showPrepareOTPDialog -------------- mCheckPoint $mCheckPoint")

        checkpoint = mCheckPoint

        if (identifyStatus.is_locked == true) {
            showResultFail(checkpoint?.attempt ?: 0, true)
        } else {
            showPrepareOtp(userSendMethod)
        }

        showContent()
        DialogHelper.prepare(dialog)
        dialog.show()
        Logger.log("----------------------------------- showwwwwwwwwwwwwwwwwwww showPrepareOTPDialog")
    }

    /**
     * Stores the checkpoint and shows the photo prepare page, or the fail page with the "next"
     * countdown when the status is locked, then shows the dialog.
     */
    fun showPreparePhotoDialog(mCheckPoint: Checkpoint) {
        Logger.log("--------------------- showPreparePhotoDialog -------------- mCheckPoint $mCheckPoint")

        checkpoint = mCheckPoint

        if (identifyStatus.is_locked == true) {
            showResultFail(checkpoint?.attempt ?: 0, true)
        } else {
            showPreparePhoto()
        }

        showContent()
        DialogHelper.prepare(dialog)
        dialog.show()
        Logger.log("----------------------------------- showwwwwwwwwwwwwwwwwwww showPreparePhotoDialog")
    }

    /**
     * Applies the OTP button state. is_active_otp decides the confirm button, with the
     * progress-bar look only when the checkpoint has an end time. A datetime_resend_otp 45 s ahead
     * greys the request button, and resendTimer turns it back on after 45000 ms. A null time, or
     * one with no seconds left, enables it at once.
     */
    fun setResendOtpState(buttonOTPStatus: ButtonOTPStatus) {
        Logger.log("--------------------------------------- datetimeRequestOTP ${buttonOTPStatus.datetime_resend_otp}")
        Logger.log("--------------------------------------  isActiveOTP ${buttonOTPStatus.is_active_otp}")
        setConfirmButtonState(buttonOTPStatus.is_active_otp, checkpoint?.datetime_end != null)

        // The previous resend timer is stopped so an older deadline cannot re-enable the button
        // early.
        resendTimer?.cancel()
        resendTimer = null

        if (buttonOTPStatus.datetime_resend_otp != null) {
            val remainTime =
                DateTimeHelper.getSecondsUntil(buttonOTPStatus.datetime_resend_otp)

            if (remainTime > 0) {
                setRequestOtpButtonState(false)
                resendTimer = object : CountDownTimer(remainTime * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        setRequestOtpButtonState(true)
                    }
                }.start()
            } else {
                setRequestOtpButtonState(true)
            }
        } else {
            setRequestOtpButtonState(true)
        }
    }

    /**
     * Closes without calling the listener. It is used where the flow goes on elsewhere: the
     * camera, a restart, mode 3 unlock expiry and the -9 auto logout.
     */
    fun dismissSilently() {
        Logger.log("----------------------------------- dialogDismiss2")

        cancelTimers()

        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Closes the dialog and then always calls onIdentifyFinish with mode and autoLogout, null
     * counting as false, even if the dialog was not showing.
     */
    fun dismissDialog() {
        Logger.log("----------------------------------- dialogDismiss")

        cancelTimers()

        if (dialog.isShowing) {
            dialog.dismiss()
        }
        listener.onIdentifyFinish(
            mode,
            autoLogout == true
        )
    }

    fun getListener(): Listener = listener

    companion object {

    }

}
