package com.talsazo.hrd.data.model.response.success.home

/**
 * One home section: its code (content kind), title (dictionary key), filter ("key=value&...")
 * and the raw items, which the home adapter parses into the section's own model.
 */
data class HomeResponse(
    val code: String?,
    val title: String,
    val filter: String,
    val result: List<Any>?
)
