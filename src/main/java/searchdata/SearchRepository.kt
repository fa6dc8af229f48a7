package searchdata

import com.talsazo.hrd.data.model.response.base.BaseSearch
import io.reactivex.Single
import request.SearchRequest

/**
 * Where the search screen's results come from.
 */
interface SearchRepository {
    fun search(request: SearchRequest): Single<BaseSearch>

    fun searchPlaylist(request: SearchRequest): Single<BaseSearch>
}
