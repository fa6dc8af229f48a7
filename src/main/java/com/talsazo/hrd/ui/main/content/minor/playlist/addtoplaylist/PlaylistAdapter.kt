/*
 * Shows a selectable list of playlists in a RecyclerView, with a fixed create-new-playlist row at
 * position 0 and each playlist shifted down by one. A null entry in the list is shown as a loading
 * row. Selection state lives in selectedPlaylistList, which all playlist rows share. Each check or
 * uncheck updates that list and passes the whole list to SelectPlaylistListener. setData and
 * setSelectPlaylistListener must be called before holders are created, because holders read both
 * lateinit fields.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.util.ThemeUtils
import extensions.inflate
import extensions.load
import extensions.setBorderBgColor
import extensions.tint
import extensions.tintChecked
import extensions.tintCheckedRes
import extensions.tintText
import app.decoration.PluralFormatter
import kotlinx.android.synthetic.main.vh_select_playlist_item_list.view.*
import kotlinx.android.synthetic.main.view_create_new_playlist.view.*

class PlaylistAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // A null entry marks a loading placeholder, and index i here is shown at adapter position i +
    // 1.
    private var playlistList: ArrayList<Playlist?> = arrayListOf()
    // Kept outside the holders so a recycled row can restore its checkbox, and removal relies on
    // Playlist equality.
    private var selectedPlaylistList: ArrayList<Playlist> = arrayListOf()
    private lateinit var selectPlaylistListener: SelectPlaylistListener
    private lateinit var dataManager: DataManager

    companion object {
        const val VIEW_TYPE_CREATE_PLAYLIST = 0
        const val VIEW_TYPE_PLAYLIST = 1
        const val VIEW_TYPE_LOADING = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CREATE_PLAYLIST -> {
                CreatePlaylistViewHolder(parent.inflate(R.layout.view_create_new_playlist), selectPlaylistListener)
            }
            VIEW_TYPE_PLAYLIST -> {
                PlaylistViewHolder(parent.inflate(R.layout.vh_select_playlist_item_list), selectPlaylistListener)
            }
            else -> {
                ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra 1 is the create row, so an empty list still shows that single row.
        return playlistList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> VIEW_TYPE_CREATE_PLAYLIST
            // For [A, B, null], positions are 0 create, 1 A, 2 B, 3 loading, and getOrNull also
            // makes any out-of-range position a loading row.
            playlistList.getOrNull(position - 1) != null -> VIEW_TYPE_PLAYLIST
            else -> VIEW_TYPE_LOADING
        }
    }

    fun setPlaylistList(playlistList: ArrayList<Playlist?>) {
        // Replaces the list and redraws everything, but selectedPlaylistList is not cleared, so
        // earlier selections carry over.
        this.playlistList = playlistList
        notifyDataSetChanged()
    }

    // Sets both fields without notifying, so it supplies dataManager ahead of holder creation
    // rather than refreshing the view.
    fun setData(dataManager: DataManager,playlistList: ArrayList<Playlist?>) {
        this.dataManager = dataManager
        this.playlistList = playlistList
    }

    fun setSelectPlaylistListener(selectPlaylistListener: SelectPlaylistListener) {
        this.selectPlaylistListener = selectPlaylistListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PlaylistViewHolder -> {
                // Only playlist rows need per-position data, and position - 1 skips the create
                // row.
                holder.bind(playlistList[position - 1]!!)
            }
        }
    }

    inner class CreatePlaylistViewHolder(itemView: View, val listener: SelectPlaylistListener): RecyclerView.ViewHolder(itemView) {
        init {
            // The create row has no per-position data, so it is styled once when the holder is
            // built.
            setupView()
        }

        fun setupView() {
            itemView.ic_BtnCreateNewPlaylist.tint(dataManager.primaryColor)
            itemView.tv_BtnCreateNewPlaylist.tintText(dataManager.primaryColor)
            itemView.tv_BtnCreateNewPlaylist.text = dataManager.getDict("create_new_playlist")
            itemView.btnCreateNewPlaylist.setBorderBgColor(2, dataManager.primaryColor, null, ThemeUtils.withOpacity(dataManager.primaryColor, 10))
            itemView.setOnClickListener {
                listener.onCreatePlaylistRequested()
            }
        }
    }

    inner class PlaylistViewHolder(itemView: View, val listener: SelectPlaylistListener): RecyclerView.ViewHolder(itemView) {
        fun bind(playlist: Playlist) {
            itemView.imgItem.load(playlist.image)
            itemView.tvTitle.text = playlist.name
            itemView.icContent.tint(dataManager.informationColor)
            itemView.tvContent.tintText(dataManager.informationColor)
            // Joins the "playlist" text and the pluralised content count with a bullet, and a null
            // totalContent counts as 0.
            itemView.tvContent.text = String.format("%s \u2022 %s",dataManager.getDict("playlist"), PluralFormatter.formatChoice(dataManager.getDict("content_unit"), playlist.totalContent ?: 0))

            // Playlists already holding the content are shown checked in gray and locked. The
            // click listener is cleared because a reused holder may still carry one from an
            // earlier binding.
            if (playlist.isAlreadyAdded) {
                val checkedColor = R.color.gray
                itemView.checkBoxPlaylist.isChecked = true
                itemView.checkBoxPlaylist.tintCheckedRes(checkedColor)
                itemView.checkBoxPlaylist.isClickable = false
                itemView.setOnClickListener(null)
            } else {
                itemView.checkBoxPlaylist.isClickable = true
                //Handle click on item instead of checkbox
                itemView.setOnClickListener {
                    // A row click flips the checkbox itself, then runs the same add or remove and
                    // notification as a direct checkbox tap.
                    itemView.checkBoxPlaylist.isChecked = !itemView.checkBoxPlaylist.isChecked
                    if (itemView.checkBoxPlaylist.isChecked) {
                        selectedPlaylistList.add(playlist)
                        listener.onPlaylistsSelected(selectedPlaylistList)
                        itemView.checkBoxPlaylist.tintChecked(dataManager.primaryColor)
                    } else {
                        selectedPlaylistList.remove(playlist)
                        listener.onPlaylistsSelected(selectedPlaylistList)
                        itemView.checkBoxPlaylist.tintCheckedRes(R.color.gray)
                    }
                }

                //Checkbox
                if (selectedPlaylistList.contains(playlist)) {
                    itemView.checkBoxPlaylist.isChecked = true
                    itemView.checkBoxPlaylist.tintChecked(dataManager.primaryColor)
                } else {
                    itemView.checkBoxPlaylist.isChecked = false
                    itemView.checkBoxPlaylist.tintCheckedRes(R.color.gray)
                }

                // The checkbox has already toggled when this runs, so isChecked is the new state,
                // unlike the row click, which flips it first.
                itemView.checkBoxPlaylist.setOnClickListener {
                    if (itemView.checkBoxPlaylist.isChecked) {
                        selectedPlaylistList.add(playlist)
                        listener.onPlaylistsSelected(selectedPlaylistList)
                        itemView.checkBoxPlaylist.tintChecked(dataManager.primaryColor)
                    } else {
                        selectedPlaylistList.remove(playlist)
                        listener.onPlaylistsSelected(selectedPlaylistList)
                        itemView.checkBoxPlaylist.tintCheckedRes(R.color.gray)
                    }
                }
            }
        }
    }


    // Implemented by the host, which receives create requests and the full current selection after
    // every change.
    interface SelectPlaylistListener {
        fun onCreatePlaylistRequested()

        fun onPlaylistsSelected(selectedPlaylistList: ArrayList<Playlist>)
    }
}
