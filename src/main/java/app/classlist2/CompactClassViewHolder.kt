/*
 * Binds a narrower class card from a Classes object: image, type label, start day, program,
 * location, enrolled count and title. The card width is fixed once, at construction, from the
 * screen width. Taps go to the ClickListener of ClassesAdapter rather than to ClassViewHolder's
 * row listener. The DataManager passed in supplies dictionary words, colors and label styling.
 */
package app.classlist2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.classes3.ClassesAdapter
import app.decoration.ScreenSizer
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.LabelUtils

class CompactClassViewHolder(context: Context, itemView: View, mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    val dataManager: DataManager
    /**
     * Called from the click listener that bind installs. Only the bound Classes is forwarded.
     */
    private fun notifyClassClicked(clickListener: ClassesAdapter.ClickListener, mClasses: Classes, view: View?) {
        clickListener.onClassClick(mClasses)
    }

    /**
     * Each call resets tvType's visibility and replaces the click listener, so a recycled card
     * shows and reports the current item.
     */
    fun bind(mClasses: Classes, clickListener: ClassesAdapter.ClickListener) {
        val start = DateFormatter.normalizeDateTime(mClasses.datetime_start)

        val imgItem = itemView.findViewById<ImageView>(R.id.imgItem)
        ImageLoader.loadImage(imgItem, mClasses.image)
        val labelText = mClasses.label
        // Unlike the full row, the color is applied to the tvType text view itself. There is no
        // "no_label" case here, so any non-null label is shown.
        if (labelText != null) {
            val labelUtils = LabelUtils()
            val label = labelUtils.buildLabel(itemView.context, dataManager, labelText)
            itemView.findViewById<TextViewCustom>(R.id.tvType).text = label.label
            val tvType: TextViewCustom = itemView.findViewById(R.id.tvType)
            ViewStyler.applyColor(tvType, label.color)
        }
        // Both branches set visibility, so a card reused after a labeled item hides tvType again
        // when the label is null.
        if (mClasses.label == null) {
            itemView.findViewById<TextViewCustom>(R.id.tvType).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(R.id.tvType).visibility = View.VISIBLE
        }
        itemView.findViewById<TextViewCustom>(R.id.tvDateStart).visibility = View.VISIBLE
        DateFormatter.showDayLabel(mClasses.datetime_start, start, itemView.findViewById(R.id.tvDateStart))

        val tvProgram = itemView.findViewById<TextViewCustom>(R.id.tvProgram)
        tvProgram.text = mClasses.event_program?.name ?: mClasses.name ?: ""
        val iconLocation = itemView.findViewById<ImageView>(R.id.iconLocation)
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a parsable color
        // string such as "#RRGGBB".
        iconLocation.setColorFilter(Color.parseColor(dataManager.primaryColor))
        // For example, room "A1" and location "Main hall" give "A1, Main hall".
        val locationString = String.format("%s, %s", mClasses.room, mClasses.location)
        itemView.findViewById<TextViewCustom>(R.id.tvLocation).text = locationString
        if (mClasses.room == null && mClasses.location == null) {
            itemView.findViewById<View>(R.id.layoutDateInfo).visibility = View.INVISIBLE
        }
        itemView.findViewById<View>(R.id.layoutDateInfo).visibility = View.GONE
        itemView.findViewById<View>(R.id.layoutPrice).visibility = View.GONE
        EnrollStatusHelper.showEnrolledCount(mClasses.capacity,
            mClasses.count_transaction,
            dataManager,
            itemView.findViewById(R.id.tvEnrolled),
            itemView.findViewById(R.id.layoutUnlimited),
            itemView.findViewById(R.id.tvUnlimited))
        // The title is written last, in the same "event : name" format as the full row. A null
        // name leaves only the dictionary word and the separator.
        itemView.findViewById<TextViewCustom>(R.id.tvTitle).text = String.format("%s : %s", dataManager.getDict("event"), if (mClasses.name == null) "" else mClasses.name)
        itemView.setOnClickListener { v: View? -> notifyClassClicked(clickListener, mClasses, v) }
    }

    init {
        dataManager = mDataManager
        // Sized once per holder, not per bind, to ScreenSizer's 0.7 share of the screen width.
        // Every item bound into this holder therefore has the same width.
        itemView.rootView.layoutParams.width = ScreenSizer.percentOfWidth(0.7)
    }
}
