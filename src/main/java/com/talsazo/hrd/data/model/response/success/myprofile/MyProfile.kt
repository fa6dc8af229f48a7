package com.talsazo.hrd.data.model.response.success.myprofile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * One field of the learner's profile form: its key and parameter, the current value (data), its
 * input type and limits, and the choices for choice fields.
 */
@Parcelize
data class MyProfile(
    val key: String? = null,
    val name: String? = null,
    var data: @RawValue Any? = null,
    val param: String? = null,
    val type: Int? = null,
    val placeholder: String? = null,
    val min_length: Int? = null,
    val max_length: Int? = null,
    val is_editable: Boolean? = null,
    val is_optional: Boolean? = null,
    val choice_list: List<Choice>? = null
) : Parcelable {

    @Parcelize
    data class Choice(
        val name: String?,
        val value: @RawValue Any?
    ) : Parcelable
}
