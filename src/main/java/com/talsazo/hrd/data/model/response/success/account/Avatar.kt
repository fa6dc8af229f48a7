package com.talsazo.hrd.data.model.response.success.account

/**
 * The avatar images a learner can pick for the profile.
 */
data class Avatar(
    val image_list: ArrayList<Image>
) {
    /** One avatar; the dialog marks the chosen one and the entry standing for an uploaded photo. */
    data class Image(
        val id: Int?,
        val image: String?,
        var is_selected: Boolean,
        var isBitmap: Boolean? = null
    )
}
