/*
 * Holds one learner's progress on a playlist, mapped from JSON through Gson, and implements
 * Parcelable. writeToParcel and the Parcel constructor share one field order and must change
 * together.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class LearnerResult(

    @SerializedName("id")
    val id: Int,

    @SerializedName("account")
    val account: PlaylistAccount? = null,

    @SerializedName("count_material")
    val countMaterial: Int? = 0,

    @SerializedName("count_material_complete")
    val countMaterialComplete: Int = 0,

    @SerializedName("percent")
    val percent: Int = 0

) : Parcelable {
    /**
     * The account is read through PlaylistAccount.CREATOR directly, with no class-name header,
     * only when its flag is nonzero. This matches the nested account.writeToParcel call in the
     * writer.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else PlaylistAccount.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        if (account == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            account.writeToParcel(parcel, flags)
        }
        if (countMaterial == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(countMaterial)
        }
        // countMaterialComplete and percent are non-null, so they are written without a presence
        // flag, and reading them takes one int each.
        parcel.writeInt(countMaterialComplete)
        parcel.writeInt(percent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LearnerResult> {
        override fun createFromParcel(parcel: Parcel): LearnerResult {
            return LearnerResult(parcel)
        }

        override fun newArray(size: Int): Array<LearnerResult?> {
            return arrayOfNulls(size)
        }
    }
}
