package searchdomain

import com.talsazo.hrd.data.model.response.base.BaseSearch
import io.reactivex.Single
import request.SearchRequest
import searchdata.SearchRepository

/**
 * Use case: search all content for a keyword.
 */
class SearchSource(private val repository: SearchRepository) {
    fun execute(request: SearchRequest): Single<BaseSearch> = repository.search(request)
}
