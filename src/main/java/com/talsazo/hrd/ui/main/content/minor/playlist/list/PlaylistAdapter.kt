/*
 * Shows playlists in a scrolling list, with an optional count header chosen by hasHeader. A null
 * entry in the list becomes a loading row. configure sets the DataManager, the list, the total and
 * the header flag without refreshing, and setPlaylists swaps the list and redraws.
 * setOnPlaylistClickListener must be called before the first playlist row is created, because that
 * row receives the lateinit listener.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist

import extensions.inflate

class PlaylistAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private companion object {
        private const val TYPE_COUNT = 0
        private const val TYPE_PLAYLIST = 1
        private const val TYPE_LOAD_MORE = 2
    }

    private lateinit var mDataManager: DataManager
    private lateinit var clickListener: PlaylistViewHolder.PlaylistListener
    private var total: Int = 0
    private var hasHeader: Boolean = false
    /**
     * Null entries mark loading rows. The list is held by reference, not copied.
     */
    private var playlists: ArrayList<Playlist?> = arrayListOf()

    fun setPlaylists(mPlaylistList: ArrayList<Playlist?>) {
        this.playlists = mPlaylistList
        this.notifyDataSetChanged()
    }

    fun configure(context: Context, mDataManager: DataManager, mPlaylistList: ArrayList<Playlist?>, total: Int, hasHeader: Boolean) {
        // The adapter requires an Activity context
        val activity = context as Activity
        this.mDataManager = mDataManager
        this.playlists = mPlaylistList
        this.total = total
        this.hasHeader = hasHeader
    }

    fun setOnPlaylistClickListener(clickListener: PlaylistViewHolder.PlaylistListener) {
        this.clickListener = clickListener
    }

    /**
     * For example, five entries give six rows with the header and five rows without it.
     */
    override fun getItemCount(): Int = if (hasHeader) playlists.size + 1 else playlists.size

    /**
     * With no header and the list [P, null], position 0 is a playlist and position 1 is a loading
     * row. With the header, the same checks are shifted by one.
     */
    override fun getItemViewType(position: Int): Int = when {
        hasHeader && position == 0 -> TYPE_COUNT
        hasHeader && playlists.getOrNull(position - 1) == null -> TYPE_LOAD_MORE
        !hasHeader && playlists.getOrNull(position) == null -> TYPE_LOAD_MORE
        else -> TYPE_PLAYLIST
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // This reads both lateinit fields, so configure and setOnPlaylistClickListener must have
        // run by now.
        TYPE_PLAYLIST -> PlaylistViewHolder(parent.context, parent.inflate(R.layout.vh_learning_playlist_item), mDataManager, clickListener)
        TYPE_COUNT -> CountViewHolder(parent.context, parent.inflate(R.layout.view_total_new), mDataManager)
        else -> ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CountViewHolder -> holder.bindContentCount(total, "playlist.playlist")
            is PlaylistViewHolder -> {
                // Indices are shifted only when a header occupies position 0. The let skips a null
                // entry instead of failing.
                if (hasHeader) {
                    playlists[position - 1]?.let { holder.bind(it) }
                } else {
                    playlists[position]?.let { holder.bind(it) }
                }
            }
        }
    }
}
