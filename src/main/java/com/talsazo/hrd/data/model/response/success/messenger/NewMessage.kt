package com.talsazo.hrd.data.model.response.success.messenger

import android.os.Parcel
import android.os.Parcelable

/**
 * One chat message.
 */
data class NewMessage(
    val message: String?,
    val duration: Int?,
    val datetime_create: String?
) : Parcelable {

    // Sent by the server: who wrote it, and for which group. Only the writer is kept in the parcel.
    lateinit var account: Account
    val group: Message.Group? = null

    // Set on the device: whether the row shows the sender's avatar and name.
    var showDisplay = false

    data class Account(
        val id: Int?,
        val name: String?,
        val first_name: String?,
        val last_name: String?,
        val image: String?
    )

    // Fields are read in the order writeToParcel writes them.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString()
    ) {
        if (parcel.readInt() != 0) {
            account = Account(
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeValue(duration)
        parcel.writeString(datetime_create)
        if (::account.isInitialized) {
            parcel.writeInt(1)
            parcel.writeValue(account.id)
            parcel.writeString(account.name)
            parcel.writeString(account.first_name)
            parcel.writeString(account.last_name)
            parcel.writeString(account.image)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NewMessage> {
        override fun createFromParcel(parcel: Parcel): NewMessage = NewMessage(parcel)

        override fun newArray(size: Int): Array<NewMessage?> = arrayOfNulls(size)
    }
}
