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
    val status: String?,
    val learning_content_list: ArrayList<BaseContentType>? = null
) : Parcelable {

    /** An entry made on the device (the filter's "select all"), with the type it stands for. */
    constructor(type: Int?, code: String?, code_sub: String?, name: String?, id: Int) :
        this(id, code, code_sub, name, null, type, null)

    // Fields are read in the order writeToParcel writes them.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.createTypedArrayList(CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(code)
        parcel.writeString(code_sub)
        parcel.writeString(name)
        parcel.writeValue(count)
        parcel.writeValue(type)
        parcel.writeString(status)
        parcel.writeTypedList(learning_content_list)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BaseContentType> {
        override fun createFromParcel(parcel: Parcel): BaseContentType = BaseContentType(parcel)

        override fun newArray(size: Int): Array<BaseContentType?> = arrayOfNulls(size)
    }
}
