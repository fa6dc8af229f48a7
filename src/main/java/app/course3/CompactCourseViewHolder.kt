/*
 * Binds one Course into a compact RecyclerView row whose width is set once, when the holder is
 * built. bind fills the row in a fixed order: cover image, status label, title, view count, rating
 * block, then the click handler. Colours and dictionary strings come from the DataManager passed
 * in. Rows are recycled, so each bind sets the visibility of the status and rating blocks on both
 * branches and no state carries over from the course bound before.
 */
package app.course3

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.course.cards.CourseListAdapter
import app.decoration.PluralFormatter
import app.decoration.ScreenSizer
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.util.LabelUtils

class CompactCourseViewHolder(
    context: Context, itemView: View,
    private val dataManager: DataManager,
) : RecyclerView.ViewHolder(itemView) {

    fun getDataManager(): DataManager {
        return dataManager
    }

    init {
        // Runs once per holder, not per bind, so a recycled row keeps the width that
        // ScreenSizer.percentWidth gives for 0.7; it writes into the root view's existing layout
        // params.
        itemView.rootView.layoutParams.width = ScreenSizer.percentWidth(0.7)
    }

    fun bind(mCourse: Course, clickListener: CourseListAdapter.OnCourseClickListener) {
        // Image Load
        val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
        ImageLoader.load(imgItem, mCourse.image)

        // A non-null label is turned into text and a background colour by LabelUtils, and the
        // status box is shown; the check below may hide it again.
        mCourse.label?.let { labelItem ->
            val labelUtils = LabelUtils()
            val labelModel = labelUtils.buildLabel(itemView.context, dataManager, labelItem)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvLabel).text = labelModel.label
            val bg = itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus)
            ViewStyler.applyBackgroundColor(bg, labelModel.color)
        }

        // Runs after the let block, so it wins. A null label hides the box, and "no_label" is
        // styled first and then hidden. This also hides a box left visible by the previous course.
        if (mCourse.label == null || mCourse.label == "no_label") {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mCourse.name
        itemView.findViewById<ImageView>(ViewIds.icViews)
            .setColorFilter(Color.parseColor(dataManager.informationColor))
        ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvViews), dataManager.informationColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).text =
            PluralFormatter.formatChoice(
                dataManager.getDict("views"),
                mCourse.count_view,
            )

        itemView.findViewById<TextViewCustom>(ViewIds.tvReviewDisable).text = dataManager.getDict("review_is_disable")
        // Only the presence of the review object chooses the rating block, and its score must then
        // be non-null or the !! below throws.
        if (mCourse.review != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutRating).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutReviewDisable).visibility = View.GONE
            itemView.findViewById<RatingBar>(ViewIds.ratingBar).rating = mCourse.review!!.score!!
            itemView.findViewById<TextViewCustom>(ViewIds.tvReviews).text =
                PluralFormatter.formatChoice(
                    dataManager.getDict("reviews"),
                    mCourse.review!!.count,
                )
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutRating).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutReviewDisable).visibility = View.VISIBLE
        }
        // Replaces the listener from the previous bind, so a click always reports the course bound
        // last.
        itemView.setOnClickListener { clickListener.onCourseClick(mCourse) }
    }
}
