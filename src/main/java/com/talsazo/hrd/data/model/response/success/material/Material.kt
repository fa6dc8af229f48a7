/*
 * Material is a hand-written Parcelable. The secondary constructor reads values in exactly the
 * order writeToParcel writes them, and CREATOR calls that constructor when Android rebuilds a
 * Material from a parcel. Only the primary-constructor properties make the round trip. The body
 * vars come back null after unparcelling: identification, day_left, desc, code and
 * isShownSlotList.
 */
package com.talsazo.hrd.data.model.response.success.material

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus

/**
 * A material of a course or session.
 */
data class Material(
    val id: Int,
    val name: String?,
    val number: Int?,
    val duration: Int?,
    val pdf: String?,
    val article: String?,
    val datetime_start: String?,
    val datetime_end: String?,
    val session_order: Int?,
    val sort: Int?,
    val is_identification: Boolean?,
    val content_type: BaseContentType?,
    val slot_list: ArrayList<Slot> = arrayListOf()
) : Parcelable {

    // Sent by the server but not kept in the parcel.
    var identification: IdentifyStatus? = null
    /**
     * Like identification, these sit outside the primary constructor, so the data class's equals,
     * hashCode and copy ignore them, and a copy starts them at null.
     */
    var day_left: Int? = null
    var desc: String? = null
    var code: String? = null

    // Set on the device: whether a section's slot list is expanded.
    var isShownSlotList: Boolean? = null

    // Fields are read in the order writeToParcel writes them.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readParcelable(BaseContentType::class.java.classLoader),
        parcel.readArrayList(Slot::class.java.classLoader) as ArrayList<Slot>
    )

    /**
     * A new field must be written here and read at the same position in the Parcel constructor; a
     * mismatch shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // Nullable Int and Boolean values go through writeValue, which writes a type tag first so
        // null survives; id is non-null and uses plain writeInt.
        parcel.writeValue(number)
        parcel.writeValue(duration)
        parcel.writeString(pdf)
        parcel.writeString(article)
        parcel.writeString(datetime_start)
        parcel.writeString(datetime_end)
        parcel.writeValue(session_order)
        parcel.writeValue(sort)
        parcel.writeValue(is_identification)
        // writeParcelable records the class name before the data, and a null content_type reads
        // back as null.
        parcel.writeParcelable(content_type, flags)
        // writeList writes each Slot with writeValue; the constructor reads it back with
        // readArrayList using Slot's class loader.
        parcel.writeList(slot_list)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcel looks up when
     * unparcelling Material.
     */
    companion object CREATOR : Parcelable.Creator<Material> {
        override fun createFromParcel(parcel: Parcel): Material = Material(parcel)

        /**
         * Android calls this when unparcelling arrays of Material; the slots start null and are
         * filled afterwards.
         */
        override fun newArray(size: Int): Array<Material?> = arrayOfNulls(size)
    }
}
