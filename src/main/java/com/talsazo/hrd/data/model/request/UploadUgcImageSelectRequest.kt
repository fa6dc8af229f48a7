/*
 * Wraps a single nullable integer, image_video_id, so null is an accepted value.
 */
package com.talsazo.hrd.data.model.request

data class UploadUgcImageSelectRequest(
    val image_video_id: Int?
)
