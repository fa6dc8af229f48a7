/*
 * Shows a list of Messenger entries in which a null room marks the loading row. getItemViewType
 * picks the layout from that, and only room rows are bound. init must come before binding, because
 * it alone sets the dataManager used for the time text; updateList later swaps the list. Taps send
 * the room's id and name to the listener.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.util.DateTimeHelper
import extensions.inflate

/**
 * The message rooms of the messages tab: room name, last message, its time and the unread count.
 * A row without a room is the loading placeholder added while the next page loads.
 */
class NotificationMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ROOM = 0
        private const val TYPE_LOADING = 1
    }

    private lateinit var activity: Activity
    private lateinit var dataManager: DataManager
    /**
     * Holds the caller's list itself, not a copy, and updateList replaces it and redraws all rows.
     */
    private var messengers: List<Messenger> = ArrayList()
    private var clickListener: RoomClickListener? = null

    fun init(activity: Activity, dataManager: DataManager, messengers: ArrayList<Messenger>) {
        this.activity = activity
        this.dataManager = dataManager
        this.messengers = messengers
    }

    fun setClickListener(clickListener: RoomClickListener) {
        this.clickListener = clickListener
    }

    fun updateList(messengers: ArrayList<Messenger>) {
        this.messengers = messengers
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = messengers.size

    /**
     * For example, [roomA, roomB, entry without room] gives view types 0, 0, 1.
     */
    override fun getItemViewType(position: Int): Int =
        if (messengers[position].room == null) TYPE_LOADING else TYPE_ROOM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_LOADING) ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
        else RoomViewHolder(parent.inflate(R.layout.vh_message_room))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows have nothing to bind.
        if (holder !is RoomViewHolder) return
        val messenger = messengers[position]
        // This is non-null here, since a RoomViewHolder is only created for a view type whose room
        // is present.
        val room = messenger.room!!
        holder.itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = room.name
        holder.itemView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = messenger.message
        holder.itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text =
            DateTimeHelper.timeAgo(dataManager, DateTimeHelper.normalizeDateTime(messenger.datetime_create))
        // A missing count is treated as 0. A count of 3 shows the badge reading "3", while 0 or
        // null hides it.
        val unread = messenger.count_unread ?: 0
        holder.itemView.findViewById<TextViewCustom>(ViewIds.tvCount).apply {
            visibility = if (unread > 0) View.VISIBLE else View.GONE
            text = unread.toString()
        }
        holder.itemView.setOnClickListener {
            // A missing id is sent as 0 and a missing name as an empty string.
            clickListener?.onRoomClick(room.id ?: 0, room.name.orEmpty())
        }
    }

    class RoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface RoomClickListener {
        fun onRoomClick(roomId: Int, groupName: String)
    }
}
