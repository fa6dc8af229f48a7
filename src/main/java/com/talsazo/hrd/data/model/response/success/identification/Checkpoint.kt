/*
 * Holds one identification checkpoint and parcels it by hand instead of through @Parcelize.
 * writeToParcel writes every field in a fixed sequence, and the Parcel constructor reads them back
 * in that same sequence. The CREATOR companion rebuilds an instance from that data. Nullable Int,
 * Boolean and Double fields go through writeValue/readValue, and String fields through
 * writeString/readString, so a missing value comes back as null rather than as 0 or false.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

/**
 * One identification checkpoint of the signed-in account: which proofs it asks for (selfie, ID
 * card, both), their review status, and the OTP settings.
 */
data class Checkpoint(
    val id: Int,
    val status: Int?,
    val status_label: String?,
    val method: Int?,
    val send_method: Int?,
    val user_send_method: Int?,
    val is_selfie: Boolean?,
    val is_id_card: Boolean?,
    val is_selfie_with_id_card: Boolean?,
    val selfie_status: Int?,
    val id_card_status: Int?,
    val selfie_with_id_card_status: Int?,
    val is_selfie_completed: Boolean?,
    val is_id_card_completed: Boolean?,
    val is_selfie_with_id_card_completed: Boolean?,
    val attempt: Int?,
    val attempt_count: Int?,
    val duration_popup: Int?,
    val duration_left: Double?,
    val datetime_end: String?,
    val datetime_resend_otp: String?,
    val is_active_otp: Boolean?,
    val message_template: String?,
    val validate_timeout: Int?,
    val is_reset: Boolean?
) : Parcelable {

    // Fields are read in the order writeToParcel writes them.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    /**
     * Writes all 25 fields in declaration order. The Parcel constructor reads positionally, so
     * adding, removing or reordering a field here without the same change there makes every later
     * field read the wrong bytes, or fail its cast.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is non-null, so it is written as a plain int with no type tag. The constructor's
        // readInt must stay first to match.
        parcel.writeInt(id)
        // writeValue writes a type tag before the value, or a null tag alone. readValue therefore
        // returns null for a null status instead of 0.
        parcel.writeValue(status)
        // writeString accepts null and readString returns it, so String fields need no separate
        // null marker.
        parcel.writeString(status_label)
        parcel.writeValue(method)
        parcel.writeValue(send_method)
        parcel.writeValue(user_send_method)
        // Booleans also use writeValue, which keeps null apart from false; writeInt or writeByte
        // would lose that.
        parcel.writeValue(is_selfie)
        parcel.writeValue(is_id_card)
        parcel.writeValue(is_selfie_with_id_card)
        parcel.writeValue(selfie_status)
        parcel.writeValue(id_card_status)
        parcel.writeValue(selfie_with_id_card_status)
        parcel.writeValue(is_selfie_completed)
        parcel.writeValue(is_id_card_completed)
        parcel.writeValue(is_selfie_with_id_card_completed)
        parcel.writeValue(attempt)
        parcel.writeValue(attempt_count)
        parcel.writeValue(duration_popup)
        // duration_left is a Double; readValue's boxed result is cast back with as Double?.
        parcel.writeValue(duration_left)
        parcel.writeString(datetime_end)
        parcel.writeString(datetime_resend_otp)
        parcel.writeValue(is_active_otp)
        parcel.writeString(message_template)
        parcel.writeValue(validate_timeout)
        parcel.writeValue(is_reset)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * up when it rebuilds a Checkpoint from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Checkpoint> {
        override fun createFromParcel(parcel: Parcel): Checkpoint = Checkpoint(parcel)

        /**
         * Returns an array of nulls of the requested size; the caller fills its slots.
         */
        override fun newArray(size: Int): Array<Checkpoint?> = arrayOfNulls(size)
    }
}
