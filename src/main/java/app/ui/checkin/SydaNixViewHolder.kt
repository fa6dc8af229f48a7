/*
 * Builds a row that shows a check-in progress summary above a nested list of check-in entries. The
 * init block runs four steps in order: collapse when empty, fill labels, create the adapter,
 * attach it to the nested RecyclerView. initAdapter must run before setupRecyclerView, since
 * adapter is lateinit.
 */
package app.ui.checkin

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.SydaNix

public class SydaNixViewHolder (context: Context, mDataManager: DataManager , itemView : View, mSydaNix: SydaNix) : RecyclerView.ViewHolder(itemView) {

    private val context: Context = context
    val dataManager = mDataManager
    val sydaNix = mSydaNix
    lateinit var adapter: CheckInAdapter


    init {
        hideIfEmpty()
        bindLabels()
        initAdapter()
        setupRecyclerView()
    }

    /**
     * When the check-in list is empty, the root view's height is set to 0. The later init steps
     * still run.
     */
    fun hideIfEmpty() {
        if (sydaNix.check_in_activity.check_in_list.isEmpty()) {
            // Collapse the row when there is nothing to list
            itemView.getRootView().layoutParams.height = 0
        }
    }

    fun initAdapter() {
        adapter = CheckInAdapter()
        adapter.setCheckInList(context, sydaNix.check_in_activity.check_in_list)
    }

    fun setupRecyclerView() {
        itemView.apply {
            findViewById<RecyclerView>(ViewIds.checkInRecycler).layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(ViewIds.checkInRecycler).adapter = adapter
        }
    }

    fun bindLabels() {
        itemView.apply {

            // Example: with dictionary texts "You have checked in" and "out of", user_check_in 2
            // and count_check_in 5 give "You have checked in 2 out of 5". Both counts must be
            // integers for %d.
            findViewById<TextViewCustom>(ViewIds.checkInSummaryText).text =
                String.format("%s %d %s %d", dataManager.getDict("you_have_checkedin"), sydaNix.check_in_activity.user_check_in, dataManager.getDict("out_of"), sydaNix.check_in_activity.count_check_in)
            findViewById<TextViewCustom>(ViewIds.optionalLabelText).text = dataManager.getDict("optional")
        }
    }

}
