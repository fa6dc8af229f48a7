/*
 * A QR scanning screen that reads a code with a ZXing camera view and either returns the raw text
 * to the caller or submits it for check-in through the presenter. Intent extras are read once in
 * onCreate and pick the path: request code 889 hands the text straight back, and any other source
 * sends it to one of three presenter check-in calls. The presenter reports back through the
 * CheckInView callbacks, which open a session-choice dialog or a result dialog. Those dialogs call
 * back here to finish with a result or to resume the paused preview for another scan.
 */
package com.talsazo.hrd.ui.main.qrcode

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.Camera
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.checkin.CheckInView
import app.checkin.QRCodePresenter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CheckInResultDialog
import com.talsazo.hrd.custom.dialog.custom.CheckInSessionDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckIn
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionUtil
import com.google.zxing.Result
import logging.Logger
import me.dm7.barcodescanner.zxing.ZXingScannerView
import extensions.ViewStyler

@SuppressLint("NewApi")
class QRCodeActivity : BaseMvpActivity(), CheckInView, ZXingScannerView.ResultHandler,
    CheckInResultDialog.ResultClickListener, CheckInSessionDialog.OnCheckInListener {

    companion object {

        /**
         * Starts the screen with no extras, so every id reads as 0 and the scan goes to the plain
         * check-in call.
         */
        fun start(activity: Activity) {
            val intent: Intent = Intent(activity, QRCodeActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * The request code is also stored as an extra, because readIntentExtras maps 889 and 890
         * to a request source and the result code alone is not visible to this activity.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent : Intent = Intent(activity, QRCodeActivity::class.java)
            intent.putExtra("EXTRAS_REQUEST_CODE", requestCode)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Always launches with request code 999 and no EXTRAS_REQUEST_CODE extra, so requestSource
         * stays empty and the scan result is submitted for check-in.
         */
        fun startWithExtras(
                activity: Activity,
                classesId: Int,
                isFromSchedule: Boolean,
                learningPathId: Int,
                learningPathSectionId: Int
        ) {
            val intent = Intent(activity, QRCodeActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(intent, 999)
        }

    }

    private lateinit var dataManager: DataManager

    /**
     * Holds "", "qr_login" or "qr_more", and decides how handleResult and the result-dialog
     * confirmation behave.
     */
    private var requestSource: String = ""
    lateinit var presenter: QRCodePresenter
    /**
     * Holds 0 or 1, the values of Android's CAMERA_FACING_BACK and CAMERA_FACING_FRONT, which
     * switchCamera flips between.
     */
    private var cameraFacing: Int = Camera.CameraInfo.CAMERA_FACING_BACK

    /**
     * Kept after a scan so a later session confirmation can resend the same code with the chosen
     * session ids.
     */
    var scannedResult: String = ""
    /**
     * A value of 0 means no class was given, and submitScanResult then falls back to the general
     * check-in.
     */
    var classesId: Int = 0
    private var isFromSchedule: Boolean = false
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0

    private lateinit var progressDialog: ProgressDialog

    override fun getLayoutId(): Int
         = R.layout.activity_check_in_qr

    @SuppressLint(value = ["NewApi"])
    fun initViews() {
        // The presenter calls run before the scanner is built and must follow injection and
        // attachView in onCreate.
        presenter.initDataManager()
        presenter.initToolbar()
        presenter.initProgressDialog()

        scannerView = ZXingScannerView(this)
        val listLayout = findViewById<FrameLayout>(ViewIds.scannerContainer)
        listLayout.addView(scannerView)
        // The scanner view has to exist before this, because both permission branches start its
        // camera.
        checkCameraPermission()
        val switchCamera: ImageView = findViewById(ViewIds.switchCameraButton)
        switchCamera.setOnClickListener(this::onSwitchCameraClick)
    }

    private fun onSwitchCameraClick(v: View) {
        switchCamera()
    }

    private fun switchCamera() {
        scannerView.stopCamera()
        // The camera is stopped before reopening, because the view cannot hold two cameras at
        // once.
        cameraFacing = if (cameraFacing == 0) 1 else 0
        scannerView.startCamera(cameraFacing)
    }

    override fun onResume() {
        super.onResume()

        scannerView.setResultHandler(this@QRCodeActivity)
        scannerView.setSquareViewFinder(true)
        scannerView.setBorderColor(Color.WHITE)
        scannerView.setLaserEnabled(false)
        // Resumes on the remembered facing, so a switch to the front camera survives going to the
        // background.
        scannerView.startCamera(cameraFacing)

    }

    override fun onPause() {
        super.onPause()
        setScannerActive(true)
    }

    override fun showCheckIns(list: List<CheckIn.CheckInList>?, type: String, message: String?) {
        // A non-empty list means the user must pick sessions; the chosen ids come back through
        // onConfirm(List).
        if (list?.isNotEmpty() == true) {
            val sessionDialog = CheckInSessionDialog(this@QRCodeActivity, dataManager, list)
            sessionDialog.show(this)
        } else {
            // Only the two "complete" types pass the server message on, and an unknown type falls
            // back to the check-in dialog with no message.
            when (type) {
                "check_in_complete" -> {
                    val checkInDialog = CheckInResultDialog(this@QRCodeActivity, dataManager)
                    checkInDialog.show(CheckInResultDialog.typeCheckIn, message
                            ?: "", this@QRCodeActivity)
                }
                "already_check_in" -> {
                    val checkInDialog = CheckInResultDialog(this@QRCodeActivity, dataManager)
                    checkInDialog.show(CheckInResultDialog.typeAlreadyCheckIn, clickListener = this@QRCodeActivity)
                }
                "check_out_complete" -> {
                    val checkInDialog = CheckInResultDialog(this@QRCodeActivity, dataManager)
                    checkInDialog.show(CheckInResultDialog.typeCheckOut, message
                            ?: "", this@QRCodeActivity)
                }
                "already_check_out" -> {
                    val checkInDialog = CheckInResultDialog(this@QRCodeActivity, dataManager)
                    checkInDialog.show(CheckInResultDialog.typeAlreadyCheckOut, clickListener = this@QRCodeActivity)
                }
                else -> {
                    val checkInDialog = CheckInResultDialog(this@QRCodeActivity, dataManager)
                    checkInDialog.show(CheckInResultDialog.typeCheckIn, clickListener = this@QRCodeActivity)
                }
            }
        }
    }

    override fun showMessage(message: String) {
        val checkInDialog = CheckInResultDialog(this@QRCodeActivity, dataManager)
        checkInDialog.show(CheckInResultDialog.typeError, message, this@QRCodeActivity)
    }

    /**
     * With no connection nothing is sent here, and the preview is not resumed.
     */
    override fun onConfirm(sessionSelectedLists: List<Int>) {
        if (NetworkChecker.checkNetworkConnected(this@QRCodeActivity,
                        true, dataManager)) {
            presenter.checkInSessions(scannedResult, sessionSelectedLists)
        }
    }

    override fun onCancel() {
        setScannerActive(false)
    }

    /**
     * Any source other than "qr_more", including the empty one, ends the screen with RESULT_OK and
     * 102 in the data; "qr_more" stays open and scans again.
     */
    override fun onConfirm() {
        if (requestSource != "qr_more") {
            val data = Intent()
            data.putExtra("requestCode", 102)
            setResult(Activity.RESULT_OK, data)
            finish()
        } else {
            setScannerActive(false)
        }
    }

    override fun onDismiss() {
        setScannerActive(false)
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        ViewStyler.applyBackgroundColor(toolbar, dataManager.headerBackgroundColor)
    }

    override fun showProgress() {
        val toolbar = findViewById<View>(ViewIds.toolBar) as Toolbar
        setupToolbar(toolbar, "", dataManager)
    }

    override fun hideProgress() {
        // Creates the dialog that showError and onRetry use, so it must run before either of them,
        // or the lateinit field throws.
        progressDialog = ProgressDialog(this)
    }

    override fun showError() {
        progressDialog.show()
    }

    override fun onRetry() {
        progressDialog.dismissIfShowing()
    }

    override fun onAlertError(code: Int) {
        ServiceResult.onAlertError(this, code, presenter.getDataManager())
    }

    override fun onThrowableException(t: Throwable) {
        // The message is logged and shown as a toast before ServiceResult handles it, so a null
        // message is shown as the text "null".
        Logger.d(t.message.toString())
        showToast2(t.message.toString())
        ServiceResult.onThrowableException(this, t)
    }

    fun readIntentExtras() {
        // Missing extras read as 0 or false, and a request code other than 889 or 890 leaves
        // requestSource empty.
        intent.extras?.let {
            classesId = it.getInt("EXTRAS_CLASSES_ID")

            if (it.getInt("EXTRAS_REQUEST_CODE") == 889) {
                requestSource = "qr_login"
            } else if (it.getInt("EXTRAS_REQUEST_CODE") == 890) {
                requestSource = "qr_more"
            }

            isFromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)

        readIntentExtras()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home item navigates back, but super still runs and its return value is used.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

// QR
    private lateinit var scannerView: ZXingScannerView

    override fun handleResult(result: Result?) {
        // After a decode the scanner delivers no more results until setScannerActive(false)
        // resumes the preview, which the dialog callbacks do.
        result?.let {
            scannedResult = it.text.toString()

            // For "qr_login" no network call is made; the raw text goes back to the caller under
            // "qrcode".
            when (requestSource) {
                "qr_login" -> {
                    val data = Intent()
                    data.putExtra("qrcode", scannedResult)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
                else -> {
                    submitScanResult()
                }
            }
        }
    }

    // true stops the camera, false resumes the preview
    private fun setScannerActive(active: Boolean) {
        if (active) {
            scannerView.stopCamera()
        } else {
            scannerView.resumeCameraPreview(this)
        }
    }

    fun submitScanResult() {
        if (NetworkChecker.checkNetworkConnected(this@QRCodeActivity,
                        true, dataManager)) {
            if (classesId != 0) {
                // The learning-path call needs all three ids to be non-zero. For example,
                // classesId 5, isFromSchedule true, learningPathId 3 and section 0 falls through
                // to checkInClass(5, code).
                if (isFromSchedule && learningPathId != 0 && learningPathSectionId != 0) {
                    presenter.checkInLearningPathClass(learningPathId, learningPathSectionId,
                            classesId, scannedResult)
                } else {
                    presenter.checkInClass(classesId, scannedResult)
                }
            } else {
                presenter.checkIn(scannedResult)
            }
        } else {
            // Resumes the preview so the user can scan again after the connectivity check fails.
            setScannerActive(false)
        }
    }

    fun checkCameraPermission() {
        if (PermissionUtil.needsCameraPermission(this@QRCodeActivity)) {
            // Request code 2 ties this request to the check in onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 2)
        } else {
            scannerView.startCamera(Camera.CameraInfo.CAMERA_FACING_BACK)
        }
    }

    @Suppress("DEPRECATION", "PLUGIN_WARNING", "OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, which happens when the request is cancelled, is treated like a
        // denial and closes the screen.
        if (requestCode == 2) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This always opens the back camera, whatever cameraFacing holds.
                scannerView.startCamera(Camera.CameraInfo.CAMERA_FACING_BACK)
            } else {
                finish()
            }
        }
    }
}
