/*
 * Carries one required image string, and as a data class it gets value equality and copy.
 */
package com.talsazo.hrd.data.model.request

data class UploadProfileImageRequest (
    val image: String
)
