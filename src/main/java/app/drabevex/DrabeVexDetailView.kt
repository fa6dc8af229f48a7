package app.drabevex

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex

/**
 * The screen contract of DrabeVexPresenter (DrabeVexDetailActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface DrabeVexDetailView : MvpView {
    fun showProgramDetail(mDrabeVex: DrabeVex) = showDrabeVex(mDrabeVex)

    fun showContentList(mBaseContentTypeList: List<BaseContentType>) = showContentTypes(mBaseContentTypeList)

    fun showEmptyState() = setToolbarTitle()

    override fun showLoading() = showEmptyView()

    fun showDataState(mDataManager: DataManager) = setDataManager(mDataManager)

    override fun hideLoading() = hideEmptyView()

    fun showEmptyView()

    fun hideEmptyView()

    fun showDrabeVex(mDrabeVex: DrabeVex)

    fun setDataManager(mDataManager: DataManager)

    fun setToolbarTitle()

    fun showContentTypes(mBaseContentTypeList: List<BaseContentType>)
}
