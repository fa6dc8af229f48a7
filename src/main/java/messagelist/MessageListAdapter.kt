/*
 * Binds a list of Messenger entries to vh_message_room rows: setup stores the Activity and
 * DataManager, setMessengers replaces the list, and onBindViewHolder fills name, message and
 * relative time and wires the click. setup must run before any row is bound, since both lateinit
 * fields are read while binding and on click.
 */
package messagelist

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity
import com.talsazo.hrd.util.DateTimeHelper
import extensions.inflate

/**
 * The rooms of the new-message list: room name and last message; a row opens its chat.
 */
class MessageListAdapter : RecyclerView.Adapter<MessageListAdapter.RoomViewHolder>() {

    /**
     * Reading either lateinit field before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private lateinit var dataManager: DataManager
    private var messengers: List<Messenger> = ArrayList()

    fun setup(activity: Activity, dataManager: DataManager) {
        this.activity = activity
        this.dataManager = dataManager
    }

    fun setMessengers(messengers: List<Messenger>) {
        // Dropping entries without a room is what lets onBindViewHolder use room!!; for example, 5
        // entries with 2 null rooms give 3 rows.
        this.messengers = messengers.filter { it.room != null }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = messengers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RoomViewHolder(parent.inflate(R.layout.vh_message_room))

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        val messenger = messengers[position]
        val room = messenger.room!!
        holder.itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = room.name
        holder.itemView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = messenger.message
        // The raw datetime_create is normalised first, then shown relative to now with
        // DataManager's wording.
        holder.itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text =
            DateTimeHelper.timeAgo(dataManager, DateTimeHelper.normalizeDateTime(messenger.datetime_create))
        // The unread count is always hidden in this list.
        holder.itemView.findViewById<TextViewCustom>(ViewIds.tvCount).visibility = View.GONE
        holder.itemView.setOnClickListener {
            // A room without an id opens the chat with 0, and a null name with an empty string.
            MessageChatActivity.start(activity, room.id ?: 0, room.name.orEmpty())
        }
    }

    class RoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
