package app.ui.learningcenter

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider

/**
 * The screen contract of ContentProviderPresenter (ContentProviderDetailActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showEmpty, hideEmpty: no screen shows these yet.
 */
interface ContentProviderView : MvpView {
    fun showContentTypeList(mBaseContentTypeList: MutableList<BaseContentType>) = onContentTypesLoaded(mBaseContentTypeList)

    fun showContentProviderDetail(mDataManager: DataManager) = applyTheme(mDataManager)

    fun applyTheme(mDataManager: DataManager)

    fun showContentProvider(mContentProvider: ContentProvider)

    fun onContentTypesLoaded(mBaseContentTypeList: MutableList<BaseContentType>)

    fun setTitleText()

    fun showEmpty(vararg args: Any?) {}

    fun hideEmpty(vararg args: Any?) {}

    fun showEmptyState() = setupToolbar()

    fun showRetryState() = setTitleText()

    fun setupToolbar()
}
