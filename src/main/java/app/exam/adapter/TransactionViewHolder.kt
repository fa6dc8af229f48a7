/*
 * Fills one list item for an exam from a transaction, and forwards taps on the item to a listener.
 * The transaction's content is converted to an Exam first, and that exam supplies the image, type
 * label, category label and title. The transaction itself supplies the date range and the progress
 * bar. When the transaction has no progress, the bar is still shown at zero, coloured by the
 * exam's own transaction status. The listener receives the converted exam, not the transaction.
 */
package app.exam.adapter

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
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.applyThemeTextColor
import extensions.loadBackgroundFromUrl
import extensions.loadFromUrl
import extensions.setIcon
import org.json.JSONObject
import kotlin.math.roundToInt

class TransactionViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Rebinding the same holder overwrites every view it touches, including the click listener, so
     * nothing from a previous item carries over.
     */
    fun bindTransaction(
        mTransaction: Transaction,
        clickListener: ExamClickListener
    ) {
        itemView.apply {

            val gson = Gson()
            // Content is serialised to JSON and read back as an Exam, so any fields whose names
            // match Exam's are copied. The !! throws NullPointerException when content is null.
            val jsonContent = JSONObject(Gson().toJson(mTransaction.content!!)).toString()
            val typeToken = object : TypeToken<Exam>() {}.type
            val exam: Exam = gson.fromJson(jsonContent, typeToken)

            itemView.findViewById<ImageView>(ViewIds.imgItem).loadFromUrl(exam.image)
            itemView.findViewById<ImageView>(ViewIds.imgItemBackground).loadBackgroundFromUrl(exam.image)
            itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setIcon(R.drawable.ic_v2_test)
            // Color.parseColor throws IllegalArgumentException if the configured exam colour
            // string is not a valid colour.
            itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(mDataManager.contentExamColor))
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).applyThemeTextColor(mDataManager.contentExamColor)
            // Both branches set the same type label. They differ only in the category label, which
            // is hidden and cleared when the category name is null or blank, and shown formatted
            // otherwise.
            if (exam.category?.name.isNullOrBlank()){
                // Throws NullPointerException when the exam has no content_type or its code is
                // null.
                itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = mDataManager.getDict(exam.content_type?.code!!)
                itemView.findViewById<TextViewCustom>(ViewIds.tv_prior).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tv_prior).text = ""
            }else{
                itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = mDataManager.getDict(exam.content_type?.code!!)
                itemView.findViewById<TextViewCustom>(ViewIds.tv_prior).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tv_prior).text = LabelUtils().formatLabel(exam.category?.name)
            }

            itemView.findViewById<TextViewCustom>(ViewIds.tv_title).text = exam.name

            itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setIcon(R.drawable.ic_v2_event)

            // A range is shown only when both ends are present. If either is missing, the
            // dictionary's no_expiry text appears instead.
            if (mTransaction.datetime_start != null && mTransaction.datetime_end != null) {
                val dateStart: String = DateTimeHelper.normalizeDateTime(mTransaction.datetime_start)
                val dateEnd: String = DateTimeHelper.normalizeDateTime(mTransaction.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tv_date).text = DateTimeHelper.formatDateRange(dateStart, dateEnd)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tv_date).text = mDataManager.getDict("no_expiry")
            }

            // The container is made visible in both branches, so a recycled item never keeps a
            // hidden bar.
            mTransaction.progress?.let { progress ->
                itemView.findViewById<View>(ViewIds.container_progress).visibility = View.VISIBLE
                // For status -2 the colour comes from the transaction's own status, while the
                // percent and label still come from its progress. Otherwise the colour follows
                // progress.status. Percent is rounded, so 42.6 shows as 43, and a null percent
                // shows 0.
                if(mTransaction.status == -2){
                    ProgressStyleHelper.updateProgressWithStatusColor(
                        itemView.findViewById<ProgressBar>(ViewIds.progressBar),
                        mDataManager,
                        tvRight = itemView.findViewById<TextViewCustom>(ViewIds.tv_progress),
                        tvLeft = itemView.findViewById<TextViewCustom>(ViewIds.tv_progress_status),
                        color = ThemeUtils.getProgressColor(mDataManager, mTransaction.status ?: 0),
                        progress = (progress.percent ?: 0F).roundToInt(),
                        status = mDataManager.getDict(progress.status_label ?: "")
                    )
                }else{
                    ProgressStyleHelper.updateProgressWithStatusColor(
                        itemView.findViewById<ProgressBar>(ViewIds.progressBar),
                        mDataManager,
                        tvRight = itemView.findViewById<TextViewCustom>(ViewIds.tv_progress),
                        tvLeft = itemView.findViewById<TextViewCustom>(ViewIds.tv_progress_status),
                        color = ThemeUtils.getProgressColor(mDataManager, progress.status ?: 0),
                        progress = (progress.percent ?: 0F).roundToInt(),
                        status = mDataManager.getDict(progress.status_label ?: "")
                    )
                }
            } ?: run {
                // Without transaction progress the bar shows 0, with colour and label taken from
                // the exam's embedded transaction, defaulting to status 0 and an empty label key.
                itemView.findViewById<View>(ViewIds.container_progress).visibility = View.VISIBLE
                ProgressStyleHelper.updateProgressWithStatusColor(
                    itemView.findViewById<ProgressBar>(ViewIds.progressBar),
                    mDataManager,
                    tvRight = itemView.findViewById<TextViewCustom>(ViewIds.tv_progress),
                    tvLeft = itemView.findViewById<TextViewCustom>(ViewIds.tv_progress_status),
                    color = ThemeUtils.getProgressColor(mDataManager, exam.transaction?.status ?: 0),
                    progress = 0F.roundToInt(),
                    status = mDataManager.getDict(exam.transaction?.status_label ?: "")
                )
            }

            // The tap passes along the exam converted in this bind, not the transaction.
            itemView.setOnClickListener { view ->
                notifyExamClicked(clickListener, exam, view)
            }
        }
    }

    private fun notifyExamClicked(
        clickListener: ExamClickListener,
        exam: Exam,
        view: View
    ) {
        clickListener.onExamClick(exam)
    }

    /**
     * Implemented by the screen that owns the list. The parameter is nullable, but this holder
     * always passes a non-null exam.
     */
    interface ExamClickListener {
        fun onExamClick(exam: Exam?)
    }
}
