package app.slot

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content

/**
 * The screen contract of CourseSlotPresenter (MaterialWeblinkActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface CourseSlotView : MvpView {
    fun showContent(mContent: Content, sessionId: String) = loadWebContent(mContent, sessionId)

    fun showSlotDetails(mDataManager: DataManager) = setDataManager(mDataManager)

    fun showPlaceholder() = showLoading()

    fun initPresenter()

    fun loadContent()

    fun checkIdentification()

    fun loadWebContent(mContent: Content, sessionId: String)

    fun setDataManager(mDataManager: DataManager)

    fun setToolbarTitle()

    fun onContinueMaterial()
}
