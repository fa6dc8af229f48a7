/*
 * Declares the calls the messages screen answers: the presenter's results and states (list page,
 * filters, progress and empty views) and the taps passed up from the room and filter adapters,
 * whose signatures match RoomClickListener and FilterSelectionListener.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Filter
import com.talsazo.hrd.data.model.response.success.messenger.Messenger

/**
 * The screen contract of its screen (MessengerListFragment).
 */
interface MessengerView : MvpView {
    fun onRoomClick(roomId: Int, groupName: String)

    fun setDataManager(dataManager: DataManager)

    fun initProgressDialog()

    fun showNoResults()

    fun showMessengerList(newMessengers : ArrayList<Messenger>)

    fun showEmptyState()

    fun hideEmptyState()

    fun showFilters(filters: ArrayList<Filter>)

    fun createFilterDialog()

    fun onSearch(search: String)

    fun onFilterSelected(filter: Filter.Params, position: Int)
}
