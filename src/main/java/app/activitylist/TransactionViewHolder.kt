package app.activitylist

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import numbers.PercentUtils
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Binds a Transaction row whose content holds an Activity.
 */
class TransactionViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    interface OnActivityClickListener {
        fun onActivityClick(activity: Activity)
    }

    fun bindTransaction(mTransaction: Transaction, clickListener: OnActivityClickListener) {
        // Menggunakan Gson, konversi 'content' dari objek ke String JSON, lalu ke Activity
        val gson = Gson()
        // Content must be non-null (the !! throws otherwise). It is serialised to JSON, parsed as
        // a JSONObject (so it must serialise to a JSON object, not an array or primitive), and
        // then read back as an Activity.
        val contentActivity = gson.fromJson(
            JSONObject(Gson().toJson(mTransaction.content!!)).toString(),
            object : TypeToken<Activity>() {}.type
        ) as Activity

        // Bind Thumbnail
        val thumbnail = itemView.findViewById<ImageView>(R.id.thumbnail)
        // The same image feeds both the thumbnail and its background view.
        ImageLoader.loadImage(thumbnail, contentActivity.image)
        val background = itemView.findViewById<ImageView>(R.id.thumbnail_background)
        ImageLoader.loadImageBackground(background, contentActivity.image)

        // Bind Type Icon
        val typeIcon = itemView.findViewById<ImageView>(R.id.type_icon)
        IconBinder.bindIcon(typeIcon, R.drawable.ic_v2_activity)
        // Set Type Icon Color (activity color)
        itemView.findViewById<ImageView>(R.id.type_icon).setColorFilter(Color.parseColor(mDataManager.getContentActivityColor()))

        // BIND TYPE TEXT - WITH ACTIVITY COLOR
        val typeText =
            itemView.findViewById<TextViewCustom>(R.id.type_text)
        ViewStyler.applyTextColor(typeText, mDataManager.getContentActivityColor())

        // CHECK IF CATEGORY EXISTS
        val hasCategory = contentActivity.category?.name?.isNotBlank() == true

        // Both branches set the type text the same way and throw if content_type or its code is
        // null. Only this branch shows and fills category_text; the other branch hides it.
        if (hasCategory) {
            // CASE: WITH CATEGORY LABEL
            itemView.findViewById<TextViewCustom>(R.id.type_text).text = mDataManager.getDict(contentActivity.content_type?.code!!)
            
            // BIND CATEGORY LABEL
            itemView.findViewById<TextViewCustom>(R.id.category_text).visibility = View.VISIBLE
            val categoryLabel = itemView.findViewById<TextViewCustom>(R.id.category_text)
            categoryLabel.text = LabelUtils().getCategoryLabel(contentActivity.category?.name)
        } else {
            // CASE: WITHOUT CATEGORY LABEL
            itemView.findViewById<TextViewCustom>(R.id.type_text).text = mDataManager.getDict(contentActivity.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(R.id.category_text).visibility = View.GONE
        }

        // Bind Activity Title
        val activityName = itemView.findViewById<TextViewCustom>(R.id.activity_name)
        activityName.text = contentActivity.name

        // Bind Duration Icon
        val durationIcon = itemView.findViewById<ImageView>(R.id.duration_icon)
        IconBinder.bindIcon(durationIcon, R.drawable.ic_v2_event)
        // Find the duration text TextViewCustom
        // DURATION EXPIRATION
        val hours = contentActivity.duration_expire?.let { it / 3600 }
        val minutes = contentActivity.duration_expire?.let { it % 3600 / 60 }

        // BIND DURATION TEXT
        if((contentActivity.duration_expire ?: 0) > 0) {
            // Reached only for a positive duration_expire. A null, zero or negative value shows
            // "no_expiry".
            itemView.findViewById<TextViewCustom>(R.id.duration_text).text  = LabelUtils().formatExpireDuration(contentActivity.duration_expire!!, mDataManager)
        }else{
            itemView.findViewById<TextViewCustom>(R.id.duration_text).text = mDataManager.getDict("no_expiry")
        }

        // lyt_completed is made visible whether or not progress is present. Only the colour,
        // percent and label sources differ between the branches.
        mTransaction.progress?.let {
            // BIND COMPLETED VISIBILITY
            itemView.findViewById<View>(R.id.lyt_completed).visibility = View.VISIBLE

            // For status -2 the progress color comes from the transaction status
            val status = mTransaction.status
            // Only status -2 takes its colour from the transaction status. Every other status,
            // including null, uses the progress status, defaulting to 0.
            if (status != null && status == -2) {
                ProgressStyleHelper.updateProgressWithStatusColor(
                    itemView.findViewById(R.id.progress_anim),
                    mDataManager,
                    itemView.findViewById(R.id.progress_remaining_days),
                    itemView.findViewById(R.id.progress_completed_items),
                    ThemeUtils.getProgressColor(mDataManager,  mTransaction.status ?: 0),
                    PercentUtils.toPercent(it.percent ?: 0f),
                    mDataManager.getDict(it.status_label ?: ""),
                )

            } else {
                // A null percent is shown as 0, and a null status_label is looked up with an empty
                // key.
                ProgressStyleHelper.updateProgressWithStatusColor(
                    itemView.findViewById(R.id.progress_anim),
                    mDataManager,
                    itemView.findViewById(R.id.progress_remaining_days),
                    itemView.findViewById(R.id.progress_completed_items),
                    ThemeUtils.getProgressColor(mDataManager, it.status ?: 0),
                    PercentUtils.toPercent(it.percent ?: 0f),
                    mDataManager.getDict(it.status_label ?: ""),
                )

            }
        } ?: run {
            // BIND COMPLETED VISIBILITY
            itemView.findViewById<View>(R.id.lyt_completed).visibility = View.VISIBLE
            // Without progress the bar is drawn at 0%. Colour and label come from the transaction
            // embedded in the converted Activity, with status 0 when it is absent.
            ProgressStyleHelper.updateProgressWithStatusColor(
                itemView.findViewById(R.id.progress_anim),
                mDataManager,
                itemView.findViewById(R.id.progress_remaining_days),
                itemView.findViewById(R.id.progress_completed_items),
                ThemeUtils.getProgressColor(mDataManager, contentActivity.transaction?.status ?: 0),
                PercentUtils.toPercent(0f),
                mDataManager.getDict(contentActivity.transaction?.status_label ?: ""),
            )

        }

        // Set the click listener
        itemView.setOnClickListener {
            // The listener receives the converted Activity, not the Transaction.
            clickListener.onActivityClick(contentActivity)
        }
    }
}
