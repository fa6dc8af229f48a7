package com.talsazo.hrd.data.model.response.success.onboard

import com.talsazo.hrd.data.model.response.success.material.Slot

/**
 * The information tab of a content: description, conditions, contact and attached materials.
 */
data class Information(
    val desc: String?,
    val condition: String?,
    val contact: String?,
    val material_list: List<Slot>?
)
