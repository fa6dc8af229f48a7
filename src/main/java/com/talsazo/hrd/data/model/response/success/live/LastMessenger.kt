/*
 * Parcels a time window, a count and a list of NewMessage items. The list is written as its size
 * followed by each message's own fields. The constructor reads that size back and rebuilds that
 * many messages in the same order.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage

data class LastMessenger(
    val duration_start: Float,
    val duration_end: Float,
    val count: Int,
    val results: ArrayList<NewMessage>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        ArrayList<NewMessage>().apply {
            // A size of zero or less leaves the list empty, and each loop pass reads one whole
            // message through NewMessage.CREATOR.
            var size = parcel.readInt()
            while(size > 0) {
                add(NewMessage.CREATOR.createFromParcel(parcel))
                --size
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(duration_start)
        parcel.writeFloat(duration_end)
        // count is written as stored and is separate from results.size, which is written next for
        // the reader's loop.
        parcel.writeInt(count)
        parcel.writeInt(results.size)
        results.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LastMessenger> {
        override fun createFromParcel(parcel: Parcel): LastMessenger {
            return LastMessenger(parcel)
        }

        override fun newArray(size: Int): Array<LastMessenger?> {
            return arrayOfNulls(size)
        }
    }

}
