package searchdomain

import com.talsazo.hrd.data.model.response.base.BaseSearch
import io.reactivex.Single
import request.SearchRequest
import searchdata.SearchRepository

/**
 * Use case: search the content that can go into one playlist.
 */
class SearchInteractor(private val repository: SearchRepository) {
    fun execute(request: SearchRequest): Single<BaseSearch> = repository.searchPlaylist(request)
}
