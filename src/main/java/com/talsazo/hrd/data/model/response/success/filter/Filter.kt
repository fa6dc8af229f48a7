package com.talsazo.hrd.data.model.response.success.filter

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import kotlinx.parcelize.Parcelize

/**
 * One filter of a list screen: the query parameter it sets, its title, and its choices
 * (option_list / option_filter, or content types in option_content).
 */
@Parcelize
data class Filter(
    val name: String?,
    val param: String?,
    val option_list: ArrayList<Option>?,
    val option_filter: ArrayList<Option>?,
    val option_content: ArrayList<BaseContentType>?
) : Parcelable {

    /** One choice: the id or value sent as the parameter, its label and how many items match. */
    @Parcelize
    data class Option(
        val id: Int?,
        val name: String,
        val value: String,
        val count: Int?
    ) : Parcelable
}
