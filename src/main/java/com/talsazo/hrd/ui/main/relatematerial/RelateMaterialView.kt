package com.talsazo.hrd.ui.main.relatematerial

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter

/**
 * The screen contract of RelateMaterialPresenter (RelatedMaterialActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * initView: no screen shows these yet.
 */
interface RelateMaterialView : MvpView {
    fun setDataManager(dataManager: DataManager) = onDataManagerReady(dataManager)

    fun showCategories(filterList: ArrayList<Filter>, filterCategoryList: ArrayList<SubCategory>) = onFiltersLoaded(filterList, filterCategoryList)

    fun showData(response: BaseResponseList) = onListLoaded(response)

    fun onFiltersLoaded(filterList: ArrayList<Filter>, filterCategoryList: ArrayList<SubCategory>)

    fun onErrorReceived(error: Throwable)

    fun loadNextPage(next: Int)

    fun removeLoadingPlaceholder()

    fun initPresenter()

    fun loadContent()

    fun showLoadingState()

    fun onListLoaded(response: BaseResponseList)

    fun onDataManagerReady(dataManager: DataManager)

    fun initView(vararg args: Any?) {}
}
