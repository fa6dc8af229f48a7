package com.talsazo.hrd.data.model.response.success.explore

/**
 * One section of the explore page (app tells which: content, classification, calendar …) with
 * its entries.
 */
data class Explore(
    val app: String?,
    val date: String?,
    val result: ArrayList<Content>
) {
    /** An entry of a section: its code picks what opens. */
    data class Content(
        val id: Int,
        val code: String?,
        val title: String?
    )
}
