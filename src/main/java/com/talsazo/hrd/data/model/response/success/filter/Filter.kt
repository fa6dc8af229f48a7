package com.talsazo.hrd.data.model.response.success.filter

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * One filter of a list screen: the query parameter it sets, its title, and its choices
 * (option_list / option_filter, or content types in option_content). The filter lists the server
 * sends (providers, instructors, positions) are lists of Filter too, each with its id and name.
 */
@Parcelize
data class Filter(
    val name: String? = null,
    val param: String? = null,
    val option_list: ArrayList<Option>? = null,
    val option_filter: ArrayList<Option>? = null,
    val option_content: ArrayList<BaseContentType>? = null,
    val id: Int? = null
) : Parcelable {

    /** A filter a screen builds itself: its choices, the parameter they set and its title. */
    constructor(actionList: List<Option>, categoryName: String?, description: String?) :
        this(description, categoryName, ArrayList(actionList))

    /**
     * A filter whose choices are a list the server sent: target (or type) is the parameter it
     * sets, dict (or title) its title.
     */
    constructor(
        name: String?, param: String?, array: ArrayList<Filter>?,
        target: String? = null, type: String? = null, dict: String? = null, title: String? = null
    ) : this(dict ?: title ?: name, target ?: type ?: param,
        array?.mapTo(ArrayList()) { Option(it.id, it.id, it.name ?: "") })

    /** One choice: the id or value sent as the parameter, its label and how many items match. */
    @Parcelize
    data class Option(
        val id: Int?,
        val value: @RawValue Any?,
        val name: String,
        val count: Int? = null
    ) : Parcelable
}
