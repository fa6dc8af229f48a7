/*
 * Parcelable record holding an id, a name and a display flag. The fields are written and read in
 * the order id, name, is_display.
 */
package com.talsazo.hrd.data.model.response.success.schduleconflict

import android.os.Parcel
import android.os.Parcelable

data class ChoiceCancelContent(
    val id: Int,
    val name: String,
    val is_display: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // The flag travels as an int, 1 for true and 0 for false. The constructor reads any
        // nonzero value back as true.
        parcel.writeInt(if (is_display) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChoiceCancelContent> {
        override fun createFromParcel(parcel: Parcel): ChoiceCancelContent {
            return ChoiceCancelContent(parcel)
        }

        override fun newArray(size: Int): Array<ChoiceCancelContent?> {
            return arrayOfNulls(size)
        }
    }
}
