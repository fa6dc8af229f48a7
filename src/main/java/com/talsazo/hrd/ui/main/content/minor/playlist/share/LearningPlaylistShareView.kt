/*
 * Declares what the share screen receives: the loaded playlist, a page of collaborator suggestions
 * with the response's next-page value, and notice that the collaborators were saved.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist

/**
 * The screen contract of its screen (LearningPlaylistShareActivity).
 */
interface LearningPlaylistShareView : MvpView {
    fun onSaveSuccess()

    fun onSuggestionsLoaded(accountSuggestionList: List<Collaborate>, newNextPageId: Int?)

    fun onPlaylistLoaded(playlistDetail: Playlist)

    fun onUpdateSuccess()
}
