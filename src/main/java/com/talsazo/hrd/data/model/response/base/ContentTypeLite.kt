/*
 * Carries a content type id and code, read by Gson and flattened into a parcel as an int followed
 * by a string. ContentLite and EventProgramLite embed it inline in their own parcels.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ContentTypeLite(
    @SerializedName("id")
    val id: Int,

    @SerializedName("code")
    val code: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentTypeLite> {
        override fun createFromParcel(parcel: Parcel): ContentTypeLite {
            return ContentTypeLite(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ContentTypeLite?> {
            return arrayOfNulls(size)
        }
    }
}
