/*
 * Starts checklist, attachment and learning-history report downloads once network and storage
 * permission checks pass, and delegates the work to a ChecklistDownloadPresenter. attach() binds
 * the activity, optional fragment and lifecycle, fixes the download type and creates the
 * presenter, so it must run before download(). download() stores every report filter in fields,
 * then either runs startDownload() directly or requests storage permissions with code 9. A later
 * grant passed to onRequestPermissionsResult() replays startDownload() from those fields. For type
 * 0, the fields that are non-zero decide which presenter method runs. The presenter is detached at
 * ON_DESTROY of the observed lifecycle.
 */
package com.talsazo.hrd.ui.main.content.minor.attachment.download

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.checklist3.ChecklistDownloadPresenter
import com.talsazo.hrd.base.BaseFileListener
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportRequest
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionChecker

class DownloadFileListener(mDataManagers: DataManager) : BaseFileListener(mDataManagers) {

    private var fileName = ""
    private var dateStart = ""
    private var dateEnd = ""
    private var fileId = 0
    private var startMonth = 0
    private var startYear = 0
    private var attachmentIndex = 0
    private var reportType = 0
    private var reportSubtype = 0
    private var departmentId = 0
    private var reportPeriod = 0
    private var categoryId = 0
    private var teamId = 0
    private var reportOption = 0
    private var courseId = 0
    /**
     * Set in attach(). 0 picks a checklist variant from the stored ids, 1 downloads an attachment
     * detail and 2 generates a learning history report; any other value makes startDownload() do
     * nothing.
     */
    private var downloadType = 0
    /**
     * Only type 2 reads this, and a null is passed into the report request unchanged.
     */
    private var optionalId : Int? = null

    lateinit var presenter: ChecklistDownloadPresenter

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

        presenter =
            ChecklistDownloadPresenter()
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
                // With departmentId, courseId and reportType all at their default 0, the plain
                // checklist is fetched using only year, month, file id and name.
                if (departmentId == 0 && courseId == 0 && reportType == 0) {
                    presenter.downloadActivityChecklist(startYear, startMonth, fileId, fileName)
                } else {
                    // courseId is tested before reportType, so a non-zero courseId wins. For
                    // example, courseId=5, reportType=2 and departmentId=0 give the onboard
                    // section call, and reportSubtype and reportOption are ignored.
                    if (courseId != 0 && departmentId == 0) {
                        presenter.downloadOnboardSectionActivityChecklist(
                            courseId,
                            categoryId,
                            reportPeriod,
                            startYear,
                            startMonth,
                            fileId,
                            fileName
                        )
                    } else if (courseId != 0 && departmentId != 0) {
                        presenter.downloadOnboardSectionCourseSectionActivityChecklist(
                            courseId,
                            categoryId,
                            departmentId,
                            teamId,
                            reportPeriod,
                            startYear,
                            startMonth,
                            fileId,
                            fileName
                        )
                    } else if (reportType != 0 && departmentId != 0) {
                        // Reached only when courseId is 0. departmentId then separates this
                        // course-section variant from the section-only call below.
                        presenter.downloadLearningPathCourseSectionActivityChecklist(
                            reportType,
                            reportSubtype,
                            reportOption,
                            departmentId,
                            teamId,
                            reportPeriod,
                            startYear,
                            startMonth,
                            fileId,
                            fileName
                        )
                    } else if (reportType != 0 && departmentId == 0) {
                        presenter.downloadLearningPathSectionActivityChecklist(
                            reportType,
                            reportSubtype,
                            reportOption,
                            reportPeriod,
                            startYear,
                            startMonth,
                            fileId,
                            fileName
                        )
                    } else {
                        // Reached when courseId=0, reportType=0 and departmentId is non-zero. For
                        // example, departmentId=3 with teamId=7 ends up here.
                        presenter.downloadCourseSectionActivityChecklist(
                            departmentId,
                            teamId,
                            reportPeriod,
                            startYear,
                            startMonth,
                            fileId,
                            fileName
                        )
                    }
                }
            }
            1 -> {
                // An index of 0, the default, skips the call, so type 1 without an attachment
                // index does nothing.
                if (attachmentIndex != 0) {
                    presenter.downloadSolvoFenDetail(attachmentIndex, fileId, fileName)
                }
            }
            2 -> {
                // Only the date range and optionalId are sent; fileId and fileName are not used
                // for this type.
                presenter.generateLearningHistoryReport(LearningHistoryReportRequest(dateStart,dateEnd,optionalId))
            }
        }

    }

    @SuppressLint("NewApi")
    fun download(
        fileId: Int,
        fileName: String,
        attachmentIndex: Int = 0,
        startYear: Int = 0,
        startMonth: Int = 0,
        departmentId: Int = 0,
        teamId: Int = 0,
        courseId: Int = 0,
        categoryId: Int = 0,
        reportType: Int = 0,
        reportSubtype: Int = 0,
        reportOption: Int = 0,
        reportPeriod: Int = 0,
        dateStart : String = "",
        dateEnd : String = "",
        optionalId: Int? = null,
    ) {
        // Every field is overwritten on each call, so arguments left at their defaults clear
        // filters from an earlier call. The fields are stored before the checks so that a later
        // permission grant can reuse them.
        this.fileId = fileId
        this.fileName = fileName
        this.attachmentIndex = attachmentIndex
        this.startYear = startYear
        this.startMonth = startMonth
        this.departmentId = departmentId
        this.teamId = teamId
        this.courseId = courseId
        this.categoryId = categoryId
        this.reportType = reportType
        this.reportSubtype = reportSubtype
        this.reportPeriod = reportPeriod
        this.reportOption = reportOption

        this.dateStart = dateStart
        this.dateEnd = dateEnd
        this.optionalId = optionalId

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
