package app.inquiry

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of InquiryPresenter (PublicRequestListActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface InquiryView : MvpView {
    fun showInquiryInfo(pendingCount: Int, permissionAction: Boolean, permissionRequest: Boolean) = onRequestTabsLoaded(pendingCount, permissionAction, permissionRequest)

    fun showEmptyState() = showEmpty()

    fun applyTheme(dataManager: DataManager) = setDataManager(dataManager)

    // The presenter ends each load (the list, or its error) with showLoading: the spinner showEmptyState started goes.
    override fun showLoading() = hideEmpty()

    fun showEmpty()

    fun hideEmpty()

    fun onRequestTabsLoaded(pendingCount: Int, permissionAction: Boolean, permissionRequest: Boolean)

    fun setDataManager(dataManager: DataManager)

    fun initToolbar()
}
