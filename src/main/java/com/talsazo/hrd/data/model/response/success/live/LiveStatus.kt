/*
 * Parcels a status code, an RTMP flag and an optional last interrupt duration, and reads them back
 * in the same order they are written.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable

data class LiveStatus(val status: Int, val status_rtmp: Boolean, val last_interrupt_duration: Float?) : Parcelable {

    /**
     * Reads the status, then the flag as an int where nonzero means true, then a presence marker
     * that decides whether a float follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeInt(if (status_rtmp) 1 else 0)
        // A null duration writes only 0, and a value writes 1 and then the float, so null stays
        // distinct from 0.0 after reading.
        if (last_interrupt_duration == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeFloat(last_interrupt_duration)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveStatus> {
        override fun createFromParcel(parcel: Parcel): LiveStatus {
            return LiveStatus(parcel)
        }

        override fun newArray(size: Int): Array<LiveStatus?> {
            return arrayOfNulls(size)
        }
    }

}
