package com.talsazo.hrd.ui.main.content.minor.playlist.list

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.base.BaseResponseList

/**
 * The screen contract of PlaylistListPresenter (PlaylistListFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface PlaylistListView : MvpView {
    fun showPlaylists(baseResponseList: BaseResponseList) = onPlaylistsLoaded(baseResponseList)

    fun showExplorePlaylists(baseResponseList: BaseResponseList) = onPlaylistsLoaded(baseResponseList)

    fun onAlertError(errorCode: Int)

    fun initViews()

    fun fetchPlaylists()

    fun onPlaylistsLoaded(baseResponseList: BaseResponseList)

    fun onNextPageLoaded(baseResponseList: BaseResponseList)

    fun loadMore(next: Int)

    fun removePendingItem()

    fun showEmptyState()

    fun hideEmptyState()
}
