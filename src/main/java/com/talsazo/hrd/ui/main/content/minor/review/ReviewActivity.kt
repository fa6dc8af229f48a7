/*
 * Shows a paged list of course reviews with a score summary, lets the user write a review, and
 * reports back to its caller through activity results. A caller launches it with start; onCreate
 * reads the extras and asks the presenter for reviews, either for the course or for a
 * learning-path section. The presenter replies through onCourseLoaded, which parses the page into
 * messages and reviewScore. The inherited checkInAllowed flag separates the first reply, which
 * builds the adapter and RecyclerView, from later replies, which only drop the null loading row
 * that loadNextPage appended when the list was scrolled to its end.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.FileItemListener
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import java.lang.reflect.Type
import org.json.JSONArray
import logging.Logger

class ReviewActivity :
    BaseMvpActivity(),
    CourseReviewView,
    ReviewDialog.ReviewListener,
    FileItemListener,
    ConfirmDialog2.ConfirmClickListener {

    lateinit var presenter: CourseReviewPresenter
    lateinit var adapter: ReviewListAdapter
    lateinit var presenterFile: MaterialFileListener

    private lateinit var dataManager: DataManager
    private lateinit var course: Course
    private lateinit var responseList: BaseResponseList
    private lateinit var reviewScore: ReviewScore
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Null entries are loading rows added by loadNextPage; every other entry comes from
     * parseResults.
     */
    private var messages = ArrayList<ReviewMessage?>()

    /**
     * Set by the endless-scroll callback once a next page is requested and cleared by
     * removePendingItem, so no second request starts while one is in flight.
     */
    private var loading: Boolean = false
    /**
     * One-based page number; parseResults clears messages only when this is 1.
     */
    private var page: Int = 1
    /**
     * -1 means no loading row is present; otherwise it is messages.size right after the null was
     * appended, one past the null's index.
     */
    private var pendingIndex: Int = -1
    /**
     * A non-zero onboardId or learningPathId makes loadReviews load the section and hides the
     * options menu.
     */
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType: Int = 0


    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_bottom_click
    }

    override fun onDataManagerLoaded(mDataManager: DataManager) {
        this.dataManager = mDataManager
        ViewStyler.setHeaderBackground(findViewById<Toolbar>(ViewIds.toolBar), mDataManager.getHeaderBackgroundColor())
    }

    override fun applyTitle() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        val title = dataManager.getDict("comment_review")
        setupPinnedToolbar(toolbar, title, dataManager)
    }

    override fun setupBottomView() {
        bindCourseSectionBottom(
            findViewById<LinearLayout>(ViewIds.layoutBottom),
            findViewById<TextViewCustom>(ViewIds.tvNameBottom),
            findViewById<ButtonCustom>(ViewIds.btnBottom),
            course, dataManager,
            onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType,
            this
        )
    }

    override fun setupBottomViewAlt() {
        bindCourseBottom(
            findViewById<LinearLayout>(ViewIds.layoutBottom),
            findViewById<TextViewCustom>(ViewIds.tvNameBottom),
            findViewById<ButtonCustom>(ViewIds.btnBottom),
            course, dataManager,
            this
        )
    }

    /**
     * With 10 messages, loadNextPage appends null at index 10 and sets pendingIndex to 11, so
     * removeAt(10) removes it. parseResults appends the next page after the null, so the null is
     * still at index 10 when this runs.
     */
    override fun removePendingItem() {
        if (pendingIndex == -1) {
            loading = false
            pendingIndex = -1
        } else {
            messages.removeAt(pendingIndex - 1)
            adapter.setMessages(messages)
            adapter.setScorePosition(999)
            loading = false
            pendingIndex = -1
        }
    }

    /**
     * Hands the adapter the same messages list and the score from parseResults, so it must run
     * after parseResults has set the lateinit reviewScore.
     */
    fun setupAdapter() {
        adapter.setup(this, dataManager, reviewScore, messages)
        adapter.setScorePosition(999)
    }

    override fun onCourseLoaded(mCourse: Course, mBaseResponseList: BaseResponseList) {
        this.course = mCourse

        // The menu depends on course fields such as is_review_submit, so it is rebuilt from the
        // course just received.
        invalidateOptionsMenu()

        parseResults(mBaseResponseList)

        // The first reply flips the flag and builds the list; later replies only remove the
        // loading row.
        if (!checkInAllowed) {
            checkInAllowed = true

            setupAdapter()
            setupRecyclerView()
        } else {
            removePendingItem()
        }
    }

    override fun onEmptyResult() {
        // The empty view changes only before the first reply has been handled.
        if (!checkInAllowed) {
            findViewById<EmptyView>(ViewIds.emptyView).showLoading()
        }
    }

    override fun onLoadingEmpty() {
        if (!checkInAllowed) {
            findViewById<EmptyView>(ViewIds.emptyView).showContent()
        }
    }

    /**
     * Logs and toasts the message, then passes the error to ServiceResult.
     */
    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())

        showToast2(error.message.toString())

        ServiceResult.onThrowableException(this, error)
    }

    override fun onServiceError(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun onConfirm2() {
    }

    /**
     * Option 1 returns requestCode 101 to the caller and closes this screen.
     */
    override fun onOptionSelected(option: Int) {
        if (option == 1) {
            val i = Intent()
            i.putExtra("requestCode", 101)

            setResult(Activity.RESULT_OK, i)
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 999 is the request code start uses, and a child screen's 101 is passed up the chain in
        // the same way.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            val i = Intent()
            val request = data?.getIntExtra("requestCode", 999)

            if (request == 101) {
                i.putExtra("requestCode", 101)

                setResult(Activity.RESULT_OK, i)
                finish()
            }
        }
    }

    /**
     * Back reports 104, which lets the caller tell a plain back press apart from 101.
     */
    override fun onBackPressed() {
        val i = Intent()
        i.putExtra("requestCode", 104)

        setResult(Activity.RESULT_OK, i)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before attachView, because it fills the lateinit presenters;
        // readIntentExtras must come before setupBottomBar, which reads course.
        activityComponent.inject(this)
        presenter.attachView(this)
        presenterFile.attach(this, lifecycle)

        readIntentExtras()

        if (!checkInAllowed) {
            setupBottomBar()
            loadReviews()
        } else {
            if (loading) {
                presenter.loadCourseReviews(course.id, page)
            }
        }
    }

    /**
     * course.enroll_condition must not be null, or the !! throws. When the condition is neither
     * blocked nor enrollable, the bottom layout is hidden.
     */
    override fun setupBottomBar() {
        presenter.showLoginPrompt()

        presenter.showCourseEmpty()
        if (EnrollStatusHelper.isEnrollBlocked(course.enroll_condition!!)) {
            presenter.showCourseLoading()
        } else if (EnrollStatusHelper.isEnrollable(course.enroll_condition!!)) {
            presenter.showCourseError()
        } else {
            findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.GONE
        }
    }

    /**
     * Expects the extras put in by start. Without them, course stays uninitialized and the first
     * read of it throws.
     */
    fun readIntentExtras() {
        intent.extras?.let {
            this.course = it.getParcelable("EXTRAS_COURSE")!!
            this.onboardId = it.getInt("EXTRAS_ONBOARD_ID")
            this.onboardSectionId = it.getInt("EXTRAS_ONBOARD_SECTION_ID")
            this.learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            this.learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            this.learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_pen, menu)

        // The pen item is hidden when a review was already submitted or there is no transaction,
        // and also in onboard or learning-path contexts.
        if (course.is_review_submit!! || course.transaction == null) {
            for (i in 0 until menu.size()) {
                menu.getItem(i).setVisible(false)
            }
        }

        if (onboardId != 0 || learningPathId != 0) {
            for (i in 0 until menu.size()) {
                menu.getItem(i).setVisible(false)
            }
        } else {
            Logger.info("---")
        }

        for (i in 0 until menu.size()) {
            val drawable = menu.getItem(i).icon
            // mutate() gives this item its own drawable state, so tinting it with the header text
            // color does not change other users of the same resource.
            drawable.mutate()
            drawable.setColorFilter(Color.parseColor(dataManager.getHeaderTextColor()), PorterDuff.Mode.SRC_ATOP)
        }


        return true
    }


    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.menu_pen -> {
                // Opens an empty review with rating 0; the text and rating come back through
                // onReviewSubmitted.
                ReviewDialog(this, dataManager).show("", 0, this)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwards permission results so the file presenter can continue the request it started.
        presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * When offline on a later page, the loading row is removed through post, so the change runs
     * after the current RecyclerView pass.
     */
    override fun loadReviews() {
        val networkChecker = NetworkChecker.instance

        if (networkChecker.checkNetworkConnected(this, true, dataManager)) {
            if (onboardId != 0 || learningPathId != 0) {
                presenter.loadSectionCourse(learningPathId, learningPathSectionId, learningPathType, course.id)
            } else {
                presenter.loadCourseReviews(course.id, page)
            }
        } else if (page > 1) {
            findViewById<RecyclerView>(ViewIds.rvItem).post { removePendingItem() }
        }
    }

    override fun onReviewSubmitted(message: String, rating: Int) {
        val networkChecker = NetworkChecker.instance

        if (networkChecker.checkNetworkConnected(this, true, dataManager)) {
            this.page = 1
        }

        // Clearing the flag makes the reply to this post rebuild the adapter and list as on a
        // first load.
        checkInAllowed = false
        presenter.postCourseReview(message, rating, course.id)
    }

    /**
     * Called by the scroll callback with the page number taken from responseList.next.
     */
    override fun loadNextPage(page: Int) {
        this.page = page

        // Placeholder row shown while the next page is loading
        messages.add(null)
        adapter.setScorePosition(999)

        findViewById<RecyclerView>(ViewIds.rvItem).post {
            findViewById<RecyclerView>(ViewIds.rvItem).scrollToPosition(messages.size - 1)
        }

        // With 10 messages plus the new null, size is 11 and pendingIndex becomes 11.
        this.pendingIndex = messages.size

        loadReviews()
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(ViewIds.rvItem).apply {
            setLayoutManager(this@ReviewActivity.layoutManager)
            setAdapter(this@ReviewActivity.adapter)

            // The callback fires when the last visible index reaches the final item, for example
            // itemCount 20 and lastVisible 19. A null next stops paging; loading is set after the
            // request starts and blocks repeat triggers.
            EndlessScrollHelper.attach(this, this@ReviewActivity.layoutManager) { itemCount, lastVisible ->
                if (!loading && itemCount <= lastVisible + 1) {
                    responseList.next?.let {
                        loadNextPage(it.toInt())
                        loading = true
                    }
                }
            }
        }
    }

    /**
     * Passes the clicked file to the file presenter, with 1 as the first parameter.
     */
    override fun fileDownloadedItemClicked(fileId: Int, fileType: Int, parentId: Int, ownerId: Int, sectionId: Int, pageId: Int, position: Int) {
        presenterFile.setParams(1, fileId, fileType, parentId, ownerId, sectionId, pageId, position)
    }

    /**
     * Page 1 replaces the list and later pages append to it. results is written out as a JSON
     * array string and read back by Gson into ReviewMessage objects. review must not be null.
     */
    fun parseResults(mBaseResponseList: BaseResponseList) {
        if (page == 1) {
            messages.clear()
        }

        responseList = mBaseResponseList

        val gson = Gson()
        val type: Type = object : TypeToken<List<ReviewMessage>>() {}.type
        val jsonString = JSONArray(mBaseResponseList.results).toString()
        messages.addAll(gson.fromJson<Collection<ReviewMessage?>>(jsonString, type))
        reviewScore = mBaseResponseList.review!!
    }

    companion object {

        /**
         * Puts each value under the key readIntentExtras reads and starts the activity with
         * request code 999, which onActivityResult checks.
         */
        fun start(
            activity: Activity,
            mCourse: Course,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int
        ) {
            val i = Intent(activity, ReviewActivity::class.java)
            i.putExtra("EXTRAS_COURSE", mCourse)
            i.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            i.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            i.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            i.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            i.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivityForResult(i, 999)
        }
    }
}
