package request

/**
 * A search of the search screen: the keyword, and the playlist searched in (0 for all content).
 */
data class SearchRequest(
    val id: Int = 0,
    val keyword: String
)
