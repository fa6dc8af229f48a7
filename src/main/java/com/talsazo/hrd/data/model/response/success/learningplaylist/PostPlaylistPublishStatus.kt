/*
 * Holds a playlist's publish settings, read by Gson from snake_case keys and passed between
 * Android components as a Parcelable. The parcel layout has three parts in order: the nested
 * content period object, then a presence flag and value for isPermission, then a presence flag, a
 * size and per-element entries for the account list. The Parcel constructor reads them in exactly
 * the order writeToParcel writes them, so the two must change together.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostPlaylistPublishStatus(
    @SerializedName("content_period_publish") val contentPeriodPublish: ContentPeriodPublish,
    @SerializedName("is_permission") val isPermission: Boolean? = null,
    @SerializedName("permission_account_list") val permissionAccountIdList: ArrayList<Int?>? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        ContentPeriodPublish.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
            ArrayList<Int?>(size).apply {
                repeat(size) {
                    // Each element is a presence int followed, only when nonzero, by its value, so
                    // [5, null] arrives after the size 2 as 1, 5, 0.
                    add(if (parcel.readInt() == 0) null else parcel.readInt())
                }
            }
        }
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        contentPeriodPublish.writeToParcel(out, flags)

        out.writeInt(if (isPermission == null) 0 else 1)
        if (isPermission != null) out.writeInt(if (isPermission) 1 else 0)

        out.writeInt(if (permissionAccountIdList == null) 0 else 1)
        permissionAccountIdList?.let { each ->
            out.writeInt(each.size)

            each.forEach { eachAccountId ->
                out.writeInt(if (eachAccountId == null) 0 else 1)
                if (eachAccountId != null) out.writeInt(eachAccountId)
            }
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PostPlaylistPublishStatus> {
        override fun createFromParcel(parcel: Parcel) = PostPlaylistPublishStatus(parcel)

        override fun newArray(size: Int) = arrayOfNulls<PostPlaylistPublishStatus>(size)
    }
}
