package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The live stream of a class session: its URL and state, and the reactions sent to it.
 */
@Parcelize
data class Live(
    val id: Int?,
    val url: String?,
    val datetime_start: String?,
    var status: Int?,
    var count_reaction: Int?,
    var is_reaction: Boolean?,
    val label: String? = null,
    val status_label: String? = null,
    val is_disable: Boolean? = null
) : Parcelable
