/*
 * Displays chat messages in a RecyclerView and picks a layout by whether a message's sender id
 * equals the current user's id. The mutating methods edit a working list, messages, and each then
 * calls updateMessages. That method sets the showDisplay flags wherever the sender changes, copies
 * the list and, on the UI thread, swaps in the copy and its size before calling
 * notifyDataSetChanged. Binding, view type and item count read only that copy. init must be called
 * first, because context, activity and mDataManager are lateinit.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import messenger.ui.PlainMessageViewHolder
import messenger.ui.RichMessageViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import extensions.inflate

class LiveChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set from the data manager in init and compared against each message's account id to choose
     * the view type.
     */
    private var userId: Int = 0
    private lateinit var mDataManager: DataManager
    lateinit var context: Context
    lateinit var activity: Activity

    /**
     * After init or setMessages this is the caller's own list, not a copy, so the caller's later
     * edits also land here.
     */
    private var messages: ArrayList<NewMessage> = ArrayList()
    // Copy of messages read by the list; replaced only on the UI thread.
    private var shownMessages: ArrayList<NewMessage> = ArrayList()
    /**
     * Returned by getItemCount. It is assigned together with shownMessages so that the count
     * always matches the snapshot.
     */
    private var messageCount: Int = 0
    private var showSenderName: Boolean = false

    fun init(
        context: Context,
        mDataManager: DataManager,
        mMessageList: ArrayList<NewMessage>,
        showSenderName: Boolean
    ) {
        this.context = context
        // The context must be an Activity or this cast throws. The activity is needed for
        // runOnUiThread in updateMessages.
        this.activity = context as Activity
        this.mDataManager = mDataManager

        this.messages = mMessageList
        this.showSenderName = showSenderName
        // The snapshot starts as a copy, so edits to messages are not seen by binding until
        // updateMessages swaps them in.
        this.shownMessages = ArrayList(mMessageList)
        this.messageCount = mMessageList.size

        this.userId = mDataManager.userId

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlainMessageViewHolder) {
            holder.bind(shownMessages[position], showSenderName)
        } else if (holder is RichMessageViewHolder) {
            holder.bind(shownMessages[position], showSenderName)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0, the current user's own message, pairs the vh_live_chat_me layout with
        // PlainMessageViewHolder. Any other type uses vh_live_chat_other with
        // RichMessageViewHolder.
        if (viewType == 0) {
            val view = parent.inflate(R.layout.vh_live_chat_me)
            return PlainMessageViewHolder(context, view, mDataManager)
        } else {
            val view = parent.inflate(R.layout.vh_live_chat_other)
            return RichMessageViewHolder(context, view, mDataManager)
        }

    }

    fun prependMessages(mMessageList: ArrayList<NewMessage>) {
        // Clear the current first message's display flag before prepending new data
        val firstMessage = messages.firstOrNull()
        // updateMessages never clears flags, so the old head stays unflagged unless its sender
        // differs from the message now before it.
        firstMessage?.showDisplay = false
        val mCount = (mMessageList.size - 1)
        // Inserting at index 0 from the last item down keeps the incoming order, e.g. [a,b]
        // prepended to [c] gives [a,b,c].
        for (i in mCount downTo 0) {
            messages.add(0, mMessageList[i])
        }
        updateMessages()
    }

    fun setMessages(mMessageList: ArrayList<NewMessage>) {
        this.messages = mMessageList
        updateMessages()
    }

    fun addMessage(newMessage: NewMessage) {
        this.messages.add(newMessage)
        updateMessages()
    }

    fun appendMessages(mMessageList: ArrayList<NewMessage>, click: () -> Unit) {
        // Show the display on the first new message when its sender differs from the last one
        val lastMessageUserId = messages.lastOrNull()?.account?.id
        val newMessageUserId = mMessageList.firstOrNull()?.account?.id
        // If both lists are empty, both ids are null and nothing is flagged. If only the existing
        // list is empty, the first new message is flagged.
        if (lastMessageUserId != newMessageUserId) {
            mMessageList.firstOrNull()?.showDisplay = true
        }
        messages.addAll(mMessageList)
        updateMessages()

        // The callback runs after updateMessages returns. When that call was made off the UI
        // thread, the swap may still be pending at this point.
        click()
    }


    fun clearMessages() {
        this.messages = ArrayList()
        updateMessages()
    }


    override fun getItemViewType(position: Int): Int {
        // This reads the snapshot rather than messages, so the type matches the data the
        // RecyclerView was last notified about.
        if (shownMessages[position].account.id == userId) {
            return 0
        } else {
            return 1
        }
    }


    override fun getItemCount(): Int {
        return messageCount
    }

    private fun updateMessages() {
        // Show the display on each message whose sender differs from the previous one
        val lastIndex = messages.size
        if (lastIndex > 0) {
            for (i in 0 until lastIndex) {
                // For example, senders [1,1,2,2] flag index 2 here, and index 0 is flagged just
                // below.
                if (i != 0 && messages[i - 1].account.id != messages[i].account.id) {
                    messages[i].showDisplay = true
                }
            }
        }
        messages.firstOrNull()?.showDisplay = true
        // The copy is taken now, so later edits to messages cannot change what is bound before the
        // next swap.
        val snapshot = ArrayList(messages)
        // runOnUiThread runs the block at once if already on the UI thread and posts it otherwise.
        // The list, the count and the notification all change together inside it.
        this.activity.runOnUiThread {
            this.shownMessages = snapshot
            this.messageCount = snapshot.size
            notifyDataSetChanged()
        }
    }

    companion object

}
