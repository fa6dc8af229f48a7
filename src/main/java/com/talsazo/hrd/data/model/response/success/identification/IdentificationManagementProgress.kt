package com.talsazo.hrd.data.model.response.success.identification

/**
 * The learner's progress in photo identification, as returned after each upload.
 */
data class IdentificationManagementProgress(
    val id: Int,
    val status: Int?
)
