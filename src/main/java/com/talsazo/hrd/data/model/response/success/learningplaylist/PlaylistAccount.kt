/*
 * Holds a person record that Gson fills through the SerializedName keys and that can be passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the six fields in the same order: id as an int, then the five nullable strings.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlaylistAccount(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("first_name") val firstName: String? = "",
    @SerializedName("middle_name") val middleName: String? = "",
    @SerializedName("last_name") val lastName: String? = "",
    @SerializedName("image") val image: String? = "",
    @SerializedName("position") val position: String? = "",
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PlaylistAccount> {
        override fun createFromParcel(parcel: Parcel): PlaylistAccount {
            // Kotlin evaluates arguments left to right, so these reads match the write order. A
            // null string comes back as null, not as the empty-string default.
            return PlaylistAccount(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PlaylistAccount?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(firstName)
        dest.writeString(middleName)
        dest.writeString(lastName)
        dest.writeString(image)
        dest.writeString(position)
    }
}
