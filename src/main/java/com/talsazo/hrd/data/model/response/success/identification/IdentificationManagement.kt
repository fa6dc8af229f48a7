package com.talsazo.hrd.data.model.response.success.identification

/**
 * The photo-identification setup: its id and the instructions (HTML) shown before taking photos.
 */
data class IdentificationManagement(
    val id: Int,
    val description: String?
)
