/*
 * Moves a location's four nullable strings across a Parcel: writeToParcel writes them in
 * declaration order and CREATOR reads them back in that same order.
 */
package com.talsazo.hrd.data.model.response.success.publicrequest

import android.os.Parcel
import android.os.Parcelable

data class Location(
	val code: String?,
	val name: String?,
	val continent: String?,
	val label: String?
) : Parcelable {

	/**
	 * Null fields survive the round trip, since readString returns null for a null written here.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(code)
		parcel.writeString(name)
		parcel.writeString(continent)
		parcel.writeString(label)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Location> {
		override fun createFromParcel(parcel: Parcel): Location {
			return Location(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString())
		}

		override fun newArray(size: Int): Array<Location?> {
			return arrayOfNulls(size)
		}
	}
}
