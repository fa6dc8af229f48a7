package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

/**
 * A content type (code such as "course.course", its sub code and name), with the item count where
 * a list reports one.
 */
data class BaseContentType(
    val id: Int,
    val code: String?,
    val code_sub: String?,
    val name: String?,
    val count: Int?,
    val type: Int?,
    val status: String?
) : Parcelable {

    // Fields are read in the order writeToParcel writes them.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(code)
        parcel.writeString(code_sub)
        parcel.writeString(name)
        parcel.writeValue(count)
        parcel.writeValue(type)
        parcel.writeString(status)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BaseContentType> {
        override fun createFromParcel(parcel: Parcel): BaseContentType = BaseContentType(parcel)

        override fun newArray(size: Int): Array<BaseContentType?> = arrayOfNulls(size)
    }
}
