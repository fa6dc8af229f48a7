/*
 * Fills one survey card from a Survey and its Transaction, and reports taps to a listener supplied
 * by the caller. bind runs straight through: images, then the type icon and label in the survey
 * content color, an optional category, the title, the date range, the progress block and finally
 * the click handler. The progress block takes its color, percent and label from the transaction's
 * progress when that exists. Otherwise it uses the survey's own embedded transaction at 0 percent.
 * Every call rewrites all these views, so a recycled holder shows only the latest survey.
 */
package app.survey5

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import numbers.PercentUtils

class SurveyViewHolder2(context: Context, itemView : View, val dataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Receives the Survey that was passed to the most recent bind of this row.
     */
    interface OnSurveyClickListener{
        fun onSurveyClick(survey : Survey)
    }

    fun bind(mTransaction: Transaction, mSurveyContent: Survey, clickListener: OnSurveyClickListener) {
        ImageLoader.loadImage(itemView.findViewById(ViewIds.imgItem), mSurveyContent.image)

        val background = itemView.findViewById<ImageView>(ViewIds.imgItemBackground)
        ImageLoader.loadBackground(background, mSurveyContent.image)

        IconBinder.bindIcon(itemView.findViewById(ViewIds.icType_layoutType),
            R.drawable.ic_v2_survey
        )
        // The icon and the type label share getContentSurveyColor; parseColor throws
        // IllegalArgumentException on a string that is not a valid color.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(
            Color.parseColor(dataManager.getContentSurveyColor())
        )
        val tvType = itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType)

        ViewStyler.applyTextColor(
            tvType,
            dataManager.getContentSurveyColor()
        )

                // A null category, or a name that is null, empty or blank, hides tvCategory with
                // GONE. Both branches set the same type label from content_type's code, which must
                // be non-null or the !! throws.
                if (!mSurveyContent.category?.name.isNullOrBlank()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                dataManager.getDict(mSurveyContent.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = LabelUtils().formatLabel(mSurveyContent.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                dataManager.getDict(mSurveyContent.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
        }


        // The title is set directly from the survey name, with no dictionary lookup.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mSurveyContent.name

        IconBinder.bindIcon(itemView.findViewById(ViewIds.icInfo_layoutInfo),
            R.drawable.ic_v2_event
        )

        val startDate = mSurveyContent.content_period_doing?.datetime_start
        val endDate = mSurveyContent.content_period_doing?.datetime_end
        // The range is shown only when both ends exist. If either end is missing, the no_expiry
        // dictionary text is shown in place of a partial range.
        if (startDate != null && endDate != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                DateTimeHelper.formatDateRange(
                    DateTimeHelper.normalizeDateTime(startDate),
                    DateTimeHelper.normalizeDateTime(endDate)
                )
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text = dataManager.getDict("no_expiry")
        }

        // The progress layout becomes visible on every path; only the source of color, percent and
        // label changes.
        if (mTransaction.progress != null) {
            itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
            // When status is -2, the color comes from the transaction's own status, which is -2
            // there, rather than from progress.status. Percent and label come from progress in
            // both branches, and a missing percent is drawn as 0.
            if (mTransaction.status != -2) {
                ProgressStyleHelper.updateProgressWithStatusColor(
                    itemView.findViewById(ViewIds.progressBar),
                    dataManager,
                    itemView.findViewById(ViewIds.tvPercent), // Percentage TextView
                    itemView.findViewById(ViewIds.tvStatus), // Status Text TextView
                    ThemeUtils.getProgressColor(dataManager,
                        mTransaction.progress?.status ?: 0
                    ),
                    PercentUtils.percentToInt((mTransaction.progress?.percent
                        ?: 0f)),
                    dataManager.getDict((mTransaction.progress?.status_label ?: ""))
                )
            } else {
                ProgressStyleHelper.updateProgressWithStatusColor(
                    itemView.findViewById(ViewIds.progressBar),
                    dataManager,
                    itemView.findViewById(ViewIds.tvPercent), // Percentage TextView
                    itemView.findViewById(ViewIds.tvStatus), // Status Text TextView
                    ThemeUtils.getProgressColor(dataManager,
                        mTransaction.status ?: 0
                    ),
                    PercentUtils.percentToInt((mTransaction.progress?.percent
                        ?: 0f)),
                    dataManager.getDict((mTransaction.progress?.status_label ?: ""))
                )


            }

        } else {
            // With no progress object the bar is drawn at 0 percent. Color and label come from the
            // survey's embedded transaction, so status 0 and an empty dictionary key are used when
            // that transaction is null.
            itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
            ProgressStyleHelper.updateProgressWithStatusColor(
                itemView.findViewById(ViewIds.progressBar),
                dataManager,
                itemView.findViewById(ViewIds.tvPercent), // Percentage TextView
                itemView.findViewById(ViewIds.tvStatus), // Status Text TextView
                ThemeUtils.getProgressColor(dataManager,
                    mSurveyContent.transaction?.status ?: 0
                ),
                PercentUtils.percentToInt(0f),
                    dataManager.getDict((mSurveyContent.transaction?.status_label ?: ""))


            )
        }

        // Set on each bind, this replaces any earlier listener, so a tap always reports the survey
        // currently shown.
        itemView.setOnClickListener {
            clickListener.onSurveyClick(mSurveyContent)
        }

    }

}
