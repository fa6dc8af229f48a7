/*
 * Eight of the names have a default body that forwards to one abstract method with the same
 * arguments, such as showDetailLoading to showProgress and showRetry to loadRequest, so an
 * implementing screen writes only the eight abstract methods. createProgressDialog and initData
 * are the abstract methods that no default forwards to.
 */
package publicrequest2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest

/**
 * The screen contract of PublicRequestPresenter (ApproveFlowActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface ApproveFlowView : MvpView {
    fun onProgressLoaded(response: BaseResponseList, currentPage: Int) = onApproversLoaded(response, currentPage)

    fun onDetailLoaded(publicRequest: PublicRequest) = setPublicRequest(publicRequest)

    fun setDataManager(dataManager: DataManager) = applyDataManager(dataManager)

    fun showDetailLoading() = showProgress()

    fun hideDetailLoading() = hideProgress()

    /**
     * A cancellation ends the screen through finishWithResult.
     */
    fun onCancelled() = finishWithResult()

    fun showDetails() = updateStatusView()

    fun showRetry() = loadRequest()

    fun createProgressDialog()

    fun initData()

    fun applyDataManager(dataManager: DataManager)

    fun loadRequest()

    fun finishWithResult()

    fun updateStatusView()

    fun setPublicRequest(publicRequest: PublicRequest)

    fun onApproversLoaded(response: BaseResponseList, currentPage: Int)
}
