/*
 * Fills a review summary view as soon as the holder is built. It shows the average score as text
 * and as stars, a pluralized review count, and five per-star rows, each with a count and a bar.
 * Every bar uses the total review count as its maximum and one star level's count as its progress,
 * so its fill is that level's share of all reviews. All five bars are tinted with the primary
 * color. Because init calls bindScore, the holder binds once, and there is no method that rebinds
 * it to another score.
 */
package review

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ProgressBar
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import extensions.ViewStyler

class ReviewScoreHolder(context: Context, val dataManager: DataManager, view: View, val reviewScore: ReviewScore?) : RecyclerView.ViewHolder(view){
    init {
        // This runs inside the constructor, so reviewScore and its score, count and count_1 to
        // count_5 must be non-null before the holder is created, or the !! checks throw
        // NullPointerException.
        bindScore()
    }

    fun bindScore() {
        val txScore = itemView.findViewById<TextViewCustom>(ViewIds.txScore)
        // Formats with one decimal place in the default locale, so a score of 4.25 shows as 4.3,
        // and some locales use a comma as the separator.
        txScore.text = String.format("%.1f",reviewScore!!.score!!)
        ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.txScore), dataManager.getPrimaryColor())

        itemView.findViewById<RatingBar>(ViewIds.ratingBar).rating = reviewScore.score!!

        itemView.findViewById<TextViewCustom>(ViewIds.tvReviews).text = PluralFormatter.formatChoice(dataManager.getDict("reviews"),reviewScore.count)

        itemView.findViewById<TextViewCustom>(ViewIds.tvCount1).text = reviewScore.count_1.toString()
        itemView.findViewById<TextViewCustom>(ViewIds.tvCount2).text = reviewScore.count_2.toString()
        itemView.findViewById<TextViewCustom>(ViewIds.tvCount3).text = reviewScore.count_3.toString()
        itemView.findViewById<TextViewCustom>(ViewIds.tvCount4).text = reviewScore.count_4.toString()
        itemView.findViewById<TextViewCustom>(ViewIds.tvCount5).text = reviewScore.count_5.toString()

        // Worked example: with a count of 20 and count_5 of 8, the five-star bar is 8/20 full. A
        // count of 0 gives every bar a max of 0.
        itemView.findViewById<ProgressBar>(ViewIds.pbCount5).max = reviewScore.count!!
        itemView.findViewById<ProgressBar>(ViewIds.pbCount4).max = reviewScore.count
        itemView.findViewById<ProgressBar>(ViewIds.pbCount3).max = reviewScore.count
        itemView.findViewById<ProgressBar>(ViewIds.pbCount2).max = reviewScore.count
        itemView.findViewById<ProgressBar>(ViewIds.pbCount1).max = reviewScore.count

        itemView.findViewById<ProgressBar>(ViewIds.pbCount5).progress = reviewScore.count_5!!
        itemView.findViewById<ProgressBar>(ViewIds.pbCount4).progress = reviewScore.count_4!!
        itemView.findViewById<ProgressBar>(ViewIds.pbCount3).progress = reviewScore.count_3!!
        itemView.findViewById<ProgressBar>(ViewIds.pbCount2).progress = reviewScore.count_2!!
        itemView.findViewById<ProgressBar>(ViewIds.pbCount1).progress = reviewScore.count_1!!

        // Each bar's progress drawable must be a LayerDrawable or the cast throws. Only the layer
        // at index 1 is tinted, with SRC_IN, so that layer keeps its shape and alpha and takes the
        // parsed primary color.
        val primaryColor = dataManager.getPrimaryColor()
        (itemView.findViewById<ProgressBar>(ViewIds.pbCount5).progressDrawable as LayerDrawable).getDrawable(1).setColorFilter(
            Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN)
        (itemView.findViewById<ProgressBar>(ViewIds.pbCount4).progressDrawable as LayerDrawable).getDrawable(1).setColorFilter(
            Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN)
        (itemView.findViewById<ProgressBar>(ViewIds.pbCount3).progressDrawable as LayerDrawable).getDrawable(1).setColorFilter(
            Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN)
        (itemView.findViewById<ProgressBar>(ViewIds.pbCount2).progressDrawable as LayerDrawable).getDrawable(1).setColorFilter(
            Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN)
        (itemView.findViewById<ProgressBar>(ViewIds.pbCount1).progressDrawable as LayerDrawable).getDrawable(1).setColorFilter(
            Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN)

    }
}
