/*
 * Shows a list of SurveySlot items as a nested vertical list inside a single row of an outer
 * RecyclerView, using a SurveySlotAdapter. The constructor configures the adapter with data, the
 * click listener and a mode, then attaches it with a LinearLayoutManager to the row's
 * recycler_view.
 */
package app.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.SurveySlotAdapter
import app.survey4.SurveySlotViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import java.util.ArrayList

class SurveyViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mSurveyList: ArrayList<SurveySlot>,
    private val surveyClickListener: SurveySlotViewHolder.SurveySlotListener,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Assigned in setupAdapter, which init runs before setupRecyclerView reads it.
     */
    private lateinit var adapter : SurveySlotAdapter


    init {
        // The holder has to be created from an Activity context
        context as Activity
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = SurveySlotAdapter()
        // The surveys and the integer here and in setMode are passed to the adapter unchanged, and
        // this holder does not interpret them.
        adapter.setData(context, mDataManager, mSurveyList, 990)
        adapter.setClickListener(surveyClickListener)
        // The mode is set after the data and listener, so it is the last configuration step before
        // the adapter is attached.
        adapter.setMode(999)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recycler_view).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.recycler_view).adapter = adapter
    }

}
