/*
 * Parcels a request form as two ints then a nullable name; CREATOR rebuilds it by reading them in
 * that order.
 */
package com.talsazo.hrd.data.model.response.success.publicrequest

import android.os.Parcel
import android.os.Parcelable

data class RequestForm(
	val id: Int,
	val section_id: Int,
	val name: String?
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(id)
		parcel.writeInt(section_id)
		parcel.writeString(name)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<RequestForm> {
		/**
		 * Read order mirrors writeToParcel, and since id and section_id are both ints, swapping
		 * these reads would silently swap the two values.
		 */
		override fun createFromParcel(parcel: Parcel): RequestForm {
			return RequestForm(
				parcel.readInt(),
				parcel.readInt(),
				parcel.readString())
		}

		override fun newArray(size: Int): Array<RequestForm?> {
			return arrayOfNulls(size)
		}
	}
}
