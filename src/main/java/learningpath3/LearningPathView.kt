package learningpath3

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath

/**
 * The screen contract of LearningPathPresenter (LearningPathFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showEmpty, called once while the screen sets up, prepares its progress dialog.
 */
interface LearningPathView : MvpView {
    fun attachDataManager(dataManager: DataManager) = setDataManager(dataManager)

    fun showRefreshing() = showLoading()

    fun hideRefreshing() = hideLoading()

    fun setDataManager(dataManager: DataManager)

    fun showLearningPath(learningPath: LearningPath, sections: ArrayList<Material>, schedulePaths: ArrayList<SchedulePath>, criteria: Criteria?)

    fun onSlotSelected(slotId: Int)

    fun initProgressDialog()

    fun bindBottomBar()

    fun showEmpty() = initProgressDialog()
}
