package app.exam4

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam

/**
 * The screen contract of ExamPresenter (ExamFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface ExamView : MvpView {
    fun setupView(mDataManager: DataManager) = applyTheme(mDataManager)

    fun showExamCriteria(mExam: Exam, criteria: Criteria?) = onExamLoaded(mExam, criteria)

    fun applyTheme(mDataManager: DataManager)

    fun onExamLoaded(mExam: Exam, criteria: Criteria?)

    fun showBottomBar()

    fun onStartTest()

    fun onEnrollStart()

    fun showEmptyState()

    // The presenter's hideLoading ends the screen's loading state (showEmptyState shows the content).
    override fun hideLoading() = showEmptyState()

    // The presenter's hideProgress, once the exam is loaded, fills the screen's bottom bar (its Enroll).
    fun hideContent(vararg args: Any?) = showBottomBar()
}
