/*
 * Timer task that asks the detail screen to send progress when it runs.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import java.util.TimerTask

internal class ReloadTask(private val activity: ObviLinDetailActivity) : TimerTask() {
    override fun run() {
        activity.sendProgress {}
    }
}
