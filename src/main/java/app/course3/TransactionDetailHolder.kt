/*
 * Binds one Transaction into a detail row. Its content is rebuilt as a Course through a Gson round
 * trip, and that Course supplies the image and name. The method label, expiry date and progress
 * come from the Transaction itself. The row click hands the rebuilt Course, not the Transaction,
 * to DetailClickListener.
 */
package app.course3

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.decoration.ProgressInfo
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import numbers.PercentUtils
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class TransactionDetailHolder(context: Context, itemView: View, val mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    fun bindTransaction(
        mTransaction: Transaction,
        clickListener: DetailClickListener
    ) {
        // Re-parse the transaction content as a course
        val gson = Gson()
        val type = object : TypeToken<Course>() {}.type
        // content must be non-null. It is serialized with Gson and must form a JSON object, or the
        // JSONObject constructor throws JSONException. It is then read back as a Course, with
        // fields matched by name.
        val jsonString = JSONObject(Gson().toJson(mTransaction.content!!)).toString()
        val COURSE: Course = gson.fromJson(jsonString, type)

        ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgItem), COURSE.image)

        /* transaction method */
        val method_label: String? = mTransaction.method_label
        // A non-null method_label shows text and color from LabelFactory. A null one hides the
        // view, because a recycled row may still show an earlier transaction's label.
        if (method_label != null) {
            val label = LabelFactory().createLabel(itemView.context, mDataManager, method_label)
            (itemView.findViewById<View>(ViewIds.tvType) as TextViewCustom).text = label.label
            ViewStyler.setLabelColor(itemView.findViewById<TextViewCustom>(ViewIds.tvType), label.color)
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).visibility = View.VISIBLE
        }
        if (mTransaction.method_label == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).visibility =
                View.GONE
        }

        /* Transaction Information */
        (itemView.findViewById<View>(ViewIds.tvName) as TextViewCustom).text = COURSE.name

        IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.iconDate), R.drawable.ic_date)
        (itemView.findViewById<View>(ViewIds.iconDate) as ImageView)
            .setColorFilter(Color.parseColor(mDataManager.primaryColor).toInt())
        // A null datetime_end shows the "no_expiry" text. Otherwise the normalized date is
        // formatted and placed after the "expired_on" text, with one space between them.
        if (mTransaction.datetime_end == null) {
            (itemView.findViewById<View>(ViewIds.tvDatetime) as TextViewCustom).text =
                mDataManager.getDict("no_expiry")
        } else {
            val dateStr: String = DateFormatter.normalizeDateTime(mTransaction.datetime_end)
            (itemView.findViewById<View>(ViewIds.tvDatetime) as TextViewCustom).text = String.format(
                "%s %s",
                mDataManager.getDict("expired_on"),
                DateFormatter.formatDayMonthYear(dateStr)
            )
        }

        /**
         * PROGRESS
         */
        val mProgress: BaseProgress? = mTransaction.progress
        // When progress exists, the completed count, total count and percent must all be non-null.
        // With no progress the block becomes INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        if (mProgress != null) {
            ProgressInfo(
                itemView.context, mDataManager, mProgress, mProgress.count_material_complete!!,
                mProgress.count_material!!, PercentUtils.toPercent(mProgress.percent!!)
            ).bindViews(
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgress),
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressPercent),
                itemView.findViewById<ProgressBar>(ViewIds.pbMaterial)
            )
            itemView.findViewById<LinearLayout>(ViewIds.contentProgress).visibility =
                View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.contentProgress).visibility =
                View.INVISIBLE
        }
        itemView.setOnClickListener {
            clickListener.onCourseClick(COURSE)
        }
    }

    //ON CLICK LISTENER
    interface DetailClickListener {
        /**
         * Receives the Course rebuilt from the transaction's content, not the Transaction.
         */
        fun onCourseClick(course: Course)
    }
}
