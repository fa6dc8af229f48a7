/*
 * Feeds a RecyclerView in one of two modes chosen at setup: with mode 1 every row is a live-info
 * header built from a class session, otherwise each row is a chat message from a Messenger list.
 * The caller must call init (info mode) or initWithMessages (message mode) before the list is laid
 * out. setCommentViewHolder must be called before any message row is created. The row count is
 * kept in its own field rather than read from the list, so setMessages, prependMessages and
 * initWithMessages each resync it after changing the list.
 */
package app.cyvono

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.live.LiveInfoViewHolder
import app.messenger.MessageViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.TagHelper
import com.google.gson.Gson
import org.json.JSONObject
import com.talsazo.hrd.data.model.response.success.live.Messenger
import extensions.inflate
import java.util.ArrayList

class LiveMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts at 1 from the init block, which gives info mode its single header row, since init
     * never changes it.
     */
    private var count = 0
    lateinit var context: Context
    private lateinit var dataManager: DataManager
    private var messages: ArrayList<Messenger>? = null
    private var mode = 0 // 1 is info mode

    private lateinit var session: Session
    private lateinit var commentViewHolder: MessageViewHolder.MessageDeleteListener
    private lateinit var tagClickListener: TagHelper.TagClickListener

    init {
        count = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val layoutView = inflate(parent, R.layout.vh_live_info)
                // The session is set only by init, so info mode needs init rather than
                // initWithMessages. The holder shows a live content: the session is read as one.
                LiveInfoViewHolder(context, layoutView, dataManager, sessionAsLive(), tagClickListener)
            }
            else -> {
                val layoutView = inflate(parent, R.layout.vh_live_comment_item)
                MessageViewHolder(context, layoutView, dataManager, commentViewHolder)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, so rows never mix: 0 picks the info holder and 1 the
        // message holder in onCreateViewHolder.
        return if (mode == 1) 0 else 1
    }

    fun setMessages(messages: ArrayList<Messenger>) {
        this.messages = messages
        count = messages.size
        notifyDataSetChanged()
    }

    fun prependMessages(messages: ArrayList<Messenger>) {
        // Walks the batch from its last element to its first, inserting each at index 0, so the
        // batch keeps its own order ahead of the existing rows: with [C] shown and [A, B] passed,
        // B goes in first giving [B, C], then A giving [A, B, C].
        var mIndex = messages.size

        while (mIndex - 1 >= 0) {
            this.messages?.add(0, messages[mIndex - 1])
            mIndex -= 1
            notifyItemInserted(0)
        }
        // Needs the list to have been set earlier by setMessages or initWithMessages.
        count = this.messages!!.size
    }

    fun init(context: Context, dataManager: DataManager, session: Session, mode: Int, tagClickListener: TagHelper.TagClickListener) {
        this.context = context
        // The context must be an Activity, or the cast throws.
        this.setActivity(context as Activity)
        this.dataManager = dataManager
        this.session = session
        this.mode = mode
        this.tagClickListener = tagClickListener
    }

    // A class session's live has the content type live; its name, description, dates and
    // instructors are the session's.
    private fun sessionAsLive(): Live = Gson().fromJson(
        JSONObject(Gson().toJson(session)).put("content_type", JSONObject().put("code", "live")).toString(),
        Live::class.java
    )

    fun initWithMessages(context: Context, dataManager: DataManager, messages: ArrayList<Messenger>, mode: Int) {
        this.context = context
        this.setActivity(context as Activity)
        this.dataManager = dataManager
        this.messages = messages
        this.mode = mode
        this.count = messages.size
    }

    fun setCommentViewHolder(commentViewHolder: MessageViewHolder.MessageDeleteListener) {
        this.commentViewHolder = commentViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Info holders get their data at construction, so only message holders are bound here,
        // indexed straight into the message list.
        when (holder) {
            is MessageViewHolder -> {
                val messageHolder = holder
                val messenger = messages!![position]
                messageHolder.bindMessenger(messenger)
            }
        }
    }

    override fun getItemCount(): Int {
        return count
    }

    // The activity is not retained; only the context is kept.
    fun setActivity(activity: Activity) {
    }
}
