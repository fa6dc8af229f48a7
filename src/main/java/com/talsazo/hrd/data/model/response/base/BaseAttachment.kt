/*
 * Parcelable record in which id and name have defaults and name stays mutable, uuid must be given,
 * and code and source may be null.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BaseAttachment(
    val id: Int = 0,
    var name: String = "",
    val code: String?,
    val uuid: String,
    val source: Int?,
):Parcelable
