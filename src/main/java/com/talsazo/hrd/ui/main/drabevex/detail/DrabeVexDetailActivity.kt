/*
 * Shows one program, identified by an integer id from the launch Intent, as a header plus a tabbed
 * pager with one page per content type and a final "about" page. onCreate injects the presenter,
 * attaches this view, reads the id, asks the presenter for the data manager and empty view, then
 * requests the program detail. The presenter's callbacks fill the screen: setDataManager applies
 * colours, showDrabeVex fills the header, and showContentTypes builds the pages. mDataManager is
 * lateinit and fetchProgramIfAllowed reads it inside onCreate, so setDataManager must already have
 * run during loadProgramData.
 */
package com.talsazo.hrd.ui.main.drabevex.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.talsazo.bki.R
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassesListFragment
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment2
import com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListFragment
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyStandaloneFragment
import com.talsazo.hrd.util.NetworkChecker
import com.google.android.material.tabs.TabLayout
import app.drabevex.DrabeVexDetailView
import app.drabevex.DrabeVexPresenter
import extensions.applyStyle
import extensions.applyTextColor
import extensions.applyToolbarColor
import extensions.loadImage
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_content_program_detail.*
import logging.Logger
import app.provider.ContentProviderFragment

class DrabeVexDetailActivity : BaseMvpActivity(), DrabeVexDetailView {

    companion object {
        /**
         * Intent extra key for the program id; start writes it and readIntentExtras reads it back.
         */
        val extrasKey = "EXTRAS_LEARNING_PROGRAM_ID"

        fun start(activity: Activity, drabeVexId: Int) {
            val intent = Intent(activity, DrabeVexDetailActivity::class.java)
            intent.putExtra(extrasKey, drabeVexId)
            activity.startActivity(intent)
        }
    }

    /**
     * Injected at the start of onCreate, which must happen before attachView uses it.
     */
    @Inject
    lateinit var presenter: DrabeVexPresenter

    private lateinit var adapter: TabPagerAdapter
    /**
     * Set only in showContentTypes; setupContentPages reads it, so calling that method before the
     * callback throws UninitializedPropertyAccessException.
     */
    private lateinit var mBaseContentTypeList: List<BaseContentType>
    /**
     * Stays 0 when the Intent carries no id extra.
     */
    var drabeVexId = 0
    private lateinit var mDataManager: DataManager

