package com.talsazo.hrd.ui.main.content.minor.playlist.list

/**
 * A host that shows the playlist list inside its own tabs: it keeps the chosen playlist tab, can
 * hide the playlist bar, and shows the empty state in place of the list's own.
 */
interface PlaylistListListener {
    fun setCurrentTab(currentTab: String)
    fun setPlaylistTabVisible(visible: Boolean)
    fun showEmptyState()
    fun hideEmptyState()

    fun onPlaylistTypeChanged(playlistType: String) = setCurrentTab(playlistType)

    fun setEmptyStateVisible(visible: Boolean) = if (visible) showEmptyState() else hideEmptyState()
}
