package com.talsazo.hrd.data.model.response.success.material

import com.talsazo.hrd.data.model.response.success.classes.SessionMaterial

/**
 * The sessions of a class with their slots, and the count of each material type.
 */
data class SlotList(
    val material_data2: SessionMaterial,
    val material_count_list: List<MaterialCount>
)
