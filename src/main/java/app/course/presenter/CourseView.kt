package app.course.presenter

import com.talsazo.hrd.base.mvp.MvpView

/**
 * The screen contract of CoursePresenter.
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * initView, showCourseDetail, showForm, showEnrollCourse, showMessenger, showSyncProgress: no screen shows these yet.
 */
interface CourseView : MvpView {
    fun showEnrollLoading() = showLoading()

    fun hideEnrollLoading() = hideLoading()

    fun initView(vararg args: Any?) {}

    fun showCourseDetail(vararg args: Any?) {}

    fun showForm(vararg args: Any?) {}

    fun showEnrollCourse(vararg args: Any?) {}

    fun showMessenger(vararg args: Any?) {}

    fun showSyncProgress(vararg args: Any?) {}

    fun showErrorMessage(detail: String?) {}
}
