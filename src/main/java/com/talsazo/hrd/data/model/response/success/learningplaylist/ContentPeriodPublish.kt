/*
 * Carries a playlist's publish type and parcels it by hand as a single int.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * How a playlist is published: typePublish 0 now, -1 not published.
 */
data class ContentPeriodPublish(
    @SerializedName("type_publish") val typePublish: Int
) : Parcelable {

    /**
     * Writes only the one int. createFromParcel reads exactly that int back, so the two must
     * change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(typePublish)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ContentPeriodPublish> {
        /**
         * Rebuilds through the primary constructor from the single int written above.
         */
        override fun createFromParcel(parcel: Parcel): ContentPeriodPublish = ContentPeriodPublish(parcel.readInt())

        override fun newArray(size: Int): Array<ContentPeriodPublish?> = arrayOfNulls(size)
    }
}
