/*
 * Pairs a numeric playlist type with a followable flag, mapped by Gson and copied through a Parcel
 * as two ints. They are read back in the order written: the type unchanged, then the flag as 1 or
 * 0.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostPlaylistType(
    @SerializedName("playlist_type") val playlistType: Int,
    @SerializedName("is_followable") val isFollowable: Boolean
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Swapping these two writes would make the reader take the flag as the type.
        parcel.writeInt(playlistType)
        parcel.writeInt(if (isFollowable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostPlaylistType> {
        override fun createFromParcel(parcel: Parcel) = PostPlaylistType(parcel)

        override fun newArray(size: Int) = arrayOfNulls<PostPlaylistType>(size)
    }
}
