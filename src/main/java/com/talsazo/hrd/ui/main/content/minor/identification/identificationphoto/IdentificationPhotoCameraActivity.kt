/*
 * Runs a camera screen that takes up to three identification photos (a selfie, an ID card, and a
 * selfie holding the ID card) and sends each one through IdentificationPhotoPresenter. CameraX
 * binds a preview, an ImageCapture and an ImageAnalysis whose FaceAnalyzer passes ML Kit face and
 * object results to LivenessDetector. The listener callbacks here count stable frames and show
 * warnings, and on the selfie step two callbacks less than five seconds apart trigger the capture.
 * The checkpoint returned by the presenter sets captureStep through updateViewsByStep, and
 * onCaptureResult redraws the views for that step, resets the camera and starts the confirm timer.
 * Confirming calls submitPhoto; the presenter's replies then finish with a result, redraw after a
 * failure, or run startVerification again while the check is pending.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Size
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CameraPermissionDialog
import com.talsazo.hrd.custom.dialog.custom.LoadingDialog
import com.talsazo.hrd.custom.dialog.custom.AlertDialog as MessageDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadPhotoIdentificationRequest
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatusPhoto
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.PermissionChecker as CameraPermissionChecker
import com.talsazo.hrd.util.ConfirmTimerHelper
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.NetworkChecker
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceLandmark
import com.google.mlkit.vision.objects.ObjectDetection
import com.google.mlkit.vision.objects.defaults.ObjectDetectorOptions
import com.santalu.emptyview.EmptyView
import extensions.loadDrawable
import extensions.setOnSingleClickListener
import extensions.setTint
import logging.Logger as AppLogger
import app.decoration.PluralFormatter
import java.io.File
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

/**
 * Implements the presenter's view, the permission dialog, confirm-timer, LivenessDetector and
 * alert callbacks, so each of those components calls back into this one activity, which keeps all
 * the flow state in the fields below.
 */
