/*
 * Holds a lighter event program with a required name and code and an optional ContentTypeLite. It
 * moves through a Parcel in a fixed order: name, then code, then a presence flag, followed by the
 * nested type only when the flag is 1.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EventProgramLite(
    @SerializedName("name")
    val name: String,

    @SerializedName("code")
    val code: String,

    @SerializedName("content_type")
    val contentType: ContentTypeLite?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        // A null type is written as a single 0, so the reader knows not to call
        // ContentTypeLite.CREATOR.
        if (contentType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contentType.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventProgramLite> {
        override fun createFromParcel(parcel: Parcel): EventProgramLite {
            return EventProgramLite(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) {
                    null
                } else ContentTypeLite.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<EventProgramLite?> {
            return arrayOfNulls(size)
        }
    }
}
