/*
 * Carries a config dictionary and its last-update timestamp through an Android Parcel.
 * writeToParcel writes the dictionary and then the timestamp, and CREATOR rebuilds the object
 * through the private constructor, which reads them back in the same order.
 */
package com.talsazo.hrd.data.model.response.success.config

import android.os.Parcel
import android.os.Parcelable

data class ConfigResponse(
    val config_dict: ConfigDict,
    val dict_last_datetime_update: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ConfigResponse> {
        override fun createFromParcel(parcel: Parcel): ConfigResponse {
            return ConfigResponse(parcel)
        }

        override fun newArray(size: Int): Array<ConfigResponse?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
        config_dict = ConfigDict.CREATOR.createFromParcel(parcel),
        dict_last_datetime_update = parcel.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // The dictionary is written inline with no type marker, so the reader must call
        // ConfigDict.CREATOR directly at this position.
        config_dict.writeToParcel(parcel, flags)
        writeString(dict_last_datetime_update)
    }
}
