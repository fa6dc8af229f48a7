/*
 * Binds a survey list row either from a Survey alone or from a Transaction paired with its Survey.
 * Both bind methods write the same type icon and label, name, category and provider views. Each
 * also attaches a click handler that hands the Survey to an OnSurveyClickListener. The two differ
 * only in how the period line is built: bindSurvey reads the survey's content_period_doing, while
 * bindTransaction checks the transaction's progress first, then its status and end time. Dates
 * pass through DateTimeHelper.normalizeDateTime before formatting, and labels come from
 * DataManager.getDict.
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
import de.hdodenhof.circleimageview.CircleImageView
import extensions.ImageLoader

/**
 * Everything shown comes from the arguments of the last bind call plus DataManager settings.
 */
class SurveyViewHolder(context: Context, itemView: View, val mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {
    fun bindSurvey(mSurveyContent: Survey, clickListener: OnSurveyClickListener) {
        val root = itemView
        // Only type 0 and type 1 set the icon and label; any other type leaves both as a previous
        // bind left them.
        if (mSurveyContent.type == 0) {
            root.findViewById<ImageView>(ViewIds.imgSurveyType).setImageResource(R.drawable.ic_poll)
            root.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = mDataManager.getDict("poll")
        } else if (mSurveyContent.type == 1) {
            root.findViewById<ImageView>(ViewIds.imgSurveyType).setImageResource(R.drawable.ic_questionnaire)
            root.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = mDataManager.getDict("questionnaire")
        }
        root.findViewById<TextViewCustom>(ViewIds.tvContentName).text = mSurveyContent.name
        // Color.parseColor throws IllegalArgumentException if the primary colour string cannot be
        // parsed.
        root.findViewById<ImageView>(ViewIds.imgPeriodIcon).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        if (mSurveyContent.content_period_doing == null) {
            root.findViewById<TextViewCustom>(ViewIds.tvPeriod).text = mDataManager.getDict("no_expiry")
        } else {
            var start = mSurveyContent.content_period_doing.datetime_start
            var end = mSurveyContent.content_period_doing.datetime_end
            // Both ends are normalized before formatDateRange builds the range text.
            start = DateTimeHelper.normalizeDateTime(start)
            end = DateTimeHelper.normalizeDateTime(end)
            root.findViewById<TextViewCustom>(ViewIds.tvPeriod).text = DateTimeHelper.formatDateRange(start, end)
        }
        // A missing category is written as empty text rather than skipped, so a recycled row does
        // not keep the previous survey's category.
        if (mSurveyContent.category != null)
            root.findViewById<TextViewCustom>(ViewIds.tvCategory).text = mSurveyContent.category.name
        else
            root.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""

        val provider = mSurveyContent.provider
        // Provider details appear only when the provider feature is enabled and the survey has a
        // provider. Otherwise the name is GONE while the image is INVISIBLE, so the image still
        // keeps its space in the layout. String.format with %s prints a null name as the text
        // null.
        if (mDataManager.getProviderIsEnabled() && provider != null) {
            root.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
            root.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
            root.findViewById<TextViewCustom>(ViewIds.tvContentProvider).text = String.format("%s", provider.name)
            ImageLoader.loadCircleImage(root.findViewById<CircleImageView>(ViewIds.imgContentProvider), provider.image)
        } else {
            root.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.GONE
            root.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
        }

        root.setOnClickListener { notifyClick(clickListener, mSurveyContent, it) }
    }

    /**
     * The Survey supplies the type, name, category and provider, while the Transaction supplies
     * only the period line.
     */
    fun bindTransaction(mTransaction: Transaction, mSurveyContent: Survey, clickListener: OnSurveyClickListener) {
        val root = itemView
        if (mSurveyContent.type == 0) {
            root.findViewById<ImageView>(ViewIds.imgSurveyType).setImageResource(R.drawable.ic_poll)
            root.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = mDataManager.getDict("poll")
        } else if (mSurveyContent.type == 1) {
            root.findViewById<ImageView>(ViewIds.imgSurveyType).setImageResource(R.drawable.ic_questionnaire)
            root.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = mDataManager.getDict("questionnaire")
        }
        root.findViewById<TextViewCustom>(ViewIds.tvContentName).text = mSurveyContent.name
        root.findViewById<ImageView>(ViewIds.imgPeriodIcon).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))

        // A progress with status 30 takes precedence over the transaction's own status. The text
        // is the submitted_on label, a space, and then formatDayMonthYear of the normalized
        // datetime_complete.
        if (mTransaction.progress != null && mTransaction.progress.status == 30) {
            val completedAt = DateTimeHelper.normalizeDateTime(mTransaction.progress.datetime_complete)
            root.findViewById<TextViewCustom>(ViewIds.tvPeriod).text = String.format("%s %s", mDataManager.getDict("submitted_on"), DateTimeHelper.formatDayMonthYear(completedAt))
        } else {
            val status = mTransaction.status
            val start = mTransaction.datetime_start
            val end = mTransaction.datetime_end

            // Status -2 uses the expired_on label. With no end time the text is the expired_on
            // label followed by the no_expiry label; otherwise the normalized end is shown as day,
            // month and year.
            if (status == -2) {
                if (end == null) {
                    root.findViewById<TextViewCustom>(ViewIds.tvPeriod).text = String.format("%s %s", mDataManager.getDict("expired_on"), mDataManager.getDict("no_expiry"))
                } else {
                    val completedAt = DateTimeHelper.normalizeDateTime(end)
                    root.findViewById<TextViewCustom>(ViewIds.tvPeriod).text = String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeHelper.formatDayMonthYear(completedAt))
                }
            } else {
                // Any other status with no end time shows only no_expiry, even when a start time
                // exists; with an end time, both ends are normalized and shown as a range.
                if (end == null) {
                    root.findViewById<TextViewCustom>(ViewIds.tvPeriod).text = mDataManager.getDict("no_expiry")
                } else {
                    // These locals shadow the start and end declared above.
                    var start = DateTimeHelper.normalizeDateTime(start)
                    var end = DateTimeHelper.normalizeDateTime(end)
                    root.findViewById<TextViewCustom>(ViewIds.tvPeriod).text = DateTimeHelper.formatDateRange(start, end)
                }
            }
        }
        if (mSurveyContent.category != null)
            root.findViewById<TextViewCustom>(ViewIds.tvCategory).text = mSurveyContent.category.name
        else
            root.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""

        val provider = mSurveyContent.provider
        if (mDataManager.getProviderIsEnabled() && provider != null) {
            root.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
            root.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
            root.findViewById<TextViewCustom>(ViewIds.tvContentProvider).text = String.format("%s", provider.name)
            ImageLoader.loadCircleImage(root.findViewById<CircleImageView>(ViewIds.imgContentProvider), provider.image)
        } else {
            root.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.GONE
            root.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
        }

        // As in bindSurvey, the listener receives the Survey, not the Transaction.
        root.setOnClickListener {
            notifyTransactionClick(clickListener, mSurveyContent, it)
        }
    }

    /**
     * Receives the Survey of a tapped row from both bind methods.
     */
    interface OnSurveyClickListener {
        fun onSurveyClick(survey: Survey)
    }

    companion object {
        private fun notifyClick(clickListener: OnSurveyClickListener, mSurveyContent: Survey, view: View) {
            clickListener.onSurveyClick(mSurveyContent)
        }

        private fun notifyTransactionClick(clickListener: OnSurveyClickListener, mSurveyContent: Survey, view: View) {
            clickListener.onSurveyClick(mSurveyContent)
        }
    }
}
