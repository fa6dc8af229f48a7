/*
 * Wraps a single removable flag, stored by Gson under is_removable and carried through a Parcel as
 * one int. It is written as 1 or 0, and any nonzero value reads back as true.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RemoveableRequest(
    @SerializedName("is_removable") val isRemovable: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isRemovable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RemoveableRequest> {
        override fun createFromParcel(parcel: Parcel) = RemoveableRequest(parcel)
        override fun newArray(size: Int) = arrayOfNulls<RemoveableRequest>(size)
    }
}
