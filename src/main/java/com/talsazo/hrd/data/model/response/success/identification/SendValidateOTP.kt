/*
 * Wraps a token string as a Parcelable, writing it as a single string that the Parcel constructor
 * reads back.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data class SendValidateOTP(
    val token: String
) : Parcelable {
    /**
     * The token is non-null, so if the parcel holds a null string, the !! throws a
     * NullPointerException instead of building an object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SendValidateOTP> {
            override fun createFromParcel(parcel: Parcel): SendValidateOTP {
                return SendValidateOTP(parcel)
            }

            override fun newArray(size: Int): Array<SendValidateOTP?> {
                return arrayOfNulls(size)
            }
        }
    }
}
