package com.talsazo.hrd.util

import android.content.Context
import com.talsazo.hrd.data.DataManager

/**
 * Only the name "enrolled" gets the enrolled color; every other name gets the assigned color.
 */
class LabelFactory {

    fun createLabel(context: Context, mDataManager: DataManager, labelName: String): Label {
        return if (labelName == "enrolled") {
            Label(mDataManager.getDict(labelName), mDataManager.labelEnrolledColor)
        } else {
            Label(mDataManager.getDict(labelName), mDataManager.labelAssignedColor)
        }
    }

    // The exam button by enrolment status code (EnrollStatusHelper.getEnrollStatusCode): not
    // enrolled asks to enrol, behind a prerequisite (15) locked; rejected, cancelled and not yet
    // open enrolments are disabled; otherwise the test can start.
    fun createLabel(context: Context, mDataManager: DataManager, enrollStatusCode: Int, contentCode: String): Label =
        when (enrollStatusCode) {
            1 -> Label(mDataManager.getDict("enroll"), mDataManager.primaryColor)
            15 -> Label(mDataManager.getDict("enroll"), mDataManager.primaryColor, iconLock = true)
            9 -> Label(mDataManager.getDict("you_were_rejected"), mDataManager.buttonDisableColor, isEnable = false)
            17 -> Label(mDataManager.getDict("expired"), mDataManager.buttonDisableColor, isEnable = false)
            10 -> Label(mDataManager.getDict("start_testing"), mDataManager.buttonDisableColor, isEnable = false)
            else -> Label(mDataManager.getDict("start_testing"), mDataManager.primaryColor)
        }

    // Callers use these names for createLabel.
    fun resolveLabel(context: Context, mDataManager: DataManager, labelName: String): Label =
        createLabel(context, mDataManager, labelName)

    fun buildLabel(context: Context, mDataManager: DataManager, labelName: String): Label =
        createLabel(context, mDataManager, labelName)

    fun getContentLabel(context: Context, mDataManager: DataManager, labelName: String): Label =
        createLabel(context, mDataManager, labelName)

    fun getLabelInfo(context: Context, mDataManager: DataManager, labelName: String): Label =
        createLabel(context, mDataManager, labelName)

    // A category or provider name is shown as it is; a missing one as empty text.
    fun formatCategory(name: String?): String = name ?: ""

    fun formatCategoryName(name: String?): String = name ?: ""

    fun formatLabel(name: String?): String = name ?: ""

    fun getCategoryLabel(name: String?): String = name ?: ""

    fun categoryLabel(name: String?): String = name ?: ""

    fun toLabel(name: String?): String = name ?: ""

    fun format(name: String?): String = name ?: ""

    // Selected filter values sent as one parameter: the items joined by commas.
    fun convertListToString(list: List<*>): String = list.joinToString(",")

    fun toLabels(list: List<*>): String = convertListToString(list)

    fun formatProvider(name: String?, mDataManager: DataManager): String = name ?: ""

    fun formatProviderName(name: String?, mDataManager: DataManager): String = name ?: ""

    fun getProviderLabel(name: String?, mDataManager: DataManager): String = name ?: ""

    fun getNameLabel(name: String?, mDataManager: DataManager): String = name ?: ""

    // Room and location joined, leaving out a missing part.
    fun getLocationLabel(room: String?, location: String?): String =
        listOf(room, location).filter { !it.isNullOrBlank() }.joinToString(", ")

    fun formatRoomLocation(room: String?, location: String?): String = getLocationLabel(room, location)

    // A duration in seconds, in the dictionary's words.
    fun formatDuration(durationInSec: Int, mDataManager: DataManager): String =
        DateFormatter.formatLocalizedDuration(mDataManager, durationInSec)

    fun format(durationInSec: Int, mDataManager: DataManager): String =
        DateFormatter.formatLocalizedDuration(mDataManager, durationInSec)

    fun durationText(durationInSec: Int, mDataManager: DataManager): String =
        DateFormatter.formatLocalizedDuration(mDataManager, durationInSec)

    fun formatDurationExpire(durationInSec: Int, mDataManager: DataManager): String =
        DateFormatter.formatLocalizedDuration(mDataManager, durationInSec)

    fun formatExpireDuration(durationInSec: Int, mDataManager: DataManager): String =
        DateFormatter.formatLocalizedDuration(mDataManager, durationInSec)

    fun getShortEstimateDuration(durationInSec: Int, mDataManager: DataManager): String =
        DateFormatter.formatLocalizedDuration(mDataManager, durationInSec)

    fun getLongEstimateDuration(durationInSec: Int, mDataManager: DataManager): String =
        DateFormatter.formatLocalizedDuration(mDataManager, durationInSec)

    // A review count in brackets, as the course cards show it.
    fun formatReviewCount(count: String): String = String.format("(%s)", count)

    // The end of a content period as an expiry line; no end means no expiry.
    fun formatPeriod(dateEnd: String?, dateStart: String?, mDataManager: DataManager): String =
        if (dateEnd == null) {
            mDataManager.getDict("no_expiry")
        } else {
            String.format("%s %s", mDataManager.getDict("expired_on"),
                DateFormatter.formatDateTime(DateFormatter.normalizeDateTime(dateEnd)))
        }

    fun getPeriodLabel(dateEnd: String?, dateStart: String?, mDataManager: DataManager): String =
        formatPeriod(dateEnd, dateStart, mDataManager)

    // Ids joined into one comma-separated value.
    fun joinIds(ids: List<Int>): String = convertListToString(ids)

    /**
     * Two labels are equal when both text and color match. hashCode combines the same two fields
     * as 31 * label + color, so it stays consistent with equals.
     */
    class Label(val label: String, val color: String, val isEnable: Boolean = true, val iconLock: Boolean = false) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Label) return false
            if (this.label != other.label) return false
            if (this.color != other.color) return false
            return true
        }

        override fun hashCode(): Int {
            var result = label.hashCode()
            result = 31 * result + color.hashCode()
            return result
        }

        override fun toString(): String {
            return "Label(label=$label, color=$color)"
        }


    }

}
