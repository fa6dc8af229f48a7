/*
 * Binds one Classes item into a reused list row. It first hides the optional views, then loads the
 * class and provider images and shows a status label and a category when they are present. It also
 * fills an info badge chosen by the upcoming and ongoing counts. Text comes from DataManager
 * dictionary lookups, and colors come from its theme strings through ViewStyler and
 * Color.parseColor. A tap on the row hands the bound item to the ClassClickListener passed to that
 * bind call.
 */
package app.classlist3

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.LabelUtils
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler

/**
 * mDataManager supplies dictionary text and theme colors; the public dataManager getter below
 * returns this same instance.
 */
class ClassViewHolder(context: Context, itemView: View, private val mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    /**
     * Must run for every item shown because rows are reused: each optional view is hidden first so
     * a row never keeps visibility left by an earlier item.
     */
    fun bind(mClasses: Classes, clickListener: ClassClickListener) = with(itemView) {
        itemView.findViewById<View>(ViewIds.hiddenView).visibility = View.GONE

        itemView.findViewById<View>(ViewIds.hiddenSecondView).visibility = View.GONE

        itemView.findViewById<LinearLayout>(ViewIds.hiddenLinearLayout).visibility = View.GONE

        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE

        itemView.findViewById<ConstraintLayout>(ViewIds.hiddenConstraintLayout).visibility = View.GONE

        itemView.findViewById<TextViewCustom>(ViewIds.hiddenTextView).visibility = View.GONE

        val classImage = itemView.findViewById<ImageView>(ViewIds.imgItem)
        ImageLoader.loadImage(classImage, mClasses.image)

        // A null or empty label leaves tvStatus hidden; otherwise LabelUtils builds the label,
        // whose text replaces the dictionary text set just before and whose color tints it.
        if (!mClasses.label.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = mDataManager.getDict(mClasses.label)

            val label = LabelUtils().createLabel(itemView.context, dataManager, mClasses.label)

            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = label.label
            ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvStatus), label.color)
        }

        IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icType_layoutType), R.drawable.ic_v2_class_program)
        // Color.parseColor throws IllegalArgumentException if contentEventColor is not a valid
        // color string.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(dataManager.contentEventColor))

        ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType), dataManager.contentEventColor)
        // Both branches set the type text the same way; only the category line depends on a
        // non-blank category name. A null content_type or code throws through !!.
        if (!mClasses.category?.name.isNullOrBlank()) {
            itemView.findViewById<TextView>(ViewIds.tvType_layoutType).text = mDataManager.getDict(mClasses.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvCategory).text = LabelUtils().formatCategory(mClasses.category?.name)
        } else {
            itemView.findViewById<TextView>(ViewIds.tvType_layoutType).text = mDataManager.getDict(mClasses.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
        }

        itemView.findViewById<TextView>(ViewIds.tvName).text = (mClasses.name ?: "")
        itemView.findViewById<TextView>(ViewIds.tvProvider).text = mClasses.provider?.name

        val providerImage = itemView.findViewById<ImageView>(ViewIds.imgProvider)
        ImageLoader.loadProviderImage(providerImage, mClasses.provider?.image)

        // Upcoming wins over ongoing: with count_upcoming 2 and count_ongoing 5 the badge shows
        // the upcoming entry and the start date. count_upcoming must be non-null, and so must
        // count_ongoing whenever this test fails, or !! throws.
        if (mClasses.count_upcoming!! > 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).text = mDataManager.getDict("upcoming")
            ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType), mDataManager.labelUpcomingColor)
            ViewStyler.applyBackgroundTint(itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType), mDataManager.labelUpcomingColor)
            // Alpha 25 of 255 leaves the tinted background at about 10% opacity behind fully
            // opaque text.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).background.alpha = 25


            itemView.findViewById<ImageView>(ViewIds.icInfoType).setImageResource(R.drawable.ic_content_event)
            if (!mClasses.datetime_start.isNullOrBlank()) {
                val nullableDateTime = DateTimeHelper.normalizeDateTime(mClasses.datetime_start)
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfoValue).text = DateTimeHelper.formatDayMonthYear(nullableDateTime)
            } else {
                // Cleared explicitly so a reused row does not keep an earlier item's date.
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfoValue).text = ""
            }
        } else if (mClasses.count_ongoing!! > 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).text = mDataManager.getDict("ongoing")
            ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType), mDataManager.labelOngoingColor)
            ViewStyler.applyBackgroundTint(itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType), mDataManager.labelOngoingColor)
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).background.alpha = 25


            itemView.findViewById<ImageView>(ViewIds.icInfoType).setImageResource(R.drawable.ic_v2_material)

            // With count_ongoing 3 the text is "3 " followed by whatever
            // PluralFormatter.pickChoice returns for the classes entry and 3.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoValue).text = String.format("%s %s", mClasses.count_ongoing.toString(), PluralFormatter.pickChoice(mDataManager.getDict("classes"), mClasses.count_ongoing))

        } else {
            // Reached when neither count is positive; the badge label is hidden but the icon and
            // count text are still set, so 0 ongoing gives "0 " plus the pickChoice result for 0.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.icInfoType).setImageResource(R.drawable.ic_v2_material)
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoValue).text = String.format("%s %s", mClasses.count_ongoing.toString(), PluralFormatter.pickChoice(mDataManager.getDict("classes"), mClasses.count_ongoing))

        }

        // Set again on every bind so the listener captures the current item, not one from the
        // row's earlier use.
        itemView.setOnClickListener { handleItemClick(clickListener, mClasses, it) }
    }

    private fun handleItemClick(clickListener: ClassClickListener, contentEvent: Classes, view: View) {
        clickListener.onClassClicked(contentEvent)
    }

    /**
     * Receives the Classes item of a tapped row.
     */
    interface ClassClickListener {
        fun onClassClicked(classes: Classes)
    }

    val dataManager: DataManager
        get() = mDataManager
}
