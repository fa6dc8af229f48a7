/*
 * Describes a playlist update whose JSON keys are set by the Gson annotations, and which can also
 * travel as a Parcelable. Every field may be null. A null String is stored directly by
 * writeString. The nullable list and the nullable Boolean are each stored after a 0 or 1 presence
 * flag, and createFromParcel reads that flag first to decide whether a value follows.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UpdatePlaylistRequest(

    @SerializedName("name")
    val name: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("tag_list")
    val tagList: ArrayList<Int>?,
    @SerializedName("is_mixed_image")
    val isMixedImage: Boolean?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(desc)
        // The local copy lets the compiler smart-cast the nullable property to non-null inside the
        // else branch.
        val tagList = this.tagList
        if (tagList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size comes before the elements so the reader knows how many ints to take, so [3,
            // 7] is stored as 1, 2, 3, 7.
            parcel.writeInt(tagList.size)
            for (tag in tagList) {
                parcel.writeInt(tag)
            }
        }
        val isMixedImage = this.isMixedImage
        if (isMixedImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A Boolean is stored as an int, with 1 for true and 0 for false.
            parcel.writeInt(if (isMixedImage) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdatePlaylistRequest> {
        override fun createFromParcel(parcel: Parcel): UpdatePlaylistRequest {
            val name = parcel.readString()
            val desc = parcel.readString()
            val tagList: ArrayList<Int>? = if (parcel.readInt() == 0) {
                null
            } else {
                // The size is used both as the initial capacity and as the repeat count. A size of
                // 0 gives an empty list, not null.
                val size = parcel.readInt()
                val list = ArrayList<Int>(size)
                repeat(size) {
                    list.add(parcel.readInt())
                }
                list
            }
            // Stored 1, 0 reads back as false. A lone 0 reads back as null, and no second int is
            // read.
            val isMixedImage: Boolean? = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            return UpdatePlaylistRequest(name, desc, tagList, isMixedImage)
        }

        override fun newArray(size: Int): Array<UpdatePlaylistRequest?> {
            return arrayOfNulls(size)
        }
    }

}
