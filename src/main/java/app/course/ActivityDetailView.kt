package app.course

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.onboard.Information

/**
 * The screen contract of ActivityDetailPresenter (ActivityDetailFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showLoadingView, asked for once the activity is in, fills the bottom bar that scrolling past the header shows.
 */
interface ActivityDetailView : MvpView {
    fun showActivityDetail(mActivity: Activity, mBaseCheckList: BaseCheckList, mInformation: Information, mCriteria: Criteria?) = setActivityData(mActivity, mBaseCheckList, mInformation, mCriteria)

    fun showNetworkError(error: Throwable) = showError(error)

    fun showLoadingView() = setupBottomBar()

    fun setDataManager(mDataManager: DataManager)

    fun setActivityData(mActivity: Activity, mBaseCheckList: BaseCheckList, mInformation: Information, mCriteria: Criteria?)

    fun setupBottomBar()
}
