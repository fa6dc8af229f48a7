/*
 * Holds a group's id and optional code from JSON via Gson, and parcels them as an int followed by
 * a string.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlaylistGroup(
    @SerializedName("id") val id: Int,
    @SerializedName("code") val code: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PlaylistGroup> {
        override fun createFromParcel(parcel: Parcel): PlaylistGroup {
            // Reads in write order. writeString and readString carry a null code through, so no
            // presence flag is needed.
            return PlaylistGroup(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PlaylistGroup?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(code)
    }
}
