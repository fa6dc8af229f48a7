/*
 * Holds an instructor's id, name, picture and position; @Parcelize generates its parcelling.
 */
package com.talsazo.hrd.data.model.response.success.instructor

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Instructor(
    val id: Int,
    val name: String?,
    val image: String?,
    val position: String?
) : Parcelable
