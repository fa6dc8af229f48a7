/*
 * Feeds a RecyclerView with a header row at position 0, followed by one row per DrabeVex entry,
 * where a null entry shows a loading row. setup must run before the adapter is attached, because
 * it fills the lateinit data manager, context and list that every count, create and bind call
 * reads. In search mode, setListeners must also have run first, since the search header needs the
 * filter listener. The header is a search-total or count view depending on isSearchMode, and item
 * rows use the card or content layout depending on the data manager's dynamicCardIsEnable flag.
 * Row clicks are passed to the optional ClickListener.
 */
package com.talsazo.hrd.ui.main.drabevex.list

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex
import com.talsazo.hrd.util.ViewDimens
import extensions.applyColor
import extensions.applyStyle
import extensions.inflate
import extensions.load
import extensions.setIcon
import kotlinx.android.synthetic.main.vh_content_program_item.view.*
import kotlinx.android.synthetic.main.view_card_new_learning_program.view.*
import viewholder.SearchTotalViewHolder

class DrabeVexAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var mDataManager: DataManager
    lateinit var context: Context
    private lateinit var filterClickListener: SearchTotalViewHolder.FilterClickListener

    interface ClickListener {
        fun onProgramClick(drabeVex: DrabeVex)
    }

    private var clickListener: ClickListener? = null
    /**
     * Entries are offset by the header, so adapter position 3 shows list index 2; a null entry
     * stands for a row still loading.
     */
    private lateinit var mDrabeVexList: ArrayList<DrabeVex?>
    /**
     * Passed unchanged to whichever header holder is bound.
     */
    private var categoryIndex: Int = 0
    private var isSearchMode: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                if (isSearchMode)
                    // Reads the lateinit filter listener, so building the search header before
                    // setListeners throws UninitializedPropertyAccessException.
                    SearchTotalViewHolder(parent.context, parent.inflate(R.layout.view_search_total), mDataManager, filterClickListener)
                else CountViewHolder(parent.context, parent.inflate(R.layout.view_total), mDataManager)
            }
            VIEW_ITEM -> {
                // The flag is read each time an item holder is created, so every new item row
                // follows its current value.
                if (mDataManager!!.dynamicCardIsEnable) {
                    CardViewHolder(parent.inflate(R.layout.view_card_new_learning_program))
                } else {
                    ContentViewHolder(parent.inflate(R.layout.vh_content_program_item))
                }
            }
            else ->
                ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    // Position 0 is the total header; null entries are loading placeholders.
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> TYPE_ITEM
            // Shifts by one to skip the header; getItemViewType only returns VIEW_ITEM for
            // non-null entries, which the bind step relies on.
            mDrabeVexList!![position - 1] == null -> TYPE_PROGRESS
            else -> VIEW_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Assumes the row's layout params are RecyclerView.LayoutParams; other params would make
        // this cast fail.
        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams

        if (holder is CountViewHolder) {
            holder.setCountText(categoryIndex, mDataManager!!.getDict("learning_programs"))
        } else if (holder is SearchTotalViewHolder) {
            holder.bind(categoryIndex, mDataManager!!.getDict("learning_programs"))
        } else if (holder is ContentViewHolder) {
            // The non-null assertion holds because only non-null entries get VIEW_ITEM and
            // therefore a content or card holder.
            holder.bind(mDrabeVexList!![position - 1]!!)
            val mg = 8
            ViewDimens.setMargins2(context, lp, mg, 0, mg, mg, holder.itemView)

        } else if (holder is CardViewHolder) {
            holder.bind(mDrabeVexList!![position - 1]!!)
            val mg = 8
            ViewDimens.setMargins2(context, lp, mg, 0, mg, mg, holder.itemView)
        }
    }

    override fun getItemCount(): Int {
        // The extra one is the header, so an empty list still shows a single header row.
        return mDrabeVexList!!.size + 1
    }

    fun updateList(mDrabeVexList: ArrayList<DrabeVex?>) {
        this.mDrabeVexList = mDrabeVexList
        // Keeps the caller's list by reference and redraws every row, so later changes to that
        // list appear after the next notify.
        notifyDataSetChanged()
    }

    fun setup(context: Context, mDataManager: DataManager, mCategoryList: ArrayList<DrabeVex?>, categoryIndex: Int, isSearchMode: Boolean) {
        this.context = context
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mDrabeVexList = mCategoryList
        this.categoryIndex = categoryIndex
        this.isSearchMode = isSearchMode
    }

    fun setActivity(context: Activity) {
    }

    fun setListeners(clickListener: ClickListener, filterClickListener: SearchTotalViewHolder.FilterClickListener) {
        this.clickListener = clickListener
        this.filterClickListener = filterClickListener
    }

    internal inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(drabeVex: DrabeVex) {
            itemView.imgProfile.load(drabeVex.image)
            itemView.tvProgramName.text = drabeVex.name
            // A null code leaves the label followed by " : " and nothing after it.
            itemView.tvId.text = String.format("%s : %s", mDataManager!!.getDict("learning_program_id"), drabeVex.code
                    ?: "")
            itemView.tvId.applyColor(mDataManager!!.contentProgramColor)
            itemView.tvId.applyStyle(2, mDataManager!!.contentProgramColor)
            itemView.setOnClickListener { view -> onItemClick(drabeVex) }

        }

        private fun onItemClick(drabeVex: DrabeVex) {
            if (clickListener != null) {
                clickListener!!.onProgramClick(drabeVex)
            }
        }
    }

    internal inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(drabeVex: DrabeVex) {
            itemView.imgIconTitle.setIcon(R.drawable.ic_learning_program)
            itemView.tvTitleName.text = mDataManager.getDict("learning_program")
            itemView.tvItemName.text = drabeVex.name
            itemView.imgItem.load(drabeVex.image)

            // Color.parseColor throws IllegalArgumentException when the stored color string is not
            // a valid color.
            itemView.imgIconTitle.setColorFilter(Color.parseColor(mDataManager.contentSurveyColor))
            itemView.tvTitleName.applyColor(mDataManager.contentSurveyColor)

            itemView.setOnClickListener { onItemClick(drabeVex) }
        }

        private fun onItemClick(drabeVex: DrabeVex) {
            // With no listener set, the click is ignored.
            clickListener?.onProgramClick(drabeVex)
        }
    }

    companion object {
        /**
         * Header is 0, item is 1 and progress is 2; onCreateViewHolder builds a loading row for
         * any type other than 0 or 1.
         */
        private const val VIEW_ITEM = 1
        private const val TYPE_PROGRESS = 2
        private const val TYPE_ITEM = 0
    }
}
