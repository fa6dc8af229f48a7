/*
 * Declares what the program playlist's class-selection screen handles: setting up views,
 * requesting the class list, receiving that list, a class detail, a picked playlist or a class
 * change, a failed load, and showing or hiding the empty view.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.selectclass

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist

/**
 * The screen contract of its screen (SelectClassInClassProgramPlaylistActivity).
 */
interface ProgramPlaylistView : MvpView {
    fun initViews()

    fun onClassListLoaded(baseResponseList: BaseResponseList)

    fun onPlaylistSelected(playlist: Playlist)

    fun onClassDetailLoaded(classDetail: Classes)

    fun onClassChanged()

    fun onLoadFailed(error: Throwable)

    fun requestClassList()

    fun showEmptyView()

    fun hideEmptyView()
}
