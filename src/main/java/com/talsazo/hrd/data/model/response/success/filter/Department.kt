package com.talsazo.hrd.data.model.response.success.filter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A department of the organisation, with its sub-departments.
 */
@Parcelize
data class Department(
    val id: Int,
    val name: String?,
    val child_list: ArrayList<Department>?
) : Parcelable
