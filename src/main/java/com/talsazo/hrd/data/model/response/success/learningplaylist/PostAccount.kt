/*
 * Wraps the list of collaborator entries sent when posting a playlist, and moves it through a
 * Parcel. The list is written as a presence marker, then a count, then each entry through
 * PostCollaborateList's own writeToParcel. The constructor reads the same layout back.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PostAccount(
    @SerializedName("collaborate_list")
    val collaborateList: List<PostCollaborateList>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            // repeat runs once per written entry and asks PostCollaborateList to decode each one
            // from the shared parcel position.
            ArrayList<PostCollaborateList>().apply {
                repeat(parcel.readInt()) {
                    add(PostCollaborateList.createFromParcel(parcel))
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as 0. A list of two entries is written as 1, 2, and then both
        // entries, so null and empty stay distinct.
        if (collaborateList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(collaborateList.size)
            collaborateList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostAccount> {
        override fun createFromParcel(parcel: Parcel): PostAccount {
            return PostAccount(parcel)
        }

        override fun newArray(size: Int): Array<PostAccount?> {
            return arrayOfNulls(size)
        }
    }
}
