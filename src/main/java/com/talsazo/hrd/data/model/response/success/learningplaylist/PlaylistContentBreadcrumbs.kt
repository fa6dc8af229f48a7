/*
 * Pairs an id with a ContentLite item and an event-program flag, filled by Gson and flattened into
 * a Parcel field by field.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.ContentLite
import com.google.gson.annotations.SerializedName

data class PlaylistContentBreadcrumbs(
    @SerializedName("id") val id: Int,
    @SerializedName("content") val content: ContentLite,
    @SerializedName("is_event_program") val isEventProgram: Boolean
) : Parcelable{
    companion object CREATOR : Parcelable.Creator<PlaylistContentBreadcrumbs> {
        override fun createFromParcel(parcel: Parcel): PlaylistContentBreadcrumbs {
            return PlaylistContentBreadcrumbs(
                parcel.readInt(),
                ContentLite.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PlaylistContentBreadcrumbs?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // Written inline with no presence flag because content is non-null. createFromParcel reads
        // it with ContentLite.CREATOR at this same position.
        content.writeToParcel(dest, flags)
        // Booleans go out as 1 or 0, and any non-zero int reads back as true.
        dest.writeInt(if (isEventProgram) 1 else 0)
    }
}
