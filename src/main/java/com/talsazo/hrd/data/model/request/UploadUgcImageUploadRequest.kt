/*
 * Carries one nullable image string, unlike the profile request, whose image is required.
 */
package com.talsazo.hrd.data.model.request

data class UploadUgcImageUploadRequest(
    val image: String?
)
