package com.talsazo.hrd.ui.main.search.viewpager

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting

/**
 * The screen contract of SearchPresenter (SearchResultFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface SearchMvpView : MvpView {
    fun showContentList(mBaseResponseList: BaseResponseList) = onResultsLoaded(mBaseResponseList)

    fun showPlaylistContentSetting(playlistContentSetting: PlaylistContentSetting) = onAddContentSuccess(playlistContentSetting)

    fun onAddContentSuccess(playlistContentSetting: PlaylistContentSetting)

    fun onResultsLoaded(mBaseResponseList: BaseResponseList)

    fun setDataManager(mDataManager: DataManager)

    fun onAlertError(code: Int)

    fun showEmpty()

    fun hideEmpty()
}
