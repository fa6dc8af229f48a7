/*
 * Binds one learning path onto a card-style list row whose width is set once, when the holder is
 * built. The DataManager passed in supplies the dictionary strings and theme colors, and bind
 * reads them on every call. bind fills the thumbnail, label ribbon, title, view count, start date
 * and expiry text, then installs the click handler. RecyclerView reuses holders, so each optional
 * view has its visibility set on every bind, not only when it is shown.
 */
package app.learningpath2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import extensions.ImageLoader
import extensions.ViewStyler
import app.decoration.PluralFormatter
import app.decoration.ScreenSizer
import learningpath.home.LearningPathAdapter

class LearningPathCardHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {
    init {
        // The width is set in init rather than in bind, so a recycled card keeps it without being
        // resized.
        itemView.rootView.layoutParams.width = ScreenSizer.percentOfScreenWidth(0.7)
    }

    fun getDataManager(): DataManager = mDataManager

    private fun onCardClick(
        clickListener: LearningPathAdapter.LearningPathClickListener,
        mLearningPath: LearningPath,
        view: View
    ) {
        clickListener.onLearningPathClick(mLearningPath)
    }

    fun bind(
        mLearningPath: LearningPath,
        clickListener: LearningPathAdapter.LearningPathClickListener
    ) {
        val v = itemView

        // --- Thumbnail image
        val imgItem = v.findViewById<ImageView>(ViewIds.imgItem)
        ImageLoader.loadImage(imgItem, mLearningPath.image)

        // --- Label ribbon
        val label = mLearningPath.label
        // Any non-null label shows the ribbon, with its text and background color taken from
        // LabelUtils.
        if (label != null) {
            val info = LabelUtils().getLabelInfo(v.context, mDataManager, label)
            v.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
            v.findViewById<TextViewCustom>(ViewIds.tvStatusLabel).text = info.label

            val ribbon = v.findViewById<RelativeLayout>(ViewIds.layoutStatus)
            ribbon.let {
                ViewStyler.setBackgroundColorValue(it, info.color)
            }
        }
        // This runs after the block above, so a "no_label" label is first styled and then hidden.
        // A null label hides a ribbon that a recycled card may still show.
        if (mLearningPath.label == null || mLearningPath.label == "no_label") {
            v.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }

        // --- Title
        v.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mLearningPath.name

        // --- Views icon + count
        v.findViewById<ImageView>(ViewIds.icViews)
            .setColorFilter(Color.parseColor(mDataManager.informationColor))

        // The icon above and this text share informationColor. Color.parseColor throws
        // IllegalArgumentException if that string is not a valid color.
        v.findViewById<TextViewCustom>(ViewIds.tvViews).let {
            ViewStyler.setTextColorValue(it, mDataManager.informationColor)
        }
        // formatChoice builds the text from the "views" dictionary entry and count_view.
        v.findViewById<TextViewCustom>(ViewIds.tvViews).text =
            PluralFormatter.formatChoice(
                mDataManager.getDict("views"),
                mLearningPath.count_view
            )

        v.findViewById<LinearLayout>(ViewIds.layoutViews).visibility = View.VISIBLE

        // --- Start date
        v.findViewById<ImageView>(ViewIds.icDate)
            .setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))

        // Type 0 hides the start date. Any other type shows it, and showDayLabel fills the text
        // from the raw and normalized start.
        if (mLearningPath.type_learning_path == 0) {
            v.findViewById<TextViewCustom>(ViewIds.tvDateStart).visibility = View.GONE
        } else {
            val startText = DateFormatter.normalizeDateTime(mLearningPath.datetime_start)
            DateFormatter.showDayLabel(
                mLearningPath.datetime_start,
                startText,
                v.findViewById<TextViewCustom>(ViewIds.tvDateStart)
            )
            v.findViewById<TextViewCustom>(ViewIds.tvDateStart).visibility = View.VISIBLE
        }

        // --- Expiry
        if (mLearningPath.duration_expire == null ||
            mLearningPath.duration_expire != 0
        ) {
            // This branch runs when duration_expire is null or nonzero, for example 30. An empty
            // normalized expiry shows the "no_expiry" text; otherwise the text is "expired_on"
            // followed by the day-month-year date.
            val expText = DateFormatter.normalizeDateTime(mLearningPath.datetime_expire)
            if (expText.isNullOrEmpty()) {
                v.findViewById<TextViewCustom>(ViewIds.tvExpire).text =
                    mDataManager.getDict("no_expiry")
            } else {
                v.findViewById<TextViewCustom>(ViewIds.tvExpire).text = String.format(
                    "%s %s",
                    mDataManager.getDict("expired_on"),
                    DateFormatter.formatDayMonthYear(expText)
                )
            }
        } else {
            // This branch runs only when duration_expire is exactly 0. It shows a start-to-end
            // range, or "no_expiry" when datetime_end is null.
            val startText = DateFormatter.normalizeDateTime(mLearningPath.datetime_start)
            if (mLearningPath.datetime_end == null) {
                v.findViewById<TextViewCustom>(ViewIds.tvExpire).text =
                    mDataManager.getDict("no_expiry")
            } else {
                val endText = DateFormatter.normalizeDateTime(mLearningPath.datetime_end)
                v.findViewById<TextViewCustom>(ViewIds.tvExpire).text =
                    DateFormatter.formatDateRange(startText, endText)
            }
        }

        // The handler is reinstalled on each bind, so the lambda captures the path shown now and
        // not one from an earlier bind.
        v.setOnClickListener { view ->
            onCardClick(clickListener, mLearningPath, view)
        }
    }
}
