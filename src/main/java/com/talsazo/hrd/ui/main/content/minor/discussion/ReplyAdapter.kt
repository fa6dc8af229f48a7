/*
 * Lists replies in a RecyclerView with a single view type. Each inner holder reads the adapter's
 * dataManager and listener when it is bound, so setData and setListener must run before the first
 * bind, or the lateinit access throws. Binding fills the avatar, the author line, a relative time,
 * the body rendered in a WebView, and the reply link, which asks the listener to open the box.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import com.talsazo.hrd.util.DateFormatter
import extensions.ImageLoader
import extensions.ViewStyler
import extensions.WebViewUtils
import extensions.inflate

/**
 * The replies under one discussion post: author, HTML body and time of each. The reply link opens
 * the post's reply box.
 */
class ReplyAdapter : RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder>() {

    /** The post's holder, which owns the reply box. */
    interface AdapterListener {
        fun showReplyBox()
    }

    private lateinit var dataManager: DataManager
    private var replies: List<Discussion> = ArrayList()
    private lateinit var listener: AdapterListener

    /**
     * Replaces the list without notifying the adapter.
     */
    fun setData(context: Context, dataManager: DataManager, replies: List<Discussion>) {
        this.dataManager = dataManager
        this.replies = replies
    }

    fun setListener(postListener: DiscussionActions.DiscussionActionListener, listener: AdapterListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = replies.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyViewHolder =
        ReplyViewHolder(parent.inflate(R.layout.vh_discussion_reply))

    override fun onBindViewHolder(holder: ReplyViewHolder, position: Int) = holder.bind(replies[position])

    inner class ReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(reply: Discussion) {
            ImageLoader.loadImage(itemView.findViewById(R.id.imgProfile), reply.getAuthor().getImage())

            // Same as the post row: any role other than "User" follows the name in brackets.
            val username = itemView.findViewById<TextViewCustom>(R.id.textUsername)
            // With role Admin, author X shows as "X [Admin]"; with role User it shows just "X".
            if (reply.getAuthor_role() != "User") {
                username.setText(String.format("%s [%s]", reply.getAuthor().getName(), reply.getAuthor_role()))
            } else {
                username.setText(reply.getAuthor().getName())
            }

            val tvDate = itemView.findViewById<TextViewCustom>(R.id.tvDate)
            ViewStyler.applyTextColor(tvDate, "#8F9295")
            // The raw creation time is normalized before it is turned into a relative label with
            // the DataManager.
            tvDate.setText(DateFormatter.getTimeAgo(dataManager, DateFormatter.normalizeDateTime(reply.getDatetime_create())))

            val tvBody = itemView.findViewById<WebView>(R.id.tvBody)
            WebViewUtils.configure(tvBody)
            // Set after WebViewUtils.configure, so whatever configure sets, scripts in the reply
            // body stay off.
            tvBody.settings.javaScriptEnabled = false
            tvBody.setBackgroundColor(Color.TRANSPARENT)
            // The style block goes before the body, so the bundled font and a forced 13px size
            // apply over the reply's own markup.
            tvBody.loadDataWithBaseURL(
                "",
                "<style type=\"text/css\">@font-face {font-family: ibmplexsansmedium;src: url(\"file:///android_asset/IBMPlexSans-Medium.ttf\")} body{font-size:13px !important;font-family:ibmplexsansmedium;}</style>" + reply.getBody(),
                "text/html",
                "UTF-8",
                ""
            )

            val tvReply = itemView.findViewById<TextViewCustom>(R.id.tvReply)
            ViewStyler.applyTextColor(tvReply, "#8F9295")
            tvReply.setText(dataManager.getDict("reply"))
            // Each bind sets a new click handler, so a recycled row's tap always goes to the
            // current listener.
            tvReply.setOnClickListener { listener.showReplyBox() }
        }
    }
}
