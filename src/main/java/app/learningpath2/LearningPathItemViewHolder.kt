/*
 * Fills a list row with one learning path's image, label, view count and dates, and reports taps
 * on the row. The holder keeps only DataManager, while the path and listener are passed to
 * bindLearningPath on each call, so the same holder can be bound again to another path. The status
 * label and start date are set to VISIBLE or GONE in both branches, so neither keeps a state left
 * by an earlier binding.
 */
package app.learningpath2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import extensions.ImageLoader
import extensions.ViewStyler
import app.decoration.PluralFormatter

class LearningPathItemViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Implemented by the caller to receive the tapped path.
     */
    interface OnLearningPathClickListener {
        fun onLearningPathClick(learningPath: LearningPath)
    }

    fun bindLearningPath(
        mLearningPath: LearningPath,
        clickListener: OnLearningPathClickListener,
    ) {
        // Set image
        itemView.findViewById<ImageView>(ViewIds.imgItem).also {
            ImageLoader.loadImage(it, mLearningPath.image)
        }

        // Set label if available
        mLearningPath.label?.let { labelText ->
            val labelUtils = LabelUtils()
            // buildLabel is called for any non-null label, including "no_label". The check below
            // then hides the status layout for that value and for null.
            val labelInfo = labelUtils.buildLabel(itemView.context, mDataManager, labelText)

            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).apply {
                visibility = View.VISIBLE
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).apply {
                text = labelInfo.label
            }
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).apply {
                ViewStyler.setBackgroundColor(this, labelInfo.color)
            }
        }
        if (mLearningPath.label == null || mLearningPath.label == "no_label") {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).apply {
            text = mLearningPath.name
        }

        itemView.findViewById<ImageView>(ViewIds.imgViews).apply {
            // Color.parseColor throws IllegalArgumentException if informationColor is not a valid
            // color string; the same holds for primaryColor below.
            setColorFilter(Color.parseColor(mDataManager.informationColor))
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).apply {
            ViewStyler.setTextColor(this, mDataManager.informationColor)
            // The views dict text and count_view go to PluralFormatter.formatChoice, which builds
            // the shown count text.
            text = PluralFormatter.formatChoice(
                mDataManager.getDict("views"),
                mLearningPath.count_view
            )
        }

        // Set timing
        itemView.findViewById<LinearLayout>(ViewIds.layoutDate).apply {
            visibility = View.VISIBLE
        }

        itemView.findViewById<ImageView>(ViewIds.imgDate).apply {
            setColorFilter(Color.parseColor(mDataManager.primaryColor))
        }

        // A type_learning_path of 0 hides the start date. Any other value shows the day label
        // built from the raw and the normalized datetime_start.
        if (mLearningPath.type_learning_path == 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart).apply {
                visibility = View.GONE
            }

        } else {
            val dateStart = DateFormatter.normalizeDateTime(mLearningPath.datetime_start)
            DateFormatter.showDayLabel(
                mLearningPath.datetime_start,
                dateStart,
                itemView.findViewById(ViewIds.tvDateStart)
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart).visibility = View.VISIBLE

        }


        // A null or non-zero duration_expire uses datetime_expire: a null or empty normalized
        // value shows the no_expiry text, otherwise expired_on plus the formatted date. A
        // duration_expire of exactly 0 shows the range from datetime_start to datetime_end
        // instead, or no_expiry when datetime_end is null.
        if (mLearningPath.duration_expire == null || mLearningPath.duration_expire != 0) {
            val dateEnd = DateFormatter.normalizeDateTime(mLearningPath.datetime_expire)
            if (dateEnd.isNullOrEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateExpire).text =
                    mDataManager.getDict("no_expiry")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateExpire).text = String.format(
                    "%s %s",
                    mDataManager.getDict("expired_on"),
                    DateFormatter.formatDayMonthYear(dateEnd)
                )
            }
        } else {

            val dateStart = DateFormatter.normalizeDateTime(mLearningPath.datetime_start)
            if (mLearningPath.datetime_end == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateExpire).text =
                    mDataManager.getDict("no_expiry")
            } else {
                val dateEnd = DateFormatter.normalizeDateTime(mLearningPath.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateExpire).text =
                    DateFormatter.formatDateRange(dateStart, dateEnd)
            }
        }


        // Set click listener
        itemView.setOnClickListener {
            clickListener.onLearningPathClick(mLearningPath)
        }
    }
}
