package publicrequest

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.solvofen.LearningResult

/**
 * The screen contract of PublicRequestPresenter (ApprovalResultActivity, PublicRequestActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * The result screen's set-up steps (initPresenterData) come back as displayLocationPicker (the
 * DataManager), displayList (the progress dialog) and displayForm (the toolbar). showFilteredLocations:
 * no screen shows it yet. A decided or cancelled request reloads, so the screen shows its new state.
 */
interface PublicRequestView : MvpView {
    fun displayLocationPicker(mDataManager: DataManager) = onDataManagerReady(mDataManager)

    fun onDataManagerReady(mDataManager: DataManager) = onDataManagerLoaded(mDataManager)

    fun showPublicRequest(mPublicRequest: PublicRequest) = onPublicRequestLoaded(mPublicRequest)

    fun showProgressSteps(mBaseResponseList: BaseResponseList, index: Int) = onApproversLoaded(mBaseResponseList, index)

    fun createProgressDialog()

    fun setupToolbarTitle() {}

    fun initPresenterData() {}

    fun loadApprovalResult() {}

    fun onPublicRequestLoaded(mPublicRequest: PublicRequest) {}

    fun onRetry()

    fun onApproversLoaded(mBaseResponseList: BaseResponseList, index: Int) {}

    fun onRequestFormClick(locationId: Int, parentId: Int, level: Int) {}

    fun showEmptyState() {}

    fun hideEmptyState() {}

    fun hideEmptyView() {}

    fun onAttachmentRemoved(position: Int) {}

    fun onFileUploaded(fileUploaded: BaseAttachment) {}

    fun showEmptyView() {}

    fun onDataManagerLoaded(mDataManager: DataManager) {}

    fun setToolbarTitle() {}

    fun clearAttachments() {}

    fun hideProgressDialog() {}

    fun showProgressDialog() {}

    fun onDataLoaded(mPublicRequest: PublicRequest, mLearningResult: LearningResult, doRefresh: Boolean) {}

    fun showFilteredLocations(vararg args: Any?) {}

    fun showSuccess(vararg args: Any?) = loadApprovalResult()

    fun displayForm(vararg args: Any?) = setupToolbarTitle()

    fun displayList(vararg args: Any?) = createProgressDialog()
}
