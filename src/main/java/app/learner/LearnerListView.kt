package app.learner

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList

/**
 * The screen contract of LearnerListPresenter (LearnerActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showLoading, showEmpty and showLearners are the presenter's set-up relays: progress dialog,
 * labels and toolbar.
 */
interface LearnerListView : MvpView {
    fun onLearnersLoaded(mBaseResponseList: BaseResponseList) = onLoadSuccess(mBaseResponseList)

    fun showLearnerData(mDataManager: DataManager) = onDataManagerLoaded(mDataManager)

    fun showEmpty() = bindLabels()

    override fun showLoading() = createProgressDialog()

    fun dismissLoading() = hideProgress()

    fun onErrorReceived(error: Throwable)

    fun onEmptyResult()

    fun onLoadSuccess(mBaseResponseList: BaseResponseList)

    fun onDataManagerLoaded(mDataManager: DataManager)

    fun createProgressDialog()

    fun bindLabels()

    fun initView()

    fun loadLearners()

    fun removePendingLearner()

    fun showLearners() = setupToolbar()

    fun setupToolbar()
}
