/*
 * Maps each request onto a SearchService call: a general search sends only the keyword and ignores
 * the request id, while a playlist search sends the id and the keyword.
 */
package searchdata

import com.talsazo.hrd.data.model.response.base.BaseSearch
import com.talsazo.hrd.ui.main.search.mvvm.datasoure.SearchService
import io.reactivex.Single
import request.SearchRequest

/**
 * Searches through the API.
 */
class SearchRepositoryImpl(private val service: SearchService) : SearchRepository {

    override fun search(request: SearchRequest): Single<BaseSearch> = service.search(request.keyword)

    override fun searchPlaylist(request: SearchRequest): Single<BaseSearch> =
        service.searchPlaylist(request.id, request.keyword)
}
