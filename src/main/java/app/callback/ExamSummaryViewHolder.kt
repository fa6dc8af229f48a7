package app.callback

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.ScreenHelper

/**
 * setSubmitList must be called before bind. bind reads the lateinit submitList and throws if it is
 * unset.
 */
class ExamSummaryViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    private val summaryClickListener: ExamProgressAdapter.SubmitClickListener
) : RecyclerView.ViewHolder(itemView) {

    val activity: Activity = context as Activity
    private lateinit var submitList: List<Exam.Progress.Submit>
    private lateinit var adapter: ExamProgressAdapter
    private var shownHeight: Int? = null

    // Method to set the submit list and trigger binding
    fun setSubmitList(mExamProgressSubmitList: List<Exam.Progress.Submit>) {
        this.submitList = mExamProgressSubmitList
        this.bind()
    }

    // Bind method to set up the UI components
    fun bind() {
        // Check if the submit list is empty
        if (submitList.isEmpty()) {
            // An empty list sets the height of the item view to 0. The header and list are
            // then left unbound.
            if (shownHeight == null) shownHeight = itemView.layoutParams.height
            itemView.layoutParams.height = 0
        } else {
            shownHeight?.let { itemView.layoutParams.height = it }
            // Bind the header, set up the adapter, and configure the RecyclerView
            bindHeader()
            // Order matters. setupRecyclerView reads the lateinit adapter, so setupAdapter must
            // run first.
            setupAdapter()
            setupRecyclerView()
        }
    }

    // Method to set up the adapter
    fun setupAdapter() {
        // A fresh adapter is built on every bind and replaces the one on the RecyclerView.
        adapter = ExamProgressAdapter()
        adapter.setData(context, dataManager, submitList)
        adapter.setClickListener(summaryClickListener)
    }

    // Method to set up the RecyclerView
    fun setupRecyclerView() {
        val c = itemView
        val recyclerView = c.findViewById<RecyclerView>(ViewIds.rvTestSummary)
        recyclerView.layoutManager = LinearLayoutManager(c.context)
        recyclerView.adapter = adapter
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
            DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        )
        // Nested scrolling is off, so the inner list does not scroll on its own inside a scrolling
        // parent.
        recyclerView.isNestedScrollingEnabled = false
    }

    // Method to bind the header with the test summary and apply padding
    fun bindHeader() {
        val c = itemView
        c.findViewById<TextViewCustom>(ViewIds.tvTestSummary).text = dataManager.getDict("test_summary")
        val layout = c.findViewById<LinearLayout>(ViewIds.layoutTestSummary)
        // 16 dp is converted to pixels for this screen's density before use as top padding.
        layout.setPadding(0, ScreenHelper(c.context).dpToPx(16), 0, 0)
    }
}
