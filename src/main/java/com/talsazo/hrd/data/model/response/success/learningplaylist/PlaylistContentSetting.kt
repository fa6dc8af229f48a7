/*
 * Holds per-content settings for a playlist: display, permission and removal flags, an
 * event-program flag, a sort value and optional card details, filled by Gson and carried as a
 * Parcelable. Non-null fields are written plainly. Each nullable one is written as a presence int,
 * followed by its value only when present, and createFromParcel must consume that same sequence in
 * the same order.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseContentCardDetail
import com.google.gson.annotations.SerializedName

data class PlaylistContentSetting(
    @SerializedName("id") val id: Int,
    @SerializedName("is_display") val isDisplay: Boolean,
    @SerializedName("is_permission") val isPermission: Boolean,
    @SerializedName("is_removable") val isRemovable: Boolean?,
    @SerializedName("is_event_program") val isEventProgram: Boolean?,
    @SerializedName("sort") val sort: Int?,
    @SerializedName("content") val content: BaseContentCardDetail?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PlaylistContentSetting> {
        override fun createFromParcel(parcel: Parcel): PlaylistContentSetting {
            // Each nullable value is preceded by a presence flag
            return PlaylistContentSetting(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() != 0) BaseContentCardDetail.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<PlaylistContentSetting?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(if (isDisplay) 1 else 0)
        dest.writeInt(if (isPermission) 1 else 0)

        // For example, a null isRemovable writes only 0, while false writes 1 then 0, so null and
        // false stay distinct after a round trip.
        if (isRemovable == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (isRemovable) 1 else 0)
        }

        if (isEventProgram == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (isEventProgram) 1 else 0)
        }

        // A sort of 5 becomes the pair 1, 5, while a null sort writes just 0.
        if (sort == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(sort)
        }

        // content is flattened inline by its own writeToParcel and is matched on read by
        // BaseContentCardDetail.CREATOR.
        if (content == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            content.writeToParcel(dest, flags)
        }
    }
}
