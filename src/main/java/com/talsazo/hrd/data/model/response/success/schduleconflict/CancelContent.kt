/*
 * Parcelable record of two ints and a string, written as content_id, content_type_code,
 * transaction_id. The Parcel constructor reads them back in that same order.
 * CancelMultipleContentRequest decodes its list elements with this CREATOR.
 */
package com.talsazo.hrd.data.model.response.success.schduleconflict

import android.os.Parcel
import android.os.Parcelable

data class CancelContent(
    val content_id : Int,
    val content_type_code : String,
    val transaction_id : Int
) : Parcelable {
    /**
     * The read order must match writeToParcel exactly, because Parcel fields carry no names.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(content_id)
        parcel.writeString(content_type_code)
        parcel.writeInt(transaction_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CancelContent> {
        override fun createFromParcel(parcel: Parcel): CancelContent {
            return CancelContent(parcel)
        }

        override fun newArray(size: Int): Array<CancelContent?> {
            return arrayOfNulls(size)
        }
    }
}
