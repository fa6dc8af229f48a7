/*
 * Resets the elapsed seconds, then schedules a single retry progress send 500 ms later on a timer
 * thread.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import java.util.Timer

internal class RetryReloadScheduler(private val activity: ObviLinDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.elapsedSeconds = 0
        Timer("", false).schedule(RetryReloadTask(activity), 500L)
    }
}
