/*
 * Feeds a list of Playlist models to a RecyclerView. setData stores the list, the DataManager and
 * the layout choice; onCreateViewHolder inflates one of two item layouts and wraps it in a
 * PlaylistViewHolder; onBindViewHolder hands each position's Playlist to that holder. setData must
 * run before any view holder is created, because dataManager is lateinit and would throw if read
 * first.
 */
package playlist

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistViewHolder
import extensions.ViewInflater

class PlaylistAdapter : RecyclerView.Adapter<PlaylistViewHolder>() {

    private var playlists: ArrayList<Playlist> = ArrayList()
    private lateinit var dataManager: DataManager
    private var homeStyle: Boolean = false
    private var itemCount = 0

    fun setData(context: Context, dataManager: DataManager, playlistList: ArrayList<Playlist>, homeStyle: Boolean){
        // fails fast when the context is not an Activity
        val activity = context as Activity
        this.playlists = playlistList
        this.dataManager = dataManager
        this.homeStyle = homeStyle
        itemCount = playlistList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        val view = ViewInflater.inflate(parent, if (homeStyle) R.layout.vh_learning_playlist_home_item else R.layout.vh_learning_playlist_item)
        return PlaylistViewHolder(parent.context,view,dataManager)
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val model = playlists[position]
        holder.bind(model)
    }

    /**
     * Returns the size captured in setData, not the list's current size, so later changes to the
     * list show only after setData runs again.
     */
    override fun getItemCount(): Int = itemCount
}
