/*
 * Lets the share-to-learn screen implement only its own handlers. The publish-account calls map
 * onto the screen's empty-state loading, its suggestion handler and finishing with a result, while
 * publish status and team accounts go to their matching handlers.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistPublishStatus

/**
 * The screen contract of ShareToLearnPresenter (ShareToLearnActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface ShareToLearnView : MvpView {
    fun showPublishAccountLoading() = showEmptyLoading()

    fun hidePublishAccountLoading() = hideEmptyLoading()

    fun onPublishSuccess() = finishWithResult()

    /**
     * The arguments reach onSuggestionsLoaded in the other order, with the next page first.
     */
    fun showPublishAccounts(nextPage: Int?, suggestionList: ArrayList<PlaylistAccount?>) = onSuggestionsLoaded(nextPage, suggestionList)

    fun showPublishStatus(playlistPublishStatus: PlaylistPublishStatus) = onPublishStatusLoaded(playlistPublishStatus)

    fun showTeamAccounts(teamAccountList: ArrayList<PlaylistAccount?>, selectedAccountList: ArrayList<PlaylistAccount?>) = onAccountsLoaded(teamAccountList, selectedAccountList)

    fun onPublishStatusLoaded(playlistPublishStatus: PlaylistPublishStatus)

    fun showEmptyLoading()

    fun hideEmptyLoading()

    fun onAccountsLoaded(teamAccountList: ArrayList<PlaylistAccount?>, selectedAccountList: ArrayList<PlaylistAccount?>)

    fun onSuggestionsLoaded(nextPage: Int?, suggestionList: ArrayList<PlaylistAccount?>)

    fun finishWithResult()
}
