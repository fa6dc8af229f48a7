package com.talsazo.hrd.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of one identification photo, as base64 text; each upload sends one of the three.
 */
data class UploadPhotoIdentificationRequest(
    val selfie: String? = null,
    @SerializedName("id_card")
    val idCard: String? = null,
    @SerializedName("selfie_with_id_card")
    val selfieWithIdCard: String? = null
)
