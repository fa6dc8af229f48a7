package app.ui.filter

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.success.category.SubCategory

/**
 * The screen contract of FilterSubcategoryPresenter (SelectCategoryActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface CategoryView : MvpView {
    fun showFilterSubcategories(categories: ArrayList<SubCategory>?) = showCategories(categories)

    fun showEmptyView()

    fun hideEmptyView()

    fun showCategories(categories: ArrayList<SubCategory>?)
}
