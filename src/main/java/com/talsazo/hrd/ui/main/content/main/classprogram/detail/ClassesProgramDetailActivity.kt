/*
 * Shows the detail screen of one class program, from ids passed by the launcher in the intent.
 * onCreate injects and attaches the presenter, reads the extras, asks the presenter for data and
 * then sends one detail request. The presenter's onClassesLoaded callback fills the header, tag,
 * description and tab views and the schedule bar. It also stores the Classes object that the tab,
 * schedule and tag-click code read later. The presenter is detached in onDestroy.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram.detail

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassesProgramFragment
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.TagHelper
import com.google.android.material.tabs.TabLayout

import extensions.applyBackgroundColor
import extensions.applyBorder
import extensions.loadCircleImage
import extensions.loadImage
import extensions.setButtonColor
import extensions.setTextColorRes

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_classprogram_detail.*

import logging.Logger

import classes.ClassProgramPresenter
import classes.ClassesView
class ClassesProgramDetailActivity : BaseMvpActivity(), ClassesView, TagHelper.TagListener {

    companion object launcher {
        private const val EXTRAS_CLASSES_PROGRAM_ID = "EXTRAS_CLASSES_PROGRAM_ID"
        private const val EXTRAS_LEARNING_PATH_ID = "EXTRAS_LEARNING_PATH_ID"
        private const val EXTRAS_LEARNING_PATH_SECTION_ID = "EXTRAS_LEARNING_PATH_SECTION_ID"
        private const val EXTRAS_LEARNINGPATH_TYPE = "EXTRAS_LEARNINGPATH_TYPE"
        private const val EXTRAS_IS_FROM_SCHEDULE = "EXTRAS_IS_FROM_SCHEDULE"
        private const val EXTRAS_SCHEDULE_PATH_LIST = "EXTRAS_SCHEDULE_PATH_LIST"

        /**
         * Builds and starts the launching intent. The defaults of zero, false and an empty list
         * make readIntentExtras and requestClassDetail treat the launch as a plain class program
         * with no learning path and no schedule bar.
         */
        fun start2(activity: Activity, id : Int, learningPathId : Int = 0 ,learningPathSectionId : Int = 0, learningPathType : Int = 0,fromSchedule : Boolean = false, mSchedulePathList : ArrayList<SchedulePath> = ArrayList()) {
            val intent = Intent(activity, ClassesProgramDetailActivity::class.java)
            intent.putExtra(EXTRAS_CLASSES_PROGRAM_ID, id)
            intent.putExtra(EXTRAS_LEARNING_PATH_ID, learningPathId)
            intent.putExtra(EXTRAS_LEARNING_PATH_SECTION_ID, learningPathSectionId)
            intent.putExtra(EXTRAS_IS_FROM_SCHEDULE, fromSchedule)
            intent.putExtra(EXTRAS_SCHEDULE_PATH_LIST, mSchedulePathList)
            intent.putExtra(EXTRAS_LEARNINGPATH_TYPE, learningPathType)
            activity.startActivity(intent)
        }
    }
    private var classProgramId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var fromSchedule = false
    /**
     * Tracks whether the see-more toggle currently shows the full description.
     */
    private var descriptionExpanded = false
    /**
     * Set once the description has been collapsed. Later pre-draw passes then leave the toggle
     * state alone.
     */
    private var maxLinesReached = false
    @Inject
    lateinit var presenter : ClassProgramPresenter
    private lateinit var adapter: TabPagerAdapter
    /**
     * Assigned only in applyDataManager, and nearly every method here reads it. That call must
     * come before setupToolbar, onAlertError or onClassesLoaded.
     */
    private lateinit var dataManager: DataManager
    /**
     * Assigned only in onClassesLoaded. setupViewPager, bindSchedule and onTagClick read it, so
     * they only work after data has loaded.
     */
    private lateinit var classes: Classes
    private var schedulePaths: ArrayList<SchedulePath> = ArrayList()
    /**
     * tagStart and tagCount are passed to TagHelper.addTagTypes. tagCount is set to the full list
     * size, so every event type tag is shown from index 0.
     */
    private val tagStart = 0
    private var tagCount = 0
    private val extraParams = hashMapOf<String, Any?>()

    override fun showLoading() {
        ev.showLoading()
    }

    override fun hideLoading() {
        ev.showContent()
    }

    override fun onError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Adds a tab only for a count above zero, with 0 meaning upcoming and 1 meaning past for the
     * fragment. For example, count_upcoming null and count_past 4 gives a single tab labelled
     * "Past (4)". If both counts are zero, the adapter has no pages.
     */
    private fun setupViewPager() {
        adapter = TabPagerAdapter(this.supportFragmentManager)

        if ((classes.count_upcoming ?: 0) > 0) {
            adapter.addFragment(ClassesProgramFragment.newInstance(classes.id, 0),String.format("%s (%d)", dataManager.getDict("upcoming"),classes.count_upcoming ?: 0))
        }
        if ((classes.count_past ?: 0) > 0) {
            adapter.addFragment(ClassesProgramFragment.newInstance(classes.id, 1), String.format("%s (%d)","Past",classes.count_past ?: 0))
        }

        viewPager.adapter = adapter
    }
    /**
     * Runs after readIntentExtras in onCreate and before the detail request is made.
     */
    fun loadInitialData() {
        presenter.showClassesList()
        setupToolbar()
        showDialog()
    }

    /**
     * Takes the int id first. If it is missing or 0, it falls back to the string extra
     * "content_id", so "42" becomes 42, while a non-numeric string throws NumberFormatException.
     * With no extras at all, every field keeps its default.
     */
    fun readIntentExtras() {
        intent.extras?.let { bundle ->
            classProgramId = bundle.getInt(EXTRAS_CLASSES_PROGRAM_ID)
            if (classProgramId == 0) {
                classProgramId = if (bundle.getString("content_id") == null) 0 else bundle.getString("content_id")!!.toInt()
            }
            learningPathId = bundle.getInt(EXTRAS_LEARNING_PATH_ID)
            learningPathSectionId = bundle.getInt(EXTRAS_LEARNING_PATH_SECTION_ID)
            fromSchedule = bundle.getBoolean(EXTRAS_IS_FROM_SCHEDULE)
            // A missing list becomes an empty list, so bindSchedule always has a non-null list to
            // size and search.
            schedulePaths = bundle.getParcelableArrayList(EXTRAS_SCHEDULE_PATH_LIST) ?: arrayListOf()
            learningPathType = bundle.getInt(EXTRAS_LEARNINGPATH_TYPE)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_classprogram_detail

    override fun setupToolbar() {
        setupToolbar(toolBar, dataManager.getDict("class_program_detail"), dataManager)
    }

    /**
     * Sends no request when the network check fails. A non-zero learningPathId selects the
     * learning-path request with all four ids; otherwise only the program id is used.
     */
    fun requestClassDetail() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            if (learningPathId != 0) {
                presenter.loadLearningPathClasses(classProgramId,
                    learningPathId,
                    learningPathSectionId,
                    learningPathType
                )
            } else {
                presenter.loadClassProgramDetail(classProgramId)
            }
        }
    }

    override fun applyDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        toolBar.applyBackgroundColor(dataManager.headerBackgroundColor)
    }
    override fun showDialog() {
        ProgressDialog(this)
    }

    /**
     * Injection must come before attachView because presenter is lateinit. readIntentExtras must
     * run before requestClassDetail, since the request uses the ids it sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        loadInitialData()
        requestClassDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * The home arrow goes back, and the base class result is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    /**
     * Called from the pre-draw listener, so it runs before frames are drawn. layout is null until
     * the text has been laid out. With 5 lines, the button appears and the text collapses to 3
     * lines once; maxLinesReached then stops later passes. It returns true so drawing goes ahead.
     */
    private fun checkDescriptionLines(): Boolean {
        val layout = tvDescription.layout
        if (layout != null) {
            val lineCount = layout.lineCount
            if (lineCount > 0 && lineCount > 3) {
                if (!maxLinesReached) {
                    btnSeeMore.visibility = View.VISIBLE
                    collapseDescription()
                }
            }
        }
        return true
    }
    fun collapseDescription() {
        maxLinesReached = true
        descriptionExpanded = false
        // ObjectAnimator drives the TextView's setMaxLines through the "maxLines" property name,
        // over 100 ms.
        val animator = ObjectAnimator.ofInt(tvDescription, "maxLines", 3).setDuration(100)
        animator.start()
        btnSeeMore.text = dataManager.getDict("see_more")
    }

    private fun toggleDescription() {
        if (!descriptionExpanded) {
            // Expand
            descriptionExpanded = true
            // 1000 lines works as an unbounded limit, so the whole description is shown.
            val animator = ObjectAnimator.ofInt(tvDescription, "maxLines", 1000).setDuration(100)
            animator.start()
            btnSeeMore.text = dataManager.getDict("see_less")
        } else {
            // Collapse
            descriptionExpanded = false
            val animator = ObjectAnimator.ofInt(tvDescription, "maxLines", 3).setDuration(100)
            animator.start()
            btnSeeMore.text = dataManager.getDict("see_more")
        }
    }

    private fun setupTabs() {
        // Color.parseColor throws IllegalArgumentException when a colour string from dataManager
        // is not in a form it accepts.
        tabs.setSelectedTabIndicatorColor(Color.parseColor(dataManager.primaryColor))
        tabs.setTabTextColors(Color.parseColor(dataManager.blackColor),Color.parseColor(dataManager.primaryColor))
        tabs.tabMode = TabLayout.MODE_SCROLLABLE

        // Linked before setupViewPager sets the adapter. TabLayout listens for adapter changes on
        // a linked ViewPager, so tabs are built when the adapter arrives.
        tabs.setupWithViewPager(viewPager)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        tabs.visibility = View.VISIBLE
        setupViewPager()
    }

    /**
     * Fills every section from the loaded Classes. tvId is shown only when a code exists and is
     * then styled with black text and a border.
     */
    override fun onClassesLoaded(classes: Classes) {
        this.classes = classes
        tvId.visibility = if (classes.code.isNullOrEmpty()) View.GONE else {
            tvId.text = String.format("%s : %s", dataManager.getDict("id"), classes.code)
            tvId.setTextColorRes(R.color.black)
            tvId.applyBorder(2, R.color.black)
            View.VISIBLE
        }
        imgCover.loadImage(classes.image)
        tvName.text = classes.name ?: ""
        // Has no else branch, so without a category name tvCategory keeps its layout visibility.
        classes.category?.name?.let {
            tvCategory.visibility = View.VISIBLE
            tvCategory.text = String.format(
                    "%s: %s",
                    dataManager.getDict("category"),it)
        }

        // Provider views appear only when the feature flag is on and the provider is non-null; in
        // every other case both are hidden.
        if(dataManager.providerIsEnabled) {
            if (classes.provider != null) {
                tvProvider.visibility = View.VISIBLE
                imgContentProvider.visibility = View.VISIBLE
                tvProvider.text = String.format("%s",classes.provider?.name ?: "")
                imgContentProvider.loadCircleImage(classes.provider?.image)
            } else {
                tvProvider.visibility = View.GONE
                imgContentProvider.visibility = View.GONE
            }
        } else {
            tvProvider.visibility = View.GONE
            imgContentProvider.visibility = View.GONE
        }

        // Cluster and school labels follow the same pattern as category: each needs its flag and a
        // non-empty name, and has no hide branch.
        if(dataManager.tagContentCluster) {
            if (!classes.extra?.tag_content_cluster?.name.isNullOrEmpty()) {
                tvTagCluster.visibility = View.VISIBLE
                tvTagCluster.text = String.format("%s : %s",dataManager.getDict("cluster"),classes.extra?.tag_content_cluster?.name ?: "")
            }
        }

        if(dataManager.tagContentSchool) {
            if (!classes.extra?.tag_content_school?.name.isNullOrEmpty()) {
                tvTagSchool.visibility = View.VISIBLE
                tvTagSchool.text = String.format("%s : %s",dataManager.getDict("school"),classes.extra?.tag_content_school?.name ?: "")
            }
        }

        // The lambda returns checkDescriptionLines' true, so it never cancels a draw.
        tvDescription.viewTreeObserver.addOnPreDrawListener {
            checkDescriptionLines()
        }

        btnSeeMore.setButtonColor(dataManager.primaryColor)
        btnSeeMore.text = dataManager.getDict("see_more")
        if (!classes.desc.isNullOrEmpty()) {
            tvDescription.text = classes.desc
            tvTitleDescription.text = dataManager.getDict("description")
            llDescription.visibility = View.VISIBLE
            btnSeeMore.setOnClickListener { toggleDescription() }
        } else {
            llDescription.visibility = View.GONE
        }

        val tagType = classes.extra?.tag_event_type_list
        // isNullOrEmpty guards the list, so the later non-null assertions on the same chain hold
        // unless the data changes in between.
        if (!tagType.isNullOrEmpty()) {
            tvTagTitle.text = String.format("%s%s", dataManager.getDict("tag_type"), ":")
            llTagType.visibility = View.VISIBLE
            tagCount = classes.extra!!.tag_event_type_list!!.size
            val tagHelper = TagHelper(this)

            tagHelper.addTagTypes(
                layoutItemTag,
                classes.extra!!.tag_event_type_list!!,
                tagStart,
                tagCount,
                dataManager
            )
        }

        val tags = classes.tag_list
        if (!tags.isNullOrEmpty()) {
            tvTags.text = String.format("%s:", dataManager.getDict("tag"))
            llTag.visibility = View.VISIBLE
            // Old tag views are cleared before adding, so a repeated load does not stack
            // duplicates. Passing this as listener routes clicks to onTagClick.
            layoutItemTag2.removeAllViews()


            val tagHelper = TagHelper(this)
            tagHelper.addTagContents(layoutItemTag2,classes.tag_list, dataManager,this)
        }

        // Both calls need classes to be set, so they come last.
        setupTabs()
        bindSchedule()

    }

    override fun onTagClick(tagItem: BaseTagType.TagContent) {

        // Opens related material for the clicked tag, keyed by the tag name, the "tag" type and
        // this class id. A null tag id becomes 0, and the shared extraParams map is passed empty.
        RelatedMaterialActivity.start(this, tagItem.name,"tag",classes.id, false, extraParams, tagItem.id?:0)
    }

    // indexSlot is 1-based, so it is also the list index of the next slot
    private fun openNextMaterial(index: Int) {
        // With position 2 of 3, this opens schedulePaths[2], the third entry. The !! throws when
        // that entry has no slot.
        val slot = schedulePaths[index].slot!!
        SlotUtils.openLearningPath(this,slot,schedulePaths[index].materialId, learningPathId,learningPathType,schedulePaths,"NEXT_ANIM")
    }

    // indexSlot is 1-based, so the previous slot sits at index - 2
    private fun openPreviousMaterial(index: Int) {
        // With position 2, this opens schedulePaths[0], the first entry.
        val slot = schedulePaths[index -2].slot!!
        SlotUtils.openLearningPath(this,slot,schedulePaths[index - 2].materialId,learningPathId,learningPathType,schedulePaths,"BACK_ANIM")
    }

    /**
     * Shown only when launched from a schedule. It finds the current entry by matching the slot
     * content code against classes.code, not by id.
     */
    fun bindSchedule() {
        if (fromSchedule) {
            llSchedule.visibility = View.VISIBLE
            ContentUtils.tintNavIcons(dataManager, iconBackSchedule, iconNextSchedule)

            val path = schedulePaths.find { it.slot?.content?.code == classes.code }

            // No match gives 0. With 3 paths this displays "0 / 3" and hides the back arrow.
            val position = path?.indexSlot?: 0

            tvOrder.text = String.format("%d / %d",position,schedulePaths.size)

            // Position 1 hides back, and a position equal to the list size hides next. For
            // example, indexSlot 3 of 3 shows "3 / 3" with only back visible.
            if (position <= 1) {
                iconBackSchedule.visibility = View.INVISIBLE
            }
            if (position == schedulePaths.size) {
                iconNextSchedule.visibility = View.INVISIBLE
            }

            iconNextSchedule.setOnClickListener {
                openNextMaterial(position)
            }

            iconBackSchedule.setOnClickListener {
                openPreviousMaterial(position)
            }

        } else {
            llSchedule.visibility = View.GONE
        }
    }
}
