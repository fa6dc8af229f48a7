/*
 * Carries a single task id string through an Android Parcel. writeToParcel writes it, and CREATOR
 * reads it back through the private constructor.
 */
package com.talsazo.hrd.data.model.response.success.coniclex

import android.os.Parcel
import android.os.Parcelable

data class SkillLaneVideo(
    val task_id: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SkillLaneVideo> {
        override fun createFromParcel(parcel: Parcel): SkillLaneVideo {
            return SkillLaneVideo(parcel)
        }

        override fun newArray(size: Int): Array<SkillLaneVideo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The !! holds for data from writeToParcel, since task_id is non-null and is its only field.
     */
    private constructor(parcel: Parcel) : this(
        task_id = parcel.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(task_id)
    }
}
