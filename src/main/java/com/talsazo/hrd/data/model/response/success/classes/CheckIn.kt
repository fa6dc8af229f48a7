/*
 * Parcels a check-in result made of a list of sessions followed by three optional strings. The
 * list is written as a count and then each CheckInList entry inline. createFromParcel reads that
 * count first and rebuilds the entries before reading the strings, so both sides must keep this
 * order. CheckInList is a nested Parcelable holding an id and a non-null session name.
 */
package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcel
import android.os.Parcelable

data class CheckIn(
    val check_in_list: List<CheckInList>,
    val popup_text: String?,
    val datetime_checkin: String?,
    val datetime_update: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No null marker is needed because the list is non-nullable, and an empty list writes only
        // a count of 0.
        parcel.writeInt(check_in_list.size)
        for (list in check_in_list){
            list.writeToParcel(parcel, flags)
        }
        parcel.writeString(popup_text)
        parcel.writeString(datetime_checkin)
        parcel.writeString(datetime_update)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckIn> {
        override fun createFromParcel(parcel: Parcel): CheckIn {
            val checkInList = mutableListOf<CheckInList>()
            // This count decides how many id and name pairs are consumed before the three trailing
            // strings, so a count of 2 reads two pairs first.
            val count = parcel.readInt()
            repeat(count){
                checkInList.add(
                    CheckInList.createFromParcel(parcel)
                )
            }
            return CheckIn(
                checkInList,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CheckIn?> {
            return arrayOfNulls(size)
        }
    }

    data class CheckInList(
        val id: Int,
        val session_name: String
    ): Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(session_name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CheckInList> {
            override fun createFromParcel(parcel: Parcel): CheckInList {
                return CheckInList(
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CheckInList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
