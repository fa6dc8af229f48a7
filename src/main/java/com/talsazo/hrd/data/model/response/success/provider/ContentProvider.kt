package com.talsazo.hrd.data.model.response.success.provider

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A content provider (the organisation a content comes from).
 */
@Parcelize
data class ContentProvider(
    val id: String?,
    val name: String?,
    val image: String?,
    val desc: String?
) : Parcelable
