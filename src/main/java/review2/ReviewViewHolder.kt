/*
 * Binds one course-review summary into a RecyclerView row: the average score, the review count, a
 * count and a bar for each star level, five star icons, and a pen button that opens a review
 * dialog. All binding runs in the constructor, so a holder shows only the data it was built with.
 * When score is null the row is collapsed and nothing else is bound. Otherwise bindView fills the
 * texts and bars, calls updateStars to tint the icons, and then colours the fill layer of each
 * bar. A click on the pen goes to onReviewClick, which opens ReviewDialog2 with this holder's
 * dataManager, message and listener.
 */
package review2

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog2
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.util.ViewDimens
import extensions.IconBinder
import extensions.ViewStyler
import app.decoration.PluralFormatter

/**
 * The data comes in through the constructor rather than a separate bind call, and context is used
 * only to set the margins.
 */
class ReviewViewHolder(
        private val context: Context,
        val dataManager: DataManager,
        itemView: View,
        val score: ReviewScore?,
        val message: ReviewMessage?,
        val canReview: Boolean,
        val listener: ReviewDialog2.ReviewListener?,
        private val applyMargins: Boolean) : RecyclerView.ViewHolder(itemView) {

    /**
     * bindView force-unwraps score, so it is only reached from the non-null branch of this check.
     */
    init {
        if (score == null) {
            // The height of the root view's existing layout params is set to 0, which hides the
            // row instead of removing it from the adapter.
            itemView.rootView.layoutParams.height = 0
        } else {
            // Margins are set only when applyMargins is false: 16 on the left and right, 0 on the
            // top and bottom. The cast needs itemView's layout params to be
            // RecyclerView.LayoutParams, or it throws ClassCastException.
            if (!applyMargins) {
                val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                    ViewDimens.setMargins2(context, layoutParams,
                            16, 0, 16, 0, itemView)
            }

            bindView()
        }
    }

    /**
     * Every count field and is_review are force-unwrapped, so a null in any of them throws
     * NullPointerException. The steps run in order: pen button, texts, bars, star icons, then bar
     * colours.
     */
    fun bindView() {
        val v = itemView
        // The check further down sets the pen's final visibility, so the INVISIBLE set here always
        // ends up as GONE.
        if (canReview) {
            // is_review is only read when canReview is true. A null is_review throws only in that
            // case.
            if (score!!.is_review!!) {
                v.findViewById<RelativeLayout>(ViewIds.layoutIconPen).visibility = View.VISIBLE
            } else {
                v.findViewById<RelativeLayout>(ViewIds.layoutIconPen).visibility = View.INVISIBLE
            }
        } else {
            v.findViewById<RelativeLayout>(ViewIds.layoutIconPen).visibility = View.INVISIBLE
        }
        // The listener is attached whatever the visibility. Of the three arguments, onReviewClick
        // uses only the row view and the holder.
        v.findViewById<RelativeLayout>(ViewIds.layoutIconPen).setOnClickListener { view -> onReviewClick(v, this@ReviewViewHolder, view) }
        // The label comes from dataManager's dictionary under the key "learner_review".
        v.findViewById<TextViewCustom>(ViewIds.textLearnerReview).text = dataManager.getDict("learner_review")
        if (canReview && score!!.is_review!!) {
            v.findViewById<RelativeLayout>(ViewIds.layoutIconPen).visibility = View.VISIBLE
        } else {
            v.findViewById<RelativeLayout>(ViewIds.layoutIconPen).visibility = View.GONE
        }
        // The border is width 2 in the primary colour, and the pen icon below is tinted in the
        // same colour.
        ViewStyler.setBorder(v.findViewById<RelativeLayout>(ViewIds.layoutIconPen),
                2, dataManager.getPrimaryColor())
        ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconPen),
                dataManager.getPrimaryColor())
        // "%.1f" uses the default locale, so the decimal separator can be a comma. For example,
        // 4.33 shows as "4.3", and a null score shows as "0.0".
        v.findViewById<TextViewCustom>(ViewIds.textScore).text = java.lang.String.format("%.1f", score!!.score ?: 0f)
        // count is passed here without a null check. The bar setup below requires it to be
        // non-null.
        v.findViewById<TextViewCustom>(ViewIds.textReviewCount).text = PluralFormatter.formatChoice(dataManager.getDict("reviews"), score!!.count)
        // %s prints any value, and a null count shows as "(null)".
        v.findViewById<TextViewCustom>(ViewIds.textCount1).text = java.lang.String.format("(%s)", score!!.count_1)
        v.findViewById<TextViewCustom>(ViewIds.textCount2).text = java.lang.String.format("(%s)", score!!.count_2)
        v.findViewById<TextViewCustom>(ViewIds.textCount3).text = java.lang.String.format("(%s)", score!!.count_3)
        v.findViewById<TextViewCustom>(ViewIds.textCount4).text = java.lang.String.format("(%s)", score!!.count_4)
        v.findViewById<TextViewCustom>(ViewIds.textCount5).text = java.lang.String.format("(%s)", score!!.count_5)
        // All five bars share the total count as their maximum, so each one fills to its level's
        // share. With count 10 and count_5 4, the five-star bar is 40% full.
        v.findViewById<ProgressBar>(ViewIds.progressStar5).max = score!!.count!!
        v.findViewById<ProgressBar>(ViewIds.progressStar4).max = score!!.count!!
        v.findViewById<ProgressBar>(ViewIds.progressStar3).max = score!!.count!!
        v.findViewById<ProgressBar>(ViewIds.progressStar2).max = score!!.count!!
        v.findViewById<ProgressBar>(ViewIds.progressStar1).max = score!!.count!!
        // ProgressBar clamps progress to max, so a level count above the total shows as a full
        // bar.
        v.findViewById<ProgressBar>(ViewIds.progressStar5).progress = score!!.count_5!!
        v.findViewById<ProgressBar>(ViewIds.progressStar4).progress = score!!.count_4!!
        v.findViewById<ProgressBar>(ViewIds.progressStar3).progress = score!!.count_3!!
        v.findViewById<ProgressBar>(ViewIds.progressStar2).progress = score!!.count_2!!
        v.findViewById<ProgressBar>(ViewIds.progressStar1).progress = score!!.count_1!!
        updateStars()
        // The cast needs each bar's progress drawable to be a LayerDrawable, and getDrawable(1)
        // needs a second layer. SRC_IN recolours that layer to "#FFC700" and keeps its shape.
        var progressDrawable = v.findViewById<ProgressBar>(ViewIds.progressStar5).progressDrawable as LayerDrawable
        var shape = progressDrawable.getDrawable(1)
        shape.setColorFilter(Color.parseColor("#FFC700"), PorterDuff.Mode.SRC_IN)
        progressDrawable = v.findViewById<ProgressBar>(ViewIds.progressStar4).progressDrawable as LayerDrawable
        shape = progressDrawable.getDrawable(1)
        shape.setColorFilter(Color.parseColor("#FFC700"), PorterDuff.Mode.SRC_IN)
        progressDrawable = v.findViewById<ProgressBar>(ViewIds.progressStar3).progressDrawable as LayerDrawable
        shape = progressDrawable.getDrawable(1)
        shape.setColorFilter(Color.parseColor("#FFC700"), PorterDuff.Mode.SRC_IN)
        progressDrawable = v.findViewById<ProgressBar>(ViewIds.progressStar2).progressDrawable as LayerDrawable
        shape = progressDrawable.getDrawable(1)
        shape.setColorFilter(Color.parseColor("#FFC700"), PorterDuff.Mode.SRC_IN)
        progressDrawable = v.findViewById<ProgressBar>(ViewIds.progressStar1).progressDrawable as LayerDrawable
        shape = progressDrawable.getDrawable(1)
        shape.setColorFilter(Color.parseColor("#FFC700"), PorterDuff.Mode.SRC_IN)
    }

    // The score is matched at one decimal, as it is shown; any other value leaves the stars as they are.
    fun updateStars() {
        val v = itemView
        // This local copy shadows the field within this method only, and needs ReviewScore to
        // provide copy. The rounding is Math.round(s * 10) / 10f, so 3.66 becomes 36.6, then 37,
        // then 3.7. A null holder score or a null inner score stays null.
        val score = this.score?.let { it.copy(score = it.score?.let { s -> Math.round(s * 10) / 10f }) }
        // Matching uses exact float equality against each literal, after rounding to one decimal as
        // textScore shows it (4.33 matches 4.3). Values such as 0.5, above 5, or null fall through every
        // branch. For example, 3.7 gives three full stars, a half icon on the fourth, and a grey fifth.
        if (score?.score == 0f) {
            // A score of exactly 0 tints all five icons "#ECECED".
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar1), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar2), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar3), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar4), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
        } else if (score?.score == 1.0f || score?.score == 1.1f || score?.score == 1.2f ||
                score?.score == 1.3f || score?.score == 1.4f) {
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar2), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar3), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar4), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
        } else if (score?.score == 1.5f || score?.score == 1.6f || score?.score == 1.7f ||
                score?.score == 1.8f || score?.score == 1.9f) {
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
            // Only the half branches change the drawable, via IconBinder.setIcon. The other
            // branches only tint, so they leave whatever icon each ImageView already shows.
            IconBinder.setIcon(v.findViewById<ImageView>(ViewIds.iconStar2), R.drawable.ic_v2_star_half)
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar3), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar4), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
        } else if (score?.score == 2.0f || score?.score == 2.1f || score?.score == 2.2f ||
                score?.score == 2.3f || score?.score == 2.4f) {
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar2), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar3), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar4), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
        } else if (score?.score == 2.5f || score?.score == 2.6f || score?.score == 2.7f ||
                score?.score == 2.8f || score?.score == 2.9f) {
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar2), "#FFC700")
            IconBinder.setIcon(v.findViewById<ImageView>(ViewIds.iconStar3), R.drawable.ic_v2_star_half)
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar4), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
        } else if (score?.score == 3.0f || score?.score == 3.1f || score?.score == 3.2f ||
                score?.score == 3.3f || score?.score == 3.4f) {
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar2), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar3), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar4), "#ECECED")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
        } else if (score?.score == 3.5f || score?.score == 3.6f || score?.score == 3.7f ||
                score?.score == 3.8f || score?.score == 3.9f) {
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar2), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar3), "#FFC700")
            IconBinder.setIcon(v.findViewById<ImageView>(ViewIds.iconStar4), R.drawable.ic_v2_star_half)
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
        } else if (score?.score == 4.0f || score?.score == 4.1f || score?.score == 4.2f ||
                score?.score == 4.3f || score?.score == 4.4f) {
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar2), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar3), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar4), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar5), "#ECECED")
        } else if (score?.score == 4.5f || score?.score == 4.6f || score?.score == 4.7f ||
                score?.score == 4.8f || score?.score == 4.9f) {
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar2), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar3), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar4), "#FFC700")
            IconBinder.setIcon(v.findViewById<ImageView>(ViewIds.iconStar5), R.drawable.ic_v2_star_half)
        } else if (score?.score == 5f) {
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar1), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar2), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar3), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar4), "#FFC700")
            ViewStyler.setTint(v.findViewById<ImageView>(ViewIds.iconStar5), "#FFC700")
        }
    }

    /**
     * The dialog gets its context from the clicked row view, not from the context field.
     */
    private fun onReviewClick(v: View, viewHolder: ReviewViewHolder, v1: View) {
        // message may be null here, because it is passed through as the holder received it.
        val dialog = ReviewDialog2(v.context, viewHolder.dataManager,
                viewHolder.message)

            // The listener is force-unwrapped, so a click on the pen throws NullPointerException
            // if the holder was built with a null listener.
            dialog.show(viewHolder.listener!!)
    }
}
