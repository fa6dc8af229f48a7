/*
 * Fills one row of a class list from a Classes object and reports taps on that row. bind writes
 * the image, an optional colored status label, an "event : name" title, an instructor image stack,
 * the start-day label, the program name and the enrolled count. It also hides the sections of the
 * shared layout that this row never uses. Dictionary words, colors and the instructor switch all
 * come from the DataManager given at construction.
 */
package app.classlist2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.InstructorStackBinder
import extensions.ImageLoader
import extensions.ViewStyler
import logging.Logger
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.LabelUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Wraps one inflated row view. The DataManager is stored in init and read on every bind.
 */
class ClassViewHolder(context: Context, itemView: View, mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    val dataManager: DataManager

    /**
     * The adapter supplies this callback to bind. Because it is a fun interface, it can be passed
     * as a lambda. This holder always passes a non-null Classes, even though the parameter allows
     * null.
     */
    fun interface ClassRowListener {
        fun onClassClick(classes: Classes?)
    }

    /**
     * Runs from the click listener that bind installs. Only the bound Classes is handed to the
     * listener.
     */
    private fun notifyClassClicked(clickListener: ClassRowListener, mClasses: Classes, view: View?) {
        clickListener.onClassClick(mClasses)
    }

    /**
     * Call this for each position shown. Labels, texts and section visibilities are rewritten, and
     * a new click listener captures this mClasses, so a recycled row reports the current item.
     */
    fun bind(mClasses: Classes, clickListener: ClassRowListener) {
        // The normalized start time is computed once and passed, along with the raw value, to
        // showDayLabel further down.
        val start = DateFormatter.normalizeDateTime(mClasses.datetime_start)

        val imgItem = itemView.findViewById<ImageView>(R.id.imgItem)
        ImageLoader.loadImage(imgItem, mClasses.image)
        Logger.log("mccascascascasc" + mClasses.name)
        val labelText = mClasses.label
        // A non-null label gets its text and background color from LabelUtils. The value
        // "no_label" still passes through here but is hidden by the next check. As a result,
        // layoutStatus ends up GONE for null or "no_label" and VISIBLE for any other label.
        if (labelText != null) {
            val labelUtils = LabelUtils()
            val label = labelUtils.buildLabel(itemView.context, dataManager, labelText)
            itemView.findViewById<View>(R.id.layoutStatus).visibility = View.VISIBLE
            val tvType = itemView.findViewById<TextViewCustom>(R.id.tvType)
            tvType.text = label.label
            ViewStyler.applyColor(itemView.findViewById<RelativeLayout>(R.id.layoutStatus), label.color)

        }
        if (mClasses.label == null || mClasses.label == "no_label") {
            itemView.findViewById<View>(R.id.layoutStatus).visibility = View.GONE
        }

        val tvTitle = itemView.findViewById<TextViewCustom>(R.id.tvTitle)
        // With the dictionary entry "Event" and the name "Yoga", the title reads "Event : Yoga". A
        // null name gives "Event : ".
        tvTitle.text = String.format("%s : %s", dataManager.getDict("event"), if (mClasses.name == null) "" else mClasses.name)

        // The binder receives four circle images, a container for the fourth slot and an amount
        // text. How the instructor list is spread over them is decided inside
        // InstructorStackBinder.
        if (mClasses.instructor_list != null) {
            val context = itemView.context
            val layoutImageStack = itemView.findViewById<LinearLayout>(R.id.layoutImageStack)
            val imgStack1 = itemView.findViewById<CircleImageView>(R.id.imgStack1)
            val imgStack2 = itemView.findViewById<CircleImageView>(R.id.imgStack2)
            val imgStack3 = itemView.findViewById<CircleImageView>(R.id.imgStack3)
            val imgStack4 = itemView.findViewById<CircleImageView>(R.id.imgStack4)
            val layoutImageStack4 = itemView.findViewById<RelativeLayout>(R.id.layoutImageStack4)
            val tvAmount = itemView.findViewById<TextViewCustom>(R.id.tvAmount)

            InstructorStackBinder.bind(
                context,
                layoutImageStack,
                imgStack1,
                imgStack2,
                imgStack3,
                imgStack4,
                layoutImageStack4,
                tvAmount,
                mClasses.instructor_list
            )
        }
        itemView.findViewById<TextViewCustom>(R.id.tvDateInfo).visibility = View.GONE
        // This runs after the binder, so the stack stays hidden when instructors are disabled in
        // DataManager, even if a list exists.
        if (mClasses.instructor_list == null || !dataManager.instructorIsEnabled) {
            itemView.findViewById<View>(R.id.layoutImageStack).visibility = View.GONE
        }
        itemView.findViewById<TextViewCustom>(R.id.tvDateStart).visibility = View.VISIBLE
        DateFormatter.showDayLabel(mClasses.datetime_start, start, itemView.findViewById(R.id.tvDateStart))
        val tvProgram = itemView.findViewById<TextViewCustom>(R.id.tvProgram)
        // Uses the program name first, then the class name, then empty text.
        tvProgram.text = mClasses.event_program?.name ?: mClasses.name ?: ""

        // imgIndicator uses INVISIBLE rather than GONE, so it keeps its space in the layout while
        // the other sections collapse.
        itemView.findViewById<View>(R.id.layoutDateInfo).visibility = View.GONE
        itemView.findViewById<View>(R.id.viewSeparator).visibility = View.GONE
        itemView.findViewById<View>(R.id.layoutPrice).visibility = View.GONE
        itemView.findViewById<View>(R.id.imgIndicator).visibility = View.INVISIBLE
        itemView.findViewById<View>(R.id.layoutRating).visibility = View.GONE

        // Both the count text and the unlimited views are passed in, so the helper decides which
        // of them appears for this capacity and transaction count.
        EnrollStatusHelper.showEnrolledCount(mClasses.capacity,
            mClasses.count_transaction,
            dataManager,
            itemView.findViewById(R.id.tvEnrolled),
            itemView.findViewById(R.id.layoutUnlimited),
            itemView.findViewById(R.id.tvUnlimited))

        itemView.setOnClickListener { v: View? -> notifyClassClicked(clickListener, mClasses, v) }
    }

    /**
     * The property has no initializer, so it is assigned here.
     */
    init {
        dataManager = mDataManager
    }
}
