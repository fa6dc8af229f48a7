package com.talsazo.hrd.data.model.response.success.classes

/**
 * A room where a class takes place, with its location.
 */
data class Room(
    val id: Int?,
    val name: String?,
    val address: String?,
    val image: String?,
    val location: Location?
) {
    data class Location(
        val name: String?,
        val address: String?
    )
}
