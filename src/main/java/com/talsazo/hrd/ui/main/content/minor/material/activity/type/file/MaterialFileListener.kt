/*
 * Opens a material file for a host activity or fragment, going through an optional identification
 * step, then network and storage-permission checks, before asking a DownloadPresenter for the slot
 * detail. attach must run before setParams, because it fills the lateinit fields and creates the
 * presenter that setParams' flow uses. setParams stores the ids and starts the flow. When
 * permission is missing the flow pauses and resumes only when the host passes request code 5 back
 * through onRequestPermissionsResult. The presenter answers through showFile or onError, and it is
 * disposed when the observed lifecycle reaches ON_DESTROY.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.file

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.util.FilePathResolver
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionChecker
import app.download.DownloadPresenter
import app.download.FileDownloadView
import logging.Logger
import java.io.File

class MaterialFileListener(private val mDataManager: DataManager) : LifecycleObserver,
    FileDownloadView, IdentificationHelper.IdentificationListener {

    lateinit var presenter: DownloadPresenter
    lateinit var activity: Activity
    lateinit var context: Context
    lateinit var lifecycle: Lifecycle

    private var fragment: Fragment? = null

    private var mode: Int = 0           // 0 => From Schedule(Date)
    // 1 => From Course(Section)

    private var courseId: Int = 0
    private var courseSectionId: Int = 0

    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0

    private var slotId: Int = 0

    private var learningPathId: Int = 0

    private var sectionId: Int = 0
    private var fromSchedule: Boolean = false

    fun attach(
        activity: Activity,
        lifecycle: Lifecycle,
        fragment: Fragment? = null
    ) {
        this.activity = activity
        // context is the same object as activity. It is kept as a separate field for the presenter
        // and the identification helper.
        this.context = this.activity
        this.lifecycle = lifecycle
        this.fragment = fragment
        // Registering as an observer is what lets the ON_DESTROY handler below dispose the
        // presenter.
        this.lifecycle.addObserver(this)

        presenter = DownloadPresenter()
        presenter.attachView(this, context)
        presenter.dataManager = mDataManager
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        // Only the first result is checked, which belongs to READ_EXTERNAL_STORAGE as ordered in
        // the request. On denial nothing further happens.
        if (requestCode == 5 && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startIdentification()
        }
    }

    /**
     * slotId and sectionId have no defaults, so every call must supply them.
     */
    fun setParams(
        mode: Int,                  // 0 => From Schedule(Date)
        // 1 => From Course(Section)
        courseId: Int = 0,
        courseSectionId: Int = 0,
        onboardId: Int = 0,
        onboardSectionId: Int = 0,
        slotId: Int,
        learningPathId: Int = 0,
        sectionId: Int,
        fromSchedule: Boolean = false,
    ) {
        this.mode = mode
        this.courseId = courseId
        this.courseSectionId = courseSectionId
        this.onboardId = onboardId
        this.onboardSectionId = onboardSectionId
        this.slotId = slotId
        this.learningPathId = learningPathId
        this.sectionId = sectionId
        this.fromSchedule = fromSchedule
        // Setting the params starts the flow at once, so attach must already have been called.
        startIdentification()
    }

    fun startIdentification() {
        showLoading()

        // Identification applies only to a learning-path item in mode 1 with no course or onboard.
        // For example, mode=1, learningPathId=7, sectionId=3 and courseId=0 goes to the helper;
        // with courseId=4 it goes straight to onContinueMaterial.
        if (learningPathId != 0 && sectionId != 0 && mode == 1 && courseId == 0 && onboardId == 0) {
            //from LearningPath
            val identificationHelper = IdentificationHelper(this)
            // The helper receives this object as its IdentificationListener.
            identificationHelper.startSection(
                slotId,
                learningPathId,
                sectionId,
                mDataManager,
                lifecycle,
                context
            )
        } else {
            // - normal material , moving on
            onContinueMaterial()
        }
    }

    @SuppressLint("NewApi")
    override fun onContinueMaterial() {
        // With no connection the flow stops here and is not retried.
        if (!NetworkChecker.checkNetworkConnected(activity, true, mDataManager)) return

        // Request permissions if it hasn't been granted yet
        if (!PermissionChecker.hasStoragePermissions(activity)) {
            // Asking through the fragment sends the result to the fragment's callback, which must
            // forward it to onRequestPermissionsResult here.
            if (fragment != null) {
                fragment!!.requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    5
                )
            } else {
                // Activity.requestPermissions needs API 23, which is why NewApi is suppressed on
                // this method.
                activity.requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    5
                )
            }
        } else {
            loadContent()
        }
    }

    private fun loadContent() {
        // A mode other than 0 or 1 loads nothing.
        if (mode == 0) {
            presenter.loadSlotDetail(slotId, sectionId, fromSchedule, onboardId, onboardSectionId)
        } else if (mode == 1) {
            // courseId is tested before onboardId, so courseId=4 with onboardId=9 loads the
            // learning-path detail.
            if (courseId == 0 && onboardId == 0) {
                presenter.loadCourseSlotDetail(slotId, sectionId)
            } else if (courseId != 0) {
                presenter.loadLearningPathSlotDetail(
                    courseId,
                    courseSectionId,
                    slotId,
                    sectionId
                )
            } else {
                presenter.loadOnboardSlotDetail(onboardId, onboardSectionId, slotId, sectionId)
            }
        }
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(activity, errorCode, mDataManager)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        presenter.dispose()
    }

    override fun showFile(file: File) {
        Toast.makeText(activity, activity.getString(R.string.download_file_completed), Toast.LENGTH_SHORT).show()

        val intent = Intent(Intent.ACTION_VIEW)
        // The file is shared as a content URI with a read grant, so the viewer app can open it.
        intent.setDataAndType(FilePathResolver.getUriForFile2(activity, file), FilePathResolver.getMimeTypeFromFile(file))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A null result means no installed app handles this MIME type.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.download_file_open_fail),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The error is logged and shown as a toast, then passed to ServiceResult for its own handling.
     */
    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        Toast.makeText(
            activity,
            activity.getString(R.string.download_file_open_fail),
            Toast.LENGTH_SHORT
        ).show()
        ServiceResult.onThrowableException(activity, error)
    }

    companion object
}
