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

    /**
     * Two labels are equal when both text and color match. hashCode combines the same two fields
     * as 31 * label + color, so it stays consistent with equals.
     */
    class Label(val label: String, val color: String) {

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
