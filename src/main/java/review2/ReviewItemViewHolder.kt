/*
 * Shows one review in a card: the reviewer's name or an anonymous label, an avatar, the message, a
 * formatted date and a row of five stars tinted by score. The constructor fixes the card's width
 * and the per-holder flags, and bind fills the views from one ReviewMessage and sets a tap
 * listener. A recycled holder is bound again with another review, so bind overwrites the name,
 * avatar, message, date and listener on each call. Tapping a card that is not full width opens the
 * review screen with that single review.
 */
package review2

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.ui.main.content.minor.review.NewReviewActivity
import com.talsazo.hrd.util.DateTimeHelper
import de.hdodenhof.circleimageview.CircleImageView
import app.decoration.ScreenSizer
import extensions.ImageLoader
import extensions.ViewStyler

class ReviewItemViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val isFullWidth: Boolean,
    val isExpanded: Boolean
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The cast throws ClassCastException if the holder is created with a context that is not an
     * Activity, such as an application context. ReviewAdapter passes the parent's context.
     */
    val activity = context as Activity
    /**
     * Does nothing for full-width cards. Otherwise it launches NewReviewActivity with a one-item
     * list holding the tapped review, plus this holder's expanded flag.
     */
    private fun openReviewActivity(reviewMessage: ReviewMessage, view: View) {
        if (!isFullWidth)
            NewReviewActivity.launchWithResults(this.activity, arrayListOf(reviewMessage), isExpanded)
    }
    /**
     * Runs once, when the holder is created, so the width set here stays for every later bind.
     * Full-width holders keep the width from the inflated layout.
     */
    init {
        // Card takes 80% of the screen width when not full width
        if (!isFullWidth)
            itemView.rootView.layoutParams.width = ScreenSizer.scaleWidth(0.8)
    }

    /**
     * Looks up each view by id on every call instead of caching it, and sets the text and tint
     * values from this review only.
     */
    fun bind(reviewMessage: ReviewMessage) {
        // Without an account, the name view shows dataManager's dictionary entry for "anonymous"
        // instead of a name.
        if (reviewMessage.account == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvReviewerName).text =
                dataManager.getDict("anonymous")
        } else {
            // Joins first and last name with two spaces. String.format prints a null argument as
            // the word null, so an account that is present but lacks a name part shows that word.
            itemView.findViewById<TextViewCustom>(ViewIds.tvReviewerName).text = String.format(
                "%s  %s",
                reviewMessage.account?.first_name,
                reviewMessage.account?.last_name
            )
        }
        // This is also called for anonymous reviews, and then the image argument is null.
        ImageLoader.loadImage(itemView.findViewById<CircleImageView>(ViewIds.imgProfile), reviewMessage.account?.image)
        // Collapsed cards cut the message to three lines ending in an ellipsis. isExpanded is
        // fixed per holder, so a recycled holder never needs these values reset.
        if (!isExpanded){
            itemView.findViewById<TextViewCustom>(ViewIds.tvReviewMessage).maxLines = 3
            itemView.findViewById<TextViewCustom>(ViewIds.tvReviewMessage).ellipsize = TextUtils.TruncateAt.END
        }

        // A null message sets empty text, which also clears the previous review's message on a
        // recycled card.
        itemView.findViewById<TextViewCustom>(ViewIds.tvReviewMessage).text =
            reviewMessage.message ?: ""
        itemView.findViewById<TextViewCustom>(ViewIds.tvReviewDate).text =
            DateTimeHelper.formatDateTimeOrEmpty(
                DateTimeHelper.normalizeDateTime(
                    reviewMessage.datetime_update
                )
            )
        // Colour the five stars according to the score
        when (reviewMessage.score) {
            // A score of N tints stars 1 to N with #FFC700 and the other 5 - N with #ECECED; a
            // score of 3 colours stars 1 to 3 and leaves stars 4 and 5 in #ECECED. A score outside
            // 0 to 5 matches no branch, so the stars keep the tints from the holder's previous
            // bind.
            0 -> {
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar1),
                    "#ECECED"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar2),
                    "#ECECED"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar3),
                    "#ECECED"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar4),
                    "#ECECED"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar5),
                    "#ECECED"
                )
            }
            // Each branch sets all five stars, so a recycled card never mixes tints from an
            // earlier score when the new score is in range.
            1 -> {
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar1),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar2),
                    "#ECECED"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar3),
                    "#ECECED"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar4),
                    "#ECECED"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar5),
                    "#ECECED"
                )

            }
            2 -> {
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar1),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar2),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar3),
                    "#ECECED"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar4),
                    "#ECECED"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar5),
                    "#ECECED"
                )
            }
            3 -> {
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar1),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar2),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar3),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar4),
                    "#ECECED"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar5),
                    "#ECECED"
                )
            }
            4 -> {

                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar1),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar2),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar3),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar4),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar5),
                    "#ECECED"
                )
            }
            // Score 5 is the only branch that tints the fifth star #FFC700.
            5 -> {

                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar1),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar2),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar3),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar4),
                    "#FFC700"
                )
                ViewStyler.setTint(
                    itemView.findViewById<ImageView>(ViewIds.iconStar5),
                    "#FFC700"
                )
            }
        }
        // The listener is replaced on every bind, so a tap opens the review currently bound and
        // not one from an earlier bind.
        itemView.setOnClickListener {
            openReviewActivity(reviewMessage, it)
        }

    }
}
