/*
 * Shows a learning history list in which each non-null entry becomes a detail row and each null
 * entry becomes a loading row. init must run before the RecyclerView asks for counts or views,
 * because it fills the lateinit data manager and list; setLearningHistoryList later swaps the list
 * and redraws everything. Each row reads its labels from the data manager's dictionary and its
 * colours from ThemeUtils, and it reports icon taps to the click listener.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistory
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ThemeUtils
import extensions.applyColor
import extensions.inflate
import extensions.setTextStyled
import java.util.ArrayList

/**
 * Adapter for Learning History RecyclerView
 */
class LearningHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null
    private var activity: Activity? = null
    /**
     * Holds the dictionary used for every label in a row; reading it before init throws.
     */
    private lateinit var mDataManager: DataManager
    /**
     * The adapter keeps the caller's list reference, so changes the owner makes to that list show
     * up only after a notify call.
     */
    private lateinit var mLearningHistoryList: ArrayList<LearningHistory?>
    private var clickListener: ClickListener? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * context must be an Activity, since it is cast to one here; any other Context fails with a
     * ClassCastException.
     */
    fun init(context: Context, mDataManager: DataManager, mLearningHistoryList: ArrayList<LearningHistory?>) {
        this.setContext(context)
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mLearningHistoryList = mLearningHistoryList
    }

    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    interface ClickListener {
        fun onHistoryClick(learningHistory: LearningHistory)
    }

    /**
     * viewType 0 means a real item, and any other value means the loading row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val v = parent.inflate(R.layout.vh_my_library_learning_history_item)
            return LearningHistoryViewHolder(v)
        } else {
            val v = parent.inflate(R.layout.view_loading_item)
            return ProgressViewHolder(v)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LearningHistoryViewHolder) {
            // The !! holds because only non-null entries get type 0 and so a
            // LearningHistoryViewHolder.
            val learningHistory = mLearningHistoryList[position]!!
            holder.bind(learningHistory)
        }
    }

    override fun getItemCount(): Int {
        return mLearningHistoryList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (mLearningHistoryList.get(position) != null) 0 else 1
    }

    fun setLearningHistoryList(mLearningHistoryList: ArrayList<LearningHistory?>) {
        this.mLearningHistoryList = mLearningHistoryList
        notifyDataSetChanged()
    }

    /**
     * ViewHolder for individual learning history items
     */
    internal open inner class LearningHistoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(mLearningHistory: LearningHistory) {
            val rootView = this.itemView

            // Content name
            rootView.findViewById<TextViewCustom>(ViewIds.tvUserLearningReportDetailName)!!
                .setText(if (mLearningHistory.content_name != null) mLearningHistory.content_name else "")
            
            // Duration
            rootView.findViewById<TextViewCustom>(ViewIds.tvUserLearningReportDetailTime)!!
                .setText(String.format("(%s %s)", if (mLearningHistory.duration != null) mLearningHistory.duration else "", mDataManager.getDict("full_hour")))

            // Content type color
            val contentType = mLearningHistory.content_type
            // A missing content type becomes an empty code, which is still passed to ThemeUtils
            // for a colour.
            val contentTypeCode = contentType?.code ?: ""
            val name = ThemeUtils.getContentTypeColor(mDataManager, contentTypeCode)
            
            // Content type color on the ID view
            val contentTypeLabel = rootView.findViewById<TextViewCustom>(ViewIds.tvId)!!
            // The ID view is coloured by content type, and the one value returned for the type
            // code is used both to tint it and to style its text.
            contentTypeLabel.applyColor(name)
            contentTypeLabel.setTextStyled(2, name)
            
            // Learning history code
            val code = if (mLearningHistory.code != null) mLearningHistory.code else ""
            // A null code yields "<id text> : " and code C001 yields "<id text> : C001", where <id
            // text> is whatever the dictionary holds for "id".
            rootView.findViewById<TextViewCustom>(ViewIds.tvId)!!
                .setText(String.format("%s : %s", mDataManager.getDict("id"), code))

            // Learning start/end dates with date format
            rootView.findViewById<TextViewCustom>(ViewIds.tvUserLearningReportLearningStart)!!
                .setText(String.format("%s : %s", mDataManager.getDict("start"), DateTimeHelper.formatDate(DateTimeHelper.parseDateTime(mLearningHistory.datetime_start))))
            // Start and end both go through parseDateTime and then formatDate, so both dates share
            // one display format.
            rootView.findViewById<TextViewCustom>(ViewIds.tvUserLearningReportLearningEnd)!!.setText(String.format("%s : %s", mDataManager.getDict("end"), DateTimeHelper.formatDate(DateTimeHelper.parseDateTime(mLearningHistory.datetime_end))))

            // Status label
            val status_label_id = mLearningHistory.status?.status_label ?: ""
            val tvStatus = rootView.findViewById<TextViewCustom>(ViewIds.tvStatus)!!
            // A null status gives an empty key, which is still passed to getDict.
            tvStatus.text = mDataManager.getDict(status_label_id)

            // Progress/status
            val progress = mLearningHistory.status?.status ?: 0

            // Status color
            val hexColor = ThemeUtils.getProgressColor(mDataManager, progress)
            // A null status counts as progress 0 when choosing the colour.
            tvStatus.applyColor(hexColor)

            // Click listener on view icon
            rootView.findViewById<ImageView>(ViewIds.ivUserLearningReportDetail)!!.setOnClickListener { view -> clickListener?.onHistoryClick(mLearningHistory) }
        }
    }
}
