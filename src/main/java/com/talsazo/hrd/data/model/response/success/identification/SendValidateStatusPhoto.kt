/*
 * Wraps an image string as a Parcelable; writeToParcel stores it as one string and the Parcel
 * constructor reads it back.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data class SendValidateStatusPhoto(
    val image: String
) : Parcelable {
    /**
     * Because image is non-null, the !! makes a parcel holding a null string fail with a
     * NullPointerException during reading.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SendValidateStatusPhoto> {
            override fun createFromParcel(parcel: Parcel): SendValidateStatusPhoto {
                return SendValidateStatusPhoto(parcel)
            }

            override fun newArray(size: Int): Array<SendValidateStatusPhoto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
