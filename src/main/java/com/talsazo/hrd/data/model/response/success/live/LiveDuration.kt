/*
 * Wraps an optional duration for parceling, writing a presence int before the float so that null
 * survives the round trip.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable

data class LiveDuration(val duration: Float?) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null duration writes only 0, while a value such as 3.5 writes 1 and then 3.5, matching
        // what the constructor reads.
        if (duration == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeFloat(duration)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveDuration> {
        override fun createFromParcel(parcel: Parcel): LiveDuration {
            return LiveDuration(parcel)
        }

        override fun newArray(size: Int): Array<LiveDuration?> {
            return arrayOfNulls(size)
        }
    }
}
