/*
 * Declares three calls for a content-type screen: theming from the data manager, toolbar set-up,
 * and the content types to list.
 */
package app.mylibrary

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType

/**
 * The screen contract of ContentTypePresenter (MyLibraryFragment).
 */
interface ContentTypeView : MvpView {
    fun applyTheme(dataManager: DataManager)

    fun setupToolbar()

    fun showContentTypes(contentTypes: List<BaseContentType>)
}
