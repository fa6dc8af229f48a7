package messenger

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Message
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate
import evradex.MessageDateViewHolder
import evradex.MessageViewHolder

/**
 * Adapter for viewing configured messages in live messenger screen
 * separated on two types me [0] and other [1]
 */
class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var dataManager: DataManager
    lateinit var context: Context
    companion object
    @get:JvmName("countOfItems") private var itemCount = 0
    private lateinit var messageList: ArrayList<Message>

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessageDateViewHolder) {
            holder.bind(messageList[position])
        } else if (holder is MessageViewHolder) {
            holder.bind(messageList[position])
        }
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // The last row gets a bottom margin of 4 and the first a top margin of 8, with 2
        // elsewhere. The itemCount != 1 check makes a single row use the first-row margins (8 top,
        // 2 bottom), not the last-row ones.
        if (position == itemCount - 1 && itemCount != 1) {
            ViewDimens.instance.setMargins2(context, layoutParams, 8, 2, 8, 4, holder.itemView)
        } else if (position == 0) {
            ViewDimens.instance.setMargins2(context, layoutParams, 8, 8, 8, 2, holder.itemView)
        } else {
            ViewDimens.instance.setMargins2(context, layoutParams, 8, 2, 8, 2, holder.itemView)
        }
    }

    /**
     * Type 0 uses the layout for the user's own messages with [MessageDateViewHolder],
     * any other type the layout for other messages with [MessageViewHolder]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0)
            return MessageDateViewHolder(context, parent.inflate(R.layout.vh_message_chat_me), dataManager)
        return MessageViewHolder(context, parent.inflate(R.layout.vh_message_chat_other), dataManager)
    }

    /**
     * prepend new items and checks the first on the list
     * for changing the date display state for visibility
     */
    fun prependMessages(messages:ArrayList<Message>) {
        // messageList must not be empty here, because first() throws NoSuchElementException on an
        // empty list.
        val message = messageList.first()
        message.dateHeader = false
        message.showDisplay = false
        notifyItemChanged(0)
        // Walking the batch backwards and inserting each at 0 keeps the batch order ahead of the
        // existing rows. For example, [a, b] prepended to [c] gives [a, b, c].
        for (i in messages.size-1 downTo 0){
            messageList.add(0, messages[i])
            notifyItemInserted(0)
        }
        // getItemCount returns this cached count, so it has to be reset to messageList.size after
        // every change to the list.
        itemCount = messageList.size
    }

    fun setMessages(messages:ArrayList<Message>){
        // The caller's list is kept by reference, so later changes the caller makes to it show up
        // in this adapter.
        messageList = messages
        itemCount = messageList.size
        notifyDataSetChanged()
    }

    /**
     * Initial configuration
     */
    fun init(context: Context, dataManager: DataManager, messages: ArrayList<Message>) {
        this.context = context
        // context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.messageList = messages;
        itemCount = messages.size
    }

    override fun getItemCount(): Int {
        return itemCount
    }
    fun setActivity(activity: Activity){
        // the activity is not kept
    }

    /**
     * Getting item view type
     * @see Message.is_owner
     *
     * @param position position of item
     */
    override fun getItemViewType(position: Int): Int {
        val message = messageList[position]
        // is_owner must not be null, or !! throws. Owner messages return type 0 and use the "me"
        // layout.
        if (message.is_owner!!)
            return 0;
        return 1
    }

}
