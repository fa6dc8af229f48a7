/*
 * Builds the review section of a course screen inside a RecyclerView row. Everything is bound
 * once, from the constructor's values, when the holder is created. bindReview either collapses the
 * row for courses without reviews, or it fills the header, creates a ReviewListAdapter over the
 * given score and messages, attaches it to the nested list and wires the two click targets. The
 * "see all" button opens ReviewActivity with the course and its counters. The pen icon opens a
 * ReviewDialog only when no review has been submitted and both reviewCount and submittedCount are
 * zero; otherwise the pen is drawn gray.
 */
package app.coursereview

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.ui.main.content.minor.review.ReviewActivity
import com.talsazo.hrd.ui.main.content.minor.review.ReviewListAdapter
import extensions.ViewStyler
import java.util.ArrayList
import timber.log.Timber

class CourseReviewViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val course: Course,
    val score: ReviewScore?,
    val reviewMessages: ArrayList<ReviewMessage>?,
    val reviewCount: Int,
    val maxCount: Int,
    val submittedCount: Int,
    val ratingCount: Int,
    val limitCount: Int,
    val reviewClickListener: ReviewDialog.ReviewListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Cast at construction, so the context passed in must be an Activity or a ClassCastException
     * is thrown before any binding; ReviewActivity.start receives it.
     */
    val activity = context as Activity
    /**
     * Assigned only in setupAdapter, so setupRecyclerView must run after it; it stays unset when
     * the row is collapsed.
     */
    private lateinit var adapter: ReviewListAdapter

    /**
     * Binding happens as soon as the holder is created, so the row shows the data it was
     * constructed with.
     */
    init {
        bindReview()
    }

    fun bindReview() {
        // is_review must be non-null or !! throws. When it is false, the root view's height is set
        // to 0 to hide the section, and no adapter, list or listeners are set up.
        if (!course.is_review!!) {
            itemView.rootView.layoutParams.height = 0
            return
        }

        // Order matters: the adapter must exist before setupRecyclerView attaches it to the list.
        bindReviewHeader()
        setupAdapter()
        setupRecyclerView()
        setupClickListeners()
    }


    fun setupAdapter() {
        adapter = ReviewListAdapter()
        adapter.setup(context, dataManager, score, reviewMessages)
        adapter.setScorePosition(2)

    }


    fun setupClickListeners() {
        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).setOnClickListener { handleReviewClick(it) }
        itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).setOnClickListener { handlePenClick(itemView, it) }
    }


    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvReview).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.rvReview).adapter = adapter
        itemView.findViewById<RecyclerView>(ViewIds.rvReview).isNestedScrollingEnabled = false
    }



    fun bindReviewHeader() {
        // Example: with dictionary text T and a score.count of 5 the title is "T (5)"; a null
        // score, a null count or a count of 0 gives T alone.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = if (score?.count == 0 || score?.count == null)
            dataManager.getDict("comment_review")
        else
            String.format("%s (%d)", dataManager.getDict("comment_review"), score?.count)

        // The pen is shown and tinted with the primary color only when the course has a
        // transaction; the two checks below can then replace that tint with gray.
        if (this.course.transaction != null) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).visibility = View.VISIBLE
            ViewStyler.setIconTint(itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen), dataManager.getPrimaryColor())
            ViewStyler.setIconBorder(itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen), 1, dataManager.getPrimaryColor())

            itemView.findViewById<ImageView>(ViewIds.imgIconPen).setColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white
                ), PorterDuff.Mode.SRC_IN
            )

            // A submitted review grays the pen; a null is_review_submit throws here.
            if (course.is_review_submit!!) {
                ViewStyler.setIconColorRes(itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen), R.color.gray)
                ViewStyler.setIconBorderRes(itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen), 1, R.color.gray)
            }

            // Any existing review or submission also grays the pen. Only the case where both
            // counts are 0 keeps the primary tint, which is the same case in which handlePenClick
            // opens the dialog.
            if (reviewCount == 0 && submittedCount == 0) {
                Timber.d("---")
            } else {
                ViewStyler.setIconColorRes(itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen), R.color.gray)
                ViewStyler.setIconBorderRes(itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen), 1, R.color.gray)
            }
        }

        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).visibility = View.VISIBLE
        ViewStyler.setButtonTint(itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore), dataManager.getPrimaryColor())
        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).text = dataManager.getDict("see_all")


        // reviewMessages must be non-null here. With 0 to 2 messages the button is hidden; with 3
        // or more it stays visible.
        if (reviewMessages!!.size <= 2) {
            itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).visibility = View.GONE
        }
    }

    // LISTENERS

    private fun handleReviewClick(view: View) {
        // Hands the course, the four counters and limitCount to the full review list screen.
        ReviewActivity.start(
            activity,
            course,
            reviewCount,
            maxCount,
            submittedCount,
            ratingCount,
            limitCount
        )
    }

    private fun handlePenClick(itemView: View, view: View) {
        // Once a review is submitted, the click does nothing. Otherwise a dialog carrying
        // reviewClickListener opens only when both counts are 0; with any count above 0, the click
        // re-applies the gray style instead.
        if (!course.is_review_submit!!) {
            if (reviewCount == 0 && submittedCount == 0) {
                val dialog: ReviewDialog =
                    ReviewDialog(itemView.context, this.dataManager)
                dialog.show("", 0, reviewClickListener)

            } else {
                ViewStyler.setIconColorRes(itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen), R.color.gray)
                ViewStyler.setIconBorderRes(itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen), 1, R.color.gray)
            }
        }
    }
}
