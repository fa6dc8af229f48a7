/*
 * Lets PlaylistBreadcrumbsPresenter hand loaded breadcrumbs to its screen and clear the screen's
 * empty state.
 */
package app.playlist

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistBreadcrumbs

/**
 * The screen contract of PlaylistBreadcrumbsPresenter (PlaylistTabBar).
 */
interface PlaylistView : MvpView {
    fun showBreadcrumbs(playlistBreadcrumbs: PlaylistBreadcrumbs)

    fun hideEmptyState()
}
