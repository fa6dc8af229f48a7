/*
 * Holds one team dashboard entry, with a nested Profile, learning hours as text, two learner
 * counts and an optional notification count, and lets Android pass it around as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order,
 * because a Parcel stores bare values with no field names.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.account.Profile

data class TeamDashboard(
    val id: Int,
    val account: Profile,
    val learning_hour: String,
    val learner_in_progress: Int,
    val learner_done: Int,
    val total_notification: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Profile writes its own fields here, between id and learning_hour, and Profile.CREATOR
        // reads them back at the same position.
        account.writeToParcel(parcel, flags)
        parcel.writeString(learning_hour)
        parcel.writeInt(learner_in_progress)
        parcel.writeInt(learner_done)
        // A leading 0 marks a missing value, 1 is followed by the value itself
        if (total_notification == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(total_notification)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamDashboard> {
        override fun createFromParcel(parcel: Parcel): TeamDashboard {
            return TeamDashboard(
                parcel.readInt(),
                Profile.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TeamDashboard?> {
            return arrayOfNulls(size)
        }
    }

}
