package exam3

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of ExamQuestionPresenter (ExamQuestionFragment).
 */
interface ExamQuestionView : MvpView {
    fun initViews()

    fun setDataManager(dataManager: DataManager)
}
