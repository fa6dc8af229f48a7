/*
 * Binds one RecyclerView row for a transaction whose content is parsed into a LearningPath by the
 * same Gson round trip. The row shows an optional method label, then either an expiry date or a
 * start–end range depending on duration_expire. A start-day label appears only for nonzero
 * type_learning_path. Material-count progress is drawn by ProgressInfo, and a click forwards the
 * parsed LearningPath.
 */
package app.learningpath2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelFactory
import app.decoration.ProgressInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.applyTextColor
import extensions.loadImage
import org.json.JSONObject
import kotlin.math.roundToInt

class MethodTransactionViewHolder(context: Context, itemView: View, val mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    class MethodTransactionTypeToken : TypeToken<LearningPath>()
    /**
     * The view argument is unused.
     */
    private fun onItemClick(clickListener: MethodClickListener, mLearningPath: LearningPath, view: View) {
        clickListener.onClick(mLearningPath)
    }
    interface MethodClickListener {
        fun onClick(mLearningPath: LearningPath)
    }

    fun bindTransaction(mTransaction: Transaction, clickListener: MethodClickListener) {

        // A null content throws NullPointerException, and content that isn't a JSON object throws
        // at the JSONObject step.
        val content = mTransaction.content!!
        val gson = Gson()
        val type = MethodTransactionTypeToken().type
        val jsonString = JSONObject(Gson().toJson(content)).toString()
        val mLearningPath: LearningPath = gson.fromJson(jsonString, type)


        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(mLearningPath.image)
        // A label from LabelFactory supplies both the text and the color. Both the present and
        // absent cases set visibility, so a recycled row never keeps a stale label.
        mTransaction.method_label?.let {
            val label = LabelFactory().createLabel(itemView.context, mDataManager, it)
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).run {
                text = label.label
                applyTextColor(label.color)
                visibility = View.VISIBLE
            }
        }
        mTransaction.method_label?: run {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).run {
                visibility = View.GONE
            }
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mLearningPath.name

        itemView.findViewById<ImageView>(ViewIds.icDate).run {
            // Color.parseColor throws IllegalArgumentException on an unparseable primary color
            // string.
            setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        }

        // Any duration_expire other than 0 shows the expiry date. A null or empty normalized
        // expiry shows "no_expiry"; otherwise the "expired_on" text and the formatted date are
        // joined with a space.
        if (mLearningPath.duration_expire!= 0) {
            val normalizedDateTimeStart = DateFormatter.normalizeDateTime(mLearningPath.datetime_expire)
            if(normalizedDateTimeStart.isNullOrEmpty()){
                itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text = mDataManager.getDict("no_expiry")
            }
            else{
                itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text = java.lang.String.format("%s %s", mDataManager.getDict("expired_on"), DateFormatter.formatDayMonthYear(normalizedDateTimeStart))
            }
        } else {
            // With duration_expire equal to 0, the start and end are formatted as a range only
            // when datetime_end is non-null.
            val normalizedDateTimeStart = DateFormatter.normalizeDateTime(mLearningPath.datetime_start)
            mLearningPath.datetime_end?.let {
                val normalizedDateTimeEnd = DateFormatter.normalizeDateTime(mLearningPath.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDate).apply {
                    text =DateFormatter.formatDateRange(
                        normalizedDateTimeStart,
                        normalizedDateTimeEnd
                    )
                }

            } ?: run {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text = mDataManager.getDict("no_expiry")
            }
        }
        // Type 0 hides the start label; any other type passes both the raw and normalized start to
        // showDayLabel before making it visible.
        if(mLearningPath.type_learning_path == 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart).visibility = View.GONE
        }
        else{
            val normalizedDateTimeStart = DateFormatter.normalizeDateTime(mLearningPath.datetime_start)

            DateFormatter.showDayLabel(
                mLearningPath.datetime_start,
                normalizedDateTimeStart,
                itemView.findViewById(ViewIds.tvDateStart)
            )

            itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart).visibility = View.VISIBLE

        }
       // Progress requires count_material_complete, count_material and percent to be non-null,
       // because each !! throws otherwise. The percent is rounded, so 49.6 becomes 50. Without
       // progress the block becomes INVISIBLE, which keeps its space in the layout.
       mTransaction.progress?.let {
           ProgressInfo(itemView.context,mDataManager,mTransaction.progress!!,mTransaction.progress!!.count_material_complete!!, mTransaction.progress!!.count_material!!, mTransaction.progress!!.percent!!.roundToInt()).bindViews(itemView.findViewById(ViewIds.tvProgress),itemView.findViewById(ViewIds.tvProgressDetail),itemView.findViewById(ViewIds.pbProgress))
           itemView.findViewById<LinearLayout>(ViewIds.layoutProgressInfo).visibility = View.VISIBLE
       }?: run{
           itemView.findViewById<LinearLayout>(ViewIds.layoutProgressInfo).visibility = View.INVISIBLE
       }


        // The click handler captures the LearningPath from this bind.
        itemView.setOnClickListener { view -> onItemClick(clickListener,mLearningPath, view)}

    }

}
