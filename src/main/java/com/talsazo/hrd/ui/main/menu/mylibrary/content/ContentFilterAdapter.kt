/*
 * Shows content filters as buttons in a RecyclerView, each labelled with its type name and count
 * and coloured by whether it is selected. setupAdapter must run before any binding, because it
 * supplies the DataManager for the selected colour and the list the adapter reads. Clicks go to
 * the FilterClickListener, except a click on the only selected filter, which is dropped. The
 * adapter never changes isClicked itself.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import kotlinx.android.synthetic.main.view_progress.view.*
import extensions.ViewStyler
import extensions.inflate

class ContentFilterAdapter :
    RecyclerView.Adapter<ContentFilterAdapter.FilterViewHolder>() {

    private var filterList: ArrayList<ContentFilter> = arrayListOf()

    /**
     * Must be set through setClickListener before any button is tapped, or the lateinit access
     * throws.
     */
    private lateinit var clickListener: FilterClickListener
    private lateinit var mDataManager: DataManager

    interface FilterClickListener {
        fun onFilterClicked(filter: ContentFilter)
    }

    lateinit var context: Context
    lateinit var activity: Activity


    fun setupAdapter(context: Context, mDataManager: DataManager, mFilterList: ArrayList<ContentFilter>) {
        this.context = context
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        // The caller's list is kept by reference, not copied, so isClicked changes the caller
        // makes are what later binds and the click check read.
        this.filterList = mFilterList
    }

    fun setClickListener(clickListener: FilterClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int = filterList.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        // Each row inflates view_progress, whose btnTodoTest view serves as the filter button.
        return FilterViewHolder(
            parent.inflate(
                R.layout.view_progress
            )
        )
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(filterList[position])
    }




    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(filter: ContentFilter) {

            // For typeName Video and typeCount 3 the label reads Video (3).
            val text = String.format("%s (%d)", filter.typeName, filter.typeCount)
            itemView.btnTodoTest.text = text
            val isClicked = filter.isClicked
            updateButtonStyle(isClicked, itemView.btnTodoTest)

            // Set onClick action
            itemView.btnTodoTest.setOnClickListener { view ->
                onFilterClick(filter, view)
            }
        }


        /**
         * Selected buttons take the DataManager primary colour with white text; unselected ones
         * are gray with black text.
         */
        fun updateButtonStyle(isClicked: Boolean, btnProgressFilter: TextViewCustom) {
            when (isClicked) {
                true -> {
                    ViewStyler.setBackgroundDrawableColor(btnProgressFilter, mDataManager.getPrimaryColor())
                    ViewStyler.setTextColorRes(btnProgressFilter, R.color.white)

                }
                false -> {
                    ViewStyler.setBackgroundDrawableColorRes(btnProgressFilter, R.color.gray)
                    ViewStyler.setTextColorRes(btnProgressFilter, R.color.black)
                }
            }
        }

        private fun onFilterClick(ApplyFilterClick: ContentFilter, v: View) {
            // Counts selected filters across the whole list, not only the rows on screen.
            val totalCountTrue = filterList.filter { it.isClicked }
            // Example: with A selected and B not, tapping A finds one selected and A clicked, so
            // nothing happens, while tapping B reaches the listener.
            if (totalCountTrue.size == 1 && ApplyFilterClick.isClicked)
                return else {
            clickListener.onFilterClicked(ApplyFilterClick)


        }
        }
    }

    /**
     * Mutable holder whose isClicked is the selection state that both the button styling and the
     * click check read.
     */
    data class ContentFilter(
        var type: String = "",
        var typeName: String = "",
        var typeCount: Int = 0,
        var typeStatus: String = "",
        var isClicked: Boolean = false
    )
}
