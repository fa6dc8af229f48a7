/*
 * Parcelable id-and-name pair in which both values may be null and only name can be reassigned.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BaseContentLevel(
    val id: Int?,
    var name: String?
): Parcelable
