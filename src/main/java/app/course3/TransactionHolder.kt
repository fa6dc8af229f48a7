/*
 * Binds one Transaction into a list row. The content is rebuilt as a Course through a Gson round
 * trip, and that Course drives the images, type and category, name and duration, while
 * loadProgress sets the progress bar's color, percent and status text. The progress section is
 * shown in every case: without progress on the Transaction, it falls back to the Course's own
 * transaction status at 0 percent. The rebuilt Course is what the row click passes to
 * ClickListener.
 */
package app.course3

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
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
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class TransactionHolder(context: Context, itemView: View, val mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    fun bindTransaction(
        mTransaction: Transaction,
        clickListener: ClickListener
    ) {
        // Re-parse the transaction content as a course
        val gson = Gson()
        val type = object : TypeToken<Course>() {}.type
        // This is the same round trip as in the detail row. content must be non-null and must
        // serialize to a JSON object, or JSONObject throws JSONException.
        val jsonString = JSONObject(Gson().toJson(mTransaction.content!!)).toString()
        val COURSE: Course = gson.fromJson(jsonString, type)
        ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgItem), COURSE.image)
        ImageLoader.loadBackgroundImage(
            itemView.findViewById<ImageView>(ViewIds.imgItemBackground),
            COURSE.image
        )



        //Icon
        IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icType_layoutType), R.drawable.ic_v2_course)
        (itemView.findViewById<View>(ViewIds.icType_layoutType) as ImageView)
            .setColorFilter(Color.parseColor(mDataManager.contentCourseColor).toInt())
        ViewStyler.setTextColorHex(
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType),
            mDataManager.contentCourseColor
        )
        // The type text is the dictionary entry for content_type.code in both branches, and the
        // `!!` requires it to be non-null. A null or blank category name only hides the category
        // view.
        if (!COURSE.category?.name.isNullOrBlank()) {
            (itemView.findViewById<View>(ViewIds.tvType_layoutType) as TextViewCustom).text =
                mDataManager.getDict(COURSE.content_type?.code!!)
            val tvCategoryTypeItem =
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory_layoutType)
            tvCategoryTypeItem.visibility = View.VISIBLE
            tvCategoryTypeItem.text = LabelUtils().formatCategory(COURSE.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory_layoutType).visibility =
                View.GONE
            (itemView.findViewById<View>(ViewIds.tvType_layoutType) as TextViewCustom).text =
                mDataManager.getDict(COURSE.content_type?.code!!)
        }
        (itemView.findViewById<View>(ViewIds.tvName) as TextViewCustom).text = COURSE.name
        // A null or 0 duration is passed to formatDuration as 0, rather than switching to the
        // "no_expiry" text as the course row does.
        IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo), R.drawable.ic_v2_total_time)
        (itemView.findViewById<View>(ViewIds.tvInfo_layoutInfo) as TextViewCustom).text =
            LabelUtils().formatDuration(COURSE.duration?.toInt() ?: 0, mDataManager)


        /**
         * PROGRESS
         */
        loadProgress(mTransaction, COURSE)
        itemView.setOnClickListener(View.OnClickListener { clickListener.onCourseClick(COURSE) })
    }

    /**
     * Always ends with the progress layout VISIBLE and exactly one call to
     * updateProgressWithStatusColor. Only the color source, the percent and the label key vary
     * between cases.
     */
    private fun loadProgress(mTransaction: Transaction, course: Course) {
        val progress: BaseProgress? = mTransaction.progress
        var progressLoaded = false
        if (progress != null) {
            progressLoaded = true
            itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
            // A transaction status of -2 colors the bar by that transaction status. Any other or
            // null status uses progress.status, or 0 when that is missing. For example,
            // transaction status -2 with progress.status 1 colors by -2. A null percent becomes
            // 0f.
            if (mTransaction.status != null && mTransaction.status == -2) {
                ProgressStyleHelper.updateProgressWithStatusColor(
                    itemView.findViewById<ProgressBar>(ViewIds.progressBar),
                    mDataManager,
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressLeft),
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressRight),
                    ThemeUtils.getProgressColor(mDataManager, mTransaction.status ?: 0),
                    PercentUtils.toPercent(progress.percent ?: 0f),
                    mDataManager.getDict(progress.status_label ?: "")
                )
            } else {
                ProgressStyleHelper.updateProgressWithStatusColor(
                    itemView.findViewById<ProgressBar>(ViewIds.progressBar),
                    mDataManager,
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressLeft),
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressRight),
                    ThemeUtils.getProgressColor(mDataManager, progress.status ?: 0),
                    PercentUtils.toPercent(progress.percent ?: 0f),
                    mDataManager.getDict(progress.status_label ?: "")
                )
            }
        }
        // progressLoaded is true exactly when progress was non-null, so this fallback runs only
        // without progress. It shows 0 percent with the color and label taken from
        // course.transaction, using status 0 when that is null.
        if (!progressLoaded) {
            itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
            ProgressStyleHelper.updateProgressWithStatusColor(
                itemView.findViewById<ProgressBar>(ViewIds.progressBar),
                mDataManager,
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressLeft),
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressRight),
                ThemeUtils.getProgressColor(mDataManager, course.transaction?.status ?: 0),
                PercentUtils.toPercent(0f),
                mDataManager.getDict(course.transaction?.status_label ?: "")
            )
        }
    }

    //ON CLICK LISTENER
    interface ClickListener {
        /**
         * Receives the Course rebuilt from the transaction's content.
         */
        fun onCourseClick(course: Course)
    }
}
