/*
 * Timer task that asks the detail screen to send progress on a retry run.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import java.util.TimerTask

internal class RetryReloadTask(private val activity: ObviLinDetailActivity) : TimerTask() {
    override fun run() {
        activity.sendProgress {}
    }
}
