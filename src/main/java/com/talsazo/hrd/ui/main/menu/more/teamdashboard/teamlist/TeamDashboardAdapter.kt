/*
 * Shows team members in a `RecyclerView`, with their profile, department and learning counts, and
 * renders null list entries as a loading row. `setData` has to run before any team row is bound,
 * because binding reads the `lateinit` `DataManager` for dictionary labels and colours.
 * `setTeamList` replaces the list and refreshes the whole view. Row clicks are forwarded to the
 * optional listener.
 */
package com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.TeamDashboard
import de.hdodenhof.circleimageview.CircleImageView
import extensions.inflate
import extensions.loadImage
import extensions.tintColor
import extensions.tintColorRes

class TeamDashboardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> () {

    /**
     * Assigned only in `setData`; binding a team row before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Holds the caller's list reference rather than a copy, so later changes to the passed list
     * show up on the next bind.
     */
    private var teamList = arrayListOf<TeamDashboard?>()
    private var listener: TeamDashboardListener? = null

    fun setTeamList(teamList: ArrayList<TeamDashboard?>) {
        this.teamList = teamList
        notifyDataSetChanged()
    }

    /**
     * Stores the manager and list without notifying the adapter, so a caller that has already
     * shown rows must trigger a refresh itself.
     */
    fun setData(context: Context,  mDataManager: DataManager, teamList: ArrayList<TeamDashboard?>) {
        this.mDataManager = mDataManager
        this.teamList = teamList
    }

    fun setListener(listener: TeamDashboardListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return teamList.size
    }

    // A null entry stands for the loading row
    override fun getItemViewType(position: Int): Int {
        // `getOrNull` also makes an out-of-range position return type 2.
        return if (teamList.getOrNull(position) != null) {
            1
        } else {
            2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only type 1 inflates a team row; any other type gets a progress row.
        return if (viewType == 1) {
            val view = parent.inflate(R.layout.vh_team_dashboard_list)
            TeamDashboardViewHolder(view)
        } else {
            ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Progress rows are not bound. The `!!` relies on `TeamDashboardViewHolder` being created
        // only for type 1, which is returned only for non-null entries.
        when(holder) {
            is TeamDashboardViewHolder -> holder.bind(teamList[position]!!)
        }
    }

    inner class TeamDashboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(teamDashboard: TeamDashboard) {
            val account = teamDashboard.account
            itemView.findViewById<CircleImageView>(ViewIds.imgProfile).loadImage(account.image)
            itemView.findViewById<TextViewCustom>(ViewIds.txtName).text = String.format("%s %s", account.first_name, account.last_name)
            // A null position shows "-".
            itemView.findViewById<TextViewCustom>(ViewIds.txtPosition).text = account.position?: "-"
            // The dictionary label is bolded through `Html.fromHtml`, and an empty department
            // shows "-".
            itemView.findViewById<TextViewCustom>(ViewIds.txtDepartment).text = Html.fromHtml("<b>${mDataManager.getDict("department")}:</b> " + (if (account.department != "") account.department else "-"))
            itemView.findViewById<TextViewCustom>(ViewIds.txtLanreLio).text = Html.fromHtml("<b>${mDataManager.getDict("learning_hours")}:</b> ${teamDashboard.learning_hour}")
            itemView.findViewById<TextViewCustom>(ViewIds.txtInProgress).text = Html.fromHtml("<b>${mDataManager.getDict("in_progress")}:</b> ${teamDashboard.learner_in_progress}")
            itemView.findViewById<TextViewCustom>(ViewIds.txtDone).text = Html.fromHtml("<b>${mDataManager.getDict("done")}:</b> ${teamDashboard.learner_done}")

            // A null count is treated as 0. Any positive count tints the icon red; zero or a
            // negative count tints it gray.
            val totalNotification = teamDashboard.total_notification?: 0
            val icNotification = itemView.findViewById<ImageView>(ViewIds.icNotification)
            if (totalNotification > 0) {
                icNotification.tintColor(mDataManager.getRedColor())
            } else {
                icNotification.tintColorRes(R.color.gray)
            }

            // The listener is set again on every bind, so it refers to the item now in this row. A
            // null listener ignores the click.
            itemView.setOnClickListener {
                listener?.onTeamSelected(teamDashboard)
            }
        }
    }

    interface TeamDashboardListener {
        fun onTeamSelected(teamDashboard: TeamDashboard)
    }
}
