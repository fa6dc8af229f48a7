/*
 * Lists playlist add requests. Each row shows the requested content's type icon, label, image and
 * name, plus a status badge, and a null entry is drawn as a loading row. The caller passes the
 * list and the DataManager through setData, which must run before any request row is bound,
 * because mDataManager is lateinit and supplies the colours, labels and dictionary text. Tapping
 * the action icon sends the request and its adapter position to the optional AskToAddListener, and
 * tapping the row opens the content's detail screen.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistRequest
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.ThemeUtils

import extensions.inflate
import extensions.setBackgroundColor
import extensions.setIconCustom
import extensions.setIconTintColor
import extensions.setImageUrl
import extensions.setTextColor

class AskToAddAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers share this list: getPlaylistRequests returns the same instance, and a null entry
     * marks a loading row.
     */
    private var playlistAskList = arrayListOf<PlaylistRequest?>()
    private lateinit var mDataManager: DataManager
    /**
     * This field is optional; while no listener is set, taps on the action icon do nothing.
     */
    private var listener: AskToAddListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only request rows are bound here. The non-null assertion holds because null entries get
        // type 2 and a ProgressViewHolder.
        when (holder) {
            is AskViewHolder -> holder.bind(playlistAskList[position]!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            1 -> AskViewHolder(parent.inflate(R.layout.vh_learning_playlist_ask_to_add_item))
            else -> ProgressViewHolder( parent.inflate(R.layout.view_loading_item))
        }
    }

    fun setPlaylistRequests(playlistRequestList: ArrayList<PlaylistRequest?>) {
        this.playlistAskList = playlistRequestList
        notifyDataSetChanged()
    }

    fun getPlaylistRequests(): ArrayList<PlaylistRequest?> {
        return this.playlistAskList
    }

    fun setData(context: Context, mDataManager: DataManager, playlistAskList: ArrayList<PlaylistRequest?>) {
        this.mDataManager = mDataManager
        this.playlistAskList = playlistAskList
    }

    fun setListener(listener: AskToAddListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return playlistAskList.size
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull also gives null for a position past the end, so that position maps to the
        // loading type 2 instead of throwing.
        return when(playlistAskList.getOrNull(position)) {
            null -> 2
            else -> 1
        }
    }

    interface AskToAddListener {
        fun onAskResponse(playlistRequest: PlaylistRequest, position: Int)
    }

    inner class AskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(playlistRequest: PlaylistRequest) {
            itemView.apply {
                val content = playlistRequest.content
                // The type code is taken from the content itself, then from its event program, and
                // falls back to an empty string. That one code then drives the icon, the colour,
                // the label and the detail screen opened on tap.
                val contentTypeCode = content.contentType?.code ?: content.eventProgram?.contentType?.code ?: ""
                val contentColor = ContentUtils.getContentColor(mDataManager, contentTypeCode, content.type)
                findViewById<ImageView>(ViewIds.icType_layoutType).setIconCustom(ContentUtils.getContentIconRes(contentTypeCode, content.type, content.learningPathType))
                findViewById<ImageView>(ViewIds.icType_layoutType).setIconTintColor(contentColor)
                findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = ContentUtils.getContentLabel(mDataManager, contentTypeCode, content.type)
                findViewById<TextViewCustom>(ViewIds.tvType_layoutType).setTextColor(contentColor)
                findViewById<ImageView>(ViewIds.imgItem).setImageUrl(content.image)
                // The name falls back to name whenever nameContent is null or empty.
                findViewById<TextViewCustom>(ViewIds.tvContentName).text = if(content.nameContent.isNullOrEmpty()) content.name else content.nameContent
                // Request status codes: 0 pending, 30 approved, -3 rejected
                findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.VISIBLE
                // tvStatus is made visible on every bind before this branch runs, so a recycled
                // row that the else case hid shows its badge again. icRequestAction gets its
                // visibility in every branch for the same reason.
                when(playlistRequest.status) {
                    0 -> {
                        findViewById<ImageView>(ViewIds.icRequestAction).visibility = View.VISIBLE
                        findViewById<TextViewCustom>(ViewIds.tvStatus).text = mDataManager.getDict("pending")
                        // The badge background is the text colour passed through withOpacity with
                        // 25. The approved and rejected branches follow the same pattern with the
                        // green and red colours.
                        findViewById<TextViewCustom>(ViewIds.tvStatus).setBackgroundColor(ThemeUtils.withOpacity(mDataManager.blackColor, 25))
                        findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColor(mDataManager.blackColor)
                    }
                    30 -> {
                        findViewById<ImageView>(ViewIds.icRequestAction).visibility = View.GONE
                        findViewById<TextViewCustom>(ViewIds.tvStatus).text = mDataManager.getDict("approved")
                        findViewById<TextViewCustom>(ViewIds.tvStatus).setBackgroundColor(ThemeUtils.withOpacity(mDataManager.greenColor, 25))
                        findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColor(mDataManager.greenColor)
                    }
                    -3 -> {
                        findViewById<ImageView>(ViewIds.icRequestAction).visibility = View.GONE
                        findViewById<TextViewCustom>(ViewIds.tvStatus).text = mDataManager.getDict("reject")
                        findViewById<TextViewCustom>(ViewIds.tvStatus).setBackgroundColor(ThemeUtils.withOpacity(mDataManager.redColor, 25))
                        findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColor(mDataManager.redColor)
                    }
                    else -> {
                        findViewById<ImageView>(ViewIds.icRequestAction).visibility = View.GONE
                        // An unrecognised status uses INVISIBLE rather than GONE, so the badge
                        // keeps its space in the layout, and the action icon is hidden.
                        findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.INVISIBLE
                    }
                }
                // Both click listeners are set again on every bind, so a recycled row acts on the
                // request it now shows.
                findViewById<ImageView>(ViewIds.icRequestAction).setOnClickListener { onApproveClicked(playlistRequest, this@AskViewHolder, it) }
                this.setOnClickListener { onContentClicked(this, contentTypeCode, playlistRequest, it) }
            }
        }

        private fun onApproveClicked(playlistRequest: PlaylistRequest, viewHolder: AskViewHolder, view: View) {
            // adapterPosition is read at click time, so it gives the row's current place in the
            // list. It is RecyclerView.NO_POSITION (-1) while the holder is not bound to an item.
            listener?.onAskResponse(playlistRequest, viewHolder.adapterPosition)
        }

        private fun onContentClicked(rowView: View, contentTypeCode: String, playlistRequest: PlaylistRequest, view: View) {
            // The row's context is cast to Activity, so opening the detail screen needs the list
            // to be hosted with an Activity context; any other context makes the cast throw.
            ContentUtils.openContentDetail(rowView.context as Activity, false, contentTypeCode, playlistRequest.content.id)
        }
    }

}
