/*
 * Declares what the progress log screen takes from its presenter: the data manager, toolbar and
 * view setup, and each loaded page of the log.
 */
package com.talsazo.hrd.ui.main.progresslog

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog

/**
 * The screen contract of its screen (ProgressLogDetailActivity).
 */
interface ProgressLogView : MvpView {
    fun setDataManager(mDataManager: DataManager)

    fun initToolbar()

    fun initViews()

    fun onProgressLogLoaded(mProgressLog: ProgressLog)
}
