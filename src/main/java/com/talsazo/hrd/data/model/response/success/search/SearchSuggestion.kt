package com.talsazo.hrd.data.model.response.success.search

/**
 * A search phrase suggested while the learner types.
 */
data class SearchSuggestion(
    val phrase: String?,
    val image: String? = null
)
