/*
 * Renders one filter row per content type as a checkbox, with an optional nested list of child
 * checkboxes, and reports each toggle to a FilterClickListener as a category, value and
 * add-or-remove call. The adapter creates holders with the shared DataManager and listener, then
 * bind stores the content type, the current filter map and the mode, and calls render. render
 * works out the checked state from the filter map, labels and colors the row, and attaches the
 * checkbox listeners. applyFilter then turns the main checkbox state into a listener call whose
 * category depends on filterMode (0 to 4).
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.SlotUtils
import extensions.IconBinder
import extensions.ViewStyler

class ContentFilterViewHolder(
    itemView: View,
    val mDataManager: DataManager,
    val clickListener: FilterClickListener
): RecyclerView.ViewHolder(itemView) {

    /**
     * Receives filter changes: category is the filter key, value is the item to add or remove, and
     * isAdd says whether it is being added; in this holder setTypeFilter is only called with the
     * "type" category for video content types.
     */
    interface FilterClickListener {
        fun setFilterValue(category: String, value: Any, isAdd: Boolean)
        fun setTypeFilter(category: String, value: Any, isAdd: Boolean)
    }

    private var contentType: BaseContentType? = null
    /**
     * Last known state of the main checkbox; render resets it and sets it from filterData, and
     * applyFilter sends it as isAdd.
     */
    private var mainChecked: Boolean = false
    /**
     * Set when unchecking a child forces the main checkbox off, so onMainCheckedChanged does not
     * pass that uncheck on to the other children; cleared after each main change.
     */
    private var childToggling: Boolean = false
    /**
     * Selects the filter key the row reads and writes: 0 and 1 use content-type, 2 uses
     * learning_type (matched by name), 3 uses category-content-type, and 4 uses is_coniclex.
     */
    private var filterMode: Int = 0
    /**
     * Map held by reference from the adapter; each value under a filter key is read as an
     * ArrayList of selected values.
     */
    private var filterData: HashMap<String, Any> = hashMapOf()


    /**
     * Tint for the checkboxes: primaryColor when checked, the gray resource otherwise;
     * Color.parseColor throws IllegalArgumentException if primaryColor is not a parsable color
     * string.
     */
    private fun createTintList() : ColorStateList {
        return ColorStateList(
            // what state the view is (pressed, selected, etc.)
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked),
            ),
            // colors for each state in the same order
            intArrayOf(
                Color.parseColor(mDataManager.primaryColor),
                ContextCompat.getColor(itemView.context, R.color.gray)
            )
        )
    }

    /**
     * Handles a child toggle by reporting the child's own id (and for video its type, default 1),
     * then syncing the main box: checking a child checks the main box only when every child is
     * checked, e.g. 3 of 3, while unchecking any child sets childToggling first so the resulting
     * main-unchecked event leaves the other children alone.
     */
    private fun onChildCheckedChanged(
        subContent: BaseContentType,
        holder: ContentFilterViewHolder,
        mainCheckBox: CheckBox,
        checkBoxChildList: ArrayList<CheckBox>,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        if (subContent.code == "video.video") {
            holder.clickListener.setTypeFilter("type", subContent.type ?:1 , isChecked)
        }

        // subContent.id must be non-null here or the !! throws.
        holder.clickListener.setFilterValue("content-type",  subContent.id!!,  isChecked)

        if (isChecked) {
            val allChecked = checkBoxChildList.all { it.isChecked }
            // Assigning isChecked fires the main listener only when the value actually changes, so
            // an unchanged main box triggers no applyFilter.
            mainCheckBox.isChecked = allChecked
        } else {
            holder.childToggling = true
            mainCheckBox.isChecked = false
        }
    }

    /**
     * Tapping anywhere on a child row flips its checkbox, which in turn runs
     * onChildCheckedChanged.
     */
    private fun onChildRowClick(childView: View, view: View) {
        val checkBox = childView.findViewById<CheckBox>(ViewIds.checkBoxChild)
        checkBox.isChecked = !checkBox.isChecked
    }

    /**
     * A user toggle of the main box copies the new state to all children, each of which reports
     * itself through onChildCheckedChanged. A change driven by a child uncheck leaves the children
     * alone, and a child-driven check sets all children checked. Either way it then stores
     * mainChecked and calls applyFilter to report the main type.
     */
    private fun onMainCheckedChanged(
        holder: ContentFilterViewHolder,
        checkBoxChildList: ArrayList<CheckBox>,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        if (!holder.childToggling) {
            checkBoxChildList.forEach { it.isChecked = isChecked }
        } else {
            if (isChecked) {
                checkBoxChildList.forEach { it.isChecked = true }
            }
        }

        // Reset so that only the single event right after a child uncheck is treated as
        // child-driven.
        holder.childToggling = false;

        holder.mainChecked = isChecked;
        holder.applyFilter()
    }

    private fun onMainRowClick(mainCheckBox: CheckBox, view: View) {
        mainCheckBox.isChecked = !mainCheckBox.isChecked
    }

    /**
     * Called by the adapter for each position; render reads all three fields, so they are set
     * before it runs.
     */
    fun bind(
        type: BaseContentType?,
        filterData: HashMap<String, Any>,
        filterMode: Int
    ){
        this.contentType = type
        this.filterData = filterData
        this.filterMode = filterMode
        this.render()
    }

    /**
     * Reports the main row with the key for the current mode. Modes 0 and 1 need a non-null
     * contentType and id, and also send the video type (default 1) for video content. Mode 2 sends
     * the name (empty if missing), mode 3 sends the id, and mode 4 sends the string "false" for a
     * type named internal and "true" otherwise. Any other mode sends nothing.
     */
    fun applyFilter(){
        when (filterMode) {
            0, 1 -> {
                if (contentType!!.code == "video.video") {
                    clickListener.setTypeFilter("type", contentType?.type?:1, mainChecked)
                }

                clickListener.setFilterValue("content-type",  contentType!!.id!!,  mainChecked)
            }
            2 -> {
                clickListener.setFilterValue("learning_type",  contentType?.name?:"",   mainChecked)
            }
            3 -> {
                clickListener.setFilterValue("category-content-type",  contentType?.id!!,mainChecked)
            }
            4 -> {
                val isConiclex = if (contentType?.name == "internal") "false" else "true"
                clickListener.setFilterValue("is_coniclex",  isConiclex,  mainChecked)
            }
        }
    }

    /**
     * Rebuilds the whole row because holders are recycled: it resets the checkbox, recomputes the
     * checked state, label, icon and colors, and rebuilds the child list.
     */
    fun render() {
        val type = this.contentType
        val childCheckBoxes = arrayListOf<CheckBox>()
        val box  = itemView.findViewById<CheckBox>(ViewIds.checkBox)
        // Clearing the listener first keeps the programmatic checks below from calling
        // onMainCheckedChanged and sending filter updates.
        box.setOnCheckedChangeListener(null)
        box.isChecked = false
        mainChecked = false

        // Mode 4 also falls through to content-type here; its own is_coniclex check follows
        // separately.
        val filterTypeKey = if (filterMode == 2) "learning_type" else if (filterMode == 3) "category-content-type" else "content-type"

        // Mode 2 matches on the name, the other modes on the id (0 when missing).
        val filterTypeValue: Any = if (filterMode == 2) type?.name ?: "" else type?.id ?: 0
        // The value under the matched key is cast to ArrayList and the row is checked when it
        // contains filterTypeValue; for video types in modes 0 and 1 the "type" list must also
        // contain the type (0 when missing).
        filterData.asSequence().filter {
            it.key == filterTypeKey && (it.value as ArrayList<*>).contains(filterTypeValue)
        }.forEach {
            if (filterMode == 1 || filterMode == 0) {
                if (type?.code == "video.video") {
                    val value2 = filterData["type"] as ArrayList<Int>?
                    if (value2 != null && value2.contains(type.type ?: 0)) {
                        box.isChecked = true
                        mainChecked = true
                    }
                } else {
                    box.isChecked = true
                    mainChecked = true
                }
            } else {
                box.isChecked = true
                mainChecked = true
            }
        }


        // In mode 4 the is_coniclex list is read as integers: 0 checks the row named internal, 1
        // the row named external, so a list of 0 and 1 checks both rows.
        if (filterMode == 4 && filterData["is_coniclex"] != null) {
            val isTalsazoXData : ArrayList<Int> = filterData["is_coniclex"] as ArrayList<Int>
            isTalsazoXData.forEach {
                if (it == 0) {
                    if (type?.name == "internal") {
                        box.isChecked = true
                        mainChecked = true
                        ViewStyler.tint(box,mDataManager.primaryColor)
                    }
                }

                if ((it) == 1) {
                    if (type?.name == "external") {
                        box.isChecked = true
                        mainChecked = true
                        ViewStyler.tint(box,mDataManager.primaryColor)
                    }
                }
            }
        }

        // nama konten
        var contentName = type?.code ?: ""
        // The label key starts as the code; learning content uses a dictionary entry, and modes 0
        // and 1 look up the code, or the name for video types; the result goes through getDict
        // again when shown.
        if (type?.code == "learning_content.learningcontent") {
            contentName = mDataManager.getDict("menu_learning_content")
        }

        if (filterMode == 1 || filterMode == 0) {
            if (type?.code == "video.video") {
                contentName = mDataManager.getDict((type.name ?: type.code) ?: "")
            } else {
                contentName = mDataManager.getDict(type?.code?: "")
            }
        }

        // A non-null count is appended in parentheses, e.g. a count of 12 shows as "name (12)".
        if (type?.count == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = String.format("%s", mDataManager.getDict(contentName))
        }else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = String.format("%s (%s)",mDataManager.getDict(contentName), type?.count ?: 0)
        }

        // icon konten
        when (filterMode) {
            // Modes 0 and 1 pick the icon from code and type (default 1), mode 4 hides the icon,
            // and the other modes use the code alone.
            0, 1 -> {
                IconBinder.bind(itemView.findViewById(ViewIds.imgContent), SlotUtils.getContentIcon(type?.code ?: "", type?.type ?: 1))
            }
            4 -> {
                itemView.findViewById<ImageView>(ViewIds.imgContent).visibility = View.GONE
            }
            else -> {
                IconBinder.bind(itemView.findViewById(ViewIds.imgContent), ContentUtils.getContentIconRes(type?.code ?: ""))
            }
        }

        when (filterMode) {
            0, 1 -> {
                IconBinder.bind(itemView.findViewById(ViewIds.imgContent), SlotUtils.getContentIcon(type?.code ?: "", type?.type ?: 1))
            }
            4 -> {
                itemView.findViewById<ImageView>(ViewIds.imgContent).visibility = View.GONE
            }
            else -> {
                IconBinder.bind(itemView.findViewById(ViewIds.imgContent), ContentUtils.getContentIconRes(type?.code ?: ""))
            }
        }



        // abu-abu kan kalau berdasrkan tipe konten itu di datanya kosong
        if (type?.count == 0) {
            // A count of exactly 0 greys out the label, icon and checkbox and makes the box
            // unclickable without attaching checkbox listeners; a null count is treated as
            // enabled.
            val tv :TextViewCustom= itemView.findViewById(ViewIds.tvName)
            ViewStyler.setTextColor(tv,mDataManager.buttonDisableColor)

            itemView.findViewById<ImageView>(ViewIds.imgContent).setColorFilter(Color.parseColor(mDataManager.buttonDisableColor))
            ViewStyler.tint(box,mDataManager.buttonDisableColor)


            box.isClickable = false
        }else {
            // Enabled rows get black text and icon plus the checked and unchecked tint; listeners
            // are attached only after the checked state is set, so the initial state sends no
            // filter call.
            val tv :TextViewCustom= itemView.findViewById(ViewIds.tvName)
            ViewStyler.setTextColor(tv,mDataManager.blackColor)

            itemView.findViewById<ImageView>(ViewIds.imgContent).setColorFilter(Color.parseColor(mDataManager.blackColor))


            box.isClickable = true
            box.buttonTintList = createTintList()

            // childCheckBoxes is filled further down; the lambda reads the list when the event
            // fires, so it sees all children.
            box.setOnCheckedChangeListener { button, isChecked ->
                this.onMainCheckedChanged(this, childCheckBoxes, button, isChecked)
            }

            // Tapping anywhere on the row flips the main box, which runs onMainCheckedChanged.
            itemView.setOnClickListener {
                onMainRowClick(box,it)
            }

            val list = type?.learning_content_list
            // Children show only for a non-empty learning_content_list; the container is emptied
            // first so a recycled holder does not keep the previous item's children.
            if (!list.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(ViewIds.childContainer).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.childContainer).removeAllViews()
                list.forEach {subType ->
                    val childView = LayoutInflater.from(itemView.context).inflate(R.layout.vh_radio_content_child, null, false)

                    // A child starts checked when its id is in content-type; for video children in
                    // mode 1 the "type" list must also hold its type; this runs before its
                    // listener is set, so it sends nothing.
                    filterData.asSequence().filter {
                        it.key == "content-type" && (it.value as ArrayList<*>).contains(subType.id)
                    }.forEach {
                        if (filterMode == 1 && subType.code == "video.video") {
                            val value2 = filterData["type"] as ArrayList<Int>?
                            if (value2 != null && value2.contains(subType.type?:0)) {
                                childView.findViewById<CheckBox>(ViewIds.checkBoxChild).isChecked = true
                            }
                        } else {
                            childView.findViewById<CheckBox>(ViewIds.checkBoxChild).isChecked = true
                        }
                    }


                    IconBinder.bind(childView.findViewById<ImageView>(ViewIds.imgContentChild), SlotUtils.getContentIcon(subType.code ?: "", subType.type ?: 1))

                    childView.findViewById<TextViewCustom>(ViewIds.tvChildName).text = String.format("%s ", mDataManager.getDict(subType.code ?: ""))
                    val childBox = childView.findViewById<CheckBox>(ViewIds.checkBoxChild)
                    childBox.isClickable = true
                    childBox.buttonTintList = createTintList()

                    childBox.setOnCheckedChangeListener { button, isChecked ->
                        this.onChildCheckedChanged(subType, this, box, childCheckBoxes, button, isChecked)
                    }

                    childView.setOnClickListener { this.onChildRowClick(childView, it) }

                    // Collected so the main box can pass its state to the children and test
                    // whether all are checked.
                    childCheckBoxes.add(childView.findViewById<CheckBox>(ViewIds.checkBoxChild))

                    itemView.findViewById<LinearLayout>(ViewIds.childContainer).addView(childView)
                }
            } else {

                // Hidden for types without children.
                itemView.findViewById<LinearLayout>(ViewIds.childContainer).visibility = View.GONE
            }
        }
    }

}
