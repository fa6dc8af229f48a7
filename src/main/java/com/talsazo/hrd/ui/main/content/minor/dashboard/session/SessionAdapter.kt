/*
 * Rows read each entry as a map and show its name and datetime_start values as text. setup must
 * come first, since it sets the lateinit context and dataManager and loads the first list.
 * setItems copies the given entries into the adapter's own list, so later changes to the caller's
 * list show only after another setItems.
 */
package com.talsazo.hrd.ui.main.content.minor.dashboard.session

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import extensions.ViewInflater

/**
 * The dashboard's session list of the signed-in account. The items come as the server sends them
 * (name and start time of each session); setItems replaces them.
 */
class SessionAdapter : RecyclerView.Adapter<SessionAdapter.SessionItemHolder>() {

    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private var profile: Profile? = null
    private val items = ArrayList<Any>()
    private var clickListener: SessionClickListener? = null

    /** Asked for the sessions of a date range; it fills this adapter through setItems. */
    interface SessionClickListener {
        fun setSessionAdapter(adapter: SessionAdapter, dateStart: String, dateEnd: String)
    }

    /**
     * Adds nothing to SessionClickListener; either can be passed to setClickListener.
     */
    interface SessionListener : SessionClickListener

    fun setup(context: Context, dataManager: DataManager, profile: Profile, sessions: ArrayList<Any>) {
        this.context = context
        this.dataManager = dataManager
        this.profile = profile
        setItems(sessions)
    }

    fun setClickListener(clickListener: SessionClickListener) {
        this.clickListener = clickListener
    }

    fun setItems(sessions: ArrayList<Any>) {
        items.clear()
        items.addAll(sessions)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every row uses the same layout; viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionItemHolder =
        SessionItemHolder(ViewInflater.inflate(parent, R.layout.vh_dashboard_list_item))

    override fun onBindViewHolder(holder: SessionItemHolder, position: Int) {
        // An entry that is not a map, such as a String, gives null here and the row shows two
        // empty lines; a map without datetime_start shows its name over an empty subtitle.
        val item = items[position] as? Map<*, *>
        holder.itemView.findViewById<TextViewCustom>(ViewIds.textTitle).text = item?.get("name")?.toString() ?: ""
        holder.itemView.findViewById<TextViewCustom>(ViewIds.textSubtitle).text = item?.get("datetime_start")?.toString() ?: ""
    }

    class SessionItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
