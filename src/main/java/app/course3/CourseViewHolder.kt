/*
 * Binds one Course into a RecyclerView row and reports clicks through the listener interface
 * declared here. bind fills the cover image, status label, title, view count and rating block in
 * that order, with colours and dictionary strings taken from the DataManager. The rating block
 * depends on the course's is_review flag. Each branch sets visibility explicitly, so a recycled
 * row shows only what the current course needs.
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
import app.decoration.PluralFormatter
import logging.Logger
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.util.LabelUtils

class CourseViewHolder(
    context: Context, itemView: View,
    private val dataManager: DataManager,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The callback takes a nullable Course, but bind always passes the course it has just bound.
     */
    interface OnCourseClickListener {
        fun onCourseClick(course: Course?)
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    fun bind(mCourse: Course, clickListener: OnCourseClickListener) {
        val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
        ImageLoader.load(imgItem, mCourse.image)

        mCourse.label?.let { labelItem ->
            val labelUtils = LabelUtils()
            val labelModel = labelUtils.buildLabel(itemView.context, dataManager, labelItem)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvLabel).text = labelModel.label
            // Logs the resolved label colour each time a labelled course is bound.
            Logger.log("labelUtilColor" + labelModel.color)
            val bg = itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus)
            ViewStyler.applyBackgroundColor(bg, labelModel.color)
        }

        // Overrides the let block above: null hides the status box, and "no_label" is styled and
        // then hidden.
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
        // The !! makes a missing is_review flag throw rather than fall through to the disabled
        // branch.
        val is_review = mCourse.is_review!!
        // With reviews on, review and its score must both be present because both are dereferenced
        // with !!. Otherwise the "review_is_disable" text set above is shown instead of the stars.
        if (is_review) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutRating).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutReviewDisable).visibility = View.GONE
            itemView.findViewById<RatingBar>(ViewIds.ratingBar).rating = mCourse.review!!.score!!
            itemView.findViewById<TextViewCustom>(ViewIds.tvReviews).text =
                PluralFormatter.formatChoice(
                    dataManager.getDict("reviews"),
                    mCourse.review!!.count,
                )
        } else {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutRating).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutReviewDisable).visibility = View.VISIBLE
        }
        itemView.setOnClickListener { clickListener.onCourseClick(mCourse) }
    }
}
