package app.learningpath3

import com.talsazo.hrd.base.mvp.MvpView

/**
 * The screen contract of LearningPathPresenter.
 * onDataManagerReady, showNoConflict, showConflicts, hideEmptyState, showEnrolled, openForm, showEnrollPrompt, showEmptyState: no screen shows these yet.
 */
interface LearningPathScheduleView : MvpView {
    fun onDataManagerReady(vararg args: Any?) {}

    fun showNoConflict(vararg args: Any?) {}

    fun showConflicts(vararg args: Any?) {}

    fun hideEmptyState(vararg args: Any?) {}

    fun showEnrolled(vararg args: Any?) {}

    fun openForm(vararg args: Any?) {}

    fun showEnrollPrompt(vararg args: Any?) {}

    fun showEmptyState(vararg args: Any?) {}
}
