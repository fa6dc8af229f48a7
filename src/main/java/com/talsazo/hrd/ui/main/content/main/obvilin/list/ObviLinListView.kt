package com.talsazo.hrd.ui.main.content.main.obvilin.list

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent

/**
 * The screen contract of ObviLinListPresenter (ObviLinListFragment2).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface ObviLinListView : MvpView {
    fun showObviLinList(mBaseResponseList: BaseResponseList) = showList(mBaseResponseList)

    fun showList(mBaseResponseList: BaseResponseList)

    fun showLearningContent(mLearningContent: LearningContent)

    fun showFilters(mFilterList: ArrayList<Filter>, mFilterCategoryList: ArrayList<SubCategory>)

    fun setDataManager(mDataManager: DataManager)

    fun loadData()
}
