package exam2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of ExamQuestionPresenter (ExamQuestionFragment).
 */
interface ExamView : MvpView {
    fun setDataManager(dataManager: DataManager)
}
