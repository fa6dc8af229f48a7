/*
 * Describes one playlist request as mapped from JSON, including the requesting account profile and
 * the content card, and flattens it into a Parcel. Nullable ints and objects are preceded by a 0
 * or 1 presence marker. Strings need no marker because writeString and readString carry null
 * themselves. The Parcel constructor mirrors writeToParcel step for step.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseContentCardDetail
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.google.gson.annotations.SerializedName

data class PlaylistRequest(
    @SerializedName("id")
    val id: Int,
    @SerializedName("request_type")
    val requestType: Int,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("datetime_create")
    val datetimeCreate: String?,
    @SerializedName("datetime_complete")
    val datetimeComplete: String?,
    @SerializedName("account")
    val account: Profile?,
    @SerializedName("content")
    val content: BaseContentCardDetail,
    @SerializedName("datetime_start")
    val datetimeStart: String?,
    @SerializedName("datetime_end")
    val datetimeEnd: String?
) : Parcelable {
    /**
     * Reads id, requestType, optional status, the two creation and completion strings, optional
     * account, content, and then the start and end strings, in exactly that order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            Profile.createFromParcel(parcel)
        } else {
            null
        },
        BaseContentCardDetail.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(requestType)

        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }

        parcel.writeString(datetimeCreate)
        parcel.writeString(datetimeComplete)

        if (account == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            account.writeToParcel(parcel, flags)
        }

        content.writeToParcel(parcel, flags)
        parcel.writeString(datetimeStart)
        parcel.writeString(datetimeEnd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaylistRequest> {
        override fun createFromParcel(parcel: Parcel): PlaylistRequest {
            return PlaylistRequest(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistRequest?> {
            return arrayOfNulls(size)
        }
    }
}
