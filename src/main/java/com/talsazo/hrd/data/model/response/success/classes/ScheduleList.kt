/*
 * Converts a schedule, made of start and end times and a list of dated entries that may carry
 * sessions, to and from an Android Parcel. ScheduleList writes its two strings, then a count, then
 * each Date inline. Each Date writes its id, a presence flag before the nullable event, two
 * strings, and then a presence flag and count before its sessions. Session's own parcel code
 * handles each session. A Parcel carries no field names, so every reader must take fields in
 * exactly the order they were written.
 */
package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcel
import android.os.Parcelable

data class ScheduleList(
    val time_start: String?,
    val time_end: String?,
    val date_list: List<Date>
) : Parcelable {
    data class Date(
        val id: Int,
        val event: Int?,
        val date: String?,
        val name: String?,
        val session_list: List<Session>?
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            // The nullable Int is written as a flag: event = 5 writes 1 then 5, and null writes
            // only 0. createFromParcel reads the flag first to decide whether a value follows.
            if (event == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(event)
            }
            parcel.writeString(date)
            parcel.writeString(name)
            // The flag keeps a null list apart from an empty one. Null writes 0, and an empty list
            // writes 1 then 0. They read back as null and as an empty ArrayList.
            if (session_list == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // Items follow the size directly, without per-item null markers
                parcel.writeInt(session_list.size)
                for (session in session_list) {
                    session.writeToParcel(parcel, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Date> {
            override fun createFromParcel(parcel: Parcel): Date {
                val id = parcel.readInt()
                val event = if (parcel.readInt() == 0) null else parcel.readInt()
                val date = parcel.readString()
                val name = parcel.readString()
                var sessionList: ArrayList<Session>? = null
                // Any nonzero flag counts as present, which matches the 1 written above.
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    sessionList = ArrayList(size)
                    for (i in 0 until size) {
                        // Session.CREATOR must read exactly what Session.writeToParcel wrote, or
                        // every later field and Date would be read from the wrong position.
                        sessionList.add(Session.CREATOR.createFromParcel(parcel))
                    }
                }
                return Date(id, event, date, name, sessionList)
            }

            override fun newArray(size: Int): Array<Date?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(time_start)
        parcel.writeString(time_end)
        // Items follow the size directly, without per-item null markers
        parcel.writeInt(date_list.size)
        for (date in date_list) {
            date.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScheduleList> {
        override fun createFromParcel(parcel: Parcel): ScheduleList {
            val timeStart = parcel.readString()
            val timeEnd = parcel.readString()
            // date_list is not nullable, so no presence flag precedes the count.
            val size = parcel.readInt()
            val dateList = ArrayList<Date>(size)
            for (i in 0 until size) {
                dateList.add(Date.CREATOR.createFromParcel(parcel))
            }
            return ScheduleList(timeStart, timeEnd, dateList)
        }

        override fun newArray(size: Int): Array<ScheduleList?> {
            return arrayOfNulls(size)
        }
    }
}
