/*
 * Wraps one integer request type, stored by Gson under request_type and passed through a Parcel as
 * a single int that is written and read unchanged.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RequestTypeRequest(
    @SerializedName("request_type") val requestType: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flag is written because requestType is a non-null Int.
        parcel.writeInt(requestType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequestTypeRequest> {
        override fun createFromParcel(parcel: Parcel) = RequestTypeRequest(parcel)

        override fun newArray(size: Int) = arrayOfNulls<RequestTypeRequest>(size)
    }
}
