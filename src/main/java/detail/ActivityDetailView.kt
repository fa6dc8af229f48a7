/*
 * Screen callbacks the presenter drives: the set-up calls first, the empty state around each
 * request, one of three pages after a load, and onContinueMaterial after enrolment.
 */
package detail

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity

/**
 * The screen contract of ActivityDetailPresenter (ActivityDetailActivity).
 */
interface ActivityDetailView : MvpView {
    fun onDataManagerSet(mDataManager: DataManager)

    fun applyToolbarInsets()

    fun showEmptyState()

    fun hideEmptyState()

    fun showActivityInfo(mActivity: Activity)

    fun showActivityContent(mActivity: Activity)

    fun openEnrollForm(contentId: Int, transactionId: Int)

    fun onContinueMaterial()
}