class IdentificationPhotoCameraActivity : BaseMvpActivity(), IdentificationPhotoView,
    CameraPermissionDialog.CameraPermissionListener, ConfirmTimerHelper.TimerCallback,
    LivenessDetector.Listener, MessageDialog.AlertListener {

    /**
     * Set by onTimerDone and cleared by the success panel's confirm click; sendStatusIfNeeded
     * reports a status only while this is true.
     */
    var needsStatusSend = false
    /**
     * Server field name for the photo being sent. submitPhoto sets it from captureStep to selfie,
     * id_card_image or selfie_with_id_card_image.
     */
    private var imageKey = ""
    lateinit var mDataManager: DataManager
    /**
     * Five-second stability window that onCaptureReady and the camera switch restart. When it runs
     * out it zeroes stableFrames and turns the blink badge yellow.
     */
    private var countDownTimer: CountDownTimer? = null
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    /**
     * Stays null until the provider future has completed once, and takePhoto does nothing while it
     * is null. bindCameraUseCases replaces it on every bind.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Starts on the front camera. The switch button toggles it, setupCameraState forces it back to
     * the front for step 3, and each change takes effect on the next startCamera.
     */
    private lateinit var cameraSelector: CameraSelector
    /**
     * Saving a capture and analysing frames use separate single-thread executors, so a save never
     * waits behind frame analysis; onDestroy shuts down both.
     */
    private lateinit var imgCaptureExecutor: ExecutorService
    private lateinit var analysisExecutor: ExecutorService
    private lateinit var faceAnalyzer: FaceAnalyzer
    /**
     * Decides what setupCameraState does: true means the next call takes a photo; false means it
     * resets the screen to live preview and sets this back to true.
     */
    var isFirstCapture = true
    /**
     * Becomes true at the first onCaptureResult. Until then, an onResume that finds the camera
     * permission granted relaunches the activity instead of keeping it.
     */
    private var captureDone = false
    /**
     * Read from EXTRAS_TYPE. Values 1 and 2 choose the presenter calls, timers and finish paths;
     * any other value makes startVerification request nothing.
     */
    var type = 0
    /**
     * Count of allow taps handed to CameraPermissionDialog. onAllowClick raises it and carries it
     * into the relaunch extras; onSettingsClick resets it to 0.
     */
    var allowClick = 0
    @Inject
    lateinit var presenter: IdentificationPhotoPresenter
    /**
     * Read from EXTRAS_BELONG_IN. In non-login flows it picks the title (0, 1, 2 or 3; any other
     * value falls back to the login title), and it is sent back in the result intent.
     */
    var belongIn = 0
    /**
     * Latest checkpoint, from the extras or a presenter callback. Its flags and statuses drive
     * captureStep, the step indicator and the messages, and several paths dereference it with !!.
     */
    private var checkpoint: Checkpoint? = null
    private var identifyStatus: IdentifyStatus? = null
    /**
     * While true, onCaptureReady will not start a capture and the long-validation messages stay
     * hidden. setupCameraState clears it.
     */
    var validationOk = false
    /**
     * Set once submitPhoto runs. The login-flow messages for statuses -11 and -5 only appear after
     * that.
     */
    private var photoTaken = false
    /**
     * Set by onCaptureResult when any of the three photo statuses is -5 or -11, and cleared by
     * submitPhoto. While it is true, the login-flow status messages stay hidden.
     */
    private var photoRejected = false
    /**
     * Counts onCaptureReady calls within the current five-second window. The timer, onReset, every
     * warning and a triggered capture put it back to 0.
     */
    var stableFrames = 0
    /**
     * These three flags hold the last values reported through changedWarningPanel, onHintShown and
     * onHintHidden; updateWarningState reads them to pick the badge text and colour.
     */
    private var hasOtherPeople = false
    private var faceInFrame = false
    private var notVerifiedViaImage = false
    /**
     * Set when onCaptureReady starts a selfie capture, so a warning refresh keeps showing success.
     * It is cleared when setupCameraState resets the preview.
     */
    private var isSuccess = false
    /**
     * The first onResume comes straight after onCreate, where initCamera has already dealt with
     * the permission, so that one call is skipped.
     */
    private var skipResume = true
    private lateinit var dialogProgressCustom: LoadingDialog
    /**
     * Photo waiting to be confirmed. submitPhoto encodes it and then sets it to null, so a second
     * confirm without a new capture returns before anything is sent.
     */
    var capturedBitmap: Bitmap? = null
    var eyeOpenValue = 0f

    /**
     * All four launchers use request code 999 and differ only in the extras they add. Extras left
     * out read back as 0 or null in readIntentExtras, e.g. startWithType leaves belongIn at 0 and
     * checkpoint null.
     */
    companion object {
        fun startWithType(activity: Activity, type: Int) {
            val getStartIntent = Intent(activity, IdentificationPhotoCameraActivity::class.java)
            getStartIntent.putExtra("EXTRAS_TYPE", type)
            activity.startActivityForResult(getStartIntent, 999)
        }

        fun startWithClickAllowed(activity: Activity, type: Int, allowClick: Int) {
            val getStartIntent = Intent(activity, IdentificationPhotoCameraActivity::class.java)
            getStartIntent.putExtra("EXTRAS_ALLOW_CLICK", allowClick)
            getStartIntent.putExtra("EXTRAS_TYPE", type)
            activity.startActivityForResult(getStartIntent, 999)
        }

        /**
         * Used by onAllowClick in non-login flows, so the new instance keeps the checkpoint,
         * belongIn and the raised allowClick count.
         */
        fun startWithCheckpoint(activity: Activity, type: Int, allowClick: Int, checkpoint: Checkpoint, belongIn: Int) {
            val getStartIntent = Intent(activity, IdentificationPhotoCameraActivity::class.java)
            getStartIntent.putExtra("EXTRAS_ALLOW_CLICK", allowClick)
            getStartIntent.putExtra("EXTRAS_TYPE", type)
            getStartIntent.putExtra("EXTRAS_CHECK_POINT", checkpoint)
            getStartIntent.putExtra("EXTRAS_BELONG_IN", belongIn)
            activity.startActivityForResult(getStartIntent, 999)
        }

        /**
         * Used by the permission relaunch paths. It adds no allowClick extra, so the new instance
         * starts with allowClick at 0.
         */
        fun startWithCheckpointNoClick(activity: Activity, type: Int, checkpoint: Checkpoint, belongIn: Int) {
            val getStartIntent = Intent(activity, IdentificationPhotoCameraActivity::class.java)
            getStartIntent.putExtra("EXTRAS_TYPE", type)
            getStartIntent.putExtra("EXTRAS_CHECK_POINT", checkpoint)
            getStartIntent.putExtra("EXTRAS_BELONG_IN", belongIn)
            activity.startActivityForResult(getStartIntent, 999)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_identification_camera

    /**
     * The order matters. The presenter view, LivenessDetector listener, mDataManager, provider
     * future, selector, executors and analyzer must all exist before initCamera, which may start
     * verification and bind the camera at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        dialogProgressCustom = LoadingDialog(this)
        // Registers this activity with LivenessDetector, so the Listener callbacks triggered by
        // what FaceAnalyzer reports arrive here.
        LivenessDetector.setListener(this)
        mDataManager = dataManagerUtils.dataManager
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
        imgCaptureExecutor = Executors.newSingleThreadExecutor()
        analysisExecutor = Executors.newSingleThreadExecutor()
        faceAnalyzer = FaceAnalyzer()
        initCamera()
    }

    /**
     * Saves a JPEG named after the current milliseconds into the first external media directory.
     * CameraX runs PhotoSavedCallback on imgCaptureExecutor, not on the main thread.
     */
    private fun takePhoto() {
        val imageCapture = imageCapture ?: return

        val photoFile = File(
            externalMediaDirs[0],
            "JPEG_${System.currentTimeMillis()}.jpeg"
        )

        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        imageCapture.takePicture(outputOptions, imgCaptureExecutor, PhotoSavedCallback(photoFile, this))
    }

    /**
     * Seconds for the login-flow confirm timer. It starts at 300, takes the seconds left whenever
     * submitPhoto stops the timer, and goes back to 300 whenever updateConfirmButton hides its
     * message.
     */
    private var countdownSeconds = 300

    /**
     * Runs on each presenter failure result. Because isFirstCapture is set to false first, the
     * setupCameraState call below takes its reset branch: the screen returns to live preview for
     * the step chosen by updateCheckpointViews, and isFirstCapture ends up true again, ready for
     * the next shot.
     */
    fun onCaptureResult() {
        captureDone = true

        isFirstCapture = false

        updateCheckpointViews()

        setupCameraState()

        updateConfirmButton()
        // photoRejected is set only after both updateConfirmButton calls above, so the message for
        // this result still appears and the flag affects only later calls until submitPhoto clears
        // it. A null status never matches -5 or -11.
        val statuses = listOf(
            checkpoint?.id_card_status,
            checkpoint?.selfie_status,
            checkpoint?.selfie_with_id_card_status
        )
        if (statuses.any { it == -5 || it == -11 }) {
            photoRejected = true
        }
        findViewById<TextViewCustom>(R.id.tvButtonTakeAgain).setText(mDataManager.getDict("take_photo_again"))
        // PluralFormatter picks the text form for a count of 2, and String.format then puts the
        // same 2 into the chosen text.
        findViewById<TextViewCustom>(R.id.tvBlinkCount).setText(
            String.format(
                PluralFormatter.pickChoice(mDataManager.getDict("blink_your_eyes_xx_times"), 2),
                2
            )
        )
        findViewById<TextViewCustom>(R.id.tvBlinkCount).setBackgroundResource(R.drawable.bg_gray_rad_16)

        // The login flow (type 1) always uses the login title; otherwise belongIn decides. For
        // example, belongIn 3 shows learning_step, and belongIn 7 falls back to login_step.
        if (type == 1) {
            findViewById<TextViewCustom>(R.id.tvTitle).setText(mDataManager.getDict("login_step"))
        } else {
            when (belongIn) {
                0 -> findViewById<TextViewCustom>(R.id.tvTitle).setText(
                    mDataManager.getDict(
                        "enroll_step"
                    )
                )
                1 -> findViewById<TextViewCustom>(R.id.tvTitle).setText(
                    mDataManager.getDict("start_section_step")
                )
                2, 3 -> findViewById<TextViewCustom>(
                    R.id.tvTitle
                ).setText(mDataManager.getDict("learning_step"))
                else -> findViewById<TextViewCustom>(R.id.tvTitle).setText(mDataManager.getDict("login_step"))
            }
        }

        findViewById<ImageView>(R.id.btnCaptureImage).setTint(mDataManager.primaryColor)

        // The confirm timer starts for the current step first, and then the main confirm button is
        // put into its inactive state through ConfirmTimerHelper.
        startConfirmTimer()

        ConfirmTimerHelper.setConfirmButtonState(
            false, mDataManager,
            findViewById<ConstraintLayout>(R.id.btnConfirmProgress),
            findViewById<TextViewCustom>(R.id.tvConfirmBtn),
            findViewById<ProgressBar>(R.id.progressBar))

        // The listeners are set each time this method runs. The capture button calls
        // setupCameraState, which takes a photo because setupCameraState above has just left
        // isFirstCapture true.
        findViewById<ConstraintLayout>(R.id.btnConfirmProgress).setOnSingleClickListener {
            submitPhoto()
        }
        findViewById<ImageView>(R.id.btnCaptureImage).setOnSingleClickListener {
            setupCameraState()
        }
        findViewById<ImageView>(R.id.btnSwitchCamera).setOnSingleClickListener {
            // Toggles between the back and front cameras. Any selector other than the default back
            // camera counts as front, so the first tap goes to the back camera. The ID card
            // overlay uses its reverse drawable while the front camera is active.
            cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                CameraSelector.DEFAULT_FRONT_CAMERA
            } else {
                CameraSelector.DEFAULT_BACK_CAMERA
            }

            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                findViewById<ImageView>(R.id.mask2).loadDrawable(R.drawable.id_card_overlay)
                findViewById<ImageView>(R.id.imgMask2).loadDrawable(R.drawable.id_card_overlay)
            } else {
                findViewById<ImageView>(R.id.mask2).loadDrawable(R.drawable.id_card_overlay_reverse)
                findViewById<ImageView>(R.id.imgMask2).loadDrawable(R.drawable.id_card_overlay_reverse)
            }

            // startCamera rebinds every use case with the new selector. On step 1 the five-second
            // window is restarted, so stableFrames is zeroed if no stable-face callback arrives
            // soon after the switch.
            startCamera()
            if (captureStep == 1) {
                findViewById<TextViewCustom>(R.id.tvBlinkCount).setBackgroundResource(R.drawable.bg_gray_rad_16)
                countDownTimer?.cancel()
                countDownTimer = null
                countDownTimer = object : CountDownTimer(5000, 1000) {
                    override fun onFinish() {
                        stableFrames = 0
                        findViewById<TextViewCustom>(R.id.tvBlinkCount).setBackgroundResource(R.drawable.bg_yellow_rad_16)
                    }

                    override fun onTick(p0: Long) {
                    }
                }.start()
            }
        }
    }

    /**
     * Reports -9 when the last identify status asked for auto logout, and -5 otherwise; for
     * example, is_auto_logout null or false sends -5. A missing checkpoint sends id 0.
     */
    fun sendStatusIfNeeded() {
        if (!needsStatusSend) return
        val validateStatus = if (identifyStatus?.is_auto_logout == true) {
            SendValidateStatus(-9)
        } else {
            SendValidateStatus(-5)
        }
        presenter.sendValidateStatus(mDataManager.csrfToken, checkpoint?.id ?: 0, validateStatus)
    }

    /**
     * Each call logs the eye values, counts one stable frame and restarts the five-second window.
     * Example: the first call leaves stableFrames at 1 and nothing else happens; a second call
     * within five seconds makes it 2, passes the > 1 test and starts the selfie capture; a
     * five-second gap instead zeroes the count and turns the badge yellow.
     */
    override fun onCaptureReady() {
        logFaceDetectionEvent()
        stableFrames++
        if (!photoPending) {
            findViewById<TextViewCustom>(R.id.tvBlinkCount).setBackgroundResource(R.drawable.bg_gray_rad_16)
        }
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onFinish() {
                stableFrames = 0
                findViewById<TextViewCustom>(R.id.tvBlinkCount).setBackgroundResource(R.drawable.bg_yellow_rad_16)
            }

            override fun onTick(p0: Long) {
            }

        }.start()

        // Captures only on step 1, with no upload pending and validation not already succeeded.
        // stableFrames is zeroed so the next capture needs two fresh callbacks, and
        // setupCameraState takes the photo while isFirstCapture is true.
        if (captureStep == 1 && stableFrames > 1 && !photoPending && !validationOk) {
            isSuccess = true
            findViewById<TextViewCustom>(R.id.tvBlinkCount).text = mDataManager.getDict("success")
            findViewById<TextViewCustom>(R.id.tvBlinkCount).setBackgroundResource(R.drawable.bg_green_rad_16)
            stableFrames = 0
            setupCameraState()
        }
    }

    override fun onReset() {
        stableFrames = 0
    }

    /**
     * The confirm timer has run out: the status is marked as owed and reported straight away
     * through sendStatusIfNeeded.
     */
    override fun onTimerDone(seconds: Int) {
        needsStatusSend = true
        sendStatusIfNeeded()
    }

    override fun onConfirm() {
        logFaceDetectionEvent()
        ServiceResult.onAlertError(this, 401, mDataManager)
    }

    /**
     * Restarts this screen with allowClick one higher. The non-login path needs a non-null
     * checkpoint because of the !!.
     */
    override fun onAllowClick() {
        allowClick += 1
        if (type == 1) {
            finish()
            startWithClickAllowed(this, type, allowClick)
        } else {
            finish()
            startWithCheckpoint(this, type, allowClick, checkpoint!!, belongIn)
        }
    }

    /**
     * Opens this app's system settings page with request code 888; onActivityResult checks the
     * camera permission again when the user comes back.
     */
    override fun onSettingsClick() {
        allowClick = 0
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 888)
    }

    override fun showProgress() {
        dialogProgressCustom.show()
    }

    override fun showAutoLogoutDialog() {
        val title = mDataManager.getDict("auto_logout")
        val message = mDataManager.getDict("auto_logout_change_revision")
        val buttonText = mDataManager.getDict("ok")
        // The dialog gets this activity as its AlertListener, so its button comes back to this
        // class.
        MessageDialog(this, mDataManager, this, title, message, buttonText, false).show()
    }

    override fun hideProgress() {
        dialogProgressCustom.dismissIfShowing()
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    override fun showIdentification(identificationManagement: IdentificationManagement) {
    }

    /**
     * The new checkpoint and status are stored before finishing, because finishWithResult reads
     * checkpoint.status and puts identifyStatus into the result.
     */
    override fun showCheckpointSuccess(
        checkpoint: Checkpoint,
        newIdenStatus: IdentifyStatus
    ) {
        identifyStatus = newIdenStatus
        this.checkpoint = checkpoint
        finishWithResult(belongIn)
    }

    /**
     * Clears photoPending so onCaptureReady can trigger a selfie capture again, then redraws
     * everything through onCaptureResult.
     */
    override fun showCheckpointFailure(checkpoint: Checkpoint, status: IdentifyStatus?) {
        this.checkpoint = checkpoint
        identifyStatus = status
        photoPending = false
        onCaptureResult()
    }

    /**
     * Clears photoPending and stableFrames and asks the presenter again. This repeats for as long
     * as the presenter keeps replying with a pending result.
     */
    override fun showCheckpointPending(checkpoint: Checkpoint, status: IdentifyStatus?) {
        this.checkpoint = checkpoint
        identifyStatus = status
        photoPending = false
        stableFrames = 0
        startVerification()
    }

    /**
     * Triggers the presenter call that matches the current flow type
     * (1: login progress, 2: checkpoint validation), if the network is available.
     */
    fun startVerification() {
        // Nothing is requested while NetworkChecker reports no connection.
        if (!NetworkChecker.checkNetworkConnected(this, true, mDataManager)) return
        when (type) {
            1 -> {
                presenter.loadIdentificationProgress()
            }
            2 -> {
                if (!photoTaken) {
                    presenter.validateCheckpoint(checkpoint?.id ?: 0)
                } else {
                    presenter.validateCheckpoint(checkpoint?.id ?: 0)
                }
            }
        }
    }

    /**
     * Binding waits for the provider future and runs on the main executor, because CameraX
     * requires bindToLifecycle on the main thread. If the future is already complete, the listener
     * runs right away.
     */
    private fun startCamera() {
        cameraProviderFuture.addListener({
            bindCameraUseCases()
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCameraUseCases() {
        // get() does not block here, because this method is only called from the future's
        // completion listener.
        val cameraProvider = cameraProviderFuture.get()

        // Preview
        imageCapture = ImageCapture.Builder().setTargetResolution(Size(1920, 1080)).build()
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(findViewById<PreviewView>(R.id.previewView).surfaceProvider)

        // Analyzer
        val analyzer = ImageAnalysis.Builder()
            .setBackpressureStrategy(0)
            .build()
        analyzer.setAnalyzer(
            analysisExecutor,
            faceAnalyzer
        )

        try {
            // Unbind use cases before rebinding
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture,
                analyzer
            )
        } catch (e: Exception) {
            // Binding errors are only logged; the screen then has no camera bound until the next
            // startCamera.
            AppLogger.debug("Use case binding failed")
        }
    }


    /**
     * Runs ML Kit object detection and face detection on each frame and reports the results to
     * LivenessDetector. As a nested class without inner, it holds no reference to the activity.
     */
    private class FaceAnalyzer : ImageAnalysis.Analyzer {

        /**
         * Accurate mode with all classifications and landmarks: classification supplies the
         * eye-open probabilities and landmarks supply the nose position checked in analyze.
         */
        private val realTimeOpts =
            FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .build()
        // The clients are made on the first frame, so opening the screen needs no ML Kit context.
        private val detectorLazy = lazy { FaceDetection.getClient(realTimeOpts) }
        private val detector by detectorLazy
        private val options = ObjectDetectorOptions.Builder()
            .setDetectorMode(ObjectDetectorOptions.STREAM_MODE)
            .enableMultipleObjects()
            .build()
        private val objectDetectorLazy = lazy { ObjectDetection.getClient(options) }
        private val objectDetector by objectDetectorLazy

        /**
         * The isInitialized checks stop close() from creating a client only to close it, since
         * reading the delegated property would run the lazy block.
         */
        fun close() {
            if (detectorLazy.isInitialized()) detector.close()
            if (objectDetectorLazy.isInitialized()) objectDetector.close()
        }

        override fun analyze(imageProxy: ImageProxy) {
            val mediaImage = imageProxy.image
            // Half the frame width and height are computed before the null check. Both are
            // non-null whenever mediaImage is non-null, which is what the !! uses below rely on.
            val distanceVertical = imageProxy.image?.width?.div(2)
            val distanceHorizontal = imageProxy.image?.height?.div(2)
            if (mediaImage == null) return
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            val realTimeOpts1 =
                FaceDetectorOptions.Builder()
                    .setContourMode(2)
                    .build()
            // The frame is closed once both detectors have finished with it.
            val pendingDetections = AtomicInteger(2)


            // Complete listeners fire on both success and failure, so whichever detector finishes
            // second closes the frame. Closing the ImageProxy is what lets CameraX deliver the
            // next frame to this analyzer.
            objectDetector.process(image)
                .addOnCompleteListener { _ ->
                    if (pendingDetections.decrementAndGet() == 0) {
                        mediaImage.close()
                        imageProxy.close()
                    }
                }.addOnSuccessListener { detectedObject ->
                    if (detectedObject.isEmpty()) {
                        LivenessDetector.setObjectDetected(false)
                    } else {
                        for (obj in detectedObject) {
                            LivenessDetector.setObjectDetected(true)
                        }
                    }
                }

            detector.process(image)
                .addOnCompleteListener { _ ->
                    if (pendingDetections.decrementAndGet() == 0) {
                        mediaImage.close()
                        imageProxy.close()
                    }
                }
                .addOnSuccessListener { faces ->
                    if (faces.isEmpty()) {
                        LivenessDetector.onNoFace()
                    } else {
                        for (face in faces) {
                            if (faces.size > 1) {
                                LivenessDetector.setMultipleFaces(true)
                            } else {
                                LivenessDetector.setMultipleFaces(false)
                            }
                            val bounds = face.boundingBox
                            val rotX = face.headEulerAngleX
                            val rotY = face.headEulerAngleY
                            val leftEarLandMark = face.getLandmark(FaceLandmark.LEFT_EAR)
                            leftEarLandMark?.position

                            //nose
                            val noseBaseLandMark = face.getLandmark(FaceLandmark.NOSE_BASE)
                            if (noseBaseLandMark != null) {
                                val newVal = noseBaseLandMark.position
                                // The nose base must be within 40 px of the frame centre, with its
                                // y compared to half the width and its x to half the height. For a
                                // 640×480 frame, y in 280..360 and x in 200..280 report
                                // face-in-frame true. A missing nose landmark reports nothing, so
                                // the earlier state stays.
                                val noseMinX = (distanceVertical!! - 40F)
                                val noseMaxX = (distanceVertical + 40F)

                                if (newVal.y in noseMinX..noseMaxX) {
                                    val noseMinY = (distanceHorizontal!! - 40F)
                                    val noseMaxY = (distanceHorizontal + 40F)

                                    if (newVal.x in noseMinY..noseMaxY) {
                                        LivenessDetector.setFaceInFrame(true)
                                    } else {
                                        LivenessDetector.setFaceInFrame(false)
                                    }
                                } else {
                                    LivenessDetector.setFaceInFrame(false)
                                }
                            }

                            if (face.smilingProbability != null) {
                                face.smilingProbability
                            }

                            // Average eye-open probability (blink detection)
                            val leftEyeOpen = face.leftEyeOpenProbability
                            val rightEyeOpen = face.rightEyeOpenProbability

                            // Averages both eyes; for example, 0.9 and 0.7 give 0.8. The value
                            // goes to LivenessDetector only when both probabilities exist, so the
                            // 0F fallback is never passed on.
                            val averageEyeOpenProbability = if (leftEyeOpen != null &&
                                rightEyeOpen != null
                            ) {
                                (leftEyeOpen + rightEyeOpen) / 2
                            } else {
                                0F
                            }

                            if (leftEyeOpen != null && rightEyeOpen != null) {
                                AppLogger.debug("eye open :" + averageEyeOpenProbability)
                                LivenessDetector.addEyeOpenProbability(averageEyeOpenProbability)
                            }

                            if (face.trackingId != null) {
                                face.trackingId
                            }
                        }
                    }
                }
                .addOnFailureListener { _ ->
                    AppLogger.debug("Face detection failed")
                }
        }
    }


    /**
     * Missing keys read as 0 from getInt and as null from getParcelable, so a launch without
     * EXTRAS_TYPE leaves type at 0. With no extras at all, the fields keep their current values.
     */
    fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            allowClick = extras.getInt("EXTRAS_ALLOW_CLICK")
            type = extras.getInt("EXTRAS_TYPE")
            belongIn = extras.getInt("EXTRAS_BELONG_IN")
            checkpoint = extras.getParcelable("EXTRAS_CHECK_POINT")
        }
    }

    /**
     * If CameraPermissionChecker says permission is still needed, the extras are read, the confirm
     * button is made inactive and CAMERA is requested with code 2; a later onResume then sees the
     * outcome. Otherwise verification and the camera start at once.
     */
    fun initCamera() {
        if (CameraPermissionChecker.needsCameraPermission(this)) {
            readIntentExtras()
            val btnConfirmTakePhoto = findViewById<ConstraintLayout>(R.id.btnConfirmProgress)
            ConfirmTimerHelper.setConfirmButtonState(
                false, mDataManager, btnConfirmTakePhoto,
                findViewById<TextViewCustom>(R.id.tvConfirmBtn),
                findViewById<ProgressBar>(R.id.progressBar))
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 2)
        } else {
            readIntentExtras()
            startVerification()
            startCamera()
        }
    }

    /**
     * After the skipped first call, a missing permission shows CameraPermissionDialog. A granted
     * permission relaunches the screen until a capture result has arrived, so the fresh instance
     * runs initCamera with the permission already held.
     */
    override fun onResume() {
        super.onResume()
        if (skipResume) {
            skipResume = false
            return
        }
        val permissionCameraIsPermit = checkSelfPermission(Manifest.permission.CAMERA)
        if (permissionCameraIsPermit != PackageManager.PERMISSION_GRANTED) {
            val dialogPermission = CameraPermissionDialog(this, mDataManager, allowClick, this)
            dialogPermission.show()
        } else if (!captureDone) {
            if (type == 1) {
                finish()
                startWithType(this, type)
            } else {
                finish()
                startWithCheckpointNoClick(this, type, checkpoint!!, belongIn)
            }
        }
    }

    /**
     * Only request 888 from onSettingsClick is handled here. A granted permission closes the
     * progress dialog and restarts the screen through a launcher; otherwise the permission dialog
     * is shown again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 888) {
            val permissionCameraIsPermit = checkSelfPermission(Manifest.permission.CAMERA)
            if (permissionCameraIsPermit == PackageManager.PERMISSION_GRANTED) {
                if (type == 1) {
                    hideProgress()
                    finish()
                    startWithType(this, type)
                } else {
                    hideProgress()
                    finish()
                    startWithCheckpointNoClick(this, type, checkpoint!!, belongIn)
                }
            } else {
                hideProgress()
                val dialogPermission = CameraPermissionDialog(this, mDataManager, allowClick, this)
                dialogPermission.show()
            }
        }
    }

    /**
     * super is not called, so back only logs the eye values and leaves the screen open.
     */
    override fun onBackPressed() {
        logFaceDetectionEvent()
    }

    /**
     * shutdown lets a save or an analysis already queued finish rather than interrupting it. The
     * detectors are closed only if a frame has created them.
     */
    override fun onDestroy() {
        super.onDestroy()
        imgCaptureExecutor.shutdown()
        analysisExecutor.shutdown()
        faceAnalyzer.close()
    }

    /**
     * The photo step in progress: 1 selfie, 2 ID card, 3 selfie with ID card, 4 all done. Outside
     * this class it can only be read, and within it only updateViewsByStep assigns it.
     */
    var captureStep = 1
        private set
    /**
     * True from submitPhoto until a failure or pending result arrives. It blocks the automatic
     * selfie capture in onCaptureReady and keeps the badge colour from resetting.
     */
    var photoPending = false

    /**
     * Stops the confirm timer and keeps its remaining seconds for the next login-flow timer. It
     * then marks a photo as taken and pending and clears any earlier rejection before sending.
     */
    fun submitPhoto() {
        resetConfirmTimer()
        countdownSeconds = ConfirmTimerHelper.getRemainingSeconds()
        photoTaken = true
        photoPending = true
        photoRejected = false
        val bitmap = capturedBitmap ?: return
        val encodedImg = ImageEncoder.encode(bitmap)
        capturedBitmap = null
        // captureStep picks the field key. Type 2 uploads through uploadPhotoValidation with the
        // CSRF token; other types patch the progress with the matching request field. Step 4 sends
        // nothing.
        when (captureStep) {
            1 -> {
                imageKey = "selfie"
                if (type == 2) {
                    presenter.uploadPhotoValidation(mDataManager.csrfToken, checkpoint?.id ?: 0, SendValidateStatusPhoto(encodedImg), "selfie")
                } else {
                    presenter.patchPhotoProgress(checkpoint?.id ?: 0, imageKey, UploadPhotoIdentificationRequest(selfie = encodedImg))
                }
            }

            2 -> {
                imageKey = "id_card_image"
                if (type == 2) {
                    presenter.uploadPhotoValidation(mDataManager.csrfToken, checkpoint?.id ?: 0, SendValidateStatusPhoto(encodedImg), "id_card_image")
                } else {
                    presenter.patchPhotoProgress(checkpoint?.id ?: 0, imageKey, UploadPhotoIdentificationRequest(idCard = encodedImg))
                }
            }

            3 -> {
                imageKey = "selfie_with_id_card_image"
                if (type == 2) {
                    presenter.uploadPhotoValidation(mDataManager.csrfToken, checkpoint?.id ?: 0, SendValidateStatusPhoto(encodedImg), "selfie_with_id_card_image")
                } else {
                    presenter.patchPhotoProgress(checkpoint?.id ?: 0, imageKey, UploadPhotoIdentificationRequest(selfieWithIdCard = encodedImg))
                }
            }
        }
    }

    /**
     * Acts only while isFirstCapture is true. The flash runs only on API 23 and up, where a
     * LinearLayout supports a foreground drawable; the capture and the progress dialog start on
     * every version.
     */
    private fun firstCameraState() {
        if (isFirstCapture) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                startFlashEffect()
            }
            takePhoto()
            showProgress()
        }
    }

    /**
     * Waits 100 ms, then turns the flash layer white for 50 ms through showFlashOverlay and
     * clearFlashOverlay.
     */
    private fun startFlashEffect() {
        val view = findViewById<LinearLayout>(R.id.frFlashEffect)
        view.postDelayed({
            showFlashOverlay(this)
        }, 100)
    }

    private fun showFlashOverlay(activity: IdentificationPhotoCameraActivity) {
        activity.findViewById<LinearLayout>(R.id.frFlashEffect).foreground = ColorDrawable(Color.WHITE)

        // Clear the white foreground again after 50 ms
        activity.findViewById<LinearLayout>(R.id.frFlashEffect).postDelayed(
            {
                clearFlashOverlay(activity)
            },
            50
        )
    }

    private fun clearFlashOverlay(activity: IdentificationPhotoCameraActivity) {
        activity.findViewById<LinearLayout>(R.id.frFlashEffect).foreground = null
    }

    /**
     * Either takes a photo (isFirstCapture true) or resets the screen for a new shot of
     * captureStep: validation and pending flags are cleared, confirm becomes inactive, the blink
     * prompt and preview return, and the mask, guide and switch button are shown for the step
     * before the camera is rebound.
     */
    private fun setupCameraState() {
        if (isFirstCapture) {
            firstCameraState()
        } else {
            isSuccess = false
            validationOk = false
            photoPending = false
            updateConfirmButton()

            ConfirmTimerHelper.setConfirmButtonState(
                false, mDataManager,
                findViewById<ConstraintLayout>(R.id.btnConfirmProgress),
                findViewById<TextViewCustom>(R.id.tvConfirmBtn),
                findViewById<ProgressBar>(R.id.progressBar))
            isFirstCapture = true
            findViewById<TextViewCustom>(R.id.tvBlinkCount).text = String.format(
                PluralFormatter.pickChoice(
                    mDataManager.getDict("blink_your_eyes_xx_times"),
                    2
                ), 2
            )
            findViewById<TextViewCustom>(R.id.tvBlinkCount).setBackgroundResource(R.drawable.bg_gray_rad_16)
            findViewById<PreviewView>(R.id.previewView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.btnSwitchCamera).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivCapturedPhoto).visibility = View.GONE
            findViewById<TextViewCustom>(R.id.tvButtonTakeAgain).visibility = View.GONE
            // Step 1 hides the instructions and the switch button. Step 3 hides the switch and
            // forces the front camera before startCamera below. Any other step shows both.
            when (captureStep) {
                1 -> {
                    findViewById<LinearLayout>(R.id.llInstruction).visibility = View.GONE
                    findViewById<ImageView>(R.id.btnSwitchCamera).visibility = View.GONE
                }

                3 -> {
                    findViewById<ImageView>(R.id.btnSwitchCamera).visibility = View.GONE
                    cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                }

                else -> {
                    findViewById<LinearLayout>(R.id.llInstruction).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.btnSwitchCamera).visibility = View.VISIBLE
                }
            }

            // Only steps 1 to 3 set masks and the guide; for step 4 they stay as they were.
            when (captureStep) {
                1 -> {
                    findViewById<TextViewCustom>(R.id.tvBlinkCount).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgMask).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgMask2).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.clIdCardGuide).visibility = View.GONE
                }
                2 -> {
                    findViewById<ImageView>(R.id.imgMask).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgMask2).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.clIdCardGuide).visibility = View.GONE
                }

                3 -> {
                    findViewById<TextViewCustom>(R.id.tvBlinkCount).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgMask).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgMask2).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.clIdCardGuide).visibility = View.VISIBLE
                }
            }
            startCamera()
        }
    }

    /**
     * Shows one, two or three step markers, depending on which photos the checkpoint asks for, and
     * then lets updateViewsByStep choose the step. Any other flag combination, including a null
     * checkpoint or one without a selfie, changes nothing and leaves captureStep as it was.
     */
    private fun updateCheckpointViews() {
        if (checkpoint?.is_selfie_with_id_card == true && checkpoint?.is_id_card == true && checkpoint?.is_selfie == true) {
            // selfie + id + selfie with id (3 steps)
            findViewById<LinearLayout>(R.id.llStepIndicator).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvStep2).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvStep3).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvStep4).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgLine1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgLine2).visibility = View.VISIBLE

            updateViewsByStep()
        } else if (checkpoint?.is_selfie_with_id_card == false && checkpoint?.is_id_card == true && checkpoint?.is_selfie == true) {
            // selfie + id (2 steps)
            findViewById<LinearLayout>(R.id.llStepIndicator).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvStep2).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvStep3).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvStep4).visibility = View.GONE
            findViewById<ImageView>(R.id.imgLine1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgLine2).visibility = View.GONE

            updateViewsByStep()
        } else if (checkpoint?.is_selfie_with_id_card == false && checkpoint?.is_id_card == false && checkpoint?.is_selfie == true) {
            // selfie only (1 step)
            findViewById<LinearLayout>(R.id.llStepIndicator).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvStep2).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvStep3).visibility = View.GONE
            findViewById<TextViewCustom>(R.id.tvStep4).visibility = View.GONE
            findViewById<ImageView>(R.id.imgLine1).visibility = View.GONE
            findViewById<ImageView>(R.id.imgLine2).visibility = View.GONE

            updateViewsByStep()
        } else if (checkpoint?.is_selfie_with_id_card == true && checkpoint?.is_id_card == false && checkpoint?.is_selfie == true) {
            // selfie + selfie with id (2 steps)
            findViewById<LinearLayout>(R.id.llStepIndicator).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvStep2).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvStep3).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvStep4).visibility = View.GONE
            findViewById<ImageView>(R.id.imgLine1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgLine2).visibility = View.GONE

            updateViewsByStep()
        }
    }

    /**
     * In every layout, the step is the first photo whose status is present and not 30; a null
     * status counts as done. Example for all three photos in a checkpoint flow: selfie_status 30
     * and id_card_status -5 give step 2, while all three at 30 or null give step 4 and return the
     * result.
     */
    fun updateViewsByStep() {
        if (checkpoint?.is_selfie_with_id_card == true && checkpoint?.is_id_card == true && checkpoint?.is_selfie == true) {
            // selfie + id + selfie with id (3 steps)
            if (type == 1) {
                captureStep = when {
                    checkpoint?.is_selfie_completed == false -> 1
                    checkpoint?.selfie_status != null && checkpoint?.selfie_status != 30 -> 1
                    checkpoint?.is_id_card_completed == false -> 2
                    checkpoint?.id_card_status != null && checkpoint?.id_card_status != 30 -> 2
                    checkpoint?.is_selfie_with_id_card_completed == false -> 3
                    checkpoint?.selfie_with_id_card_status != null && checkpoint?.selfie_with_id_card_status != 30 -> 3
                    else -> 4
                }
            } else {
                captureStep = when {
                    checkpoint?.selfie_status != null && checkpoint?.selfie_status != 30 -> 1
                    checkpoint?.id_card_status != null && checkpoint?.id_card_status != 30 -> 2
                    checkpoint?.selfie_with_id_card_status != null && checkpoint?.selfie_with_id_card_status != 30 -> 3
                    else -> 4
                }
            }
            when (captureStep) {
                1 -> {
                    findViewById<TextViewCustom>(R.id.tvBlinkCount).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llInstruction).visibility = View.GONE
                    showSelfieInstruction()
                }

                // Each later step hides the earlier step numbers and shows their done marks
                // instead.
                2 -> {
                    findViewById<LinearLayout>(R.id.llInstruction).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(R.id.tvBlinkCount).visibility = View.GONE
                    findViewById<TextViewCustom>(R.id.tvStep2).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgStepDone1).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgMask).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgMask2).visibility = View.VISIBLE
                    showIdCardInstruction()
                }

                3 -> {
                    findViewById<TextViewCustom>(R.id.tvBlinkCount).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llInstruction).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(R.id.tvStep2).visibility = View.GONE
                    findViewById<TextViewCustom>(R.id.tvStep3).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgStepDone1).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgStepDone2).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgMask).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgMask2).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.clIdCardGuide).visibility = View.VISIBLE
                    showSelfieWithIdCardInstruction(5)
                }

                // Step 4: the login flow shows the success panel, and other flows return their
                // result at once.
                4 -> {
                    if (type == 1) {
                        showSaveSuccess()
                    } else {
                        findViewById<TextViewCustom>(R.id.tvStep2).visibility = View.GONE
                        findViewById<TextViewCustom>(R.id.tvStep3).visibility = View.GONE
                        finishWithResult(belongIn)
                    }
                }
            }
        } else if (checkpoint?.is_selfie_with_id_card == false && checkpoint?.is_id_card == true && checkpoint?.is_selfie == true) {
            // selfie + id (2 steps)
            captureStep = when {
                checkpoint?.selfie_status != null && checkpoint?.selfie_status != 30 -> 1
                checkpoint?.id_card_status != null && checkpoint?.id_card_status != 30 -> 2
                else -> 4
            }
            when (captureStep) {
                1 -> {
                    findViewById<TextViewCustom>(R.id.tvBlinkCount).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llInstruction).visibility = View.GONE
                    showSelfieInstruction()
                }

                2 -> {
                    findViewById<LinearLayout>(R.id.llInstruction).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(R.id.tvBlinkCount).visibility = View.GONE
                    findViewById<TextViewCustom>(R.id.tvStep2).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgStepDone1).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgMask).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgMask2).visibility = View.VISIBLE
                    showIdCardInstruction()
                }

                4 -> {
                    if (type == 1) {
                        showSaveSuccess()
                    } else {
                        finishWithResult(belongIn)
                    }
                }
            }
        } else if (checkpoint?.is_selfie_with_id_card == false && checkpoint?.is_id_card == false && checkpoint?.is_selfie == true) {
            // selfie only (1 step)
            captureStep = if (checkpoint?.selfie_status != null && checkpoint?.selfie_status != 30) 1 else 4
            when (captureStep) {
                1 -> {
                    findViewById<TextViewCustom>(R.id.tvBlinkCount).visibility = View.VISIBLE
                    showSelfieInstruction()
                }

                4 -> {
                    if (type == 1) {
                        showSaveSuccess()
                    } else {
                        finishWithResult(belongIn)
                    }
                }
            }
        } else if (checkpoint?.is_selfie_with_id_card == true && checkpoint?.is_id_card == false && checkpoint?.is_selfie == true) {
            // selfie + selfie with id (2 steps)
            captureStep = when {
                // This layout has no ID card photo, so it goes from step 1 straight to step 3.
                checkpoint?.selfie_status != null && checkpoint?.selfie_status != 30 -> 1
                checkpoint?.selfie_with_id_card_status != null && checkpoint?.selfie_with_id_card_status != 30 -> 3
                else -> 4
            }
            when (captureStep) {
                1 -> {
                    findViewById<TextViewCustom>(R.id.tvBlinkCount).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llInstruction).visibility = View.GONE
                    showSelfieInstruction()
                }

                3 -> {
                    findViewById<TextViewCustom>(R.id.tvBlinkCount).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llInstruction).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(R.id.tvStep2).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgStepDone1).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgMask).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgMask2).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.clIdCardGuide).visibility = View.VISIBLE
                    showSelfieWithIdCardInstruction(5)
                }

                4 -> {
                    if (type == 1) {
                        showSaveSuccess()
                    } else {
                        finishWithResult(belongIn)
                    }
                }
            }
        }
    }

    /**
     * Builds the instruction text from three dictionary lines joined by newlines. Setting text
     * first replaces whatever an earlier step showed.
     */
    private fun showSelfieInstruction() {
        findViewById<TextViewCustom>(R.id.tvTitleInstruction).text =
            mDataManager.getDict("selfie_condition")
        findViewById<TextViewCustom>(R.id.tvContentInstruction).text =
            mDataManager.getDict("selfie_desc_1")
        findViewById<TextViewCustom>(R.id.tvContentInstruction).append(
            "\n" + mDataManager.getDict("selfie_desc_2")
        )
        findViewById<TextViewCustom>(R.id.tvContentInstruction).append(
            "\n" + mDataManager.getDict("selfie_desc_3")
        )
    }

    private fun showIdCardInstruction() {
        findViewById<TextViewCustom>(R.id.tvTitleInstruction).text =
            mDataManager.getDict("idcard_condition")
        findViewById<TextViewCustom>(R.id.tvContentInstruction).text =
            mDataManager.getDict("idcard_desc_1")
        findViewById<TextViewCustom>(R.id.tvContentInstruction).append(
            "\n" + mDataManager.getDict("idcard_desc_2")
        )
        findViewById<TextViewCustom>(R.id.tvContentInstruction).append(
            "\n" + mDataManager.getDict("idcard_desc_3")
        )
    }

    /**
     * Shows the title plus the lines selfie_idcard_desc_1 to selfie_idcard_desc_<lineCount>;
     * callers pass 5, giving five lines. A lineCount below 2 leaves only the first line, because
     * the range is empty.
     */
    private fun showSelfieWithIdCardInstruction(lineCount: Int) {
        findViewById<TextViewCustom>(R.id.tvTitleInstruction).text =
            mDataManager.getDict("selfie_and_idcard_condition")
        findViewById<TextViewCustom>(R.id.tvContentInstruction).text =
            mDataManager.getDict("selfie_idcard_desc_1")
        for (line in 2..lineCount) {
            findViewById<TextViewCustom>(R.id.tvContentInstruction).append(
                "\n" + mDataManager.getDict("selfie_idcard_desc_$line")
            )
        }
    }

    // All photos are done in the login flow: show the saved panel with its own confirm timer
    private fun showSaveSuccess() {
        findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llContent).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clSuccess).visibility = View.VISIBLE
        findViewById<TextViewCustom>(R.id.tvSuccessMessage).text = mDataManager.getDict("save_success_popup")
        // The success panel's own button gets a 3-second timer with this activity as the callback,
        // and is then set to its active state.
        ConfirmTimerHelper.startConfirmTimer(
            this, mDataManager,
            findViewById<ConstraintLayout>(R.id.btnConfirmProgress2),
            findViewById<TextViewCustom>(R.id.tvConfirmBtn2),
            findViewById<ProgressBar>(R.id.progressBar2),
            3, 3, type, belongIn, this)
        ConfirmTimerHelper.setConfirmButtonState(
            true, mDataManager,
            findViewById<ConstraintLayout>(R.id.btnConfirmProgress2),
            findViewById<TextViewCustom>(R.id.tvConfirmBtn2),
            findViewById<ProgressBar>(R.id.progressBar2))
        // The login flow just closes. Other flows drop any owed status first, so no status report
        // follows, and then return the result.
        findViewById<ConstraintLayout>(R.id.btnConfirmProgress2).setOnSingleClickListener {
            if (type == 1) {
                finish()
            } else {
                needsStatusSend = false
                finishWithResult(belongIn)
            }
        }
    }

    /**
     * At step 4 both flows use the success panel's button with 3 seconds. Before that, the
     * checkpoint flow counts down duration_left rounded up (12.2 becomes 13), and the login flow
     * uses countdownSeconds. This activity is passed as the TimerCallback in every case.
     */
    fun startConfirmTimer() {
        if (type == 2) {
            if (captureStep == 4) {
                ConfirmTimerHelper.startConfirmTimer(
                    this, mDataManager,
                    findViewById<ConstraintLayout>(R.id.btnConfirmProgress2),
                    findViewById<TextViewCustom>(R.id.tvConfirmBtn2),
                    findViewById<ProgressBar>(R.id.progressBar2),
                    3, 3, type, belongIn, this)
            } else {
                ConfirmTimerHelper.startConfirmTimer(
                    this, mDataManager,
                    findViewById<ConstraintLayout>(R.id.btnConfirmProgress),
                    findViewById<TextViewCustom>(R.id.tvConfirmBtn),
                    findViewById<ProgressBar>(R.id.progressBar),
                    Math.ceil(checkpoint?.duration_left!!).toInt(), 2, type, belongIn, this)
            }
        } else if (captureStep == 4) {
            ConfirmTimerHelper.startConfirmTimer(
                this, mDataManager,
                findViewById<ConstraintLayout>(R.id.btnConfirmProgress2),
                findViewById<TextViewCustom>(R.id.tvConfirmBtn2),
                findViewById<ProgressBar>(R.id.progressBar2),
                3, 3, type, belongIn, this)
        } else {
            ConfirmTimerHelper.startConfirmTimer(
                this, mDataManager,
                findViewById<ConstraintLayout>(R.id.btnConfirmProgress),
                findViewById<TextViewCustom>(R.id.tvConfirmBtn),
                findViewById<ProgressBar>(R.id.progressBar),
                countdownSeconds, 2, type, belongIn, this)
        }
    }

    /**
     * Cancels the running confirm timer and puts the main confirm button back into its inactive
     * state.
     */
    fun resetConfirmTimer() {
        ConfirmTimerHelper.cancelConfirmTimer()
        ConfirmTimerHelper.setConfirmButtonState(
            false, mDataManager,
            findViewById<ConstraintLayout>(R.id.btnConfirmProgress),
            findViewById<TextViewCustom>(R.id.tvConfirmBtn),
            findViewById<ProgressBar>(R.id.progressBar))
    }

    /**
     * Shows at most one message in tvTimeCount. Checkpoint flow: any -11 status before validation
     * shows long_validate; otherwise a positive attempt_count shows the mismatch text with
     * attempt_count/attempt, such as (1/3); otherwise the message hides and countdownSeconds
     * returns to 300.
     */
    fun updateConfirmButton() {
        if (type == 2) {
            val isLongValidate = checkpoint?.selfie_status == -11
                    || checkpoint?.id_card_status == -11
                    || checkpoint?.selfie_with_id_card_status == -11
            if (isLongValidate && !validationOk) {
                findViewById<TextViewCustom>(R.id.tvTimeCount).visibility = View.VISIBLE
                findViewById<TextViewCustom>(R.id.tvTimeCount).text =
                    String.format("%s", mDataManager.getDict("long_validate"))
                return
            }
            if (checkpoint?.attempt_count!! > 0) {
                findViewById<TextViewCustom>(R.id.tvTimeCount).visibility = View.VISIBLE
                findViewById<TextViewCustom>(R.id.tvTimeCount).text = String.format(
                    "%s %s (%s/%s)",
                    mDataManager.getDict("photo_doesnt_match_1_1"),
                    mDataManager.getDict("photo_doesnt_match_1_2").lowercase(Locale.ROOT),
                    checkpoint?.attempt_count,
                    checkpoint?.attempt
                )
            } else {
                countdownSeconds = 300
                findViewById<TextViewCustom>(R.id.tvTimeCount).visibility = View.GONE
            }
        } else {
            // Login flow: -11 is checked before -5, and both only show after a photo was sent and
            // while photoRejected is false; otherwise the message hides and the timer length
            // returns to 300.
            val isLongValidate = checkpoint?.selfie_status == -11
                    || checkpoint?.id_card_status == -11
                    || checkpoint?.selfie_with_id_card_status == -11
            if (isLongValidate && !validationOk && photoTaken && !photoRejected) {
                findViewById<TextViewCustom>(R.id.tvTimeCount).visibility = View.VISIBLE
                findViewById<TextViewCustom>(R.id.tvTimeCount).text =
                    String.format("%s", mDataManager.getDict("login_long_validate"))
                return
            }
            val isInvalidPhoto = checkpoint?.selfie_status == -5
                    || checkpoint?.id_card_status == -5
                    || checkpoint?.selfie_with_id_card_status == -5
            if (isInvalidPhoto && !validationOk && photoTaken && !photoRejected) {
                findViewById<TextViewCustom>(R.id.tvTimeCount).visibility = View.VISIBLE
                findViewById<TextViewCustom>(R.id.tvTimeCount).text =
                    String.format("%s", mDataManager.getDict("invalid_photo"))
                return
            }
            countdownSeconds = 300
            findViewById<TextViewCustom>(R.id.tvTimeCount).visibility = View.GONE
        }
    }

    /**
     * These three callbacks each store one flag and refresh the badge, so the newest combination
     * of flags always decides the text.
     */
    override fun changedWarningPanel(hasOtherPeople: Boolean) {
        this.hasOtherPeople = hasOtherPeople
        updateWarningText()
    }

    override fun onHintShown(isVisible: Boolean) {
        this.notVerifiedViaImage = isVisible
        updateWarningText()
    }

    override fun onHintHidden(isVisible: Boolean) {
        this.faceInFrame = isVisible
        updateWarningText()
    }

    /**
     * Runs only on the selfie step. The seven branches cover every combination with at least one
     * check enabled and pass each flag through unchanged. For example, face location and object
     * detection on with face number off gives (false, true, true). With all three off, the badge
     * is left untouched.
     */
    fun updateWarningText() {
        val faceNumber = mDataManager.identificationLivenessFaceNumberIsEnable
        val faceLocation = mDataManager.identificationLivenessFaceLocationIsEnable
        val objectDetect = mDataManager.identificationLivenessObjectDetectIsEnable
        if (captureStep == 1) {
            when {
                faceNumber && faceLocation && objectDetect -> {
                    updateWarningState(true, true, true)
                }
                faceNumber && faceLocation -> {
                    updateWarningState(true, true, false)
                }
                faceNumber && objectDetect -> {
                    updateWarningState(true, false, true)
                }
                faceNumber -> {
                    updateWarningState(true, false, false)
                }
                objectDetect && faceLocation -> {
                    updateWarningState(false, true, true)
                }
                objectDetect -> {
                    updateWarningState(false, false, true)
                }
                faceLocation -> {
                    updateWarningState(false, true, false)
                }
            }
        }
    }

    // Shows the first enabled warning that applies, otherwise success or the blink hint
    private fun updateWarningState(checkOtherPeople: Boolean, checkFaceFrame: Boolean, checkImage: Boolean) {
        // Other people outrank the face frame, which outranks the image check. Every warning
        // zeroes stableFrames, so a capture needs two fresh onCaptureReady calls after the problem
        // clears.
        if (checkOtherPeople && hasOtherPeople) {
            stableFrames = 0
            findViewById<TextViewCustom>(R.id.tvBlinkCount).text = mDataManager.getDict("warning_background_other_people")
            findViewById<TextViewCustom>(R.id.tvBlinkCount).setBackgroundResource(R.drawable.bg_yellow_rad_16)
        } else if (checkFaceFrame && !faceInFrame) {
            stableFrames = 0
            findViewById<TextViewCustom>(R.id.tvBlinkCount).text = mDataManager.getDict("warning_put_your_face_frame")
            findViewById<TextViewCustom>(R.id.tvBlinkCount).setBackgroundResource(R.drawable.bg_yellow_rad_16)
        } else if (checkImage && notVerifiedViaImage) {
            stableFrames = 0
            findViewById<TextViewCustom>(R.id.tvBlinkCount).text = mDataManager.getDict("warning_not_verify_via_image")
            findViewById<TextViewCustom>(R.id.tvBlinkCount).setBackgroundResource(R.drawable.bg_red_rad_16)
        } else if (isSuccess) {
            findViewById<TextViewCustom>(R.id.tvBlinkCount).text = mDataManager.getDict("success")
            findViewById<TextViewCustom>(R.id.tvBlinkCount).setBackgroundResource(R.drawable.bg_green_rad_16)
        } else {
            findViewById<TextViewCustom>(R.id.tvBlinkCount).text = String.format(
                PluralFormatter.pickChoice(
                    mDataManager.getDict("blink_your_eyes_xx_times"),
                    2
                ), 2
            )
            findViewById<TextViewCustom>(R.id.tvBlinkCount).setBackgroundResource(R.drawable.bg_gray_rad_16)
        }
    }

    /**
     * A checkpoint status of -9 shows the 401 alert instead of returning. Otherwise RESULT_OK
     * carries the finish flag, belongIn and the last identify status to the launcher's
     * onActivityResult for request 999. Callers pass the belongIn field.
     */
    fun finishWithResult(belongIn: Int) {
        if (checkpoint?.status == -9) {
            ServiceResult.onAlertError(this, 401, mDataManager)
        } else {
            val intent = Intent()
            intent.putExtra("onIdenPhotoFinish", true)
            intent.putExtra("belongIn", belongIn)
            intent.putExtra("newIdenStatus", identifyStatus)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun logFaceDetectionEvent() {
        // Sends LivenessDetector.joinValues as prob_eye_opens in a face_detection analytics event;
        // back presses, confirms and stable-frame callbacks all log through here.
        val probEyeOpens = LivenessDetector.joinValues()
        val bd = Bundle()
        bd.putString("prob_eye_opens", probEyeOpens)
        mFirebaseAnalytics.logEvent("face_detection", bd)
    }

    fun onHandleUri(uri: Uri) {
    }

    /**
     * Logs the message, shows it as a toast and then passes the throwable on to ServiceResult.
     */
    override fun onError(error: Throwable) {
        AppLogger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }
}
