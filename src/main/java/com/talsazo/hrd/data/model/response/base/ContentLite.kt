/*
 * Holds a content item parsed from JSON by Gson and passes it between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel handle the same seven values in the same
 * order. The nested ContentTypeLite is embedded inline in that sequence rather than stored as a
 * separate parcelable.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ContentLite(
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String?,

    @SerializedName("image")
    val image: String?,

    @SerializedName("code")
    val code: String?,

    @SerializedName("content_type")
    val contentType: ContentTypeLite,

    @SerializedName("type_learning_path")
    val learningPathType: Int = 0,

    @SerializedName("type")
    val vdoType: Int = 1
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(code)
        // No presence flag comes before the nested type, so the reader calls
        // ContentTypeLite.CREATOR directly at this same position.
        contentType.writeToParcel(parcel, flags)
        parcel.writeInt(learningPathType)
        parcel.writeInt(vdoType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentLite> {
        override fun createFromParcel(parcel: Parcel): ContentLite = ContentLite(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            ContentTypeLite.CREATOR.createFromParcel(parcel),
            parcel.readInt(),
            parcel.readInt()
        )
        override fun newArray(size: Int): Array<ContentLite?> = arrayOfNulls(size)
    }
}
