package com.talsazo.hrd.util

import android.view.Window
import android.view.WindowManager
import com.talsazo.hrd.data.DataManager

/** Blocks screenshots and screen recording of a window unless the config allows screen capture. */
class ScreenCaptureGuard(private val dataManager: DataManager) {
    fun protect(window: Window) {
        if (!dataManager.getEnableScreenCapture()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
