/*
 * Carries an event program's id, name, code, image and content type between Android components by
 * flattening it into a Parcel and rebuilding it in the same field order. The nullable id and
 * content type are each preceded by an int flag, 0 for null and 1 for present. Because of this,
 * writeToParcel and createFromParcel must agree on both the order and the flag scheme.
 */
package com.talsazo.hrd.data.model.response.success.calendar

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseContentType

data class EventProgram(
        val id: Int?,
        val name: String?,
        val code: String?,
        val img: String?,
        val content_type: BaseContentType?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id writes only the marker 0, while a present id writes 1 and then the value, so
        // id 7 becomes 1, 7.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(img)
        // A present content type writes 1 and then its own fields, which BaseContentType.CREATOR
        // must read back at this exact position.
        if (content_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_type.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventProgram> {
            override fun createFromParcel(parcel: Parcel): EventProgram {
                return EventProgram(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) BaseContentType.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<EventProgram?> {
                return arrayOfNulls(size)
            }
        }
    }
}
