/*
 * Steps of a form summary screen: toolbar, progress dialog, button texts, listeners, DataManager
 * theming, loading and showing a Summary, empty state, retry by error code and finishing with a
 * result.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Summary

/**
 * The screen contract of its screen (FormSummaryActivity).
 */
interface SummaryView : MvpView {
    fun setButtonTexts()

    fun setupListeners()

    fun finishWithResult()

    fun retryLoad(code: Int)

    fun initToolbar()

    fun initProgressDialog()

    fun showEmptyView()

    fun hideEmptyView()

    fun onSummaryLoaded(mSummary: Summary)

    fun applyTheme(mDataManager: DataManager)

    fun resetPresenter()

    fun loadSummary()
}
