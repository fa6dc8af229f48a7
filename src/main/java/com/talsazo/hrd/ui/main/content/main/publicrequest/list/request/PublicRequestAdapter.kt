/*
 * A RecyclerView adapter that lists public requests, where a null entry in the list becomes a
 * loading row instead of a request row. init must run before the adapter is attached, because
 * getItemCount reads the lateinit list and binding reads dataManager; setClickListener must run
 * before any row is tapped. setRequestList swaps in a new list and redraws every row. Each request
 * row shows either the request's image or a colored icon block, styles a status label inside
 * whichever block is visible, shows the source, name and relative creation time, and reports taps
 * with the request id.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ThemeUtils

import de.hdodenhof.circleimageview.CircleImageView

import extensions.ImageLoader
import extensions.ViewInflater
import extensions.ViewStyler

class PublicRequestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's list itself, not a copy, so the caller's later changes show up here. Null
     * entries mark loading rows.
     */
    private lateinit var requestList: ArrayList<PublicRequest?>
    private lateinit var clickListener: ClickListener
    private lateinit var dataManager: DataManager

    lateinit var context: Context
    lateinit var activity: Activity

    /**
     * Calls notifyDataSetChanged, which redraws every row rather than only the rows that changed.
     */
    fun setRequestList(mRequestList: ArrayList<PublicRequest?>) {
        requestList = mRequestList
        notifyDataSetChanged()
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. This method does not
     * notify the adapter, so call it before the first layout or follow it with setRequestList.
     */
    fun init(context: Context, mDataManager: DataManager, mRequestList: ArrayList<PublicRequest?>) {
        this.context = context
        activity = context as Activity
        dataManager = mDataManager
        requestList = mRequestList
    }

    /**
     * The listener is read when a row is tapped, not when it is bound, so a tap before this call
     * throws UninitializedPropertyAccessException.
     */
    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return requestList.size
    }

    /**
     * Type 0 is a request row and type 1 is a loading row for a null entry; onCreateViewHolder
     * relies on these same two values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (requestList[position] != null) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            ItemViewHolder(ViewInflater.inflate(parent, R.layout.vh_search_public_learning))
        } else {
            ProgressViewHolder(ViewInflater.inflate(parent, R.layout.view_loading_item))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only type 0 rows are ItemViewHolders, and those entries are non-null, so the !! below
        // only runs on request rows.
        if (holder is ItemViewHolder) {
            holder.bind(requestList[position]!!)
        }
    }

    inner class ItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mRequest: PublicRequest) {

            // When there is no image, the label goes to tvlabelItem1; otherwise it goes to
            // tvlabelItem2, so it always sits in the block that is visible.
            val image = mRequest.content?.image
            if (image.isNullOrEmpty()) {
                itemView.findViewById<RelativeLayout>(ViewIds.layoutSolvoFenImage).visibility = View.GONE
                itemView.findViewById<FrameLayout>(ViewIds.layoutSolvoFenIcon).visibility = View.VISIBLE
                ViewStyler.applyBackgroundColor(itemView.findViewById<FrameLayout>(ViewIds.layoutSolvoFenIcon), dataManager.getContentSolvoFenColor())
                // A missing status becomes 0, which applyLabelStyle shows as waiting for approval.
                applyLabelStyle(itemView.findViewById(ViewIds.tvlabelItem1), mRequest.status_label ?: "", mRequest.status?:0)
            } else {
                ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgSolvoFen), mRequest.content?.image)
                itemView.findViewById<RelativeLayout>(ViewIds.layoutSolvoFenImage).visibility = View.VISIBLE
                itemView.findViewById<FrameLayout>(ViewIds.layoutSolvoFenIcon).visibility = View.GONE
                applyLabelStyle(itemView.findViewById(ViewIds.tvlabelItem2), mRequest.status_label ?: "", mRequest.status?:0)
            }

            val source = mRequest.content?.source
            if (!source.isNullOrEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
                itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvContentProvider).text = String.format("%s", mRequest.content?.source)
                ImageLoader.loadDrawable(itemView.findViewById(ViewIds.imgContentProvider), R.drawable.cover_provider)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.GONE
                // INVISIBLE keeps the avatar's space in the layout, while GONE removes the text's
                // space.
                itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
            }

            itemView.findViewById<TextView>(ViewIds.tvContentName).text = mRequest?.content?.name?: ""

            // Color.parseColor throws IllegalArgumentException if the stored primary color is not
            // a valid color string.
            itemView.findViewById<ImageView>(ViewIds.imgDateIcon).setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
            val time = DateTimeHelper.normalizeDateTime(mRequest.datetime_create ?: "")
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).text = DateTimeHelper.getTimeAgo(dataManager, time)

            itemView.setOnClickListener { clickListener.onRequestSelected(mRequest.id) }
        }

    }

    /**
     * First sets the dictionary text for the label and a color chosen by state, then overrides
     * them for some states. For example, status 21 shows the waiting_approve text in the waiting
     * color, and status 30 changes only the text to approved, keeping the progress color.
     */
    private fun applyLabelStyle(view: TextViewCustom, label: String, labelState: Int) {
        view.visibility = View.VISIBLE
        view.text = dataManager.getDict(label)
        ViewStyler.applyColor(view, ThemeUtils.getProgressColor(dataManager, labelState))
        // States 0 and 21 are shown as waiting for approval, 30 as approved
        when (labelState) {
            0, 21 -> {
                view.text = dataManager.getDict("waiting_approve")
                ViewStyler.applyColor(view,dataManager.getProgressWaitingApproveColor())
            }
            30 -> {
                view.text = dataManager.getDict("approved")
            }
        }
    }

    interface ClickListener {
        fun onRequestSelected(requestId: Int)
    }
}
