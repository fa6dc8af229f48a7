/*
 * Binds one RecyclerView row for a learning-path transaction. The transaction's content is
 * converted through Gson into a LearningPath, which fills the image, type icon, category, name and
 * date or duration views. The progress data is resolved into one nested tuple: the progress bar,
 * two text views, and a color, percent and label. That tuple comes from the transaction's
 * progress, from the transaction status, or from the learning path's own transaction, and
 * ProgressStyleHelper styles it in a single call. A click passes the parsed LearningPath to the
 * listener given at bind time.
 */
package app.learningpath2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.applyBackgroundColor
import extensions.bindIcon
import extensions.loadBackground
import extensions.loadImage
import extensions.styleAsTypeText
import org.json.JSONObject
import kotlin.math.roundToInt

class LearningPathViewHolder(context: Context, itemView: View, val mDataManager: DataManager)  : RecyclerView.ViewHolder(itemView) {


    /**
     * The view argument is ignored; only the LearningPath parsed in this bind reaches the
     * listener.
     */
    private fun onItemClick(clickListener: LearningPathClickListener, mLearningPath: LearningPath, view: View) {
        clickListener.onClick(mLearningPath)
    }
    interface LearningPathClickListener {
        fun onClick(mLearningPath: LearningPath)
    }
    /**
     * The subclass keeps the generic type LearningPath so that Gson can deserialize into it.
     */
    class LearningPathTypeToken : TypeToken<LearningPath>()
    fun bindTransaction(mTransaction: Transaction, clickListener: LearningPathClickListener) {

        /**
         * A null content throws NullPointerException here, so a transaction must carry content
         * before it is bound.
         */
        val content = mTransaction.content!!
        val gson = Gson()
        val type = LearningPathTypeToken().type
        /**
         * The content is serialized, parsed as a JSONObject and turned back into a string, so
         * content that isn't a JSON object throws JSONException before Gson maps it into
         * LearningPath.
         */
        val jsonString = JSONObject(Gson().toJson(content)).toString()
        val mLearningPath: LearningPath = gson.fromJson(jsonString, type)
        

        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(mLearningPath.image)
        itemView.findViewById<ImageView>(ViewIds.imgItemBackground).loadBackground (mLearningPath.image)

        /**
         * Any nonzero type_learning_path gets the schedule icon, but only the value 1 gets the
         * date badge and date range further down.
         */
        if (mLearningPath.type_learning_path != 0) {
            itemView.findViewById<ImageView>(ViewIds.icType_layoutType).bindIcon(R.drawable.ic_v2_schedule_learning_path)
        } else {
            itemView.findViewById<ImageView>(ViewIds.icType_layoutType).bindIcon(R.drawable.ic_v2_learning_path)
        }

        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).run {
            // Color.parseColor throws IllegalArgumentException if the configured color string
            // can't be parsed.
            setColorFilter(Color.parseColor(mDataManager.getContentLearningPathColor()))
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).styleAsTypeText(mDataManager.getContentLearningPathColor())
        /**
         * Both branches set the same type text and differ only in showing or hiding the category.
         * The content_type?.code!! throws if content_type or its code is null.
         */
        if (!mLearningPath.category?.name.isNullOrBlank()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).apply {
                text = mDataManager.getDict(mLearningPath.content_type?.code!!)
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).run {
                visibility = View.VISIBLE
                text = LabelUtils().getCategoryLabel(mLearningPath.category?.name)
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = mDataManager.getDict(mLearningPath.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
        }

     /**
      * Each branch yields (progressBar to (statusLabel, percentText)) to Triple(color, percent,
      * label), because infix to groups from the left. This is why the call below reads
      * first.first, first.second and second.
      */
     val progressValue = mTransaction.progress?.let {

         itemView.findViewById<View>(ViewIds.layoutProgress).visibility= View.VISIBLE

         // Any status except -2 takes its color from the progress's own status, and -2 takes it
         // from the transaction status. The percent is rounded, so 66.5f becomes 67. A null status
         // becomes 0, and a null label looks up "" in the dictionary.
         if (mTransaction.status != -2) {
             // Color by the progress status
             itemView.findViewById<ProgressBar>(ViewIds.progressBar) to Pair(
                 itemView.findViewById<TextViewCustom>(ViewIds.tvStatusLabel),
                 itemView.findViewById<TextViewCustom>(ViewIds.tvPercent)
             ) to Triple(
                 ThemeUtils.getProgressColor(mDataManager, it.status ?: 0),
                 (it.percent ?: 0f).roundToInt(),
                 mDataManager.getDict(it.status_label?: "")
             )
         } else {
             // Status -2: color by the transaction status
             itemView.findViewById<ProgressBar>(ViewIds.progressBar) to Pair(
                 itemView.findViewById<TextViewCustom>(ViewIds.tvStatusLabel),
                 itemView.findViewById<TextViewCustom>(ViewIds.tvPercent)
             ) to Triple(

                 ThemeUtils.getProgressColor(mDataManager, mTransaction.status ?: 0),
                 (it.percent ?: 0f).roundToInt(),
                 mDataManager.getDict(it.status_label?: "")
             )
         }
     } ?: run {
         // Fallback if progress is null
         itemView.findViewById<View>(ViewIds.layoutProgress).visibility= View.VISIBLE

         // With no progress object, the percent is fixed at 0, and the color and label come from
         // the learning path's embedded transaction, defaulting to 0 and "".
         itemView.findViewById<ProgressBar>(ViewIds.progressBar) to Pair(
             itemView.findViewById<TextViewCustom>(ViewIds.tvStatusLabel),
             itemView.findViewById<TextViewCustom>(ViewIds.tvPercent)
         ) to Triple(
             ThemeUtils.getProgressColor(mDataManager, mLearningPath.transaction?.status ?: 0),
             0f.roundToInt(),
             mDataManager.getDict(mLearningPath.transaction?.status_label?: "")
         )
     }

        /**
         * All three progress cases share this single styling call.
         */
        ProgressStyleHelper.updateProgressWithStatusColor(
            progressValue.first.first,
            mDataManager,
            tvLeft = progressValue.first.second.first,
            tvRight = progressValue.first.second.second,
            color = progressValue.second.first,
            progress = progressValue.second.second,
            status = progressValue.second.third

        )

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mLearningPath.name

        /**
         * Hiding the badge first means a recycled row can't keep a date from an earlier binding.
         */
        itemView.findViewById<View>(ViewIds.layout_date).visibility = View.GONE
        if (mLearningPath.type_learning_path == 1) {
            // The day and month are both read from the same normalized start value.
            if (!mLearningPath.datetime_start.isNullOrEmpty()) {
            itemView.findViewById<View>(ViewIds.layout_date).visibility=View.VISIBLE

            val normalizedDateTime = DateFormatter.normalizeDateTime(mLearningPath.datetime_start)
            itemView.findViewById<TextViewCustom>(ViewIds.tvDay).text =
                DateFormatter.getDayOfMonth(normalizedDateTime )
            itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).text =
                DateFormatter.getMonthAbbrev(normalizedDateTime )
            itemView.findViewById<View>(ViewIds.layout_date).applyBackgroundColor(mDataManager.getPrimaryColor())

            }
            itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).bindIcon(R.drawable.ic_v2_event)
            // A range needs both start and end; otherwise the dictionary's "no_expiry" text is
            // shown.
            if (mLearningPath.datetime_start != null && mLearningPath.datetime_end != null) {
                val normalizedDateTime = DateFormatter.normalizeDateTime(mLearningPath.datetime_start)
                val normalizedDateTimeEnd = DateFormatter.normalizeDateTime(mLearningPath.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).apply {
                    text = DateFormatter.formatDateRange(
                        normalizedDateTime ,
                        normalizedDateTimeEnd)
                }

            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text = mDataManager.getDict("no_expiry")
            }
        } else {
            itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).bindIcon(R.drawable.ic_v2_total_time)
            // Elvis binds tighter than >, so a null duration counts as 0 and anything not above 0
            // shows "no_expiry".
            if (mLearningPath.duration?.toInt() ?: 0 > 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).apply {
                    text =
                        LabelUtils().formatDuration(mLearningPath.duration?.toInt() ?: 0, mDataManager)
                }
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text = mDataManager.getDict("no_expiry")
            }
        }

        /**
         * The listener captures this bind's LearningPath, and rebinding replaces it.
         */
        itemView.setOnClickListener { view -> onItemClick(clickListener,mLearningPath, view)}
    }
}
