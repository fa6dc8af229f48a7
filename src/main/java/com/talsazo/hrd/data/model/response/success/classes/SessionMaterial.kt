/*
 * Converts two lists of Material to and from an Android Parcel. Each list is written as its size
 * followed by its items, and Material's own parcel code handles each item. session_all always
 * comes before session_list, and createFromParcel reads in that same order.
 */
package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.success.material.Material

data class SessionMaterial(
    val session_all: List<Material>,
    val session_list: List<Material>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Items follow each size directly, without per-item null markers
        parcel.writeInt(session_all.size)
        for (material in session_all) {
            material.writeToParcel(parcel, flags)
        }
        // The second list begins right after the last item of the first. If Material's reader
        // consumed a different amount than its writer produced, this count would be read from the
        // wrong position.
        parcel.writeInt(session_list.size)
        for (material in session_list) {
            material.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SessionMaterial> {
        override fun createFromParcel(parcel: Parcel): SessionMaterial {
            // For 2 items in session_all and 1 in session_list, the parcel holds 2, the two items,
            // 1, then the single item, and the reads below consume them in that order.
            val allSize = parcel.readInt()
            val sessionAll = ArrayList<Material>(allSize)
            for (i in 0 until allSize) {
                sessionAll.add(Material.CREATOR.createFromParcel(parcel))
            }
            val listSize = parcel.readInt()
            val sessionList = ArrayList<Material>(listSize)
            for (i in 0 until listSize) {
                sessionList.add(Material.CREATOR.createFromParcel(parcel))
            }
            return SessionMaterial(sessionAll, sessionList)
        }

        override fun newArray(size: Int): Array<SessionMaterial?> {
            return arrayOfNulls(size)
        }
    }
}
