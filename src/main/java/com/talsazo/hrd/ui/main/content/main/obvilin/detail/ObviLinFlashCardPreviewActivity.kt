/*
 * Shows a flashcard set as swipeable ViewPager pages and reports which page the learner is
 * viewing. onCreate injects the presenter, reads the launch extras into fields, then loadFlashCard
 * fetches the set header and its card list through the presenter. showFlashCards builds one
 * FlashCardFragment per card, opens the starting page and wires paging, the segmented bar and the
 * quiz button. On each page change the visible card is resumed, its neighbours are paused, the
 * counter and bar are updated, and reportProgress picks a progress call by which of courseId and
 * learningPathId are non-zero.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.talsazo.bki.R
import com.talsazo.hrd.base.TabStatePagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_vp_toolbar_flashcard.*
import org.json.JSONArray
import helper.DialogHelper
import extensions.ViewStyler

/**
 * Pauses the card at position when that page is a FlashCardFragment; the safe cast skips any other
 * fragment type. It is called for the pages next to the visible one.
 */
private fun showFragmentPage(pagerAdapter: TabStatePagerAdapter, position: Int) {
    (pagerAdapter.getItem(position) as? FlashCardFragment)?.pauseCard()
}

/**
 * Resumes the card at position; it is called for the page that has just become visible.
 */
private fun hideFragmentPage(pagerAdapter: TabStatePagerAdapter, position: Int) {
    (pagerAdapter.getItem(position) as? FlashCardFragment)?.resumeCard()
}

/**
 * This activity is passed to each FlashCardFragment.newInstance, and quiz pages report back
 * through onCardRendered.
 */
class ObviLinFlashCardPreviewActivity : BaseMvpActivity(), FlashCardPreviewView, FlashCardFragment.ClickListener {
    private var requestedPage: Int = 0
    /**
     * The card total from the card-list response, or 0 when the response has no total.
     */
    private var totalCount: Int = 0

    /**
     * Holds the latest quiz result and is assigned only inside the getQuizResult callback.
     */
    private lateinit var baseResponseList: BaseResponseList

    /**
     * True when the visible page's fragment was registered in quizFragments; it is handed to the
     * info sheet.
     */
    private var currentIsQuiz: Boolean = false
    /**
     * Id of the visible card, or 0 when its entry has no id; it is sent with getQuizResult.
     */
    private var currentCardId: Int = 0

    // content id for the selected flashcard
    private var materialId: Int = 0

    /**
     * These ids are 0 unless the launch extras set them, and reportProgress branches on courseId
     * and learningPathId being non-zero.
     */
    private var courseId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var slotId = 0

    // preview
    private var isPreview: Boolean = false

    // page to open, counted from 1; 0 also opens the first page
    private var currentPage = 1

    @Inject
    lateinit var presenter: FlashCardPresenter

    private lateinit var dataManager: DataManager

    private lateinit var cardListResponse: UgcMainResponse.FlashCardList

    // flashcard result
    private lateinit var flashCardResponse: UgcMainResponse

