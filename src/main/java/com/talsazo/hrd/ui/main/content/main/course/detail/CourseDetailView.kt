package com.talsazo.hrd.ui.main.content.main.course.detail

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress

/**
 * The screen contract of its screen (CourseDetailActivity).
 */
interface CourseDetailView : MvpView {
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
