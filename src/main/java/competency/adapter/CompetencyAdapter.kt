/*
 * Shows a list of competencies, each row giving the name, code and short score name. Unless the
 * adapter is read-only, a tap on the score becomes a status badge handed to a listener. setup must
 * run before layout: it supplies the activity, data manager and list and fixes the row count. In
 * an editable list, setClickListener must run before the first tap. Rows are built by
 * CompetencyViewHolder, which as an inner class reads the adapter's state directly.
 */
package competency.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import badge.StatusBadge
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.competency.Competency
import extensions.applyBackgroundColor
import extensions.applyTextColor
import extensions.inflate

class CompetencyAdapter : RecyclerView.Adapter<CompetencyAdapter.CompetencyViewHolder>() {
    /**
     * Taken from the list size once in setup, 0 for a null list; later changes to the list are not
     * counted unless setup runs again.
     */
    private var count = 0
    private lateinit var dataManager: DataManager
    private lateinit var clickListener: StatusClickListener
    private var competencies: ArrayList<Competency>? = null
    private var readOnly = false
    lateinit var activity: Activity

    interface StatusClickListener {
        fun onStatusSelected(badge: StatusBadge)
    }

    inner class CompetencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(competency: Competency) {
            val hiddenLabel = itemView.findViewById<TextViewCustom>(ViewIds.tvHiddenLabel)
            hiddenLabel.visibility = View.GONE

            val iconStatus = itemView.findViewById<TextViewCustom>(ViewIds.tvStatus)
            iconStatus.applyTextColor(dataManager.primaryColor)
            // Shows nothing when the competency has no score.
            iconStatus.text = competency.score?.short_name

            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = competency.name
            itemView.findViewById<TextViewCustom>(ViewIds.tvCode).text = competency.code

            // Alternate row backgrounds
            if (adapterPosition % 2 == 0) {
                // Even positions get gray: row 0 gray, row 1 white, row 2 gray. A holder without a
                // position (-1) gives -1 % 2 == -1 in Kotlin and so takes white.
                itemView.findViewById<LinearLayout>(ViewIds.rootview).applyBackgroundColor(R.color.gray_light)
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.rootview).applyBackgroundColor(R.color.white)
            }

            // Read-only lists attach no listener, so the score cannot be tapped.
            if (!readOnly) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setOnClickListener { onStatusClicked(itemView, competency, this@CompetencyAdapter, it) }
            }
        }

        private fun onStatusClicked(itemView: View, competency: Competency, adapter: CompetencyAdapter, it: View?) {
            // The badge anchors on the tapped status view and shows the full score name, not the
            // short one in the row, in white on black at size 48.
            val stats = StatusBadge.Builder(itemView.findViewById<TextViewCustom>(ViewIds.tvStatus))
                .text(competency.score?.name)
                .size(48)
                .style(R.style.FontCustom)
                .backgroundColor(ContextCompat.getColor(adapter.activity, R.color.black))
                .textColor(ContextCompat.getColor(adapter.activity, R.color.white))
            adapter.clickListener.onStatusSelected(stats.build())
        }
    }

    // The context is not retained; only the activity is kept.
    fun setContext(context: Context) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompetencyViewHolder {
        val view = inflate(parent, R.layout.vh_dashboard_competency)
        return CompetencyViewHolder(view)
    }

    fun setup(context: Context, dataManager: DataManager, competencies: ArrayList<Competency>?, readOnly: Boolean) {
        this.setContext(context)
        this.activity = context as Activity
        this.dataManager = dataManager
        this.competencies = competencies
        this.readOnly = readOnly
        count = competencies?.size ?: 0
    }

    fun setClickListener(clickListener: StatusClickListener) {
        this.clickListener = clickListener
    }

    override fun onBindViewHolder(holder: CompetencyViewHolder, position: Int) {
        // The !! holds because count, and so any position asked for, is 0 whenever setup got a
        // null list.
        val competency = competencies!![position]
        holder.bind(competency)
    }

    override fun getItemCount(): Int {
        return count
    }
}
