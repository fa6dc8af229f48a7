/*
 * Holds an optional status code, stored by Gson under status and parcelled with a presence flag so
 * that null survives the round trip.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StatusRequest(
    @SerializedName("status") val status: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { readInt -> if (readInt == 0) null else parcel.readInt() }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (status == null) 0 else 1)
        if (status != null)
            parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatusRequest> {
        override fun createFromParcel(parcel: Parcel) = StatusRequest(parcel)
        override fun newArray(size: Int) = arrayOfNulls<StatusRequest>(size)
    }
}
