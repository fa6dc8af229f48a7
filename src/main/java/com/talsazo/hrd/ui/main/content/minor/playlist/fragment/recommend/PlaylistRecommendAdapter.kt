/*
 * Adapter for a list of playlist requests in which a null entry is drawn as a loading row and
 * every other entry as a `PlaylistItemViewHolder`. `setup` and `setClickListener` must both run
 * before the first holder is created, because `dataManager` and `clickListener` are lateinit.
 * `mode` and `isApprover` are copied into each holder when it is created, so later `setup` calls
 * do not reach holders that already exist.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistRequest
import extensions.inflate

class PlaylistRecommendAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_LOADING = 2
    }

    private lateinit var dataManager: DataManager
    private var mode: Int = 0
    private var isApprover: Boolean = false
    private lateinit var clickListener: PlaylistItemViewHolder.ItemActionListener
    /**
     * A null here is a placeholder for the loading row, not a missing request.
     */
    private var playlistRequestList: ArrayList<PlaylistRequest?> = arrayListOf()
    var playlistRequests: ArrayList<PlaylistRequest?>
        get() = playlistRequestList
        set(value) {
            // Assigning through this property swaps the list and redraws every row.
            playlistRequestList = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            VIEW_TYPE_ITEM -> {
                PlaylistItemViewHolder(
                    parent.inflate(R.layout.vh_learning_playlist_recommend_item),
                    dataManager,
                    clickListener,
                    mode,
                    isApprover
                )
            }

            else -> ProgressViewHolder(
                parent.inflate(R.layout.view_loading_item)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The `!!` holds because `getItemViewType` gives the item type only to non-null entries.
        when(holder) {
            is PlaylistItemViewHolder -> holder.bind(playlistRequests[position]!!)
        }
    }

    override fun getItemCount(): Int = playlistRequests.size

    override fun getItemViewType(position: Int): Int {
        // `getOrNull` also makes a position outside the list count as a loading row.
        return if (playlistRequests.getOrNull(position) != null) VIEW_TYPE_ITEM
        else VIEW_TYPE_LOADING
    }

    fun setup(dataManager: DataManager, mode: Int, playlistRequests: ArrayList<PlaylistRequest?>, isApprover: Boolean) {
        this.dataManager = dataManager
        this.mode = mode
        // Unlike the `playlistRequests` setter, this keeps the caller's list by reference and does
        // not call `notifyDataSetChanged`.
        this.playlistRequestList = playlistRequests
        this.isApprover = isApprover
    }

    fun setClickListener(clickListener: PlaylistItemViewHolder.ItemActionListener) {
        this.clickListener = clickListener
    }

    fun clear() {
        // The list is emptied in place, so a list passed to `setup` is emptied for its owner too.
        this.playlistRequests.clear()
        notifyDataSetChanged()
    }
}
