/*
 * Holds whether a playlist can be followed and duplicated, mapped by Gson and carried through a
 * Parcel as two ints. The Parcel constructor reads isFollowable and then isDuplicable, the same
 * order writeToParcel writes them.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostPlaylistSetting(
    @SerializedName("is_followable") val isFollowable: Boolean,
    @SerializedName("is_duplicable") val isDuplicable: Boolean
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and reading treats any nonzero int as true.
        parcel.writeInt(if (isFollowable) 1 else 0)
        parcel.writeInt(if (isDuplicable) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PostPlaylistSetting> {
        override fun createFromParcel(parcel: Parcel) = PostPlaylistSetting(parcel)

        override fun newArray(size: Int) = arrayOfNulls<PostPlaylistSetting>(size)
    }
}