    /**
     * Entries are in response order, and index i is ViewPager item i, so this size bounds Next and
     * the "n/total" counter.
     */
    private var cards: MutableList<UgcMainResponse.FlashResponseCardIdResponse?> = mutableListOf()
    /**
     * Both answer lists are refilled by applyQuizResponse each time the quiz button is used.
     */
    private var quizAnswers: ArrayList<UgcMainResponse.QuizAnswer> = arrayListOf()
    private var userAnswers: ArrayList<UgcMainResponse.UserAnswerQuiz> = arrayListOf()
    private var cardIds: MutableList<Int> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.view_vp_toolbar_flashcard
    }

    /**
     * Passed as the first argument of getQuizResult.
     */
    private var pageSize = 6

    /**
     * Fragments reported as quizzes by onCardRendered; onPageSelected checks membership to set
     * currentIsQuiz.
     */
    private val quizFragments: MutableList<Fragment> = mutableListOf()

    private fun restoreCurrentPage() {
        // currentPage counts from 1 while ViewPager items count from 0, so page 3 opens item 2.
        view_pager.currentItem = currentPage - 1
    }

    private fun onPreviousClick(view: View) {
        // The guard keeps the pager at item 0 when Previous is pressed on the first card.
        if (view_pager.currentItem > 0) {
            view_pager.currentItem = view_pager.currentItem - 1
        }
    }

    private fun onNextClick(view: View) {
        // Stops at the last card: with 5 cards, item 4 + 1 equals 5, so the pager does not move.
        if (view_pager.currentItem + 1 != cards.count()) {
            view_pager.currentItem = view_pager.currentItem + 1
        }
    }

    private fun onQuizClick(view: View) {
        // The sheet is built inside the callback, so it always shows answers parsed from this
        // response, and flashCardResponse must already be loaded.
        presenter.getQuizResult(pageSize, currentCardId) {
            baseResponseList = it
            applyQuizResponse(baseResponseList)
            val flashCardInfoSheet = FlashCardInfoSheet.newInstance(dataManager, flashCardResponse, currentIsQuiz, quizAnswers, userAnswers)
            flashCardInfoSheet.show(supportFragmentManager, flashCardInfoSheet.tag)
        }
    }

    fun applyQuizResponse(mBaseResponseList: BaseResponseList) {
        quizAnswers.clear()
        userAnswers.clear()

        // Each list goes through JSONArray to a JSON string and back through Gson with a TypeToken
        // to get typed items, and a null choice parses as an empty list.
        quizAnswers.addAll(
            Gson().fromJson<List<UgcMainResponse.QuizAnswer>>(
                JSONArray(mBaseResponseList.choice ?: listOf<Any>()).toString(),
                object : TypeToken<List<UgcMainResponse.QuizAnswer>>() {}.type
            )
        )
        // results has no null fallback, unlike choice above.
        userAnswers.addAll(
            Gson().fromJson<List<UgcMainResponse.UserAnswerQuiz>>(
                JSONArray(mBaseResponseList.results).toString(),
                object : TypeToken<List<UgcMainResponse.UserAnswerQuiz>>() {}.type
            )
        )
    }

    fun applyCardList(mCardlistResponse: UgcMainResponse.FlashCardList) {
        cardListResponse = mCardlistResponse
        // The list is replaced, not appended to, so a repeated load does not duplicate pages.
        cards.clear()
        cards.addAll(
            Gson().fromJson<List<UgcMainResponse.FlashResponseCardIdResponse?>>(
                JSONArray(mCardlistResponse.results).toString(),
                object : TypeToken<List<UgcMainResponse.FlashResponseCardIdResponse?>>() {}.type
            )
        )
        totalCount = cardListResponse.total ?: 0
    }

    override fun showFlashCards() {
        val pagerAdapter = TabStatePagerAdapter(supportFragmentManager)
        val viewPager = view_pager

        // ViewPager raises limits below 1 to 1, so neighbouring pages stay created, which is why
        // they are paused explicitly.
        viewPager.offscreenPageLimit = 0

        // Positions handed to the fragments count from 1: the first card gets 1.
        var position = 0
        cards.forEach {
            position += 1
            // The !! throws on a null entry, so every card entry must be non-null here.
            pagerAdapter.addFragment(
                FlashCardFragment.newInstance(
                    materialId,
                    it!!,
                    position,
                    isPreview,
                    this
                )
            )
        }
        // Color.parseColor throws IllegalArgumentException if the stored primary colour is not a
        // parseable colour string.
        segmented_bar.segmentSelectedStrokeColor = Color.parseColor(dataManager.getPrimaryColor())
        segmented_bar.segmentSelectedBackgroundColor = Color.parseColor(dataManager.getPrimaryColor())
        segmented_bar.segmentStrokeColor = ContextCompat.getColor(this, R.color.gray_light)
        viewPager.adapter = pagerAdapter


        // Page 0 comes from launches without EXTRAS_CURRENT_PAGE, whose getInt returns 0; it opens
        // the first card just like page 1.
        if (currentPage == 0) {
            currentCardId = cards[0]?.id ?: 0
            viewPager.currentItem = 0

            hideFragmentPage(pagerAdapter, 0)
            // childCount is the number of pager child views, not the number of cards.
            if (viewPager.childCount > 1) {
                showFragmentPage(pagerAdapter, 1)
            }

            reportProgress(1)

            tv_order_main.text = String.format("%s/%s", 1, cards.count())
        } else {
            // The jump to the requested item is posted 100 ms later, while the card resume, card
            // id and progress report happen immediately.
            viewPager.postDelayed({ restoreCurrentPage() }, 100)
            hideFragmentPage(pagerAdapter, currentPage - 1)

            // For currentPage 3 this reads cards[2]; a page beyond the list size throws.
            currentCardId = cards[currentPage - 1]?.id ?: 0

            reportProgress(currentPage)

            tv_order_main.text = String.format("%s/%s", currentPage, cards.count())
        }

        DialogHelper.setupViewPager(viewPager)

        // Sync the segmented bar with the ViewPager count
        segmented_bar.segmentCount = cards.size
        // Both branches give bar index 0 for page 0 and for page 1.
        if (currentPage == 0) {
            segmented_bar.setPosition(currentPage)
            segmented_bar.syncSegmentStates()
        } else {
            segmented_bar.setPosition(currentPage - 1)
            segmented_bar.syncSegmentStates()
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // move to page
                if (position == 0) {
                    // The selected position is set again as the current item before the
                    // neighbouring cards are paused.
                    view_pager.currentItem = position
                    if (view_pager.childCount > 1) {
                        showFragmentPage(pagerAdapter, position + 1)
                    }
                    hideFragmentPage(pagerAdapter, position)
                } else {
                    // A single-card set never reaches here, because its only position is 0, which
                    // the first branch handles.
                    if (position + 1 == cards.count()) { //last
                        showFragmentPage(pagerAdapter, position - 1)
                        hideFragmentPage(pagerAdapter, position)
                    } else if (position > 0) { //middle
                        // For position 2 of 5, cards 1 and 3 are paused and card 2 is resumed.
                        showFragmentPage(pagerAdapter, position + 1)
                        showFragmentPage(pagerAdapter, position - 1)
                        hideFragmentPage(pagerAdapter, position)
                    }
                }

                // The counter is 1-based: position 2 of 5 shows "3/5".
                currentPage = position + 1
                tv_order_main.text = String.format("%s/%s", currentPage, cards.count())
                // This is false until onCardRendered has registered that page's fragment as a
                // quiz.
                currentIsQuiz = quizFragments.contains(pagerAdapter.getItem(position))
                currentCardId = cards[position]?.id ?: 0

                // Report the current page
                reportProgress(position + 1)

                // Update segmented bar position to match current page
                segmented_bar.setPosition(position)
                segmented_bar.syncSegmentStates()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        layout_pager_previous.setOnClickListener { onPreviousClick(it) }
        layout_pager_next.setOnClickListener { onNextClick(it) }

        tv_title.text = flashCardResponse.name_content
        // A null creator formats as the text "null" after the "by" word.
        tv_subtitle.text = String.format("%s %s", dataManager.getDict("by"), flashCardResponse.created_by?.name)

        // Preview launches never make the quiz button visible or attach its click handler.
        if (!isPreview) {
            layout_quiz.visibility = View.VISIBLE
            layout_quiz.setOnClickListener { onQuizClick(it) }
        }
    }

    fun onLoadStarted() {

    }

    fun onLoadFinished() {

    }

    override fun onError(error: Throwable) {

    }

    fun onPageChanged(page: Int) {

    }

    override fun onDataManagerReady(dataManager: DataManager) {
        ViewStyler.applyBackgroundColor(toolbar, dataManager.getHeaderBackgroundColor())
    }

    override fun showLoading() {
        // Reads flashCardResponse, so this needs getFlashCard's callback to have run, or the
        // lateinit access throws.
        setupToolbar(toolbar, flashCardResponse.name_content ?: "", dataManager)
        ViewStyler.applyBackgroundColor(toolbar, dataManager.getPrimaryColor())
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed so that the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come first, because presenter is a lateinit filled by inject and is used
        // by attachView.
        activityComponent.inject(this)
        presenter.attachView(this)

        // dataManager is assigned before loadFlashCard, which passes it to the network check.
        dataManager = dataManagerUtils.getDataManager()

        readIntentExtras()
        loadFlashCard()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            // Up/Home follows the same path as Back, so it also returns RESULT_OK.
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    fun refreshProgress(){
        // Asks the presenter to reload learning-path, course and flashcard progress, in that
        // order.
        presenter.loadLearningPathProgress()
        presenter.loadCourseProgress()
        this.presenter.loadFlashCardProgress()
    }

    // Report the viewed page to the progress endpoint matching the launch source
    fun reportProgress(page: Int) {
        // Example: courseId 5 and learningPathId 0 skip this branch and call reportCourseProgress.
        // Both ids non-zero select the combined learning-path report.
        if (courseId != 0 && learningPathId != 0){
            this.presenter.reportLearningPathProgress(
                learningPathId = learningPathId,
                learningPathSectionId = learningPathSectionId,
                learningPathType = learningPathType,
                courseId = courseId,
                slotId = slotId,
                sliderId = materialId,
                resourceTypeId = 10,
                domain = "app",
                currentPage = page
            ) {
            }
        } else if (courseId != 0){
            // In the course-only report, the course id is passed as materialId.
            this.presenter.reportCourseProgress(
                materialId = courseId,
                slotId = slotId,
                resourceTypeId = 10,
                domain = "app",
                currentPage = page
            ){

            }
        } else if (learningPathId != 0) {
            this.presenter.reportLearningPathOnlyProgress(
                learningPathId = learningPathId,
                learningPathSectionId = learningPathSectionId,
                learningPathType = learningPathType,
                sliderId = materialId,
                resourceTypeId = 10,
                domain = "app",
                currentPage = page
            ){

            }
        } else{
            // With neither id set, the flashcard report sends isCompleted 1 and the learning-path
            // fields as 1.
            this.presenter.reportFlashCardProgress (
                moduleName = "flashcard.flashcard",
                materialId = materialId,
                resourceTypeId = 10,
                isCompleted = 1,
                learningPathId = 1,
                learningPathSectionId = 1,
                learningPathType = 1,
                domain = "app",
                currentPage = page
            ){

            }
        }
    }

    override fun onCardRendered(
        flashCardComponent: UgcMainResponse.FlashCardComponentResponse,
        fragment: Fragment,
        isQuiz: Boolean,
        cardId: Int
    ) {
        // Only quiz cards are recorded; other rendered cards leave both lists unchanged.
        if (isQuiz) {
            quizFragments.add(fragment)
            cardIds.add(cardId)
        }
    }

    companion object LAUNCHER {

        fun start(
            activity: Activity,
            materialId: Int,
            slotId: Int = 0,
            classId: Int = 0
        ) {
            val intent = Intent(activity, ObviLinFlashCardPreviewActivity::class.java)

            intent.putExtra("EXTRAS_MATERIAL_ID", materialId)
            intent.putExtra("EXTRAS_CLASS_ID", classId)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)

            // The launch uses request code 999; startPreview below uses startActivity, so it
            // returns no result.
            activity.startActivityForResult(intent, 999)
        }

        fun startPreview(
            activity: Activity,
            materialId: Int,
            isPreview: Boolean
        ) {
            val intent = Intent(activity, ObviLinFlashCardPreviewActivity::class.java)

            intent.putExtra("EXTRAS_MATERIAL_ID", materialId)
            intent.putExtra("EXTRAS_IS_PREVIEW", isPreview)

            activity.startActivity(intent)
        }

        fun startFromLearningPath(
            activity: Activity,
            materialId: Int,
            courseId: Int,
            courseSectionId: Int,
            slotId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            currentPage: Int = 1
        ) {
            val intent = Intent(activity, ObviLinFlashCardPreviewActivity::class.java)

            intent.putExtra("EXTRAS_MATERIAL_ID", materialId)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            // Only this launcher sets a page, with a default of 1; the other launchers leave it
            // absent, and it reads back as 0.
            intent.putExtra("EXTRAS_CURRENT_PAGE", currentPage)

            activity.startActivityForResult(intent, 999)
        }
    }


// Read intents
fun readIntentExtras() {
    // Without extras, every field keeps its declared default, including currentPage 1.
    intent.extras?.let { bundle ->
        bundle.getInt("EXTRAS_PAGE_SIZE")

        materialId = bundle.getInt("EXTRAS_FLASH_CARD_ID")
        // EXTRAS_MATERIAL_ID replaces the value read from EXTRAS_FLASH_CARD_ID on the line above,
        // even when it is missing and reads as 0.
        materialId = bundle.getInt("EXTRAS_MATERIAL_ID")

        //Learning Paths
        learningPathId = bundle.getInt("EXTRAS_LEARNINGPATH_ID")
        learningPathSectionId = bundle.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
        val isFromSchedule = bundle.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
        val schedulePathList = bundle.getParcelableArrayList<Parcelable>("EXTRAS_SCHEDULE_PATH_LIST") ?: mutableListOf()
        // Passing the current value as default keeps learningPathType at 0 when the key is absent.
        learningPathType = bundle.getInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)

        if (materialId == 0) {
            // Used only when no integer id arrived: "42" gives 42, a missing key gives 0, and a
            // non-numeric string throws NumberFormatException.
            materialId = bundle.getString("content_id")?.toInt() ?: 0
        }

        courseId = bundle.getInt("EXTRAS_COURSE_ID")
        val classId = bundle.getInt("EXTRAS_CLASS_ID")
        val courseSectionId = bundle.getInt("EXTRAS_COURSE_SECTION_ID")
        slotId = bundle.getInt("EXTRAS_SLOT_ID")
        val onboardId = bundle.getInt("EXTRAS_ONBOARD_ID")
        val onboardSectionId = bundle.getInt("EXTRAS_ONBOARD_SECTION_ID")
        learningPathId = bundle.getInt("EXTRAS_LEARNINGPATH_ID")
        learningPathSectionId = bundle.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")

        isPreview = bundle.getBoolean("EXTRAS_IS_PREVIEW")
        // Bundle.getInt returns 0 for a missing key, which replaces the field's default of 1.
        currentPage = bundle.getInt("EXTRAS_CURRENT_PAGE")
    }
}

fun loadFlashCard() {
    // Nothing loads without a connection, and the activity then stays with no cards.
    if (NetworkChecker.checkNetworkConnected(
            this,
            true,
            dataManager
        )
    ) {
        // Preview and normal launches currently make the same calls.
        if (isPreview) {
            presenter.getFlashCard(materialId) {
                flashCardResponse = it
                // totalCount is read before applyCardList runs, so on a first load it is 0 and
                // requestedPage becomes 1.
                requestedPage = totalCount + 1
                presenter.loadCardList(materialId) { mPlaceCardlistResponse ->
                    applyCardList(mPlaceCardlistResponse)
                    // Progress is refreshed only after the card list has been applied.
                    refreshProgress()
                }
            }
        } else {
            presenter.getFlashCard(materialId) {
                flashCardResponse = it
                requestedPage = totalCount + 1
                presenter.loadCardList(materialId) { mPlaceCardlistResponse ->
                    applyCardList(mPlaceCardlistResponse)
                    refreshProgress()
                }
            }
        }
    }
}
}
