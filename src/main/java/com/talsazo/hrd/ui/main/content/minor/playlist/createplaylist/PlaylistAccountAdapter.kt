/*
 * Backs a RecyclerView that lists accounts for a playlist under a single header row. Position 0 is
 * the header, and each later position maps to list index position minus one; a null entry there is
 * drawn as a loading row instead of an account. setAccountSelectListener must be called before any
 * row is created. setData must run before a header with a nonzero count is bound, because that
 * header reads its label from the DataManager, and both fields are lateinit. Taps on headers and
 * accounts go to the same OnAccountSelectedListener.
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
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount

import extensions.ViewInflater

import java.util.ArrayList

class PlaylistAccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var dataManager: DataManager
    private var playlistAccountList: ArrayList<PlaylistAccount?> = ArrayList()
    private lateinit var selectAccountToShareListener: OnAccountSelectedListener
    /**
     * This is the count shown in the header. A value of 0 hides the header row, and setMemberCount
     * redraws only position 0 when the count changes.
     */
    private var memberCount: Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is HeaderViewHolder -> holder.bind(memberCount)
            // accounts start after the header row
            is AccountViewHolder -> holder.bind(playlistAccountList[position - 1]!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            ADAPTER_TYPE_HEADER -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_playlist_text_item)
                HeaderViewHolder(view, selectAccountToShareListener)
            }
            ADAPTER_TYPE_ACCOUNT -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_playlist_text_item)
                AccountViewHolder(view, selectAccountToShareListener)
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.view_loading_item)
                ProgressViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list shows nothing, not even the header. Otherwise one extra row is added for
        // the header, so 3 entries give 4 rows: the header at 0 and entries 0 to 2 at positions 1
        // to 3.
        return if(playlistAccountList.isEmpty()) 0 else playlistAccountList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // a null entry stands for the loading row
        return if(position == 0) {
            ADAPTER_TYPE_HEADER
        } else if(playlistAccountList.getOrNull(position - 1) != null) {
            ADAPTER_TYPE_ACCOUNT
        } else {
            ADAPTER_TYPE_PROGRESS
        }
    }

    fun setPlaylistAccounts(playlistAccountList: ArrayList<PlaylistAccount?>) {
        this.playlistAccountList = playlistAccountList
        notifyDataSetChanged()
    }

    /**
     * Unlike setPlaylistAccounts, this does not notify the adapter, so a refresh has to come from
     * elsewhere if the adapter is already showing rows.
     */
    fun setData(dataManager: DataManager, playlistAccountList: ArrayList<PlaylistAccount?>) {
        this.dataManager = dataManager
        this.playlistAccountList = playlistAccountList
    }

    fun setAccountSelectListener(selectAccountToShareListener: OnAccountSelectedListener) {
        this.selectAccountToShareListener = selectAccountToShareListener
    }

    fun setMemberCount(memberCount: Int) {
        this.memberCount = memberCount
        notifyItemChanged(0)
    }

    interface OnAccountSelectedListener {
        fun onAccountSelected(playlistAccount: PlaylistAccount)
    }

    inner class HeaderViewHolder(
        itemView: View,
        val listener: OnAccountSelectedListener
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(notAddedYetAccountCount: Int) {
            if(notAddedYetAccountCount == 0) {
                itemView.visibility = View.GONE
                // Zero-size layout params are set along with GONE so the hidden header takes no
                // space in the list. The other branch restores full width and wrapped height.
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            } else {
                itemView.visibility = View.VISIBLE
                itemView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )

                itemView.findViewById<TextViewCustom>(ViewIds.txtName)
                    .text = String.format(
                    "%s (%s)",
                    dataManager.getDict("my_team"),
                    notAddedYetAccountCount
                )

                itemView.setOnClickListener {
                    // A header tap reports a placeholder PlaylistAccount built with -1 as its
                    // first argument and nulls for the rest. That value is what lets a listener
                    // tell a header tap from a real account.
                    listener.onAccountSelected(PlaylistAccount(-1, null, null, null, null, null))
                }
            }
        }
    }

    inner class AccountViewHolder(
        itemView: View,
        val listener: OnAccountSelectedListener
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(playlistAccount: PlaylistAccount) {
            itemView.findViewById<TextViewCustom>(ViewIds.txtName)
                .text = String.format("%s %s", playlistAccount.firstName, playlistAccount.lastName)

            itemView.setOnClickListener {
                listener.onAccountSelected(playlistAccount)
            }
        }
    }

    companion object {
        private const val ADAPTER_TYPE_HEADER = 0
        private const val ADAPTER_TYPE_ACCOUNT = 1
        private const val ADAPTER_TYPE_PROGRESS = 2
    }
}
