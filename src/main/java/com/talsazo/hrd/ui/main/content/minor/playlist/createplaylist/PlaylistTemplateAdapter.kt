/*
 * Shows a list of playlist templates in which a null entry is a loading row and every other entry
 * is a clickable playlist name. getItemViewType maps null to type 2 and a playlist to type 1.
 * onCreateViewHolder turns type 1 into a PlaylistViewHolder that carries the listener, and any
 * other type into a ProgressViewHolder. onBindViewHolder fills only the playlist rows.
 * setTemplateListener must run before the first playlist row is created, because that lateinit
 * field is read there.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist

import extensions.inflate

class PlaylistTemplateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries may be null, and each null entry is drawn as a loading row rather than as a
     * playlist.
     */
    private var playlistTemplateList = arrayListOf<Playlist?>()
    private lateinit var playlistTemplateListener: PlaylistTemplateListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The non-null assertion holds because a null entry gets type 2 and a ProgressViewHolder,
        // and this when skips that holder.
        when (holder) {
            is PlaylistViewHolder -> holder.bind( playlistTemplateList[position]!! )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            // Reading playlistTemplateListener here throws UninitializedPropertyAccessException if
            // setTemplateListener has not been called yet.
            1 -> PlaylistViewHolder(parent.inflate(R.layout.vh_playlist_text_item), playlistTemplateListener)
            else -> ProgressViewHolder( parent.inflate(R.layout.view_loading_item))
        }
    }

    fun setPlaylists(playlistTemplateList: ArrayList<Playlist?>) {
        this.playlistTemplateList = playlistTemplateList
        notifyDataSetChanged()
    }

    fun setData(dataManager: DataManager, playlistTemplateList: ArrayList<Playlist?>) {
        this.playlistTemplateList = playlistTemplateList
    }

    fun setTemplateListener(playlistTemplateListener: PlaylistTemplateListener) {
        this.playlistTemplateListener = playlistTemplateListener
    }

    override fun getItemCount(): Int {
        return playlistTemplateList.size
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull also returns null past the end of the list, so an out-of-range position gets
        // the loading type 2 instead of throwing.
        return when(playlistTemplateList.getOrNull(position)) {
            null -> 2
            else -> 1
        }
    }

    interface PlaylistTemplateListener {
        fun onTemplateSelected(playlist: Playlist)
    }

    inner class PlaylistViewHolder(itemView: View, val listener: PlaylistTemplateListener) : RecyclerView.ViewHolder(itemView) {
        fun bind(playlist: Playlist) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSpinnerText).text = playlist.name
            // The click listener is replaced on every bind, so a recycled row reports the playlist
            // it now shows and not the one it showed before.
            itemView.setOnClickListener{ onItemClicked(this, playlist, it) }
        }

        private fun onItemClicked(holder: PlaylistViewHolder, playlist: Playlist, view: View) {
            holder.listener.onTemplateSelected(playlist)
        }
    }
}
