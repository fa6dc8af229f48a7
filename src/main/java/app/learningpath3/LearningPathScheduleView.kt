/*
 * Declares the callbacks of a learning-path schedule screen: the data manager, the conflict
 * check's outcome (no conflict, or a ContentConflictResponse), the enrolled path, and a form to
 * open by path and form id.
 */
package app.learningpath3

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse

/**
 * The screen contract of LearningPathPresenter (LearningPathScheduleDetailActivity): the enrolment
 * of a learning path after its schedule-conflict check.
 */
interface LearningPathScheduleView : MvpView {
    fun onDataManagerReady(dataManager: DataManager)

    fun showNoConflict()

    fun showConflicts(conflicts: ContentConflictResponse)

    fun showEnrolled(learningPath: LearningPath)

    fun openForm(learningPathId: Int, formId: Int)

    fun showEnrollPrompt(learningPath: LearningPath) = showEnrolled(learningPath)

    /**
     * The empty-state pair reuses MvpView's loading calls, so the screen's loading indicator
     * stands in for it.
     */
    fun showEmptyState() = showLoading()

    fun hideEmptyState() = hideLoading()
}
