/*
 * Shows an instructor's detail screen: a header with photo, name and position, and one tab for
 * each content type that has items. onCreate injects and attaches the presenter, reads the
 * instructor id from the intent, and asks the presenter for the profile and empty views. If the
 * network check passes, it then loads the profile. The presenter answers through showInstructor,
 * which stores the content types and then builds the adapter, view pager and tab layout in that
 * order. dataManager is assigned only in applyTheme, so showEmptyState and setupContentTabs need
 * applyTheme to have run first.
 */
package com.talsazo.hrd.ui.main.instructor.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.talsazo.bki.R
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListFragment
import com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassesListFragment
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment2
import com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListFragment
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyStandaloneFragment
import com.talsazo.hrd.ui.main.instructor.profile.InstructorProfileActivity
import com.talsazo.hrd.util.NetworkChecker
import com.google.android.material.tabs.TabLayout
import instructor.InstructorProfilePresenter
import instructor.InstructorView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_instructor_detail.*
import logging.Logger
import extensions.ImageLoader
import extensions.ViewStyler

class InstructorDetailActivity : BaseMvpActivity(), InstructorView {
    companion object {
        /**
         * Puts the id under "EXTRAS_INSTRUCTOR", the same key readIntentExtras reads back.
         */
        fun start(activity: Activity, instructorId: Int) {
            val intent = Intent(activity, InstructorDetailActivity::class.java)
            intent.putExtra("EXTRAS_INSTRUCTOR", instructorId)
            activity.startActivity(intent)
        }
    }

    private var progressDialog: ProgressDialog? = null
    /**
     * Stays 0 when the intent carries no extras, and that 0 is then passed on to the presenter and
     * the fragments.
     */
    private var instructorId = 0
    /**
     * Assigned only in showInstructor; calling setupContentTabs before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentTypes: List<BaseContentType>
    private lateinit var dataManager: DataManager

    @Inject
    lateinit var presenter: InstructorProfilePresenter
    /**
     * Replaced with a new instance on every setupContentTabs call.
     */
    lateinit var adapter: TabPagerAdapter

    /**
     * Skips types whose count is 0 and maps each known code to a list fragment. Each fragment gets
     * the instructor id, the type's id and the "instructor" source, and the tab title comes from
     * the dictionary. Codes not listed get no tab, and a null id throws on !!. Example: course
     * with count 5, survey with 0 and exam with 2 give two tabs, course then exam.
     */
    fun setupContentTabs() {
        adapter = TabPagerAdapter(supportFragmentManager)
        contentTypes.filter { it.count != 0 }.forEach {
            when (it.code) {
                "course.course" -> adapter.addFragment(CourseListFragment.newInstance(instructorId, it.id!!, "instructor"), dataManager.getDict(it.code))
                "activity.activity" -> adapter.addFragment(ActivityListFragment.newInstance(instructorId, it.id!!, "instructor"), dataManager.getDict(it.code))
                "live.live" -> adapter.addFragment(LiveListFragment.newInstance(instructorId, it.id!!, "instructor"), dataManager.getDict(it.code))
                "survey.survey" -> adapter.addFragment(SurveyStandaloneFragment.newInstance(instructorId, it.id!!, "instructor"), dataManager.getDict(it.code))
                "learning_content.learningcontent" -> adapter.addFragment(ObviLinListFragment2.newInstance(instructorId, it.id!!, "instructor"), dataManager.getDict(it.code))
                "exam.exam" -> adapter.addFragment(ExamListFragment.newInstanceByType(instructorId, it.id!!, "instructor"), dataManager.getDict(it.code))
                "event.event" -> adapter.addFragment(ClassesListFragment.getInstance(instructorId, it.id!!, "instructor"), dataManager.getDict(it.code))
                "learning_path.learningpath" -> adapter.addFragment(LearningPathListFragment.newInstanceWithContent(instructorId, it.id!!, "instructor", false, false), dataManager.getDict(it.code))
            }

        }

        // No content type has any items: show the empty wrapper instead of tabs
        if (contentTypes.filter { it.count != 0 }.isEmpty()) {
            // The wrapper is only ever made visible here, never hidden again.
            content_empty_wrapper.visibility = View.VISIBLE
        }
    }

