/*
 * Wraps a single nullable integer, image_audio_id, which callers may leave null.
 */
package com.talsazo.hrd.data.model.request

data class UploadUgcImageAudioSelectRequest(
    val image_audio_id: Int?
)
