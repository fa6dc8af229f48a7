/*
 * FlashCardListPresenter reaches the screen through applyHeaderColor and setupToolbar; card-count
 * and show-content hooks complete the contract.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of its screen (FlashCardListActivity).
 */
interface FlashCardListView : MvpView {
    fun onCardCountChanged(count: Int)

    fun applyHeaderColor(mDataManager: DataManager)

    fun showContent()

    fun setupToolbar()
}
