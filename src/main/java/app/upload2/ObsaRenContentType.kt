/*
 * Gson-mapped code, id and name triple that is also Parcelable, so it can be passed between
 * Android components. The fields are written as code, id, name and read back in that order by the
 * Parcel constructor. A null string read from the parcel throws at the !! assertion.
 */
package app.upload2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ObsaRenContentType(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = ""
):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObsaRenContentType> = object : Parcelable.Creator<ObsaRenContentType> {
            override fun createFromParcel(parcel: Parcel) = ObsaRenContentType(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ObsaRenContentType?>(size)
        }
    }
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(code)
        writeInt(id)
        writeString(name)
    }
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    )
}
