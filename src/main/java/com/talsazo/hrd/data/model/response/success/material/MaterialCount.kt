package com.talsazo.hrd.data.model.response.success.material

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How many materials of one type (code) a content has.
 */
@Parcelize
data class MaterialCount(
    val code: String,
    val count: Int,
    val type: Int?
) : Parcelable
