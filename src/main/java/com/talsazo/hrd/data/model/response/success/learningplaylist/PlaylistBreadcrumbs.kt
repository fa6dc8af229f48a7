/*
 * Holds optional next and previous content links plus a name, page and total, filled by Gson and
 * passed as a Parcelable. Each link is written inline by its own writeToParcel, so the reader must
 * call PlaylistContentBreadcrumbs.createFromParcel at exactly the matching point in the stream.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlaylistBreadcrumbs(
    @SerializedName("next") val next: PlaylistContentBreadcrumbs?,
    @SerializedName("previous") val previous: PlaylistContentBreadcrumbs?,
    @SerializedName("name") val name: String,
    @SerializedName("page") val page: Int = 0,
    @SerializedName("total") val total: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PlaylistBreadcrumbs> {
        override fun createFromParcel(parcel: Parcel): PlaylistBreadcrumbs {
            // Each nullable breadcrumb is preceded by a presence flag
            return PlaylistBreadcrumbs(
                if (parcel.readInt() == 0) null else PlaylistContentBreadcrumbs.createFromParcel(parcel),
                if (parcel.readInt() != 0) PlaylistContentBreadcrumbs.createFromParcel(parcel) else null,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PlaylistBreadcrumbs?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (next == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            next.writeToParcel(dest, flags)
        }
        if (previous == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            previous.writeToParcel(dest, flags)
        }
        dest.writeString(name)
        dest.writeInt(page)
        dest.writeInt(total)
    }

}
