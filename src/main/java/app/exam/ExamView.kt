package app.exam

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.exam.PassScoreStatus

/**
 * The screen contract of ExamPresenter (ExamFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface ExamView : MvpView {
    fun showExamDetail(exam: Exam, criteria: Criteria?) = onExamLoaded(exam, criteria)

    fun showPassScoreStatus(status: PassScoreStatus?, state: Int, modal: Boolean) = showProgressDialog(status, state, modal)

    fun showPasscodeResult(isTrue: Boolean) = confirmStart(isTrue)

    fun reload() = loadContent()

    fun setDataManager(dataManager: DataManager)

    fun onExamLoaded(exam: Exam, criteria: Criteria?)

    fun confirmStart(isTrue: Boolean)

    fun showProgressDialog(status: PassScoreStatus?, state: Int, modal: Boolean)

    fun bindBottomViews()

    fun loadContent()

    fun showBottomBar()
}
