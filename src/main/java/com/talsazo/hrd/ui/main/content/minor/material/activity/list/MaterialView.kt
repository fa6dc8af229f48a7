/*
 * Declares what a material list screen receives: the DataManager, section and slot lists,
 * empty-state toggles, and calls to load data, refresh the bottom button, or show its enroll or
 * prerequisite version.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.list

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SlotList

/**
 * The screen contract of its screen (MaterialActivity).
 */
interface MaterialView : MvpView {
    fun onDataManagerReady(dataManager: DataManager)

    fun updateBottomButton()

    fun loadData()

    fun onSectionListLoaded(sectionList: ArrayList<Material>)

    fun onSlotListLoaded(slotList: SlotList)

    fun showEmptyState()

    fun hideEmptyState()

    fun showEnrollBottom()

    fun showPrerequisiteBottom()
}
