/*
 * Binds inbox entries to rows, showing the role's image and name, a formatted creation time, the
 * HTML body and an optional picture. The list comes from the activity by reference, so the adapter
 * sees the activity's appends directly. Redraws depend on the activity's notifications or on
 * updateList.
 */
package com.talsazo.hrd.ui.main.content.minor.inbox

import android.app.Activity
import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.model.response.success.inbox.Inbox
import com.talsazo.hrd.util.DateFormatter
import extensions.inflate
import extensions.load
import extensions.loadImage
import kotlinx.android.synthetic.main.vh_inbox_item.view.*

class InboxAdapter : RecyclerView.Adapter<InboxAdapter.ViewHolder>() {

    // Must be set through setInboxList or updateList before the RecyclerView asks for the item
    // count.
    private lateinit var mInboxList: ArrayList<Inbox?>

    // Replaces the reference and redraws every row, unlike setInboxList, which does not notify.
    fun updateList(mInboxList: ArrayList<Inbox?>) {
        this.mInboxList = mInboxList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mInboxList[position]!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent inflate R.layout.vh_inbox_item)
    }

    fun setInboxList(context: Context, mInboxList: ArrayList<Inbox?>) {
        val activity = context as Activity
        this.mInboxList = mInboxList
    }

    override fun getItemCount(): Int {
        return mInboxList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(mInbox: Inbox) {
            val datetime = DateFormatter.normalizeDateTime(mInbox.datetime_create)
            val inboxRole = mInbox.role

            // Role and image are optional, and their views are hidden or cleared when absent.
            if (inboxRole != null) {
                itemView.imgRole.visibility = View.VISIBLE
                itemView.imgRole.load(inboxRole.image)
                itemView.name.text = inboxRole.name
            } else {
                itemView.imgRole.visibility = View.GONE
                itemView.name.text = ""
            }

            // An empty normalized datetime is shown as is; any other value goes through
            // formatDateTime.
            itemView.created_at.text = if (datetime.isEmpty()) datetime else DateFormatter.formatDateTime(datetime)
            // The body is rendered as HTML markup, not as plain text.
            itemView.body.text = Html.fromHtml(mInbox.body)

            if (mInbox.image != null) {
                itemView.imgInbox.visibility = View.VISIBLE
                itemView.imgInbox.loadImage(mInbox.image)
            } else {
                itemView.imgInbox.visibility = View.GONE
            }
        }
    }
}
