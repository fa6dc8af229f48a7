package activitydetail

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest

/**
 * The screen contract of ActivityDetailPresenter (ActivityDetailFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method:
 * onPaused (as the views are bound, before the first load) makes the progress dialog, and
 * onResumed (once the activity is shown) binds the bottom bar.
 */
interface ActivityView : MvpView {
    fun setDataManager(mDataManager: DataManager) = passDataManager(mDataManager)

    fun showActivityDetail(mActivity: Activity, mBaseCheckList: BaseCheckList, mInformation: Information, request: PublicRequest?, criteria: Criteria?) = onActivityLoaded(mActivity, mBaseCheckList, mInformation, request, criteria)

    fun bindViews()

    fun loadContent()

    fun passDataManager(mDataManager: DataManager)

    fun initProgressDialog()

    fun showEmptyState()

    fun hideEmptyState()

    fun bindBottomBar()

    fun onActivityLoaded(mActivity: Activity, mBaseCheckList: BaseCheckList, mInformation: Information, request: PublicRequest?, criteria: Criteria?)

    fun showQrCode(mQrcode: BaseQrCode)

    fun onResumed() = bindBottomBar()

    fun onPaused() = initProgressDialog()
}
