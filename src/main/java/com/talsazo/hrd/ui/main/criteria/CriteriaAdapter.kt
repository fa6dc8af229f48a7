/*
 * Renders a list of criteria results in a RecyclerView, where each null entry stands for a loading
 * row. getItemViewType picks the row kind from nullness, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills the item rows. setData must run before the
 * RecyclerView queries the adapter, because the list, context and data manager are lateinit. The
 * list is kept by reference, so the owner can append to it and then notify the adapter.
 */
package com.talsazo.hrd.ui.main.criteria

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.CriteriaResult
import com.talsazo.hrd.util.ViewDimens
import criteria.CriteriaViewHolder
import extensions.ViewInflater

class CriteriaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	companion object {
		private const val TYPE_LOADING = 1
		private const val TYPE_ITEM = 0
	}

	lateinit var context: Context
	private lateinit var dataManager: DataManager
	/**
	 * May hold nulls; each null is shown as a loading row and is never bound to data.
	 */
	private lateinit var criteriaList: ArrayList<CriteriaResult?>

	override fun getItemCount(): Int {
		return criteriaList.size
	}

	override fun getItemViewType(position: Int): Int {
		return if (criteriaList[position] != null) {
			TYPE_ITEM
		} else {
			TYPE_LOADING
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val viewHolder: RecyclerView.ViewHolder
		if (viewType == TYPE_ITEM) {
			val view = onCreateItemView(parent)
			viewHolder = CriteriaViewHolder(view)
		} else {
			val view = onCreateLoadingView(parent)
			viewHolder = ProgressViewHolder(view)
		}
		return viewHolder
	}

	private fun onCreateItemView(parent: ViewGroup) = ViewInflater.inflate(parent, R.layout.vh_criteria_detail)

	private fun onCreateLoadingView(parent: ViewGroup) = ViewInflater.inflate(parent, R.layout.view_loading_item)

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is CriteriaViewHolder) {
			// The !! holds because a CriteriaViewHolder is only created for positions whose entry
			// is non-null.
			holder.bind(criteriaList[position]!!, position, dataManager)
		}
		// Only the final row gets margins of 16 on each side, e.g. position 2 when there are 3
		// entries.
		if (position == criteriaList.size - 1) {
			val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
			ViewDimens.setMargins2(context, lp, 16, 16, 16, 16, holder.itemView)
		}
	}

	fun setData(context: Context, mCriteriaList: ArrayList<CriteriaResult?>, mDataManager: DataManager) {
		this.context = context
		setActivity(context as Activity)
		this.dataManager = mDataManager
		this.criteriaList = mCriteriaList
	}

	fun setActivity(activity: Activity) {

	}
}
