/*
 * Declares what the subcategory filter screen handles: toolbar, apply-button text and listeners,
 * theming, and loading. It also stores the chosen category, subcategory and brand, each as a
 * nullable id and name.
 */
package com.talsazo.hrd.ui.main.filter.subcategory

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of its screen (FilterSubcategoryActivity).
 */
interface FilterSubcategoryView : MvpView {
    fun setResetListener()

    fun putFilterValues(categoryId: Int?, subcategoryId: Int?, brandId: Int?, categoryName: String?, subcategoryName: String?, brandName: String?)

    fun loadData()

    fun applyTheme(dataManager: DataManager)

    fun setToolbarTitle()

    fun setApplyButtonText()

    fun onSetupComplete()

    fun setApplyListener()
}
