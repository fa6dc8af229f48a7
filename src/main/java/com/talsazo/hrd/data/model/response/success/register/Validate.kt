/*
 * Holds five optional Type rules, each with a name, an on/off flag, an error message and a compile
 * string, and moves them through an Android Parcel. Each slot is written as a presence int, 0 for
 * null and 1 otherwise. A non-null slot is then followed by its Type's fields. The slots are
 * written in the fixed order length, upper, lower, symbol, number. The Parcel constructor reads
 * them in that same order, so reordering either side shifts every later slot.
 */
package com.talsazo.hrd.data.model.response.success.register

import android.os.Parcel
import android.os.Parcelable

data class Validate(
    val condition_length: Type?,
    val condition_upper: Type?,
    val condition_lower: Type?,
    val condition_symbol: Type?,
    val condition_number: Type?
) : Parcelable {
    /**
     * Kotlin evaluates these arguments left to right, so each presence flag is read just before
     * its Type, matching writeToParcel. For example, a null condition_upper is a single 0, and the
     * next int read is condition_lower's flag.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Type.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Type.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Type.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Type.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Type.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (condition_length == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            condition_length.writeToParcel(parcel, flags)
        }
        if (condition_upper == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            condition_upper.writeToParcel(parcel, flags)
        }
        if (condition_lower == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            condition_lower.writeToParcel(parcel, flags)
        }
        if (condition_symbol == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            condition_symbol.writeToParcel(parcel, flags)
        }
        if (condition_number == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            condition_number.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Validate> {
        override fun createFromParcel(parcel: Parcel): Validate {
            return Validate(parcel)
        }

        override fun newArray(size: Int): Array<Validate?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Nested Parcelable written as name, then is_use as an int, then message_error, then compile.
     * Its constructor below reads the fields back in that order.
     */
    data class Type(
        val name: String,
        val is_use: Boolean,
        val message_error: String,
        val compile: String
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            // The Boolean travels as an int, 1 for true and 0 for false. The constructor reads any
            // nonzero value back as true.
            parcel.writeInt(if (is_use) 1 else 0)
            parcel.writeString(message_error)
            parcel.writeString(compile)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Type> {
            override fun createFromParcel(parcel: Parcel): Type {
                return Type(parcel)
            }

            override fun newArray(size: Int): Array<Type?> {
                return arrayOfNulls(size)
            }
        }
    }
}
