package com.talsazo.hrd.ui.main.search.mvvm.datasoure

import com.talsazo.hrd.data.model.response.base.BaseSearch
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The search endpoints of the search screen (the same routes as Services' search suggestions).
 */
interface SearchService {

    @GET("api/search-suggestion")
    fun search(@Query("keyword") keyword: String): Single<BaseSearch>

    @GET("api/playlist-search-suggestion")
    fun searchPlaylist(@Query("playlist_id") playlistId: Int, @Query("keyword") keyword: String): Single<BaseSearch>
}
