/*
 * Models one collaborator entry of a playlist post: an optional collaborator id, an account id,
 * and a group list string, mapped to JSON by Gson. Its Parcel layout is an id marker, then the id
 * if present, then the account int, then the string.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostCollaborateList(
    @SerializedName("id")
    val collaborateId: Int? = null,
    @SerializedName("account")
    val accountId: Int,
    @SerializedName("group_list")
    val groupList: String? = ""
) : Parcelable {
    /**
     * Private, so parcels reach it only through CREATOR.createFromParcel, which PostAccount also
     * calls for each entry.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (collaborateId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(collaborateId)
        }

        parcel.writeInt(accountId)
        // A null groupList round-trips as null and not as the default empty string, because the
        // constructor passes readString's result explicitly.
        parcel.writeString(groupList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostCollaborateList> {
        override fun createFromParcel(parcel: Parcel): PostCollaborateList {
            return PostCollaborateList(parcel)
        }

        override fun newArray(size: Int): Array<PostCollaborateList?> {
            return arrayOfNulls(size)
        }
    }
}
