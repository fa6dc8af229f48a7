/*
 * Pairs an item id with its position, mapped by Gson and carried through a Parcel as two ints, id
 * first and position second. The Parcel constructor relies on that order to rebuild the pair.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SortDataRequest(
    @SerializedName("id") val id: Int,
    @SerializedName("position") val position: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SortDataRequest> {
        override fun createFromParcel(parcel: Parcel) = SortDataRequest(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SortDataRequest>(size)
    }
}
