package com.talsazo.hrd.ui.main.content.main.solvofen.detail

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen

/**
 * The screen contract of its screen (SolvoFenActivity).
 */
interface SolvoFenView : MvpView {
    fun showDetailsScreen(mDataManager: DataManager) = applyDataManager(mDataManager)

    fun showSolvoFen(mSolvoFen: SolvoFen) = onSolvoFenLoaded(mSolvoFen)

    fun showServerError(code: Int) = showAlertError(code)

    fun showErrorState() = setupToolbar()

    /** Asked for once the item is loaded, so the views are bound from it. */
    override fun showLoadingIndicator() = bindViews()

    fun setupToolbar()

    fun showEnrollDialog()

    fun applyDataManager(mDataManager: DataManager)

    fun bindViews()

    fun onSolvoFenLoaded(mSolvoFen: SolvoFen)
}
