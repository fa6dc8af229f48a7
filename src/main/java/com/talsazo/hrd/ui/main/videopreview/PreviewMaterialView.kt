package com.talsazo.hrd.ui.main.videopreview

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of its screen (PreviewMaterialActivity).
 */
interface PreviewMaterialView : MvpView {
    fun setDataManager(mDataManager: DataManager)
}