    override fun getLayoutId(): Int = R.layout.activity_content_program_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection, view attachment and reading the id must come before the presenter calls
        // below, which use the id and call back into this view.
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        loadProgramData()
        fetchProgramIfAllowed()
    }

    fun setupContentPages() {
        adapter = TabPagerAdapter(supportFragmentManager)

        // Content types reporting a count of zero get no tab
        val filterBaseContentTypeList = mBaseContentTypeList.filter {
            // A null count still keeps the tab. Counts [3, 0, null] keep the first and third
            // types.
            it.count == null || it.count != 0
        }

        filterBaseContentTypeList.forEach {
            // Codes not listed here add no tab. Each matched type must have a non-null id, because
            // of the !! on it.id.
            when (it.code) {
                "learning_content.learningcontent" -> adapter.addFragment(
                    ObviLinListFragment2.newInstance(
                        drabeVexId,
                        it.id!!,
                        "contentprogram"
                    ), mDataManager.getDict("learning_content.learningcontent")
                )
                "event.event" -> adapter.addFragment(
                    ClassesListFragment.getInstance(
                        drabeVexId,
                        it.id!!,
                        "contentprogram"
                    ), mDataManager.getDict("event.event")
                )
                "exam.exam" -> adapter.addFragment(
                    ExamListFragment.newInstanceByType(
                        drabeVexId,
                        it.id!!,
                        "contentprogram"
                    ), mDataManager.getDict("exam.exam")
                )
                "course.course" -> adapter.addFragment(
                    CourseListFragment.newInstance(
                        drabeVexId,
                        it.id!!,
                        "contentprogram"
                    ), mDataManager.getDict("course.course")
                )
                "live.live" -> adapter.addFragment(
                    LiveListFragment.newInstance(
                        drabeVexId,
                        it.id!!,
                        "contentprogram"
                    ), mDataManager.getDict("live.live")
                )
                "learning_path.learningpath" -> adapter.addFragment(
                    LearningPathListFragment.newInstanceWithContent(
                        drabeVexId,
                        it.id!!,
                        "contentprogram",
                        true,
                        true
                    ), mDataManager.getDict("learning_path.learningpath")
                )
                "survey.survey" -> adapter.addFragment(
                    SurveyStandaloneFragment.newInstance(
                        drabeVexId,
                        it.id!!,
                        "contentprogram"
                    ), mDataManager.getDict("survey.survey")
                )
            }
        }

        // The about page is added after the loop, so it is always the last tab, even when the
        // filtered list is empty.
        adapter.addFragment(
            ContentProviderFragment.newInstance(
                drabeVexId,
                "contentprogram"
            ), mDataManager.getDict("about")
        )
    }


    override fun showEmptyView() {
        // The safe call does nothing if the layout has no emptyView.
        emptyView?.showLoading()
    }

    override fun hideEmptyView() {
        emptyView?.showContent()
    }

    fun loadProgramData() {
        presenter.showDataManager()
        presenter.showEmptyView()
    }

    fun readIntentExtras() {
        // With no extras, or no matching key, drabeVexId keeps its previous value, 0 on first
        // launch.
        intent?.extras?.apply {
            drabeVexId = getInt(extrasKey, 0)
        }
    }

    override fun showDrabeVex(mDrabeVex: DrabeVex) {
        tv_program_name.text = mDrabeVex.name
        // Joins the localised label and the program code, e.g. label "ID" and code "LP01" give "ID
        // : LP01". A null code gives "ID : ".
        val formattedId = String.format(
            "%s : %s",
            mDataManager.getDict("learning_program_id"),
            mDrabeVex.code ?: ""
        )
        tvId.text = formattedId
        imgProfile.loadImage(mDrabeVex.image)
    }

    fun fetchProgramIfAllowed() {
        // The program detail is requested only when the checker returns true; otherwise nothing is
        // loaded.
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            presenter.loadProgramDetail(drabeVexId)
        }
    }

    fun setupTabs() {
        tab_layout.apply {
            // setupWithViewPager builds its tabs from the pager's adapter, so this must run after
            // setupViewPager.
            setupWithViewPager(view_pager)
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Keeps the pager in step when a tab is picked.
                    view_pager.currentItem = tab.position
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse, so
        // the data manager's colour fields must be valid colour strings.
        toolBar.applyToolbarColor(mDataManager.headerBackgroundColor)
        tab_layout.apply {
            setSelectedTabIndicatorColor(
                Color.parseColor(mDataManager.primaryColor)
            )
            setTabTextColors(
                Color.parseColor(mDataManager.blackColor),
                Color.parseColor(mDataManager.primaryColor)
            )
        }
        tvId.applyTextColor(mDataManager.contentProgramColor)
        tvId.applyStyle(2, mDataManager.contentProgramColor)
    }

    fun setupViewPager() {
        view_pager.adapter = adapter
    }

    override fun setToolbarTitle() {
        setupToolbar(toolBar, "", mDataManager)
    }

    override fun showContentTypes(mBaseContentTypeList: List<BaseContentType>) {
        // Pages are built, then attached to the pager, then the tabs are linked to the pager. Each
        // step needs the one before it.
        this.mBaseContentTypeList = mBaseContentTypeList

        setupContentPages()
        setupViewPager()
        setupTabs()
    }

    override fun showServiceError(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun showError(error: Throwable) {
        // A null message becomes the text "null" through toString.
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)

        val menuItemSize: Int = menu.size()
        for (i in 0 until menuItemSize) {
            val item: MenuItem = menu.getItem(i)
            // Items without an icon are skipped.
            val drawable: Drawable = item.icon ?: continue
            // mutate gives this drawable its own state, so the colour filter does not change other
            // users of the same icon resource.
            drawable.mutate()
            // mDataManager must be set before the menu is created, or this line throws.
            drawable.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so it no longer calls into the destroyed activity.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button acts as back, and the result of the superclass call is still
            // returned.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
