/*
 * Holds a playlist's publish settings as mapped from JSON by the Gson field names, and lets them
 * be passed through Android parcels. The Parcel constructor and writeToParcel must handle the same
 * fields in the same order: id, the nested period object, the permission flag, and then the
 * optional account id list.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PlaylistPublishStatus(
    @SerializedName("id")
    val id: Int,
    @SerializedName("content_period_publish")
    val contentPeriodPublish: ContentPeriodPublish,
    @SerializedName("is_permission")
    val isPermission: Boolean,
    @SerializedName("permission_account_list")
    val permissionAccountList: ArrayList<Int>? = null
) : Parcelable {
    /**
     * Reads fields back in the order writeToParcel wrote them, so a change to one side alone
     * shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        ContentPeriodPublish.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) {
            // createIntArray reads a length and then that many ints, which is the
            // size-then-elements layout written below; the result is copied into an ArrayList to
            // match the field type.
            parcel.createIntArray()!!.toCollection(ArrayList())
        } else {
            null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        contentPeriodPublish.writeToParcel(parcel, flags)
        // Booleans are stored as 1 or 0, and the constructor reads any nonzero value as true.
        parcel.writeInt(if (isPermission) 1 else 0)
        // A leading 0 or 1 marks a null or a present list, so an empty list, written as 1 and then
        // 0, stays distinct from null, written as 0.
        if (permissionAccountList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(permissionAccountList.size)
            permissionAccountList.forEach {
                parcel.writeInt(it)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaylistPublishStatus> {
        override fun createFromParcel(parcel: Parcel): PlaylistPublishStatus {
            return PlaylistPublishStatus(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistPublishStatus?> {
            return arrayOfNulls(size)
        }
    }
}
