package com.talsazo.hrd.util

import android.app.Activity
import android.widget.ImageView
import com.talsazo.hrd.data.DataManager

/** ContentUtils' schedule-icon tint and content opening, under the names the material screen uses. */
object NavigationHelper {

    fun setupScheduleIcons(mDataManager: DataManager, iconBackButton: ImageView, iconNextButton: ImageView) =
        ContentUtils.tintNavIcons(mDataManager, iconBackButton, iconNextButton)

    fun openContent(activity: Activity, finish: Boolean, contentType: String, contentId: Int, isFromSchedule: Boolean, pathId: Int) =
        ContentUtils.openContentDetail(activity, finish, contentType, contentId, isFromSchedule, pathId)
}
