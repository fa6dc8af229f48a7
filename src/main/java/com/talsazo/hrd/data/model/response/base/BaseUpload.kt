package com.talsazo.hrd.data.model.response.base

/**
 * A file uploaded as a form answer: its id and URL.
 */
data class BaseUpload(
    val id: Int,
    val file: String
)
