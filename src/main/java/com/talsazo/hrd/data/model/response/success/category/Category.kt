/*
 * Moves a category's id, name, image and count through a Parcel as an int, two nullable strings
 * and an int, in constructor order.
 */
package com.talsazo.hrd.data.model.response.success.category

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val id: Int = 0,
    val name: String?,
    val image: String?,
    val count: Int = 0,
    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads these positionally, so reordering either side would shift every
        // later value into the wrong field.
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
