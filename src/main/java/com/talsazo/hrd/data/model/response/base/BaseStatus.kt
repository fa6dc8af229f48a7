package com.talsazo.hrd.data.model.response.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A status code of an item (for example a checklist entry).
 */
@Parcelize
data class BaseStatus(
    val status: Int?
) : Parcelable
