/*
 * Binds one row of a transaction detail list. The transaction's content is converted to an
 * Activity, whose image and name fill the row, while the transaction itself supplies the method
 * label, end date and progress. When the row is tapped, the converted Activity is handed to
 * OnDetailActivityClickListener, so the caller receives the content rather than the transaction.
 */
package app.activitylist

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.decoration.ProgressInfo
import numbers.PercentUtils
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class TransactionDetailViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Receives the Activity converted from the tapped row's content.
     */
    interface OnDetailActivityClickListener {
        fun onActivityClick(activity: Activity)
    }

    fun bindTransaction(mTransaction: Transaction, clickListener: OnDetailActivityClickListener) {
        // Menggunakan Gson, konversi 'content' dari objek ke String JSON, lalu ke Activity
        val gson = Gson()
        // content is serialized to JSON, passed through JSONObject and parsed back as an Activity.
        // content must be non-null or !! throws, and it must serialize to a JSON object or
        // JSONObject throws.
        val contentActivity = gson.fromJson(
            JSONObject(Gson().toJson(mTransaction.content!!)).toString(),
            object : TypeToken<Activity>() {}.type
        ) as Activity

        // Bind Thumbnail
        val thumbnail = itemView.findViewById<ImageView>(R.id.thumbnail)
        ImageLoader.loadImage(thumbnail, contentActivity.image)

        // Sets the method label text and style, and shows the view when a label is present.
        mTransaction.method_label?.let {
            itemView.findViewById<TextViewCustom>(R.id.label_method).visibility = View.VISIBLE
            // Create label item from transaction method label
            val labelItem = LabelFactory().createLabel(itemView.context, mDataManager, it)

            // Set the label text
            itemView.findViewById<TextViewCustom>(R.id.label_method).setText(labelItem.label)

            // Apply the label's style
            ViewStyler.applyLabelStyle(
                itemView.findViewById<TextViewCustom>(R.id.label_method),
                labelItem.color
            )
        }

        // Hiding the label when none is present undoes the VISIBLE set above for an earlier row in
        // a reused holder.
        if( mTransaction?.method_label == null ){
            itemView.findViewById<TextViewCustom>(R.id.label_method).visibility = View.GONE
        }

        // Bind Activity Title
        val activityName = itemView.findViewById<TextViewCustom>(R.id.activity_name)
        activityName.text = contentActivity.name

        // Bind Duration Icon
        val durationIcon = itemView.findViewById<ImageView>(R.id.expire_icon)
        durationIcon.apply {
            setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_v2_total_time))
            // The expiry icon is tinted with the primary color, not the activity color.
            setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        }

        // Bind Duration Text
        if(mTransaction.datetime_end == null) {
            itemView.findViewById<TextViewCustom>(R.id.expire_text).text = mDataManager.getDict("no_expiry")
        }else{
            // datetime_end is normalized before formatting. The text is the expired_on dictionary
            // string, a space, then the day-month-year date.
            val valueExpiry = DateFormatter.normalizeDateTime(mTransaction.datetime_end)
            itemView.findViewById<TextViewCustom>(R.id.expire_text).text = String.format("%s %s",mDataManager.getDict("expired_on"),DateFormatter.formatDayMonthYear(valueExpiry))
        }
        // Bind Progress
        mTransaction.progress?.let {
            // Missing checklist counts and a missing percent default to 0, and percent goes
            // through PercentUtils.toPercent before ProgressInfo binds the three progress views.
            // With no progress, these views are not touched.
            ProgressInfo(
                itemView.context,
                mDataManager,  // Pass the DataManager here
                mTransaction.progress,
                mTransaction.progress.count_checklist_complete ?: 0,
                mTransaction.progress.count_checklist ?: 0,
                PercentUtils.toPercent(mTransaction.progress.percent ?: 0f)
            ).bindViews(
                itemView.findViewById(R.id.progress_info),
                itemView.findViewById(R.id.progress_percent),
                itemView.findViewById(R.id.progress_bar)
            )
        }

        // Set the click listener
        itemView.setOnClickListener {
            // contentActivity is captured at bind time, so a reused holder reports the Activity of
            // its latest row.
            clickListener.onActivityClick(contentActivity)
        }
    }
}
