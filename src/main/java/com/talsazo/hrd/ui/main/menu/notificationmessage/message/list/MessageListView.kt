package com.talsazo.hrd.ui.main.menu.notificationmessage.message.list

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of its screen (MessageListActivity).
 */
interface MessageListView : MvpView {
    fun applyTheme(mDataManager: DataManager)
}
