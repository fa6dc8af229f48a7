/*
 * Parcels one choice whose id, value and creation time are required and whose percent and count
 * are optional. Each optional number is written as a presence int, followed by the value only when
 * it is present. The constructor mirrors that layout.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable

data class Choice(
    val id: String,
    val value: String,
    val percent: Float?,
    val count: Int?,
    val datetime_create: String
) : Parcelable {
    /**
     * For example, percent 42.5 with count null is written as 1, 42.5, 0. Reading it back consumes
     * the float after the first marker and reads no int after the second.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0)
            null
        else
            parcel.readFloat(),
        if (parcel.readInt() == 0)
            null
        else
            parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(value)
        if (percent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(percent)
        }
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
        parcel.writeString(datetime_create)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Choice> {
        override fun createFromParcel(parcel: Parcel): Choice {
            return Choice(parcel)
        }

        override fun newArray(size: Int): Array<Choice?> {
            return arrayOfNulls(size)
        }
    }

}
