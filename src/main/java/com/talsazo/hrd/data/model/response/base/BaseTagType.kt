/*
 * Holds no state; it only groups the nested TagContent type.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Tags attached to a content.
 */
class BaseTagType {

    @Parcelize
    data class TagContent(
        val id: Int,
        val name: String?
    ) : Parcelable
}
