/*
 * Wraps a single integer status as a Parcelable whose parcel holds just that one int, written by
 * writeToParcel and read back by the Parcel constructor.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data class SendValidateStatus(
    val status: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SendValidateStatus> {
            override fun createFromParcel(parcel: Parcel): SendValidateStatus {
                return SendValidateStatus(parcel)
            }

            override fun newArray(size: Int): Array<SendValidateStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
