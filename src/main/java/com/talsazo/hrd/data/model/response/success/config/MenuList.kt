/*
 * Carries one menu entry (icon, id, title) through an Android Parcel, with CREATOR rebuilding it
 * through the private constructor.
 */
package com.talsazo.hrd.data.model.response.success.config

import android.os.Parcel
import android.os.Parcelable

data class MenuList(
    val image_icon: String?,
    val id: Int,
    val title: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MenuList> {
        override fun createFromParcel(parcel: Parcel): MenuList {
            return MenuList(parcel)
        }

        override fun newArray(size: Int): Array<MenuList?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must follow the write order of icon, id, title. The icon may come back null, and the
     * title's !! holds because the non-null property never writes null.
     */
    private constructor(parcel: Parcel) : this(
        image_icon = parcel.readString(),
        id = parcel.readInt(),
        title = parcel.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(image_icon)
        writeInt(id)
        writeString(title)
    }
}
