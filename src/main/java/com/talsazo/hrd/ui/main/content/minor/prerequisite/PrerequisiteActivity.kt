/*
 * Lists the prerequisites of one content item and loads that item alongside them. Callers start it
 * for a result with request code 999, through launch or launchForContent. onCreate injects the
 * fields, attaches the presenter, reads the extras, requests the prerequisites and the schedule
 * list, and loads the content. The presenter then calls back into this class. applyTheme supplies
 * dataManager, and showDependencies stores the list, sets a pluralised title, and wires the
 * adapter and RecyclerView. loadContent picks a presenter call from the content type code and from
 * which ids are non-zero.
 */
package com.talsazo.hrd.ui.main.content.minor.prerequisite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.dependency.Dependency
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.santalu.emptyview.EmptyView
import app.decoration.PluralFormatter
import app.decoration.SpacingItemDecoration
import dependency.DependencyAdapter
import dependency.PrerequisitePresenter

import javax.inject.Inject
import logging.Logger
import extensions.ViewStyler

class PrerequisiteActivity : BaseMvpActivity(), PrerequisiteView {

    /**
     * Both are filled by activityComponent.inject in onCreate, which must happen before
     * attachView.
     */
    @Inject lateinit var presenter: PrerequisitePresenter
    @Inject lateinit var adapter: DependencyAdapter

