/*
 * Shows one dashboard section inside a RecyclerView row, picked by the type string (SESSION,
 * LAST_ADDED, COMPETENCY, CONTENT_PROVIDER_SUMMARY or USER_SUMMARY). bind runs updateVisibility,
 * which checks that the section has data and that its key is in the DataManager's library
 * dashboard list. If not, the row collapses to zero height. If so, the height is put back, and on
 * the first show only it runs bindHeader, createAdapter and bindContent in that order. Content is
 * either a nested RecyclerView with an adapter for that type, or, for the provider summary, up to
 * three inflated rows plus a "view all" link that calls SectionListener.
 */
package com.talsazo.hrd.ui.main.content.minor.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.decoration.PluralFormatter
import extensions.ViewStyler

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.contentprovidersummary.ContentProviderSummary
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.ui.main.content.minor.dashboard.session.SessionAdapter
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.ViewDimens

import lastadded.LastAddedAdapter
import competency.adapter.CompetencyAdapter
import dashboard.UserSummaryAdapter

/**
 * Each list argument is read only for its own type and may stay null otherwise. For SESSION,
 * createAdapter requires profile, sessions and sessionClickListener. For COMPETENCY it requires
 * statusClickListener. Any of these that is null throws NullPointerException at the !!.
 */
class DashboardItemHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val type: String,
    private val sessionClickListener: SessionAdapter.SessionClickListener? = null,
    private val statusClickListener: CompetencyAdapter.StatusClickListener? = null,
    val onSectionSelectedListener: SectionListener? = null,
    private val profile: Profile? = null,
    private val competencies: ArrayList<Competency>? = null,
    private val transactions: ArrayList<Transaction>? = null,
    private val contentTypes: ArrayList<BaseContentType>? = null,
    private val sessions: ArrayList<Any>? = null,
    val providers: ArrayList<ContentProviderSummary>? = null,
    val totalCompetencies: Int = 0,
    val isSimple: Boolean
) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Typed as Any because its class depends on type. Only createAdapter assigns it, and
     * bindContent casts it back to the same class. No branch assigns it for
     * CONTENT_PROVIDER_SUMMARY, and bindContent never reads it for that type.
     */
    private lateinit var adapter: Any
    /**
     * Becomes true on the first show, so header, adapter and content are bound once per holder.
     * Running bindContent again would append the provider rows a second time, because it adds
     * views without clearing the list.
     */
    private var isEnabled = false
    /**
     * Row height saved when the row is collapsed, put back when it is shown again.
     */
    private var heightBeforeCollapse: Int? = null

    /**
     * Receives the section name when the "view all" link is tapped. Only the
     * CONTENT_PROVIDER_SUMMARY content sets up that link.
     */
    interface SectionListener {
        fun onSectionSelected(section: String)
    }

    /**
     * Can be called on every rebind, because work done on the first show is skipped later and only
     * the row height is toggled.
     */
    fun bind() {
        updateVisibility()
    }

    /**
     * Hides the subtitle and provider list first, so only LAST_ADDED shows the subtitle again. All
     * visible text comes from mDataManager.getDict lookups by key.
     */
    private fun bindHeader() {
        with(itemView) {
            (findViewById<View>(ViewIds.textSubtitle) as TextViewCustom).visibility = View.GONE
            (findViewById<View>(ViewIds.layoutProviderList) as LinearLayout).visibility = View.GONE
            // A type not listed here leaves the title and total as the layout defines them.
            when (type) {
                "SESSION" -> {
                    (findViewById<View>(ViewIds.textTitle) as TextViewCustom).text = mDataManager.getDict("session_of_login")
                    (findViewById<View>(ViewIds.textTotal) as TextViewCustom).visibility = View.GONE
                }
                "LAST_ADDED" -> {
                    (findViewById<View>(ViewIds.textTitle) as TextViewCustom).text = mDataManager.getDict("last_added")
                    (findViewById<View>(ViewIds.textSubtitle) as TextViewCustom).text = String.format("(%s)", mDataManager.getDict("assigned_enrolled"))
                    (findViewById<View>(ViewIds.textTotal) as TextViewCustom).visibility = View.GONE
                    (findViewById<View>(ViewIds.textSubtitle) as TextViewCustom).visibility = View.VISIBLE
                }
                "COMPETENCY" -> {
                    (findViewById<View>(ViewIds.textTitle) as TextViewCustom).text = mDataManager.getDict("competency")
                    (findViewById<View>(ViewIds.textTotal) as TextViewCustom).text = String.format(
                        "%s : %s",
                        mDataManager.getDict("total"),
                        PluralFormatter.formatChoice(mDataManager.getDict("competency_unit"), totalCompetencies)
                    )
                }
                "CONTENT_PROVIDER_SUMMARY" -> {
                    (findViewById<View>(ViewIds.textTitle) as TextViewCustom).text = mDataManager.getDict("content_provider_summary")
                    (findViewById<View>(ViewIds.textTotal) as TextViewCustom).text = String.format(
                        "%s %s",
                        mDataManager.getDict("total"),
                        PluralFormatter.formatChoice(mDataManager.getDict("content_providers"), totalCompetencies)
                    )
                }
                "USER_SUMMARY" -> {
                    (findViewById<View>(ViewIds.textTitle) as TextViewCustom).text = mDataManager.getDict("user_summary")
                    (findViewById<View>(ViewIds.textTotal) as TextViewCustom).text = String.format(
                        "%s : %s",
                        mDataManager.getDict("total"),
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("content_unit"),
                            mDataManager.getLibraryDashboardList().filter { v -> v == "progress" }.size
                        )
                    )
                }
            }
            // The card background is set to white on every header bind, whatever colour the layout
            // gives it.
            ViewStyler.setBackgroundColor(findViewById<View>(ViewIds.rootview) as CardView, R.color.white)
            // In simple mode the arrow icon is hidden. Otherwise it is made visible explicitly.
            if (isSimple) {
                (findViewById<View>(ViewIds.imageArrow) as ImageView).visibility = View.GONE
            } else {
                (findViewById<View>(ViewIds.imageArrow) as ImageView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * show starts true, so an unknown type is always shown and bound. Each known type needs both a
     * non-empty list and its key in getLibraryDashboardList(). For example, COMPETENCY with four
     * competencies but a dashboard list of ["session"] filters to size 0, so the row is hidden.
     */
    fun updateVisibility() {
        var show = true
        when (type) {
            "SESSION" -> {
                // Comparing the filtered size with 0 only tests that "session" appears at least
                // once. Duplicates in the list change nothing.
                show = !sessions.isNullOrEmpty() && mDataManager.getLibraryDashboardList()
                    .filter { v -> v == "session" }.size != 0
            }
            "LAST_ADDED" -> {
                show = !transactions.isNullOrEmpty() && mDataManager.getLibraryDashboardList()
                    .filter { v -> v == "transaction" }.size != 0
            }
            "COMPETENCY" -> {
                show = !competencies.isNullOrEmpty() && mDataManager.getLibraryDashboardList()
                    .filter { v -> v == "competency" }.size != 0
            }
            "CONTENT_PROVIDER_SUMMARY" -> {
                show = !providers.isNullOrEmpty() && mDataManager.getLibraryDashboardList()
                    .filter { v -> v == "provider" }.size != 0
            }
            "USER_SUMMARY" -> {
                show = !contentTypes.isNullOrEmpty() && mDataManager.getLibraryDashboardList()
                    .filter { v -> v == "progress" }.size != 0
            }
        }
        // Margins are zeroed so a collapsed row leaves no gap between its neighbours.
        if (!show) {
            // Collapse the row when the section has nothing to show
            ViewDimens.setMargins(context, (itemView.layoutParams as RecyclerView.LayoutParams), 0, 0, 0, 0, itemView)
            // The height is saved only when nothing is stored yet, so a second collapse does not
            // overwrite it with 0. For example, a height of 300 is saved as 300 and set to 0;
            // collapsing again keeps 300 saved.
            if (heightBeforeCollapse == null) heightBeforeCollapse = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        } else {
            // Puts back the saved height, then clears it so the next collapse saves the height
            // current at that time.
            heightBeforeCollapse?.let { itemView.rootView.layoutParams.height = it }
            heightBeforeCollapse = null
            // After the first show, later calls only restore height and skip rebinding.
            if (isEnabled) return

            // The flag is set before binding, so it stays true even if a later step throws.
            isEnabled = true
            // createAdapter must run before bindContent. bindContent reads the lateinit adapter,
            // and reading it unassigned throws UninitializedPropertyAccessException.
            bindHeader()
            createAdapter()
            bindContent()
        }
    }

    /**
     * Each branch creates the adapter for the type, calls setup with the matching list, then
     * attaches a listener where the adapter takes one. CONTENT_PROVIDER_SUMMARY and unknown types
     * leave adapter unassigned.
     */
    fun createAdapter() {
        when (type) {
            "SESSION" -> {
                adapter = SessionAdapter()
                (adapter as SessionAdapter).setup(context, mDataManager, profile!!, sessions!!)
                (adapter as SessionAdapter).setClickListener(sessionClickListener!!)
            }
            "LAST_ADDED" -> {
                adapter = LastAddedAdapter()
                (adapter as LastAddedAdapter).setup(context, mDataManager, transactions, isSimple)
            }
            "COMPETENCY" -> {
                adapter = CompetencyAdapter()
                (adapter as CompetencyAdapter).setup(context, mDataManager, competencies, isSimple)
                (adapter as CompetencyAdapter).setClickListener(statusClickListener!!)
            }
            "USER_SUMMARY" -> {
                adapter = UserSummaryAdapter()
                (adapter as UserSummaryAdapter).setup(context, mDataManager, contentTypes)
            }
        }
    }

    /**
     * The view argument is ignored. The listener always receives "CONTENT_PROVIDER_SUMMARY", since
     * only that section builds this link.
     */
    private fun onViewAllClick(v: View?) {
        onSectionSelectedListener?.onSectionSelected("CONTENT_PROVIDER_SUMMARY")
    }

    /**
     * Hides the provider list and "view all" layout and gives the RecyclerView a vertical
     * LinearLayoutManager before choosing content by type.
     */
    fun bindContent() {
        with(itemView) {
            (findViewById<View>(ViewIds.layoutProviderList) as LinearLayout).visibility = View.GONE
            (findViewById<View>(ViewIds.layoutViewAll) as LinearLayout).visibility = View.GONE
            (findViewById<View>(ViewIds.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(itemView.context)
            // Each cast matches the class createAdapter built for the same type. A mismatch would
            // throw ClassCastException here.
            when (type) {
                "SESSION" -> (findViewById<View>(ViewIds.recyclerView) as RecyclerView).adapter = adapter as SessionAdapter
                "LAST_ADDED" -> (findViewById<View>(ViewIds.recyclerView) as RecyclerView).adapter = adapter as LastAddedAdapter
                "COMPETENCY" -> (findViewById<View>(ViewIds.recyclerView) as RecyclerView).adapter = adapter as CompetencyAdapter
                "CONTENT_PROVIDER_SUMMARY" -> {
                    (findViewById<View>(ViewIds.recyclerView) as RecyclerView).visibility = View.GONE
                    (findViewById<View>(ViewIds.layoutProviderList) as LinearLayout).visibility = View.VISIBLE

                    // At most three providers are listed inline
                    val count = if ((providers?.size ?: 0) > 2) 3 else providers?.size ?: 0

                    // The count computed above works like this: 5 providers give 3, 2 give 2, and
                    // null gives 0, so getOrNull never goes past the list.
                    for (i in 0 until count) {
                        // Missing fields default to an empty name and zero values, so each
                        // inflated row is always filled.
                        val item = providers?.getOrNull(i)

                        // Inflated with a null parent, so the XML root's layout params are dropped
                        // and addView gives the row default LinearLayout params.
                        val providerView = LayoutInflater.from(itemView.context).inflate(R.layout.vh_dashboard_content_provider_summary, null, false)

                        (providerView.findViewById<View>(ViewIds.textProviderName) as TextViewCustom).text = item?.provider?.name ?: ""

                        (providerView.findViewById<View>(ViewIds.textLanreLio) as TextViewCustom).text = String.format(
                            "%s: %s",
                            mDataManager.getDict("learning_hours"),
                            DateFormatter.formatHoursMinutes(
                                mDataManager,
                                item?.totalLanreLioSecond?.toInt() ?: 0,
                                "hr_short",
                                "min_short"
                            )
                        )

                        (providerView.findViewById<View>(ViewIds.labelTimeSpending) as TextViewCustom).text = String.format("%s:", mDataManager.getDict("time_spending"))
                        (providerView.findViewById<View>(ViewIds.textTimeSpending) as TextViewCustom).text = DateFormatter.formatHoursMinutes(
                            mDataManager,
                            item?.totalTimeSpendingSecond?.toInt() ?: 0,
                            "hr_short",
                            "min_short"
                        )

                        (providerView.findViewById<View>(ViewIds.labelAdded) as TextViewCustom).text = String.format("%s:", mDataManager.getDict("added"))
                        (providerView.findViewById<View>(ViewIds.textAdded) as TextViewCustom).text = (item?.totalAdded ?: 0).toString()

                        (providerView.findViewById<View>(ViewIds.labelCompleted) as TextViewCustom).text = String.format("%s:", mDataManager.getDict("completed"))
                        (providerView.findViewById<View>(ViewIds.textCompleted) as TextViewCustom).text = (item?.totalCompleted ?: 0).toString()

                        // Rows alternate in colour: indexes 0 and 2 are light gray and index 1 is
                        // white.
                        if (i % 2 == 0) {
                            ViewStyler.setBackgroundColor(providerView, R.color.gray_light)
                        } else {
                            ViewStyler.setBackgroundColor(providerView, R.color.white)
                        }

                        (findViewById<View>(ViewIds.layoutProviderList) as LinearLayout).addView(providerView)

                    }

                    // The "view all" link appears only when providers were left out of the inline
                    // list. With exactly three providers all are shown and the link stays hidden;
                    // with four, one is left out and the link shows.
                    if ((providers?.size ?: 0) > 3) {
                        (findViewById<View>(ViewIds.layoutViewAll) as LinearLayout).visibility = View.VISIBLE
                        (findViewById<View>(ViewIds.textViewAll) as TextViewCustom).text = mDataManager.getDict("view_all")
                        (findViewById<View>(ViewIds.layoutViewAll) as LinearLayout).setOnClickListener { v -> onViewAllClick(v) }
                    } else {
                        (findViewById<View>(ViewIds.layoutViewAll) as LinearLayout).visibility = View.GONE
                    }


                }
                "USER_SUMMARY" -> (findViewById<View>(ViewIds.recyclerView) as RecyclerView).adapter = adapter as UserSummaryAdapter
            }
        }
    }
}
