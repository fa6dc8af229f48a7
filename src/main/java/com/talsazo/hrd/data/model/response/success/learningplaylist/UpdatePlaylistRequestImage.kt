/*
 * Pairs an optional image string with a required mixed-image flag, using Gson keys for JSON and a
 * two-value Parcel layout.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UpdatePlaylistRequestImage(

    @SerializedName("image")
    val image: String?,
    @SerializedName("is_mixed_image")
    val isMixedImage: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        // The flag is stored as 1 for true and 0 for false. No presence marker is needed because
        // the field cannot be null.
        parcel.writeInt(if (isMixedImage) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdatePlaylistRequestImage> {
        override fun createFromParcel(parcel: Parcel): UpdatePlaylistRequestImage {
            // The image is read first and the flag second, matching the write order. Any nonzero
            // int is read as true.
            return UpdatePlaylistRequestImage(parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<UpdatePlaylistRequestImage?> {
            return arrayOfNulls(size)
        }
    }

}
