/*
 * Hands its DataManager to the attached view for theming and triggers toolbar title updates; with
 * no view, both calls do nothing.
 */
package app.learningpath

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class LearningPathPresenter(private val mDataManager: DataManager) : BasePresenter<LearningPathView>() {


    override fun attachView(mvpView: LearningPathView) {
        super.attachView(mvpView)
    }

    fun refreshTitle() {
        view?.updateToolbarTitle()
    }

    fun refreshTheme() {
        view?.applyTheme(mDataManager)
    }
}
