package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import kotlinx.parcelize.Parcelize

/**
 * One session of a class: its time, place, capacity and the learner's reservation.
 */
data class Session(
    val id: Int,
    val name: String?,
    val desc: String?,
    val type: Int?,
    val type_display: String?,
    val datetime_start: String?,
    val datetime_end: String?,
    val room: String?,
    val location: String?,
    val capacity: Int?,
    val count_reserved: Int?,
    val is_reserved: Boolean,
    val is_check_in: Boolean?,
    val material_data2: SessionMaterial?
) : Parcelable {

    // Sent by the sessions list but not kept in the parcel.
    var live: Live? = null
    var overlap_session_id_list: List<Int>? = null
    var instructor_list: ArrayList<Instructor>? = null
    var session_qr_code: BaseQrCode? = null
    var is_display_qr_code: Boolean? = null
    val conference: Conference? = null

    // Set on the device by the session picker.
    var isChecked: Boolean = false
    var isDisableCard: Boolean = false

    /** The online meeting of a session: its button label and whether joining is off. */
    data class Conference(
        val label: String,
        private val is_disable: Boolean? = null
    ) {
        fun is_disable(): Boolean = is_disable == true
    }

    /** The content a session's live belongs to (a class): its id and name. */
    @Parcelize
    data class ParentContent(
        val id: Int?,
        val name: String?
    ) : Parcelable

    // Fields are read in the order writeToParcel writes them.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readInt() != 0,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readParcelable(SessionMaterial::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeValue(type)
        parcel.writeString(type_display)
        parcel.writeString(datetime_start)
        parcel.writeString(datetime_end)
        parcel.writeString(room)
        parcel.writeString(location)
        parcel.writeValue(capacity)
        parcel.writeValue(count_reserved)
        parcel.writeInt(if (is_reserved) 1 else 0)
        parcel.writeValue(is_check_in)
        parcel.writeParcelable(material_data2, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Session> {
        override fun createFromParcel(parcel: Parcel): Session = Session(parcel)

        override fun newArray(size: Int): Array<Session?> = arrayOfNulls(size)
    }
}
