/*
 * Carries a support flag and an optional response string across a Parcel, and CREATOR rebuilds it
 * through the Parcel constructor.
 */
package com.talsazo.hrd.data.model.response.success.litepackage

import android.os.Parcel
import android.os.Parcelable

data class LitePackage(val is_support: Boolean, val response: String? = null): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as an int, 1 for true and 0 for false, and the constructor treats
        // any nonzero int as true.
        parcel.writeInt(if (is_support) 1 else 0)
        parcel.writeString(response)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LitePackage> {
        override fun createFromParcel(parcel: Parcel): LitePackage {
            return LitePackage(parcel)
        }

        override fun newArray(size: Int): Array<LitePackage?> {
            return arrayOfNulls(size)
        }
    }
}
