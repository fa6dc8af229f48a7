/*
 * Describes an event program whose fields may all be absent, and parcels it by hand. Parcel cannot
 * write a null int or a null nested object directly, so each of these gets a leading int flag, 1
 * for present and 0 for absent. The creator reads the flag before deciding whether to read the
 * value, so both sides must keep the same order.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class EventProgram(
    val id: Int? = 0,
    val name: String? = "",
    val code: String? = "",
    val img: String? = "",
    val content_type: BaseContentType?
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id != null) {
            out.writeInt(1)
            out.writeInt(id)
        } else {
            out.writeInt(0)
        }
        out.writeString(name)
        out.writeString(code)
        out.writeString(img)
        if (content_type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            content_type.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventProgram> {
            override fun createFromParcel(`in`: Parcel): EventProgram {
                return EventProgram(
                    if (`in`.readInt() == 0) {
                        null
                    } else {
                        `in`.readInt()
                    },
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    if (`in`.readInt() != 0) BaseContentType.CREATOR.createFromParcel(`in`) else null
                )
            }

            override fun newArray(size: Int): Array<EventProgram?> {
                return arrayOfNulls(size)
            }
        }
    }
}
