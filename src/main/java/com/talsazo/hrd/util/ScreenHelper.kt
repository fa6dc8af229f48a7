/*
 * Converts between dp and pixels using the display density read once at construction, reports the
 * screen width in pixels, and finishes any of this app's tasks whose base activity class name
 * contains either of two names.
 */
package com.talsazo.hrd.util

import android.app.ActivityManager
import android.content.Context
import android.util.DisplayMetrics
import logging.Logger

class ScreenHelper(private val context: Context) {
    private val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    private val density: Float = context.resources.displayMetrics.density

    fun getScreenWidth(): Int {
        return displayMetrics.widthPixels
    }

    fun dpToPx(dp: Int): Int {
        // Adding 0.5 before the truncating toInt rounds half away from zero. With density 1.5, dp
        // 3 gives 4.5 + 0.5 = 5, and dp -3 gives -5. For dp 0 the else branch yields -0.5, which
        // truncates to 0. pxToDp rounds the same way.
        if (dp > 0) return (dp * density + 0.5f).toInt()
        return (dp * density - 0.5f).toInt()
    }

    fun pxToDp(px: Int): Int {
        if (px > 0) return (px / density + 0.5f).toInt()
        return (px / density - 0.5f).toInt()

    }

    fun closeMaterialTasks() {
        val activityManager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val listTaskInfo = activityManager.appTasks
        for (taskInfo: ActivityManager.AppTask in listTaskInfo) {
            // A task with no base activity maps to an empty string, which matches neither name, so
            // that task is left open.
            val activity = (taskInfo.taskInfo.baseActivity?.className ?: "")
            Logger.debug("activity is $activity")
            if (activity.contains("MaterialVdoAudioActivity") ||
                activity.contains("ObviLinDetailActivity")
            ) {
                taskInfo.finishAndRemoveTask()
            }
        }
    }

}
