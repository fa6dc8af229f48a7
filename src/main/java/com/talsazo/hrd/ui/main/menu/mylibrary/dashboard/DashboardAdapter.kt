/*
 * Builds the My Library dashboard list from one data snapshot. setDashboardData stores the data
 * and derives the row keys. Each row key maps to a view type by its index in TYPES, and
 * onCreateViewHolder builds the matching holder, handing it the stored data. setClickListeners
 * must also have run before holders are created, since the listeners are lateinit, and drags
 * reorder the row keys through onItemMove.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.contentprovidersummary.ContentProviderSummary
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.model.response.success.gamichallenge.ContentChallengeDetail
import com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.ui.main.content.minor.dashboard.DashboardItemHolder
import com.talsazo.hrd.ui.main.content.minor.dashboard.GamificationViewHolder
import com.talsazo.hrd.ui.main.content.minor.dashboard.session.SessionAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.decoration.ItemMoveCallback2
import app.lanrelio.LanreLioViewHolder
import app.profile.ProfileViewHolder
import competency.adapter.CompetencyAdapter
import extensions.ViewInflater
import home.continuelearning.ContinueLearningSectionHolder
import mymaterial.MyMaterialAddCardViewHolder
import mymaterial.MyMaterialSetCardViewHolder
import mymaterial.MyMaterialViewHolder
import java.util.Collections

/**
 * The My Library dashboard: the profile card, learning hours and continue learning, then one
 * section per key of the library dashboard list in the server's order (the user may drag these),
 * then my materials. Each section holder collapses itself when it has nothing to show.
 */
class DashboardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemMoveCallback2 {

    /**
     * Read in every onCreateViewHolder branch and set only by setDashboardData, so that call must
     * come first or an UninitializedPropertyAccessException follows.
     */
    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private var profile: Profile? = null
    private var competencies: BaseResponseList? = null
    private var transactions: ArrayList<Transaction>? = null
    private var contentTypes: ArrayList<BaseContentType>? = null
    private var sessions: ArrayList<Any>? = null
    private var contentDuration: ContentDuration? = null
    private var continueLearningList: ArrayList<ContinueLearning>? = null
    private var providers: BaseResponseList? = null
    private var totalPoint = 0
    private var isTeamDashboard = false
    private var ugcItems: ArrayList<UgcMainResponse>? = null
    private var challenges: BaseResponseList? = null

    /** The row types in display order. */
    private val rows = ArrayList<String>()

    /**
     * Set only by setClickListeners. The profile, gamification, material and section holders read
     * these when created, so a missing call fails there.
     */
    private lateinit var profileClickListener: ProfileViewHolder.ProfileClickListener
    private lateinit var sessionListener: SessionAdapter.SessionListener
    private lateinit var statusClickListener: CompetencyAdapter.StatusClickListener
    private lateinit var viewAllListener: MyMaterialViewHolder.ViewAllListener
    private lateinit var addCardClickListener: MyMaterialAddCardViewHolder.AddCardClickListener
    private lateinit var setCardClickListener: MyMaterialSetCardViewHolder.SetCardClickListener
    private lateinit var sectionListener: DashboardItemHolder.SectionListener
    private lateinit var gamificationListener: GamificationViewHolder.ViewAllListener

    /**
     * Every call replaces all stored data at once, null values included.
     */
    fun setDashboardData(
        context: Context,
        dataManager: DataManager,
        profile: Profile?,
        competencies: BaseResponseList?,
        transactions: ArrayList<Transaction>?,
        contentTypes: ArrayList<BaseContentType>?,
        sessions: ArrayList<Any>?,
        contentDuration: ContentDuration?,
        continueLearningList: ArrayList<ContinueLearning>?,
        providers: BaseResponseList?,
        totalPoint: Int,
        isTeamDashboard: Boolean,
        ugcItems: ArrayList<UgcMainResponse>?,
        challenges: BaseResponseList?
    ) {
        this.context = context
        this.dataManager = dataManager
        this.profile = profile
        this.competencies = competencies
        this.transactions = transactions
        this.contentTypes = contentTypes
        this.sessions = sessions
        this.contentDuration = contentDuration
        this.continueLearningList = continueLearningList
        this.providers = providers
        this.totalPoint = totalPoint
        this.isTeamDashboard = isTeamDashboard
        this.ugcItems = ugcItems
        this.challenges = challenges

        // Rows are rebuilt from scratch, so any order set by dragging is lost. Example: a
        // libraryDashboardList of competency, unknown, session on a personal dashboard gives
        // PROFILE, LEARNING_HOURS, CONTINUE_LEARNING, COMPETENCY, SESSION, MY_MATERIAL. Keys
        // missing from SECTIONS are dropped, and a repeated key gives a repeated row.
        rows.clear()
        // A team dashboard leaves out the profile card and, further down, my materials.
        if (!isTeamDashboard) rows.add(PROFILE)
        rows.add(LEARNING_HOURS)
        rows.add(CONTINUE_LEARNING)
        dataManager.libraryDashboardList.mapNotNullTo(rows) { SECTIONS[it] }
        if (!isTeamDashboard) rows.add(MY_MATERIAL)
        // Everything is refreshed, but this adapter hands new data to a holder only when it
        // creates one; the continue learning holder is the exception and is fed on every bind.
        notifyDataSetChanged()
    }

