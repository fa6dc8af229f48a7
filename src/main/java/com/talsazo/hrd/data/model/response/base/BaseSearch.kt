package com.talsazo.hrd.data.model.response.base

import com.talsazo.hrd.data.model.response.success.search.SearchSuggestion

/**
 * Search suggestions: phrases for contents and for providers.
 */
data class BaseSearch(
    val results: ArrayList<SearchSuggestion>?,
    val provider_results: ArrayList<SearchSuggestion>?
)