    override fun showLoading() {
        // The ?. call does nothing while the dialog is null; onCreate creates it before initViews
        // and loadData run.
        progressDialog?.show()
    }

    override fun hideLoading() {
        progressDialog?.dismissIfShowing()
    }

    override fun initViews() {
        // The presenter prepares the profile and empty views before any data is requested.
        presenter.showProfileView()
        presenter.showEmptyView()
        setupClickListeners()
    }

    fun readIntentExtras() {
        intent.extras?.apply {
            instructorId = getInt("EXTRAS_INSTRUCTOR")
        }
    }

    override fun loadData() {
        // When the check fails, no profile request is made and the tabs are never built.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.loadInstructorProfile(instructorId)
        }
    }

    fun setupClickListeners() {
        // Tapping the header opens the full profile for the same instructor id.
        ll_profile_root.setOnClickListener { InstructorProfileActivity.start(this, instructorId) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_instructor_detail
    }

    override fun applyTheme(data: DataManager) {
        dataManager = data
        ViewStyler.setBackgroundColor(toolBar,data.headerBackgroundColor)
        ViewStyler.setTextColor(tvName,data.blackColor)
        ViewStyler.setTextColor(tvPosition,data.blackColor)
        ViewStyler.setTextColor(tvSeeProfile,data.primaryColor)
        // Color.parseColor throws IllegalArgumentException if the theme string is not a parsable
        // color.
        iv_search_action.setColorFilter(Color.parseColor(data.primaryColor))
        tab.setSelectedTabIndicatorColor(Color.parseColor(data.primaryColor))
        // Unselected tab text uses the black color and the selected tab uses the primary color.
        tab.setTabTextColors(Color.parseColor(data.blackColor), Color.parseColor(data.primaryColor))
    }

    override fun showEmptyState() {
        // A single-space title keeps the toolbar title visually blank.
        setupToolbar(toolBar, " ",dataManager)
        tv_label_empty.text = dataManager.getDict("no_results_suggest")
    }

    override fun showInstructor(instructorProfile: InstructorProfile, contentTypes: List<BaseContentType>) {
        this.contentTypes = contentTypes
        ImageLoader.loadImage(imageView = imgInstructor, url = instructorProfile.image, activity = this)
        tvName.text = instructorProfile.name
        tvPosition.text = instructorProfile.position
        setupContentTabs()
        setupViewPager()
        setupTabLayout()
    }

    fun setupTabLayout() {
        // setupWithViewPager reads vp.adapter, which is why showInstructor calls setupViewPager
        // first.
        tab.setupWithViewPager(vp)
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Moves the pager to the tapped tab's index, which matches the adapter's fragment
                // order.
                vp.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
    }

    fun setupViewPager() {
        vp.adapter = adapter
    }

    override fun showServiceError(errorCode: Int) {
        // Uses the presenter's mDataManager rather than this activity's dataManager field.
        ServiceResult.onAlertError(this, errorCode, presenter.mDataManager)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, the same finishing call the toolbar home button uses.
        supportFinishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because presenter is a lateinit that injection
        // fills.
        activityComponent.inject(this)
        presenter.attachView(this)
        progressDialog = ProgressDialog(this)
        supportPostponeEnterTransition()
        readIntentExtras()
        initViews()
        // loadData runs last, after the id is read and the views are prepared.
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after the base teardown, so it stops calling back into this
        // activity.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The call still falls through to super, so the base class also sees the home
                // item.
                supportFinishAfterTransition()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onError(throwable: Throwable) {
        // A null message becomes the text "null" through toString, both in the log and in the
        // toast.
        Logger.log(throwable.message.toString())
        showToast2(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

}