    /**
     * Set only in applyTheme. loadContent runs inside onCreate and reads it, so applyTheme has to
     * have been called by then.
     */
    private lateinit var dataManager     : DataManager
    /**
     * Set only by showDependencies. updateAlertText and setupAdapter throw if either runs before
     * it.
     */
    private lateinit var dependencyList  : ArrayList<Dependency>
    /**
     * Zero ids and an empty type mean "not given", which is also what missing extras produce. A
     * zero learningPathId sends loadContent to the standalone loaders.
     */
    private var contentId           : Int = 0
    private var contentType         : String = ""
    private var learningPathId      : Int = 0
    private var learningPathSectionId : Int = 0
    /**
     * Starts empty and is replaced from the extras. The adapter receives this list reference.
     */
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()
    private var eventProgramId      : Int = 0
    private var learningPathType    : Int = 0
    private var slotId              : Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_prerequisite
    }

    /**
     * Sets up a vertical list with spacing decoration and the injected adapter. It runs after
     * setupAdapter, so the adapter already holds the data.
     */
    fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.recyclerView).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(ViewIds.recyclerView).addItemDecoration(SpacingItemDecoration(16))
        findViewById<RecyclerView>(ViewIds.recyclerView).setAdapter(adapter)
    }

    /**
     * Passes the current list references to the adapter, so dependencyList must already be
     * assigned.
     */
    fun setupAdapter() {
        adapter.setup(
                context = this,
                dataManager = dataManager,
                dependencyList = dependencyList,
                mSchedulePathList = schedulePathList
        )
    }

    /**
     * The loading indicator acts as the empty state, and hideEmptyState switches the same view
     * back to its content. The safe call skips both when the layout has no such view.
     */
    override fun showEmptyState() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    override fun hideEmptyState() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun applyTheme(dataManager: DataManager) {
        this.dataManager    = dataManager

        val toolBar = findViewById<Toolbar>(ViewIds.toolbar)
        ViewStyler.setToolbarColor(toolBar, dataManager.headerBackgroundColor)
    }

    override fun showTitle() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupPinnedToolbar(
                toolBar = toolbar,
                titleName   = dataManager.getDict("prerequisites"),
                dataManager = dataManager
        )
    }

    /**
     * Picks the plural form of the dictionary text that matches the number of dependencies.
     */
    override fun updateAlertText() {
        val alertText = findViewById<TextViewCustom>(ViewIds.alertText)
        alertText.text = PluralFormatter.pickChoice(
            choice = dataManager.getDict(KEY_DEPENDENCY_ALERT_TEXT),
            count = dependencyList.size
        )
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    /**
     * The list is stored first because setupAdapter reads the field. The title is the
     * "prerequisites" dictionary text pluralised by the count, replacing the plain title from
     * showTitle.
     */
    override fun showDependencies(dependencyList: ArrayList<Dependency>) {
        this.dependencyList = dependencyList

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        val titleLabel = PluralFormatter.pickChoice(
            choice = dataManager.getDict("prerequisites"),
            count = dependencyList.size
        )
        setupPinnedToolbar(
                toolBar = toolbar,
                titleName   = titleLabel,
                dataManager = dataManager
        )
        presenter.loadDependencyContent()
        setupAdapter()
        setupRecyclerView()
    }

    fun readIntentExtras() {
        // With no extras every field keeps its default. A missing int key reads as 0, and a
        // missing type or list falls back to empty.
        intent.extras?.run {
            contentId = getInt("EXTRAS_CONTENT_ID")
            contentType = getString("EXTRAS_CONTENT_TYPE") ?: ""
            learningPathId = getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            eventProgramId = getInt("EXTRAS_EVENT_PROGRAM_ID")
            schedulePathList = getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            learningPathType = getInt("EXTRAS_LEARNINGPATH_TYPE")
            slotId = getInt("EXTRAS_SLOT_ID")
        }
    }

    override fun loadContent() {
        // Nothing is requested when the check finds no connection.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            // Unknown type codes load nothing. Article, video, audio, pdf, external video and
            // survey load only when learningPathId is non-zero. Course, exam and activity fall
            // back to id-only loaders. Exam, activity and survey inside a path also pass slotId.
            when (contentType) {
                "material.article" -> if (learningPathId != 0) {
                    presenter.loadArticle(learningPathId, learningPathSectionId, learningPathType, contentId)
                }
                "event.event" -> if (learningPathId != 0 && eventProgramId == 0) {
                    // For example, path 5 with program 0 loads the event within that path.
                    presenter.loadEvent(learningPathId, learningPathSectionId, learningPathType, contentId)
                } else if (learningPathId != 0 && eventProgramId != 0) {
                    // Path 5 with program 8 loads the event as part of that program.
                    presenter.loadEventInProgram(learningPathId, learningPathSectionId, learningPathType, eventProgramId, contentId)
                } else {
                    // Reached whenever learningPathId is 0, whatever eventProgramId holds.
                    presenter.loadEventById(contentId)
                }

                "video.video" -> if (learningPathId != 0) presenter.loadVideo(learningPathId, learningPathSectionId, learningPathType, contentId)

                "audio.audio" -> if (learningPathId != 0) presenter.loadAudio(learningPathId, learningPathSectionId, learningPathType, contentId)

                "material.pdf" -> if (learningPathId != 0)
                    presenter.loadPdf(learningPathId, learningPathSectionId, learningPathType, contentId)

                "video.external" -> if (learningPathId != 0) presenter.loadExternalVideo(learningPathId, learningPathSectionId, learningPathType, contentId)

                "course.course" -> if (learningPathId != 0) presenter.loadCourseInPath(learningPathId, learningPathSectionId, learningPathType, contentId) else presenter.loadCourse(contentId)

                "exam.exam" -> if (learningPathId != 0) presenter.loadExamInPath(learningPathId, learningPathSectionId, learningPathType, slotId, contentId) else presenter.loadExam(contentId)

                "activity.activity" -> if (learningPathId != 0) presenter.loadActivityInPath(learningPathId, learningPathSectionId, learningPathType, slotId, contentId) else presenter.loadActivity(contentId)

                "survey.survey" -> if (learningPathId != 0) presenter.loadSurvey(learningPathId, learningPathSectionId, learningPathType, slotId, contentId)

                "learning_path.learningpath" -> presenter.loadLearningPath(contentId, learningPathType)
            }
        }
    }

    /**
     * 999 is the request code that launch uses. A RESULT_OK result with that code re-runs
     * loadContent so the content is refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            loadContent()
        }
    }

    /**
     * The caller receives RESULT_OK on every back press, even when nothing changed here.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Refreshes only the prerequisites and schedules. The content item is loaded separately by
     * loadContent.
     */
    override fun reload() {
        loadDependencies()
    }

    /**
     * Sends two separate presenter requests, one for the prerequisites of the current type and id
     * and one for the schedule list.
     */
    private fun loadDependencies() {
        presenter.loadPrerequisites(contentType, contentId)
        presenter.loadScheduleList()
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        // Injection has to come first because attachView uses the injected presenter. The extras
        // have to be read before reload and loadContent, because both use those ids.
        activityComponent.inject(this)
        presenter.attachView(this)

        readIntentExtras()
        reload()
        loadContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up arrow goes through onBackPressed, so it also returns RESULT_OK.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showError(error: Throwable) {
        // A null message becomes the text "null" in both the log and the toast.
        Logger.logError(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    companion object {
        private const val KEY_DEPENDENCY_ALERT_TEXT = "dependency_alert_text"

        /**
         * contentType and slotId are required, and the other ids default to 0. The screen is
         * started for a result with code 999.
         */
        fun launch(
                activity            : Activity,
                learningPathId      : Int = 0,
                learningPathSectionId : Int = 0,
                contentId           : Int,
                eventProgramId      : Int = 0,
                learningPathType    : Int = 0,
                contentType         : String,
                slotId              : Int,
                schedulePathList    : ArrayList<SchedulePath> = arrayListOf()
        ) {
            val intent = Intent(activity, PrerequisiteActivity::class.java).apply {
                putExtra("EXTRAS_CONTENT_ID",             contentId)
                putExtra("EXTRAS_LEARNINGPATH_ID",        learningPathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID",  learningPathSectionId)
                putExtra("EXTRAS_EVENT_PROGRAM_ID",       eventProgramId)
                putExtra("EXTRAS_CONTENT_TYPE",           contentType)
                putExtra("EXTRAS_SCHEDULE_PATH_LIST",     schedulePathList)
                putExtra("EXTRAS_LEARNINGPATH_TYPE",     learningPathType)
                putExtra("EXTRAS_SLOT_ID",               slotId)
            }
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Sends only the id and the type, so every other extra reads as 0 or empty. loadContent
         * then takes the standalone branches: "course.course" calls loadCourse(contentId), while
         * path-only types such as an article load nothing.
         */
        fun launchForContent(
            activity    : Activity,
            contentId   : Int,
            contentType : String
        ) {
            val intent = Intent(activity, PrerequisiteActivity::class.java).apply {
                putExtra("EXTRAS_CONTENT_ID", contentId)
                putExtra("EXTRAS_CONTENT_TYPE", contentType)
            }
            activity.startActivityForResult(intent, 999)
        }
    }
}
