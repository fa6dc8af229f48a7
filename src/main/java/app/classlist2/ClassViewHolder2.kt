/*
 * Binds one Classes item into a recycled list row. It first hides the optional sections, then
 * fills the image, program, name, status, type icon and label, category, provider, location and
 * date badge, and finally sends row clicks to the adapter's listener. Colors come from
 * DataManager's contentEventColor and primaryColor, and the filter string given at construction
 * picks the event or class icon for every row this holder binds.
 */
package app.classlist2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.classes3.ClassesAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.SlotUtils
import extensions.ImageLoader
import extensions.IconBinder
import extensions.ViewStyler

class ClassViewHolder2(context: Context, itemView: View, val mDataManager: DataManager, val filter: String) : RecyclerView.ViewHolder(itemView) {

    /**
     * Inside with(itemView), context resolves to the row view's own context, because the
     * constructor's context parameter is not a property and so is not visible in member functions.
     */
    fun bind(mClasses: Classes, mClickListener: ClassesAdapter.ClickListener) {
        // Computed once here and shared by the day and month labels below.
        val completeDate = DateFormatter.normalizeDateTime(mClasses.datetime_start)
        with(itemView) {
            // Rows are recycled, so the optional parts are hidden first to drop whatever the
            // previous item showed; layoutDate is shown again below only when a start date exists.
            findViewById<View>(ViewIds.viewExtra).visibility = View.GONE
            findViewById<View>(ViewIds.viewExtraSecond).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layoutExtra).visibility = View.GONE
            findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.layoutDate).visibility = View.GONE
            findViewById<TextViewCustom>(ViewIds.tvExtra).visibility = View.GONE

            ImageLoader.loadImage(findViewById(ViewIds.imgItem), mClasses.image)
            findViewById<TextViewCustom>(ViewIds.tvEventProgram).text = mClasses.event_program?.name ?: ""
            findViewById<TextViewCustom>(ViewIds.tvName).text = mClasses.name ?: ""

            // Set status
            SlotUtils.setStatusLabel(context, mDataManager, findViewById(ViewIds.tvStatus), mClasses.label)

            // Parses a filter such as "tag_type=event&page=2" into {tag_type=event, page=2}. Each
            // &-separated pair is split on "=", with the first part as key and the last as value,
            // so a pair without "=" maps to itself and a repeated key keeps its last value.
            val filterQuery: MutableMap<String, String> = HashMap<String, String>()
            val filterPairs = java.util.ArrayList<String?>()
            if (filter.isNotEmpty()) {
                if (filter.split("&").size > 0) {
                    filterPairs.addAll(filter.split("&"))
                } else {
                    filterPairs.add(filter)
                }
                if (filterPairs.size > 0) {
                    for (i in filterPairs.indices) {
                        filterQuery.put(
                            filterPairs[i]!!.split("=").first(),
                            filterPairs[i]!!.split("=").last()
                        )
                    }
                }
            }

            // This is a plain substring test on the raw filter string, so any filter that contains
            // tag_type=event anywhere gets the event icon.
            if (filter.contains("tag_type=event")) {
                IconBinder.setIcon(findViewById(ViewIds.icType_layoutType), R.drawable.ic_v2_event)
            } else {
                IconBinder.setIcon(findViewById(ViewIds.icType_layoutType), R.drawable.ic_v2_class)
            }
            // Color.parseColor throws IllegalArgumentException if contentEventColor is not a
            // parseable color string such as "#RRGGBB".
            findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(
                Color.parseColor(mDataManager.contentEventColor)
            )


            ViewStyler.applyTextColor(findViewById(ViewIds.tvType_layoutType),  mDataManager.contentEventColor)
            // Both branches need content_type and its code. If either is null, the type label
            // is left empty.
            if (mClasses.category?.name.isNullOrBlank()) {
                findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
                findViewById<TextView>(ViewIds.tvType_layoutType).text =
                    mClasses.content_type?.code?.let { mDataManager.getDict(it) } ?: ""
            } else {
                // Formatting with "%s" gives the same text as the branch above, so the two
                // branches differ only in whether the category label is shown.
                findViewById<TextView>(ViewIds.tvType_layoutType).text =
                    String.format("%s", mClasses.content_type?.code?.let { mDataManager.getDict(it) } ?: "")
                findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvCategory).text =
                    LabelUtils().getCategoryLabel(mClasses.category?.name)
            }

            ImageLoader.loadImage(findViewById(ViewIds.imgProvider), mClasses.provider?.image)
            // A null provider or name sets null text, which the TextView shows as empty.
            findViewById<TextViewCustom>(ViewIds.tvProvider).text = mClasses.provider?.name
            IconBinder.setIcon(findViewById(ViewIds.icInfo_layoutInfo), R.drawable.ic_map)
            findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text=
                LabelUtils().getLocationLabel(mClasses.room, mClasses.location)


            // Without a start date, the badge stays hidden from the reset at the top of bind.
            if (!mClasses.datetime_start.isNullOrEmpty()) {
                findViewById<ConstraintLayout>(ViewIds.layoutDate).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvDay).text =
                    DateFormatter.getDayOfMonth(completeDate)
                findViewById<TextViewCustom>(ViewIds.tvMonth).text =
                    DateFormatter.getMonthAbbrev(completeDate)
                ViewStyler.applyBackgroundColor(
                    findViewById(ViewIds.layoutDate),
                    mDataManager.primaryColor
                )
            }
            // The listener is replaced on every bind, so a recycled row reports the item it
            // currently shows.
            setOnClickListener {
                onClassClicked(mClickListener, mClasses, it)
            }
        }
    }

    //region private methods
    private fun onClassClicked(
        mClickListener: ClassesAdapter.ClickListener,
        mClasses: Classes,
        v: View
    ) {
        mClickListener.onClassClick(mClasses)
    }
}
