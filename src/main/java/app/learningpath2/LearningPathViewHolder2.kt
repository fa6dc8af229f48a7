/*
 * Binds one learning-path record to a reusable list row, hiding every optional part first and then
 * showing only the parts the record's fields call for. Text comes from the DataManager dictionary,
 * and colors and config flags come from the DataManager too. The record's type decides the layout:
 * any nonzero type gets the schedule icon, type 1 gets a date range and day badge, and every other
 * type gets a duration and item count. Last, a free-price tag is set and a row click passes the
 * record to the caller's listener.
 */
package app.learningpath2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.LabelUtils
import extensions.ImageLoader
import extensions.IconBinder
import extensions.ViewStyler
import app.decoration.PluralFormatter
import learningpath.home.LearningPathAdapter.LearningPathClickListener

/**
 * Keeps the DataManager, which every bind uses for dictionary lookups, configured colors and the
 * explore flag.
 */
class LearningPathViewHolder2(
    context: Context,
    itemView: View,
    val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Passes only the bound record to the listener.
     */
    private fun onLearningPathClick(
        clickListener: LearningPathClickListener,
        learningPath: LearningPath,
        view: View
    ) {
        clickListener.onLearningPathClick(learningPath)
    }


    /**
     * Call this on each position change; every view it touches is reset or set again, so results
     * do not depend on what the row showed before.
     */
    fun bind(
        learningPath: LearningPath,
        clickListener: LearningPathClickListener
    ) {
        // Holders are recycled, so these seven views go GONE first; without this, a record lacking
        // a label, price, date or review would show the previous item's.
        itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE
        itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvExtra).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvNote).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutReview).visibility = View.GONE
        itemView.findViewById<View>(ViewIds.dividerReview).visibility = View.GONE

        // A null or empty label leaves the status badge hidden from the reset above.
        if (!learningPath.label.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.VISIBLE
            // The dictionary text here is overwritten below, so the shown text is always the
            // resolved label from LabelUtils.
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict(learningPath.label)
            val up = LabelUtils().resolveLabel(itemView.context, dataManager, learningPath.label)


            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = up.label

            // Only "content_label_full" gets a filled badge with a label-colored background and
            // white text; any other label gets label-colored text on white.
            if (learningPath.label == "content_label_full") {
                ViewStyler.setBackgroundColor(itemView.findViewById<TextViewCustom>(ViewIds.tvStatus), up.color)
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColor(Color.WHITE)
            }else{
                ViewStyler.setTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvStatus), up.color)

                // colored text on a white background
                ViewStyler.setBackgroundColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvStatus), R.color.white)

            }
        }
        // Type 0 gets the plain icon and any other value gets the schedule icon, while the info
        // branch below tests for 1, so type 2 shows the schedule icon with the duration layout.
        if(learningPath.type_learning_path != 0){
            IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icType_layoutType), R.drawable.ic_v2_schedule_learning_path)
        }else{
            IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icType_layoutType), R.drawable.ic_v2_learning_path)
        }
        // Color.parseColor throws IllegalArgumentException if the configured color string cannot
        // be parsed, so that string must be a valid color.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).
        setColorFilter(Color.parseColor(dataManager.contentLearningPathColor))

        ViewStyler.setTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType),dataManager.contentLearningPathColor)
        // The type text is set the same way in both branches; a null or blank category name only
        // hides the category view.
        if(learningPath.category?.name.isNullOrBlank()) {
            // A null content_type or code leaves the type text empty, in both branches.
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =  learningPath.content_type?.code?.let { dataManager.getDict(it) }
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = learningPath.content_type?.code?.let { dataManager.getDict(it) }
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text =  LabelUtils().categoryLabel(learningPath.category?.name)
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = learningPath.name


        ImageLoader.load(itemView.findViewById<ImageView>(ViewIds.imgItem), learningPath.image)
        // With no provider, both calls receive null, so the provider text is cleared rather than
        // left from an earlier row.
        ImageLoader.load(itemView.findViewById<ImageView>(ViewIds.imgProvider), learningPath.provider?.image)
        itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = learningPath.provider?.name
        // Every type except 1 shows the info, review and divider views that the reset hid.
        if(learningPath.type_learning_path != 1) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutInfo).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutReview).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.dividerReview).visibility = View.VISIBLE
            IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo), R.drawable.ic_v2_total_time)
            // Duration is truncated to Int first, so a duration of 0.5 becomes 0 and shows
            // "no_expiry", just as null or a negative value does.
            if ((learningPath.duration?.toInt() ?: 0) > 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                    LabelUtils().durationText(
                        learningPath.duration?.toInt() ?: 0,
                        dataManager
                    )
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                    dataManager.getDict("no_expiry")
            }
            itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview).setImageResource(R.drawable.ic_v2_material)
            // With count_item 3, this shows "3 " followed by the plural choice PluralFormatter
            // picks for 3 from the "items" dictionary entry.
            itemView.findViewById<TextViewCustom>(ViewIds.tvReview_layoutReview).text =
                String.format(
                    "%s %s",
                    learningPath.count_item.toString(),
                    PluralFormatter.instance.pickChoice(dataManager.getDict("items"), learningPath.count_item)
                )
            // Both tint and text color are set again on every bind, so a recycled row cannot keep
            // colors set elsewhere.
            ViewStyler.setIconTint(itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview),R.color.gray)
            ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvReview_layoutReview),R.color.gray)
        }else{
            itemView.findViewById<View>(ViewIds.dividerReview).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutReview).visibility = View.GONE
            IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo), R.drawable.ic_v2_event)

            // Both ends must be non-null for a range; if either one is null, the row shows
            // "no_expiry".
            if (learningPath.datetime_end == null || learningPath.datetime_start == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                    dataManager.getDict("no_expiry")
            } else {
                val start = DateTimeHelper.normalizeDateTime(learningPath.datetime_start)
                val end = DateTimeHelper.normalizeDateTime(learningPath.datetime_end)
                IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo), R.drawable.ic_v2_event)
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                    DateTimeHelper.formatDateRange(start, end)

            }


            // This checks for empty as well as null, so an empty but non-null start still reaches
            // the range formatting above but leaves the day badge hidden.
            if (learningPath.datetime_start.isNullOrEmpty().not()) {
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate).visibility = View.VISIBLE
                val start = DateTimeHelper.normalizeDateTime(learningPath.datetime_start)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDay).text =
                    DateTimeHelper.getDayOfMonth(start)
                itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).text =
                    DateTimeHelper.getMonthAbbrev(start)
                // The badge background uses the configured primary color, while the type icon and
                // text use the learning-path color.
                ViewStyler.setBackgroundColor(
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate),
                    dataManager.primaryColor
                )
            }
        }


        // The tag shows only when explore is enabled and discount_price equals exactly 0.0f; any
        // other value hides the whole price layout.
        if (dataManager.configExploreisEnable && learningPath.discount_price == 0.0f) {
            itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.VISIBLE
            // Inside the price layout, the amount stays hidden and only the dictionary "free" text
            // appears.
            itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(
                ViewIds.tvPrice
            ).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(
                ViewIds.tvFree
            ).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(
                ViewIds.tvFree
            ).text = dataManager.getDict("free")

        }else{
            itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
        }


        // Setting the listener on each bind replaces the one from the row's earlier record, so a
        // click always reports the record bound last.
        itemView.setOnClickListener {
            onLearningPathClick(
                clickListener,
                learningPath,
                it
            )
        }

    }
}
