/*
 * Declares the callbacks ExamDetailActivity implements: toolbar and progress setup, empty-view
 * toggling, three ways to show an Exam (info, contents, result), the steps of loading, and
 * delivery of the DataManager.
 */
package com.talsazo.hrd.ui.main.content.main.exam.detail

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam

/**
 * The screen contract of its screen (ExamDetailActivity).
 */
interface ExamDetailView : MvpView {
    fun setupToolbar()

    fun initProgressDialog()

    fun onLoadError(error: Throwable)

    fun showEmptyView()

    fun hideEmptyView()

    fun showExamInfo(mExam: Exam)

    fun showExamContents(mExam: Exam)

    fun showExamResult(mExam: Exam)

    fun loadInitialData()

    fun checkIdentificationAndLoad()

    fun onContinueMaterial()

    fun startContentLoad()

    fun onDataManagerLoaded(mDataManager: DataManager)
}
