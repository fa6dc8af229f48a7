/*
 * Wraps a nullable list of CancelContent so it can cross a Parcel. writeToParcel emits a presence
 * int, then the list size, then each element through CancelContent.writeToParcel. The Parcel
 * constructor reverses this with CancelContent.CREATOR, so both sides must keep the same layout.
 */
package com.talsazo.hrd.data.model.response.success.schduleconflict

import android.os.Parcel
import android.os.Parcelable

data class CancelMultipleContentRequest(
    val canceled_content_list : ArrayList<CancelContent>?
) : Parcelable {
    /**
     * A 0 flag yields null. Otherwise the list is pre-sized to the count that was read; for
     * example, flag 1 and size 2 decode two CancelContent entries in their written order.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            ArrayList<CancelContent>(size).apply {
                repeat(size) { add(CancelContent.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (canceled_content_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes 1 then 0, which reads back as an empty list rather than null.
            parcel.writeInt(canceled_content_list.size)
            for (content in canceled_content_list) {
                content.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CancelMultipleContentRequest> {
        override fun createFromParcel(parcel: Parcel): CancelMultipleContentRequest {
            return CancelMultipleContentRequest(parcel)
        }

        override fun newArray(size: Int): Array<CancelMultipleContentRequest?> {
            return arrayOfNulls(size)
        }
    }
}
