/*
 * Parcels a named summary with date strings and key/value expenses. The writer emits the name, the
 * date list, then an expense count and each Expense inline; CREATOR reads them in that order,
 * calling Expense.createFromParcel once per counted entry.
 */
package com.talsazo.hrd.data.model.response.success.publicrequest

import android.os.Parcel
import android.os.Parcelable

data class Summary(
	val name: String,
	val date_list: ArrayList<String>,
	val expense_list: ArrayList<Expense>
) : Parcelable {

	data class Expense(
		val key: String,
		val value: Any
	) : Parcelable {

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeString(key)
			// writeValue accepts only types that Parcel knows how to write, so value must be one
			// of them; readValue rebuilds it with this class's loader.
			parcel.writeValue(value)
		}

		override fun describeContents(): Int {
			return 0
		}

		companion object CREATOR : Parcelable.Creator<Expense> {
			override fun createFromParcel(parcel: Parcel): Expense {
				return Expense(
					parcel.readString()!!,
					parcel.readValue(Expense::class.java.classLoader)!!
				)
			}

			override fun newArray(size: Int): Array<Expense?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
		parcel.writeStringList(date_list)
		// Expenses are written as a count followed by each entry
		parcel.writeInt(expense_list.size)
		expense_list.forEach {
			it.writeToParcel(parcel, flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Summary> {
		override fun createFromParcel(parcel: Parcel): Summary {
			return Summary(
				parcel.readString()!!,
				parcel.createStringArrayList()!!,
				ArrayList<Expense>().apply {
					// A count of zero gives an empty list, and entries are added in the order they
					// were written.
					List(parcel.readInt()) { Expense.createFromParcel(parcel) }.forEach {
						add(it)
					}
				}
			)
		}

		override fun newArray(size: Int): Array<Summary?> {
			return arrayOfNulls(size)
		}
	}
}
