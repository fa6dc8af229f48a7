/*
 * Holds an id and three nullable strings and moves them through an Android Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. CREATOR is the
 * static hook the framework uses to rebuild instances.
 */
package com.talsazo.hrd.data.model.response.success.drabevex

import android.os.Parcel
import android.os.Parcelable

data class DrabeVex(
    val id: Int,
    val name: String?,
    val image: String?,
    val code: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrabeVex> = object : Parcelable.Creator<DrabeVex> {
            override fun createFromParcel(parcel: Parcel): DrabeVex {
                return DrabeVex(parcel)
            }

            override fun newArray(size: Int): Array<DrabeVex?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads id, name, image and code in write order; swapping any two reads would silently shift
     * values between fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }
}
