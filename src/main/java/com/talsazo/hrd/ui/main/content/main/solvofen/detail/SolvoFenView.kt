package com.talsazo.hrd.ui.main.content.main.solvofen.detail

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen

/**
 * The screen contract of its screen (SolvoFenActivity).
 */
interface SolvoFenView : MvpView {
    fun applyDataManager(mDataManager: DataManager)

    fun bindViews()

    fun onSolvoFenLoaded(mSolvoFen: SolvoFen)
}
