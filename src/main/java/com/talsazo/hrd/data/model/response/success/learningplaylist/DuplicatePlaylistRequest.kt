/*
 * Carries the fields for duplicating a template playlist, with a Gson name for each JSON key, and
 * implements Parcelable so it can be passed between Android components. writeToParcel and the
 * Parcel constructor must keep the same field order, because the parcel stores values without
 * names.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class DuplicatePlaylistRequest(

    @SerializedName("name")
    val name: String,

    @SerializedName("desc")
    val desc: String,

    @SerializedName("playlist_type")
    val playlistType: Int,

    @SerializedName("template_playlist_id")
    val templatePlaylistId: Int,

    @SerializedName("owner")
    val owner: Int?,

    @SerializedName("is_followable")
    val isFollowable: Boolean?

) : Parcelable {
    /**
     * Each nullable field starts with a presence flag. A 0 means null and nothing follows;
     * otherwise the next int is read. For isFollowable, any nonzero int gives true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeInt(playlistType)
        parcel.writeInt(templatePlaylistId)
        // For example, owner 7 is written as the ints 1, 7, and a null owner is written as the
        // single int 0.
        if (owner == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(owner)
        }
        if (isFollowable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isFollowable) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DuplicatePlaylistRequest> {
        override fun createFromParcel(parcel: Parcel): DuplicatePlaylistRequest {
            return DuplicatePlaylistRequest(parcel)
        }

        override fun newArray(size: Int): Array<DuplicatePlaylistRequest?> {
            return arrayOfNulls(size)
        }
    }
}
