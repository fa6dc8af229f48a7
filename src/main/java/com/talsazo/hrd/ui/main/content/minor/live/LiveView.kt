/*
 * Declares what a live session screen receives: the loaded session and live with an int source,
 * live and status updates, a sent reaction, comment refreshes, empty-state toggles, thrown errors,
 * the DataManager, and text setup.
 */
package com.talsazo.hrd.ui.main.content.minor.live

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Live
import com.talsazo.hrd.data.model.response.success.classes.Session

/**
 * The screen contract of its screen (LiveActivity).
 */
interface LiveView : MvpView {
    fun onDetailLoaded(mSession: Session, mLive: Live, source: Int)

    fun onLiveUpdated(mLive: Live)

    fun onReactionSent()

    fun refreshComment()

    fun showEmptyState()

    fun hideEmptyState()

    fun onThrowableError(throwable: Throwable)

    fun onDataManagerReady(data: DataManager)

    fun applyTexts()

    fun updateLiveStatus(mLive: Live)
}
