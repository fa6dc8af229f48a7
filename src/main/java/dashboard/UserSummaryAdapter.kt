/*
 * Shows one summary card built from a list of status entries. setup stores the context, data
 * manager and entries and sums their counts into totalCount. Binding the single holder then draws
 * a pie chart with one slice per entry, writes the rounded-up share of completed entries, and
 * fills a two-column nested list through a separate adapter. setup must run before binding,
 * because binding reads the lateinit fields and totalCount.
 */
package dashboard

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.util.ProgressStyleHelper
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import extensions.inflate
import dashboard.progress.UserSummaryAdapter as SummaryStatusAdapter
import kotlin.math.ceil
import java.util.Locale

class UserSummaryAdapter: RecyclerView.Adapter<UserSummaryAdapter.SummaryHolder>() {

    /**
     * The adapter always holds exactly one item, the whole summary card.
     */
    override fun getItemCount(): Int  = 1

    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private var contents: ArrayList<BaseContentType>? = null
    private var totalCount = 0

    fun setActivity(activity: Activity) {

    }

    fun setup(context: Context, mDataManager: DataManager, contents: ArrayList<BaseContentType>?) {
        this.context = context

        // The cast throws if the context passed in is not an Activity.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.contents = contents

        // Throws if contents is null; a null count adds 0, so counts 3, null and 5 give a total of
        // 8.
        totalCount = contents!!.sumOf { it.count ?: 0 }
    }

    // Share of the total count in percent, with two decimals
    private fun formatPercent(i: Int): String {
        // Locale.US forces a dot as the decimal separator, so toFloat can parse the text later;
        // for example 3 of 8 gives "37.50".
        return "%.2f".format(Locale.US, (i.toDouble() / totalCount) * 100)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryHolder {
        val view = parent.inflate(R.layout.vh_dashboard_user_summary)

        return SummaryHolder(view)
    }

    override fun onBindViewHolder(holder: SummaryHolder, position: Int) {
        holder.bind()
    }

    inner class SummaryHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Stays unset until createAdapter runs, so bindRecycler must come after it.
         */
        private lateinit var adapter: SummaryStatusAdapter

        private fun bindProgressText() {
            itemView.findViewById<TextViewCustom>(ViewIds.progressCompletedTitle).apply {
                setText(mDataManager.getDict("progress_completed").capitalize())
            }

            // Uses the first entry whose status is "completed"; without one the label shows 0%.
            val completeCount = contents?.filter { it.status == "completed" }?.firstOrNull()
            val completePercent = completeCount?.count?.let { formatPercent(it) }

            itemView.findViewById<TextViewCustom>(ViewIds.progressCompletedPercent).apply {
                // The percentage is rounded up, so "37.50" shows as "38%".
                setText("%s%s".format(completePercent?.let { ceil(it.toFloat()).toInt() } ?: 0, "%"))
            }

        }

        private fun bindPieChart() {
            itemView.findViewById<com.github.mikephil.charting.charts.PieChart>(ViewIds.summaryPieChart).description.isEnabled = false
            itemView.findViewById<com.github.mikephil.charting.charts.PieChart>(ViewIds.summaryPieChart).apply {
                isDrawHoleEnabled = true
                setHoleColor(Color.TRANSPARENT)
                legend.isEnabled = false
                isRotationEnabled = false
                setHighlightPerTapEnabled(false)
                setDrawEntryLabels(false)
                legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                animateY(1400, com.github.mikephil.charting.animation.Easing.EaseInOutQuad)
                holeRadius = 68f
            }
            // Entries and colors are added in the same order, so slice i gets color i; a null
            // count or status on any entry throws.
            val dataEntries = ArrayList<PieEntry>()
            val colors = ArrayList<Int>()

            contents?.map{ content ->
                dataEntries.add(PieEntry(content.count!!.toFloat()))
                colors.add(Color.parseColor(ProgressStyleHelper.getStatusColorByCode(mDataManager, content.status!!, true)))
            }

            // The blank label never shows, since the legend is disabled above.
            val dataSet = PieDataSet(dataEntries, " ")
            dataSet.setDrawValues(false)
            dataSet.setDrawIcons(false)
            dataSet.colors = colors
            val pieData = PieData(dataSet)

            itemView.findViewById<com.github.mikephil.charting.charts.PieChart>(ViewIds.summaryPieChart).apply {
                data = pieData
                // Clears any highlighted slice before the chart redraws with the new data.
                highlightValues(null)
                invalidate()
            }
        }

        /**
         * A new nested adapter is built on every bind, from the same contents list as the pie
         * chart.
         */
        private fun createAdapter() {
            adapter = SummaryStatusAdapter()
            adapter.initialize(context, mDataManager, contents)
        }

        private fun bindRecycler() {
            itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.summaryRecyclerView).apply {
                // Lays the status items out in two columns.
                layoutManager = androidx.recyclerview.widget.GridLayoutManager(itemView.context, 2)
                adapter = this@SummaryHolder.adapter
            }
        }

        /**
         * createAdapter must run before bindRecycler, which reads the lateinit adapter.
         */
        fun bind() {
            bindPieChart()
            bindProgressText()
            createAdapter()
            bindRecycler()
        }

    }
}
