/*
 * Starts file downloads for a screen once network and storage permission checks pass, and hands
 * the actual work to a FileDownloadPresenter. attach() binds the activity, optional fragment and
 * lifecycle, fixes the download type and creates the presenter. download() records the file
 * details, then either runs startDownload() at once or asks for storage permissions with request
 * code 9. When the host passes the permission result to onRequestPermissionsResult(), a grant
 * replays startDownload() with the stored details. The presenter is detached when the observed
 * lifecycle reaches ON_DESTROY.
 */
package com.talsazo.hrd.ui.main.content.minor.attachment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.files.FileDownloadPresenter
import com.talsazo.hrd.base.BaseFileListener
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionChecker

class DownloadFileListener(mDataManagers: DataManager) : BaseFileListener(mDataManagers) {

    private var fileName = ""
    private var fileId = 0
    private var fileUrl = ""
    private var attachmentIndex = 0
    private var pageIndex = 0
    /**
     * Fixed in attach(); values 0 to 3 pick the presenter call in startDownload(), and any other
     * value makes it do nothing.
     */
    private var downloadType = 0

    lateinit var presenter: FileDownloadPresenter


    /**
     * Must run before download(), because it creates the presenter that startDownload() uses and
     * sets the activity that the checks read.
     */
    fun attach(
        activity: Activity,
        lifecycle: Lifecycle,
        fragment: Fragment? = null,
        downloadType: Int
    ) {
        this.activity = activity
        this.context = this.activity
        this.lifecycle = lifecycle
        this.fragment = fragment
        lifecycle.addObserver(this)
        this.downloadType = downloadType

        presenter = FileDownloadPresenter()
        presenter.attach(this, context)
        presenter.injectDataManager(mDataManager)
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Code 9 matches the request made in download(). Only the first result is checked, so a
        // denial or an empty result leaves the download undone.
        if (requestCode == 9 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDownload()
        }
    }

    // Dispatches on the download type given to attach()
    private fun startDownload() {
        when (downloadType) {
            0 -> {
                presenter.prepareDownload(fileId, fileName)
            }
            1 -> {
                // An index of 0, the download() default, skips the call, so type 1 without an
                // attachment index does nothing.
                if (attachmentIndex != 0) {
                    presenter.downloadSolvoFenFile(attachmentIndex, fileId, fileName)
                }
            }
            2 -> {
                presenter.downloadFile(fileUrl, fileName)
            }
            3 -> {
                presenter.downloadRequestForm(pageIndex, fileName)
            }
        }
    }

    @SuppressLint("NewApi")
    fun download(
        fileId: Int = 0,
        fileName: String,
        attachmentIndex: Int = 0,
        urlFile: String = "",
        pageIndex: Int = 0
    ) {
        // Stored before the checks so that a later permission grant can replay startDownload()
        // with the same values.
        this.fileId = fileId
        this.fileName = fileName
        this.attachmentIndex = attachmentIndex
        this.fileUrl = urlFile
        this.pageIndex = pageIndex
        if (NetworkChecker.checkNetworkConnected(activity, true, mDataManager)) {
            if (PermissionChecker.needsStoragePermissions(activity)) {

                startDownload()
            } else {

                // When a fragment is given it receives the permission result; otherwise the
                // activity does.
                if (fragment != null) fragment!!.requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 9
                ) else activity.requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 9
                )
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        presenter.detach()
    }

    companion object
}
