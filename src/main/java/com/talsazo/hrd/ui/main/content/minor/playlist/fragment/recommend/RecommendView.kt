/*
 * Declares what its fragment receives: a loaded page of requests, a removed request's position,
 * the empty state, and a load failure.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.base.BaseResponseList

/**
 * The screen contract of RecommendPresenter (RecommendPlaylistFragment).
 */
interface RecommendView : MvpView {
    fun onRequestsLoaded(baseResponseList: BaseResponseList)

    fun onRequestRemoved(position: Int)

    fun showEmptyState()

    fun onLoadFailed(error: Throwable)
}
