/*
 * Parcels one answer record that may embed a Profile. writeToParcel and the Parcel constructor
 * must keep the same field order. The nested profile is preceded by a presence marker, so a
 * missing account comes back as null.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.account.Profile

data class Answer(
    val id: String,
    val account: Profile?,
    val value: String?,
    val question_id: String?,
    val choice_id: String?,
    val datetime_create: String?
) : Parcelable {
    /**
     * The id is read with a non-null assertion, so a parcel whose first string is null throws here
     * instead of building an Answer.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else Profile.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Writes 0 for no account, or 1 followed by the profile's own fields; the constructor
        // reads this int to decide whether to call Profile.CREATOR.
        if (account == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            account.writeToParcel(parcel, flags)
        }
        parcel.writeString(value)
        parcel.writeString(question_id)
        parcel.writeString(choice_id)
        parcel.writeString(datetime_create)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            return Answer(parcel)
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }

}
