/*
 * Binds the header card of a learning path: its name, an expiry or date-range line and an optional
 * points box, all colored from the path's theme config. bindInfo runs from init, so building the
 * holder fills the views. The date line takes one of three routes. A type 0 path with a
 * transaction uses the transaction's end. Otherwise a nonzero duration_expire uses
 * datetime_expire. Failing both, datetime_start and datetime_end give a range or "no_expiry".
 * Labels come from DataManager.getDict, and dates are formatted by DateTimeHelper.
 */
package app.learningpath.ui2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.DateTimeHelper

import extensions.ViewStyler

import app.decoration.PluralFormatter

import kotlinx.android.synthetic.main.item_learning_path_info.view.*

class LearningPathInfoViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mLearningPath: LearningPath,
    val points: Int
) : RecyclerView.ViewHolder(itemView) {

    // The non-null assertion makes construction throw if theme_config or its config is null, and
    // every color in bindInfo is read from it.
    private val themeConfig = mLearningPath.theme_config?.config!!

    init {
        // The cast's result is unused; it makes construction throw ClassCastException unless
        // context is an Activity.
        context as Activity
        bindInfo()
    }


    fun bindInfo(){
        itemView.run {
            tvName.run {
                this.text = mLearningPath.name
                ViewStyler.setTextColor(this, themeConfig.text_color)
            }
            tvDate.run {
                ViewStyler.setTextColor(this, themeConfig.tertiary_text_color)
            }
            imgCalendar.run{
                ViewStyler.setTint(this, themeConfig.tertiary_text_color)
            }

            // Type 0 with a transaction shows "expired_on" plus the transaction's end date. That
            // happens only when both the path's datetime_expire and the transaction's datetime_end
            // normalize to non-empty strings; otherwise the line shows "no_expiry".
            if (mLearningPath.transaction != null && mLearningPath.type_learning_path == 0) {
                val datetimeEnd = DateTimeHelper.normalizeDateTime(mLearningPath.transaction?.datetime_end)
                val datetimeExpire = DateTimeHelper.normalizeDateTime(mLearningPath.datetime_expire)

                if (!datetimeExpire.isNullOrEmpty() && !datetimeEnd.isNullOrEmpty()) {
                    tvDate.text = String.format("%s %s",
                        mDataManager.getDict("expired_on"),
                        DateTimeHelper.formatDayMonthYear(datetimeEnd)
                    )
                } else {
                    tvDate.text = mDataManager.getDict("no_expiry")
                }

            } else {

                // duration_expire is compared to 0, so null also enters this branch, and the inner
                // null check then sends it to "no_expiry". For example, duration_expire 30 with a
                // datetime_expire shows "expired_on" and that date.
                if (mLearningPath.duration_expire != 0) {
                    val datetimeExpire = DateTimeHelper.normalizeDateTime(mLearningPath.datetime_expire)

                    if (!datetimeExpire.isNullOrEmpty() && mLearningPath.duration_expire != null) {
                        tvDate.text = String.format("%s %s",
                            mDataManager.getDict("expired_on"),
                            DateTimeHelper.formatDayMonthYear(datetimeExpire)
                        )
                    } else {
                        tvDate.text = mDataManager.getDict("no_expiry")
                    }
                } else {
                    // Reached only when duration_expire is 0: a missing datetime_end means no
                    // expiry, otherwise start and end are shown as a range.
                    val datetimeStart = DateTimeHelper.normalizeDateTime(mLearningPath.datetime_start)

                    if (mLearningPath.datetime_end == null) {
                        tvDate.text = mDataManager.getDict("no_expiry")
                    } else {
                        val datetimeEnd = DateTimeHelper.normalizeDateTime(mLearningPath.datetime_end)
                        tvDate.text = DateTimeHelper.formatDateRange(datetimeStart, datetimeEnd)
                    }
                }

            }
            // Shows points with a dictionary unit pluralized for the count. For example, 5 points
            // gives "5" in tvPointHead and the "point_unit" form chosen for 5 in tvPointDesc.
            if (mDataManager.gamificationIsEnable){
                llPoint.visibility = View.VISIBLE
                tvPointHead.text = points.toString()
                tvPointDesc.text = PluralFormatter.pickChoice(
                    mDataManager.getDict("point_unit"),
                    points
                )
            } else {
                llPoint.visibility = View.GONE
            }
            // The cast requires llPoint's background to be a GradientDrawable. The array lists
            // point_box_background_end_color before the start color. This styling runs even when
            // the box is GONE.
            llPoint.background.run {
                this as GradientDrawable
                this.colors = intArrayOf(
                    Color.parseColor(themeConfig.point_box_background_end_color),
                    Color.parseColor(themeConfig.point_box_background_start_color)
                )
                llPoint.background = this
            }
            ViewStyler.setTextColor(tvPointHead, themeConfig.point_box_text_color)
            ViewStyler.setTextColor(tvPointDesc, themeConfig.point_box_text_color)
            ViewStyler.setTintResource(iconPoint, R.color.white)
        }
    }
}