    /**
     * Only stores the listeners; holders already created keep the ones they were given.
     */
    fun setClickListeners(
        profileClickListener: ProfileViewHolder.ProfileClickListener,
        sessionListener: SessionAdapter.SessionListener,
        statusClickListener: CompetencyAdapter.StatusClickListener,
        viewAllListener: MyMaterialViewHolder.ViewAllListener,
        addCardClickListener: MyMaterialAddCardViewHolder.AddCardClickListener,
        setCardClickListener: MyMaterialSetCardViewHolder.SetCardClickListener,
        sectionListener: DashboardItemHolder.SectionListener,
        gamificationListener: GamificationViewHolder.ViewAllListener
    ) {
        this.profileClickListener = profileClickListener
        this.sessionListener = sessionListener
        this.statusClickListener = statusClickListener
        this.viewAllListener = viewAllListener
        this.addCardClickListener = addCardClickListener
        this.setCardClickListener = setCardClickListener
        this.sectionListener = sectionListener
        this.gamificationListener = gamificationListener
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Every row key comes from the constants or SECTIONS, so indexOf never returns -1 here.
     * Example: COMPETENCY is the third SECTIONS value and sits at index 6 of TYPES.
     */
    override fun getItemViewType(position: Int): Int = TYPES.indexOf(rows[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Maps the view type back to its row key; GAMIFICATION is reached through SECTIONS but
        // handled by its own branch.
        return when (val type = TYPES[viewType]) {
            // ProfileViewHolder is passed the profile and totalPoint stored at creation time.
            PROFILE -> ProfileViewHolder(context, ViewInflater.inflate(parent, R.layout.vh_dashboard_profile),
                dataManager, profile, totalPoint, profileClickListener, true)
            LEARNING_HOURS -> LanreLioViewHolder(context, ViewInflater.inflate(parent, R.layout.vh_dashboard_lanrelio),
                dataManager, contentDuration, false)
            CONTINUE_LEARNING -> ContinueLearningSectionHolder(context,
                ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore), dataManager)
            // The challenges page is converted to ContentChallengeDetail, or an empty list when
            // there is no page.
            GAMIFICATION -> GamificationViewHolder(context, ViewInflater.inflate(parent, R.layout.vh_dashboard_gamification),
                dataManager, isTeamDashboard, totalPoint, results(challenges, object : TypeToken<ArrayList<ContentChallengeDetail>>() {}),
                gamificationListener)
            MY_MATERIAL -> MyMaterialViewHolder(context, ViewInflater.inflate(parent, R.layout.vh_dashboard_my_material),
                dataManager, ugcItems, viewAllListener, addCardClickListener, setCardClickListener)
            else -> {
                // The competency and provider sections show the totals the server counted.
                val total = if (type == "COMPETENCY") competencies?.count ?: 0 else providers?.count ?: 0
                // The one DashboardItemHolder class serves every remaining section, told apart by
                // the row key passed as type.
                DashboardItemHolder(context, ViewInflater.inflate(parent, R.layout.vh_dashboard_section),
                    dataManager, type, sessionListener, statusClickListener, sectionListener, profile,
                    results(competencies, object : TypeToken<ArrayList<Competency>>() {}),
                    transactions, contentTypes, sessions,
                    results(providers, object : TypeToken<ArrayList<ContentProviderSummary>>() {}),
                    total, isTeamDashboard)
            }
        }
    }

    /**
     * Profile and learning-hours holders get no call here; this adapter gives them data only
     * through their constructors.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DashboardItemHolder -> holder.bind()
            is GamificationViewHolder -> holder.bind()
            is MyMaterialViewHolder -> holder.initialize()
            is ContinueLearningSectionHolder ->
                holder.setData(dataManager.getDict("continue_learning"), continueLearningList ?: ArrayList())
        }
    }

    /**
     * Collections.swap exchanges only the two entries, which matches the reported move when the
     * positions are adjacent; the new order lives only in rows.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(rows, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /** The results of a page, read as the list type given (empty when there is no page). */
    private fun <T> results(page: BaseResponseList?, type: TypeToken<ArrayList<T>>): ArrayList<T> =
        page?.results?.let { Gson().fromJson<ArrayList<T>>(Gson().toJson(it), type.type) } ?: ArrayList()

    companion object {
        private const val PROFILE = "PROFILE"
        private const val LEARNING_HOURS = "LEARNING_HOURS"
        private const val CONTINUE_LEARNING = "CONTINUE_LEARNING"
        private const val GAMIFICATION = "GAMIFICATION"
        private const val MY_MATERIAL = "MY_MATERIAL"

        /** The library dashboard list's keys and the sections they show. */
        private val SECTIONS = mapOf(
            "session" to "SESSION",
            "transaction" to "LAST_ADDED",
            "competency" to "COMPETENCY",
            "provider" to "CONTENT_PROVIDER_SUMMARY",
            "progress" to "USER_SUMMARY",
            "gamification" to GAMIFICATION
        )

        // The order here fixes the view type numbers: PROFILE 0 to MY_MATERIAL 3, then the
        // SECTIONS values in insertion order from SESSION 4 to GAMIFICATION 9. Reordering it
        // renumbers every type.
        private val TYPES = listOf(PROFILE, LEARNING_HOURS, CONTINUE_LEARNING, MY_MATERIAL) + SECTIONS.values
    }
}
