/*
 * Holds three optional float durations so Android can pass them between components as a Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order. Each field
 * is stored as a presence int, followed by a float only when the value is present.
 */
package com.talsazo.hrd.data.model.response.success.mylibrary

import android.os.Parcel
import android.os.Parcelable

data class ContentDuration(
    val duration: Float?,
    val duration_content: Float?,
    val duration_content_total:Float?
):Parcelable{
    // Each nullable value is preceded by a presence flag (0 = null, 1 = value follows)
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (duration == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeFloat(duration)
        }
        if (duration_content == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeFloat(duration_content)
        }
        if (duration_content_total == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeFloat(duration_content_total)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<ContentDuration> {
        override fun createFromParcel(parcel: Parcel): ContentDuration {
            // Kotlin evaluates these arguments left to right, so each flag is read before its
            // float. For example, null, 2.5, 4.0 is written as 0, 1, 2.5, 1, 4.0 and reads back
            // unchanged.
            return ContentDuration(
                if (parcel.readInt() == 0) null else parcel::readFloat.invoke(),
                if (parcel.readInt() == 0) null else parcel::readFloat.invoke(),
                if (parcel.readInt() == 0) null else parcel::readFloat.invoke()
            )
        }

        override fun newArray(size: Int): Array<ContentDuration?> {
            return arrayOfNulls(size)
        }
    }
}
