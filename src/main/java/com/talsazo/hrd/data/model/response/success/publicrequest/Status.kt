/*
 * Wraps a single inquiry count that is written to and read from a Parcel as one int.
 */
package com.talsazo.hrd.data.model.response.success.publicrequest

import android.os.Parcel
import android.os.Parcelable

data class Status(
	val count_inquiry: Int
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(count_inquiry)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Status> {
		/**
		 * Reads back the single int that writeToParcel wrote, so the parcel must be positioned at
		 * it.
		 */
		override fun createFromParcel(parcel: Parcel): Status {
			return Status(
				parcel.readInt())
		}

		override fun newArray(size: Int): Array<Status?> {
			return arrayOfNulls(size)
		}
	}
}
