/*
 * Parcels a category node together with its optional nested children, recursively. Each child is
 * written by its own writeToParcel and read back through the same CREATOR, so a tree of any depth
 * round-trips. A null child list and an empty one stay distinct after the round trip.
 */
package com.talsazo.hrd.data.model.response.success.category

import android.os.Parcel
import android.os.Parcelable

data class SubCategory(

    val id: Int = 0,
    var name: String = "",
    val count: Int = 0,
    val child_list: ArrayList<SubCategory>?,

    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(count)
        // Marker 0 means a null list. Otherwise the code writes 1, then the size, then each child
        // inline, so two leaf children give 1, 2, then each child's own fields.
        if (child_list == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(child_list.size)
            for (sub in child_list) {
                sub.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubCategory> {
        override fun createFromParcel(parcel: Parcel): SubCategory {
            return SubCategory(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<SubCategory>(size).apply {
                        repeat(size) {
                            add(SubCategory.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SubCategory?> {
            return arrayOfNulls(size)
        }
    }
}
