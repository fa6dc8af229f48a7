/*
 * Declares what the content provider list screen handles: theming from the data manager, its
 * toolbar, and a loaded page of providers as a BaseResponseList.
 */
package com.talsazo.hrd.ui.main.contentprovider.list

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList

/**
 * The screen contract of ContentProviderListPresenter (ContentProviderListFragment).
 */
interface ContentProviderListView : MvpView {
    fun applyTheme(dataManager: DataManager)

    fun setupToolbar()

    fun onContentProvidersLoaded(baseResponseList: BaseResponseList)
}
