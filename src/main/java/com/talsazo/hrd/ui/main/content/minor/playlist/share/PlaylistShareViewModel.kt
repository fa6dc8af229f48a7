package com.talsazo.hrd.ui.main.content.minor.playlist.share

import com.talsazo.hrd.base.ObservableViewModel
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount

/** The view model under the name the share screen and the Koin module use. */
typealias LearningPlaylistShareViewModel = PlaylistShareViewModel

/**
 * State of the share-to-collaborate screen: the playlist, its owner and collaborators, the
 * accounts picked but not yet added, the suggestion list (the screen adds a null entry as the loading row), and
 * the roles chosen in the pickers.
 */
class PlaylistShareViewModel : ObservableViewModel() {
    var playlistId: Int = 0
    var title: String? = null
    var owner: PlaylistAccount? = null
    var collaborators: ArrayList<Collaborate> = ArrayList()
    val pendingAdds: ArrayList<Collaborate> = ArrayList()
    val suggestions: ArrayList<Collaborate> = ArrayList()
    val deletedCollaborateIds: ArrayList<Int> = ArrayList()
    var selectedCollaborate: Collaborate? = null
    var currentRole: String = ""
    var currentGroup: String = ""
}
