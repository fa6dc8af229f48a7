/*
 * Renders a header row for an explore list with two tappable chips. One is a calendar chip showing
 * the month and year of an Explore item; the other is a public-request chip with an optional count
 * badge, and both are tinted with the configured primary color. bind stores the item and then
 * either collapses the row to zero height or restores its height and runs bindPublicRequest,
 * bindCalendar, applyTheme and setClickListeners in that order. The count is fixed per holder,
 * while the Explore item changes on each bind, and chip taps go to the ExploreClickListener given
 * at construction.
 */
package app.explore2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore
import com.talsazo.hrd.util.DateFormatter
import extensions.ViewStyler

class ExploreViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val count: Int,
    val clickListener: ExploreClickListener

) : RecyclerView.ViewHolder(itemView) {



    private var explore: Explore? = null

    /**
     * Layout height captured on the first bind, so a row collapsed to 0 can get its real height
     * back when the holder is reused for a visible row.
     */
    private var defaultHeight: Int? = null

    fun bind(explore: Explore?) {
        this.explore = explore


        if (defaultHeight == null) defaultHeight = itemView.layoutParams.height
        // The row is hidden only when there is no item and requests are disabled; a null item with
        // requests enabled still shows the row, with bindCalendar hiding just the calendar chip.
        if (explore == null && !dataManager.contentRequestIsEnabled) {
            itemView.layoutParams.height = 0
        } else {
            itemView.layoutParams.height = defaultHeight!!
            bindPublicRequest()
            bindCalendar()
            applyTheme()
            setClickListeners()
        }



    }

    fun setClickListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutCalendar).setOnClickListener { onCalendarClick(this,it) }
        itemView.findViewById<LinearLayout>(ViewIds.layoutPublicRequest).setOnClickListener { onPublicRequestClick(this,it) }
    }

    fun bindCalendar() {
        if (explore != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCalendar).visibility = View.VISIBLE
            // The date is expected as "year-month-..."
            val date = explore!!.date!!
            // The text before the first dash becomes the year unchanged, and the second part is
            // parsed as the month number, so "07" gives 7; a value with no dash or a non-numeric
            // month throws.
            val year = date.split("-")[0]
            val month = date.split("-")[1].toInt()
            itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text = String.format("%s %s", DateFormatter.getMonthName(dataManager, month), year)
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCalendar).visibility = View.GONE
        }
    }

    fun applyTheme() {
        ViewStyler.tintIcon(itemView.findViewById<ImageView>(ViewIds.iconCalendar), dataManager.primaryColor)

        ViewStyler.tintText(itemView.findViewById<TextViewCustom>(ViewIds.tvDate), dataManager.primaryColor)

        ViewStyler.tintIcon(itemView.findViewById<ImageView>(ViewIds.iconPublicRequest), dataManager.primaryColor)

        itemView.findViewById<TextViewCustom>(ViewIds.tvPublicRequest).let {
            ViewStyler.tintText(it, dataManager.primaryColor)
            it.text = dataManager.getDict("learning_request")
        }

        ViewStyler.applyBorder(itemView.findViewById<LinearLayout>(ViewIds.layoutPublicRequest), 2, dataManager.primaryColor)

        ViewStyler.applyBorder(itemView.findViewById<LinearLayout>(ViewIds.layoutCalendar), 2, dataManager.primaryColor)

    }

    fun bindPublicRequest() {
        if (dataManager.contentRequestIsEnabled) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPublicRequest).visibility = View.VISIBLE
            // The badge appears only for a positive count; zero or negative hides it while the
            // chip itself stays visible.
            if (count > 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequestCount).visibility =
                    View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequestCount).text = "" + count
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequestCount).visibility =
                    View.GONE
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPublicRequest).visibility = View.GONE
        }
    }

    private fun onPublicRequestClick(holder: ExploreViewHolder, view: View) {
        clickListener.onPublicRequestClick()
    }

    private fun onCalendarClick(holder: ExploreViewHolder, view: View) {
        clickListener.onCalendarClick()
    }



    /**
     * Callbacks carry no arguments, so the receiver must know which row was tapped from its own
     * context.
     */
    interface ExploreClickListener{
        fun onPublicRequestClick()
        fun onCalendarClick()
    }

}
