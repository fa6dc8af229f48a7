package app.learningpath

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of LearningPathPresenter (LearningPathFragment).
 */
interface LearningPathView : MvpView {
    fun applyTheme(mDataManager: DataManager)

    fun updateToolbarTitle()
}
