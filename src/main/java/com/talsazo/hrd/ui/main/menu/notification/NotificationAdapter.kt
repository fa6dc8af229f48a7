/*
 * Adapter that shows notifications in a RecyclerView, where a null entry in the list becomes a
 * loading row. setup must run before the RecyclerView asks for item counts, because the context,
 * list and DataManager are lateinit. Each item row shows an icon or image, a title, a relative
 * timestamp and a read-state tint. Clicks go to an optional listener.
 */
package com.talsazo.hrd.ui.main.menu.notification

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.notification.Notification
import com.talsazo.hrd.util.DateTimeHelper
import extensions.inflate
import extensions.loadWithGlide
import extensions.setTintCompat
import kotlinx.android.synthetic.main.vh_notification_item.view.*

class NotificationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var notificationList: ArrayList<Notification?>
    private lateinit var dataManager: DataManager
    private var clickListener: OnNotificationClickListener? = null

    // Casting context to Activity throws ClassCastException if any other Context is passed. The
    // list is kept by reference, so later edits to it become visible only after a notify call.
    fun setup(context: Context, dataManager: DataManager, notificationList: ArrayList<Notification?>) {
        this.context = context
        this.activity = context as Activity
        this.dataManager = dataManager
        this.notificationList = notificationList
    }

    // Replaces the list and rebinds every row, with no per-item change animation.
    fun setNotificationList(notificationList: ArrayList<Notification?>) {
        this.notificationList = notificationList
        notifyDataSetChanged()
    }

    fun setClickListener(clickListener: OnNotificationClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return notificationList.size
    }

    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotificationViewHolder) {
            // Item holders are only created for non-null entries. This !! therefore relies on the
            // entry at this position staying non-null between the view-type lookup and the bind.
            holder.bind(notificationList[position]!!)
        }
    }

    // Any view type other than VIEW_TYPE_ITEM gets the progress row.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> NotificationViewHolder(
                parent.inflate(R.layout.vh_notification_item)
            )
            else -> ProgressViewHolder(
                parent.inflate(R.layout.view_loading_item)
            )
        }
    }

    // A null entry stands for the loading row
    override fun getItemViewType(position: Int): Int {
        return if (notificationList[position] != null) VIEW_TYPE_ITEM else VIEW_TYPE_LOADING
    }

    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(mNotification: Notification) {
            val dateTime = DateTimeHelper.normalizeDateTime(mNotification.datetime_create)

            itemView.apply {
                // Survey notifications show a type icon in place of the content image. A
                // content.type of 0 shows the poll icon and 1 shows the questionnaire icon. Any
                // other value sets no icon, so a recycled row keeps its previous one.
                if (mNotification.code == "survey.survey") {
                    lay_type.visibility = View.VISIBLE
                    imgNotification.visibility = View.GONE
                    when (mNotification.content.type) {
                        0 -> iv_type.setImageResource(R.drawable.ic_poll)
                        1 -> iv_type.setImageResource(R.drawable.ic_questionnaire)
                    }
                } else {
                    lay_type.visibility = View.GONE
                    imgNotification.visibility = View.VISIBLE
                    imgNotification.loadWithGlide(mNotification.content.image)
                }

                tv_notification_application_name.text = mNotification.content.name
                tv_notification_title.text =
                    if (mNotification.code == "event.session") {
                        // For example, a title of "Intro" becomes "Reminder to check out session
                        // Intro".
                        String.format("%s%s", "Reminder to check out session ", mNotification.title)
                    } else {
                        mNotification.title
                    }
                // The relative time is computed from the normalized creation time, and the
                // DataManager is passed into the helper.
                tv_date.text = DateTimeHelper.timeAgo(dataManager, dateTime)

                // Read rows are tinted white and unread rows gray_light.
                if (mNotification.is_read) {
                    itemView.setTintCompat(R.color.white)
                } else {
                    itemView.setTintCompat(R.color.gray_light)
                }

                itemView.setOnClickListener {
                    // Tinting on tap changes only the view, not is_read. A later rebind restores
                    // the gray tint unless the notification's is_read has changed by then.
                    it.setTintCompat(R.color.white)

                    clickListener?.onNotificationClick(mNotification)
                }
            }

        }
    }

    interface OnNotificationClickListener {
        fun onNotificationClick(notification: Notification)
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
    }

}
