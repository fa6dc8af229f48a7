/*
 * Carries five integer counts, a total plus to_do, doing, done and suggestion. It writes them to a
 * Parcel as five consecutive ints and reads them back in the same order.
 */
package com.talsazo.hrd.data.model.response.success.mylibrary

import android.os.Parcel
import android.os.Parcelable

data class ProgressGroup(
    val total:Int,
    val to_do:Int,
    val doing:Int,
    val done:Int,
    val suggestion:Int= 0
):Parcelable{
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(total)
        out.writeInt(to_do)
        out.writeInt(doing)
        out.writeInt(done)
        // suggestion is always written here. Its default of 0 therefore applies only to Kotlin
        // callers that omit it, never to a value read back from a Parcel.
        out.writeInt(suggestion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProgressGroup> {
            override fun createFromParcel(parcel: Parcel): ProgressGroup {
                return ProgressGroup(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt())
            }

            override fun newArray(size: Int): Array<ProgressGroup?> {
                return arrayOfNulls(size)
            }
        }
    }

}
