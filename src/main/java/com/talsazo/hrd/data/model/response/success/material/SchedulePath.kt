package com.talsazo.hrd.data.model.response.success.material

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of a learning-path schedule, built by the app from the path's sections: a "section"
 * header or a "slot" with its slot, dates and position (indexSlot, 1-based across the path).
 */
@Parcelize
data class SchedulePath(
    val id: Int,
    val name: String,
    val type: String,
    val icon: String? = null,
    val sort: Int = 0,
    val content_type: String = "",
    val icon_section: String? = null,
    val section_index: Int? = null,
    val slot: Slot? = null,
    val material_id: Int? = null,
    val datetime_start: String? = null,
    val datetime_end: String? = null,
    val materialId: Int = 0,
    var isCompleted: Boolean = false,
    val indexSlot: Int = 0,
    val code_sub: String = "",
    val desc: String = "",
    val icon_element: String = ""
) : Parcelable
