/*
 * Identifies a content item by id and type together with a request type, both as Gson keys and as
 * three ints in a Parcel. writeToParcel stores contentId, contentType and requestType in that
 * order, and the Parcel constructor reads them by position in the same order. Reordering either
 * side mislabels the values without raising any error.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RequestContentRequest(
    @SerializedName("content_id") val contentId: Int,
    @SerializedName("content_type") val contentType: Int,
    @SerializedName("request_type") val requestType: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(contentId)
        parcel.writeInt(contentType)
        parcel.writeInt(requestType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequestContentRequest> {
        override fun createFromParcel(parcel: Parcel) = RequestContentRequest(parcel)

        override fun newArray(size: Int) = arrayOfNulls<RequestContentRequest>(size)
    }
}
