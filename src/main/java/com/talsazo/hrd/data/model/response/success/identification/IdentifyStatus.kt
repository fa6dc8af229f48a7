/*
 * Holds an identification status with its lock, OTP, auto-logout and reset flags and a checkpoint
 * list, and makes it a Parcelable. writeToParcel writes the fields in a fixed sequence, and the
 * Parcel constructor, reached through CREATOR, reads the same sequence back, so both must change
 * together.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data class IdentifyStatus(
    val id: Int,
    val status: Int?,
    val status_label: String?,
    val is_locked: Boolean?,
    val datetime_unlock: String?,
    val is_active_otp: Boolean?,
    val is_auto_logout: Boolean?,
    val is_reset: Boolean? = false,
    val checkpoint_list: ArrayList<Checkpoint>
) : Parcelable {
    // Nullable values are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt().let { size ->
            ArrayList<Checkpoint>(size).apply {
                repeat(size) { add(Checkpoint.CREATOR.createFromParcel(parcel)) }
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // For example, status 5 is written as 1 then 5, while null is written as a single 0, so
        // the reader takes one or two ints depending on the flag.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        parcel.writeString(status_label)
        // Booleans are written as 1 or 0 after the presence flag: true becomes 1, 1 and false
        // becomes 1, 0.
        if (is_locked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_locked) 1 else 0)
        }
        parcel.writeString(datetime_unlock)
        if (is_active_otp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_active_otp) 1 else 0)
        }
        if (is_auto_logout == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_auto_logout) 1 else 0)
        }
        if (is_reset == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_reset) 1 else 0)
        }
        // The count goes first so the constructor knows how many checkpoints to read back; an
        // empty list writes only 0.
        parcel.writeInt(checkpoint_list.size)
        for (checkpoint in checkpoint_list) {
            checkpoint.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdentifyStatus> {
            override fun createFromParcel(parcel: Parcel): IdentifyStatus {
                return IdentifyStatus(parcel)
            }

            override fun newArray(size: Int): Array<IdentifyStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
