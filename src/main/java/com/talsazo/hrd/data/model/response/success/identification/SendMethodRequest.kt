/*
 * Wraps an optional send method as a Parcelable. writeToParcel and the Parcel constructor share
 * one layout: a presence int, followed by the value when there is one.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data class SendMethodRequest(
    val send_method: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null is written as a lone 0, while a value such as 2 is written as 1 then 2, which
        // matches what the constructor reads.
        if (send_method == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(send_method)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SendMethodRequest> {
            override fun createFromParcel(parcel: Parcel): SendMethodRequest {
                return SendMethodRequest(parcel)
            }

            override fun newArray(size: Int): Array<SendMethodRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
