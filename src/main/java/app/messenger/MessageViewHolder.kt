package app.messenger

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.DeleteCommentDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Messenger
import com.talsazo.hrd.util.DateTimeHelper
import de.hdodenhof.circleimageview.CircleImageView
import extensions.ImageLoader

class MessageViewHolder(
    context: Context, itemView: View, val dataManager: DataManager,
    private val deleteListener: MessageDeleteListener
) :
    RecyclerView.ViewHolder(
        itemView
    ), DeleteCommentDialog.DeleteListener {
    /**
     * Only set in bindMessenger, and the delete button gets its click listener there, so the
     * delete dialog cannot open before a bind.
     */
    private lateinit var messenger: Messenger

    /** The message that was bound when the delete dialog was opened. */
    private var pendingDelete: Messenger? = null

    fun bindMessenger(mMessenger: Messenger) {
        messenger = mMessenger
        itemView.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
            mMessenger.message
        itemView.findViewById<TextViewCustom>(ViewIds.tvName)
            .text = String.format(
            "%s  %s",
            mMessenger.account!!.first_name, mMessenger.account.last_name
        )
        val datetime = DateTimeHelper.normalizeDateTime(mMessenger.datetime_create)
        itemView.findViewById<TextViewCustom>(ViewIds.tvDatetime).text =
            DateTimeHelper.timeAgo(dataManager, datetime)
        val imgProfile = itemView.findViewById<CircleImageView>(ViewIds.imgProfile)
        ImageLoader.loadImage(imgProfile, mMessenger.account.image)
        // A null is_delete throws. INVISIBLE, not GONE, keeps the icon's space so the row layout
        // stays the same.
        if (mMessenger.is_delete!!) {
            itemView.findViewById<ImageView>(ViewIds.imgDelete).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgDelete).visibility = View.INVISIBLE
        }
        // The listener is reset on every bind. The dialog reports back to this holder, which sends
        // the id that was bound when the dialog was opened.
        itemView.findViewById<ImageView>(ViewIds.imgDelete).setOnClickListener { showDeleteDialog(itemView, this, it) }
    }

    private fun showDeleteDialog(
        anchor: View,
        holder: MessageViewHolder,
        view: View
    ) {
        holder.pendingDelete = holder.messenger
        DeleteCommentDialog(anchor.context, holder.dataManager).show(
            0,
            holder
        )
    }

    override fun onDeleteConfirmed() {
        // The id is taken from the message bound when the dialog opened, not at confirm time.
        pendingDelete?.let { deleteListener.deleteMessage(it.id) }
    }

    interface MessageDeleteListener {
        fun deleteMessage(id: Int)
    }
}
