/*
 * Gson-mapped record of a period, holding its start and end datetimes, duration, id, active flag
 * and expiry type, that can also travel in an Android Parcel. writeToParcel writes the fields in
 * declaration order, and the Parcel constructor reads them back in that same order, so the two
 * must always change together.
 */
package app.upload2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ObsaRenContentPeriodDownload(
    @SerializedName("datetime_end")
    val datetimeEnd: String = "",
    @SerializedName("datetime_start")
    val datetimeStart: String = "",
    @SerializedName("duration")
    private val duration: String = "",
    @SerializedName("id")
    private val id: Int = 0,
    @SerializedName("is_active")
    private val isActive: Boolean = false,
    @SerializedName("type_expire")
    private val typeExpire: Int = 0,
    @SerializedName("type_expire_label")
    private val typeExpireLabel: String = ""
):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObsaRenContentPeriodDownload> = object : Parcelable.Creator<ObsaRenContentPeriodDownload> {
            override fun createFromParcel(parcel: Parcel) = ObsaRenContentPeriodDownload(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ObsaRenContentPeriodDownload?>(size)
        }
    }
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(datetimeEnd)
        writeString(datetimeStart)
        writeString(duration)
        writeInt(id)
        // The Boolean is stored as an int, 1 for true and 0 for false; the reader treats any
        // nonzero value as true.
        writeInt(if (isActive) 1 else 0)
        writeInt(typeExpire)
        writeString(typeExpireLabel)
    }
    /**
     * Each readString is asserted non-null, so a null string in the parcel throws a
     * NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString()!!
    )
}
