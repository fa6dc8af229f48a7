package com.talsazo.hrd.ui.main.content.main.course.detail

import app.course.presenter.CourseView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress

/**
 * The screen contract of its screen (CourseDetailActivity).
 * CoursePresenter reports through CourseView's names; each is handed on to the screen's method here.
 */
interface CourseDetailView : CourseView {
    override fun initView(vararg args: Any?) {
        initProgressDialog()
        onDataManagerReady(args[0] as DataManager)
    }

    override fun showLoading() = showEmptyView()

    override fun hideLoading() = hideEmptyView()

    override fun showEnrollLoading() = showProgress()

    override fun hideEnrollLoading() = hideProgress()

    // The presenter's course detail (not enrolled, waiting, cancelled …) is the screen's course info with its enrol
    // button; its enrolled course (status 0, in progress, completed) is the screen's course detail with the contents.
    override fun showCourseDetail(vararg args: Any?) = showCourseInfo(args[0] as Course)

    override fun showEnrollCourse(vararg args: Any?) = showCourseDetail(args[0] as Course)

    override fun showForm(vararg args: Any?) = openEnrollForm(args[0] as Int, args[1] as Int)

    override fun showMessenger(vararg args: Any?) = openMessengerRoom(args[0] as Messenger)

    override fun showSyncProgress(vararg args: Any?) = openSyncProgress(args[0] as SyncProgress)

    override fun showErrorMessage(detail: String?) = showDetailDialog(detail ?: "")

    fun initProgressDialog()

    fun onDataManagerReady(dataManager: DataManager)

    fun showCourseDetail(course: Course)

    fun showCourseInfo(course: Course)

    fun openSyncProgress(syncProgress: SyncProgress)

    fun showEmptyView()

    fun hideEmptyView()

    fun openMessengerRoom(messenger: Messenger)

    fun showDetailDialog(detail: String)

    fun openEnrollForm(contentId: Int, transactionId: Int)
}
