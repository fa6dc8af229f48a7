package com.talsazo.hrd.data.model.response.success.onboard

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.material.Slot
import kotlinx.parcelize.Parcelize

/**
 * The information tab of a content: description, conditions, contact and attached materials.
 */
@Parcelize
data class Information(
    val desc: String?,
    val condition: String?,
    val contact: String?,
    val material_list: List<Slot>?
) : Parcelable
