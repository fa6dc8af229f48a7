package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A room where a class takes place, with its location.
 */
@Parcelize
data class Room(
    val id: Int?,
    val name: String?,
    val address: String?,
    val image: String?,
    val location: Location?
) : Parcelable {
    @Parcelize
    data class Location(
        val name: String?,
        val address: String?
    ) : Parcelable
}
