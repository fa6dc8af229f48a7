/*
 * Shows a survey split into sections, one pager page per section, and sends the collected answers
 * to the endpoint that matches the content the survey belongs to. The companion launchers pack ids
 * and a content type into Intent extras, and readIntentExtras unpacks them into the fields that
 * requestSurvey and submitSurvey use to pick a presenter method. When the presenter calls
 * onSectionsLoaded, the answers map is seeded, and one UploadFragment per section is added to a
 * pager whose swiping is turned off. pageIndex then moves only through goToNextPage and
 * goToPreviousPage, and the next button on the last page submits. surveySections and dataManager
 * are lateinit, so onSectionsLoaded and applyTheme must run before any method that reads them.
 */
package com.talsazo.hrd.ui.main.content.minor.form.survey

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.talsazo.bki.R
import com.talsazo.hrd.base.TabStatePagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CheckInResultDialog
import com.talsazo.hrd.custom.dialog.custom.SuccessDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.NoSwipePagerCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.santalu.emptyview.EmptyView
import logging.Logger
import survey.presenter.SurveyPresenter
import survey.presenter.SurveyView
import extensions.ViewStyler
import survey.upload.UploadFragment

@Suppress("DEPRECATION")
class SurveyFormActivity : BaseMvpActivity(),
        SurveyView, UploadFragment.UploadStatusListener,
        UploadFragment.AnswerValidationListener,
        SuccessDialog.ClickListener,
        CheckInResultDialog.ResultClickListener {

    /**
     * Zero-based index of the page on screen. It stays in step with the pager's currentItem
     * because swiping is disabled.
     */
    private var pageIndex = 0
    /**
     * A value of 0 in any of these ids means the id is absent. Bundle.getInt returns 0 for a
     * missing key, and the routing in requestSurvey and submitSurvey tests for != 0.
     */
    private var contentId = 0
    private var surveyId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var courseSectionId = 0
    private var contentSectionId = 0
    private var slotId = 0
    /**
     * Changes event routing only, and only when learningPathId is nonzero.
     */
    private var fromSchedule = false
    /**
     * Decides which branch requestSurvey and submitSurvey take. A value that matches no branch
     * makes both methods do nothing.
     */
    private var contentType = ""

    /**
     * All four launchers start this screen for a result with request code 103. Each key they write
     * must match, letter for letter, the key read in readIntentExtras. Note that the content id
     * uses the "EXTRA_" prefix and not "EXTRAS_".
     */
    companion object Launcher {
     /**
      * Launches for onboard, learning-path or course content without a slot. Slot id and the
      * schedule flag are not written, so they read back as 0 and false.
      */
     fun start(activity: Activity, surveyId: Int, contentId: Int, sessionId:Int,
                            onboardId:Int,onboardSectionId:Int,learningPathId: Int,
                            learningPathSectionId: Int, learningPathType: Int,
                            courseSectionId: Int, contentType: String) {
         val intent = Intent(activity, SurveyFormActivity::class.java)
         val bundle = Bundle()
         bundle.run {
             putInt("EXTRAS_SURVEY_ID", surveyId)
             putInt("EXTRA_CONTENT_ID", contentId)
             putInt("EXTRAS_SESSION_ID", sessionId)
             putInt("EXTRAS_ONBOARD_ID", onboardId)
             putInt("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
             putInt("EXTRAS_LEARNINGPATH_ID", learningPathId)
             putInt("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
             putInt("EXTRAS_COURSE_SECTION_ID", courseSectionId)
             putString("EXTRA_CONTENT_TYPE", contentType)
             putInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
         }
         intent.putExtras(bundle)
         activity.startActivityForResult(intent, 103)
     }

        /**
         * Same extras as start, plus a slot id and a schedule flag. Learning-path event
         * submissions and most course submissions pass the slot id on.
         */
        fun startWithSlot(activity: Activity, surveyId: Int, contentId: Int, sessionId: Int,
                          onboardId: Int, onboardSectionId: Int, learningPathId: Int,
                          learningPathSectionId: Int, learningPathType: Int,
                          courseSectionId: Int, contentType: String,
                          slotId: Int, fromSchedule: Boolean = false) {
             val intent = Intent(activity, SurveyFormActivity::class.java)
             val bundle = Bundle()
             bundle.run {
                 putInt("EXTRAS_SURVEY_ID", surveyId)
                 putInt("EXTRA_CONTENT_ID", contentId)
                 putInt("EXTRAS_SESSION_ID", sessionId)
                 putInt("EXTRAS_ONBOARD_ID", onboardId)
                 putInt("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
                 putInt("EXTRAS_LEARNINGPATH_ID", learningPathId)
                 putInt("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                 putInt("EXTRAS_COURSE_SECTION_ID", courseSectionId)
                 putString("EXTRA_CONTENT_TYPE", contentType)
                 putInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
                 putInt("EXTRAS_SLOT_ID", slotId)
                 putBoolean("EXTRAS_IS_FROM_SCHEDULE", fromSchedule)
             }
             intent.putExtras(bundle)
             activity.startActivityForResult(intent, 103)
         }

        /**
         * Variant for content sections. It writes EXTRAS_CONTENT_SECTION_ID and leaves out the
         * onboard and course-section ids, so those read back as 0. For
         * "learning_path.learningpath", this id decides between the section-list and by-path
         * endpoints.
         */
        fun startForContentSection(
            activity: Activity, surveyId: Int, contentId: Int, contentSectionId: Int = 0,
            sessionId: Int = 0, learningPathId: Int = 0, learningPathSectionId: Int = 0,
            learningPathType: Int = 0, contentType: String, slotId: Int, fromSchedule: Boolean = false ) {


            val intent = Intent(activity, SurveyFormActivity::class.java)
            val bundle = Bundle()
            bundle.run {
                putInt("EXTRAS_SURVEY_ID", surveyId)
                putInt("EXTRA_CONTENT_ID", contentId)
                putInt("EXTRAS_SESSION_ID", sessionId)
                putString("EXTRA_CONTENT_TYPE", contentType)
                putInt("EXTRAS_CONTENT_SECTION_ID", contentSectionId)
                putInt("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putInt("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                putInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
                putInt("EXTRAS_SLOT_ID", slotId)
                putBoolean("EXTRAS_IS_FROM_SCHEDULE", fromSchedule)
            }
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 103)
        }

        /**
         * Same as startForContentSection without a slot id, so slotId reads back as 0.
         */
        fun startForContentSectionNoSlot(activity: Activity, surveyId: Int, contentId: Int,
                                         contentSectionId: Int = 0, sessionId: Int = 0, learningPathId: Int = 0,
                                         learningPathSectionId: Int = 0, learningPathType: Int = 0, contentType: String, fromSchedule: Boolean = false) {


            val intent = Intent(activity, SurveyFormActivity::class.java)
            val bundle = Bundle()
            bundle.run {
                putInt("EXTRAS_SURVEY_ID", surveyId)
                putInt("EXTRA_CONTENT_ID", contentId)
                putInt("EXTRAS_SESSION_ID", sessionId)
                putString("EXTRA_CONTENT_TYPE", contentType)
                putInt("EXTRAS_CONTENT_SECTION_ID", contentSectionId)
                putInt("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putInt("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                putInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
                putBoolean("EXTRAS_IS_FROM_SCHEDULE", fromSchedule)
            }
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 103)
        }
    }

    /**
     * Maps each question id, as a string, to its answer, with null for unanswered. The same map
     * instance goes to every UploadFragment and to every submit call.
     */
    private val answers = HashMap<String, Any?>()
    lateinit var presenter: SurveyPresenter
    private lateinit var adapter: TabStatePagerAdapter
    private lateinit var dataManager: DataManager
    /**
     * Set only in onSectionsLoaded. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var surveySections: List<SurveySection>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run first because presenter is lateinit and is used on the very next
        // line.
        getActivityComponent().inject(this)
        presenter.attachView(this)
        // Sets the result to OK up front, so the caller still gets RESULT_OK when the screen is
        // left through onDismiss or the back button without submitting.
        setResult(Activity.RESULT_OK)
        readIntentExtras()
        loadSurveyData()
        requestSurvey()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_survey_form
    }

    override fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        // Uses dataManager, so applyTheme must already have assigned it.
        setupToolbar(toolbar, "", dataManager)
    }

    override fun showLoading() {
        findViewById<EmptyView>(R.id.empty_view).showLoading()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(R.id.empty_view).showContent()
    }

    override fun showServiceError(statusCode: Int) {
        ServiceResult.onAlertError(this, statusCode, dataManager)
    }

    override fun onError4(error: Throwable) {
        // A null message becomes the text "null" through toString, in both the log and the toast.
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showConfirmDialog() {
        // Registers this activity as the dialog's listener, so the dialog's buttons come back
        // through onConfirm and onDismiss.
        SuccessDialog(this, dataManager).show(0, this)
    }

    override fun onConfirm() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDismiss() {
        finish()
    }

    override fun enableButton(button: Button) {
        button.isEnabled = true
        val background = button.background
        // Color.parseColor throws IllegalArgumentException if the stored primary color string
        // cannot be parsed. SRC_IN replaces the drawable's color but keeps its shape.
        background.setColorFilter(Color.parseColor(dataManager.getPrimaryColor()),
            PorterDuff.Mode.SRC_IN)
    }

    /**
     * Disables the button and tints it gray. This reverses enableButton.
     */
    override fun grayOutButton(button: Button) {
        button.isEnabled = false
        button.background.setColorFilter(
            ContextCompat.getColor(this, R.color.gray),
            PorterDuff.Mode.SRC_IN)
    }

    fun setupAdapter() {
        // Builds one page per section, in the same order as surveySections, so pager position i
        // shows section i.
        adapter = TabStatePagerAdapter(supportFragmentManager)
        for (i in surveySections.indices) {
            adapter.addFragment(UploadFragment.newInstance(surveySections[i], answers))
            // The same listener is registered again on each pass, once per section.
            UploadFragment.bindUpdateAnswer(this)
        }
    }

    fun setupPager() {
        val viewPager = findViewById<NoSwipePagerCustom>(R.id.pager)
        // With paging off, only the currentItem assignments in goToNextPage and goToPreviousPage
        // move between pages. This keeps pageIndex accurate.
        viewPager.setPagingEnabled(false)
        viewPager.adapter = adapter
    }

    // Fetches the survey from the endpoint that matches the content it belongs to
    override fun requestSurvey() {
        // If the network check fails, nothing is requested and onSectionsLoaded is never called.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            when (contentType) {
                "public_learning.publicrequest" -> {
                    presenter.loadPublicRequestSectionList(contentId, surveyId)
                }
                "event.event" -> {
                    // Within events, a nonzero learningPathId picks a learning-path endpoint, and
                    // fromSchedule then picks the slot variant. With learningPathId 0, the plain
                    // slot endpoint is used.
                    if (learningPathId != 0) {
                        if (fromSchedule) {
                            presenter.loadLearningPathClassesSlotSurvey(contentId, surveyId, slotId, learningPathId, learningPathSectionId)
                        } else {
                            presenter.loadEventSurveySectionList(contentId, learningPathId, learningPathSectionId, learningPathType, surveyId)
                        }
                    } else {
                        presenter.loadClassesSlotSurveySection(contentId, surveyId, slotId)
                    }
                }
                "onboard.onboard" -> {
                    presenter.loadOnboardSurveySectionList(contentId, slotId, surveyId)
                }
                "course.course" -> {
                    // For courses, learningPathId takes precedence over onboardId, and
                    // courseSectionId then picks the section variant. Example: learningPathId 0,
                    // onboardId 7, courseSectionId 0 reaches loadOnboardCourseSurveySection. If
                    // all three ids are 0, the plain course endpoint is used.
                    if (onboardId != 0 || learningPathId != 0 || courseSectionId != 0) {
                        if (learningPathId != 0) {
                            if (courseSectionId != 0) {
                                presenter.loadLearningPathCourseSectionSurvey(learningPathId, learningPathSectionId, learningPathType, contentId, courseSectionId, slotId, surveyId)
                            } else {
                                presenter.loadLearningPathCourseSurvey(learningPathId, learningPathSectionId, learningPathType, contentId, slotId, surveyId)
                            }
                        } else {
                            if (onboardId != 0) {
                                if (courseSectionId != 0) {
                                    presenter.loadOnboardCourseSectionSurvey(onboardId, onboardSectionId, contentId, courseSectionId, slotId, surveyId)
                                } else {
                                    presenter.loadOnboardCourseSurveySection(onboardId, onboardSectionId, contentId, slotId, surveyId)
                                }
                            } else {
                                presenter.loadCourseSectionSurveyDetail(contentId, courseSectionId, slotId, surveyId)
                            }
                        }
                    } else {
                        presenter.loadCourseSurveyDetailSection(contentId, slotId, surveyId)
                    }
                }
                "learning_path.learningpath" -> {
                    // contentSectionId is only set by the content-section launchers. For the
                    // others, it reads 0 and the by-path endpoint is used.
                    if (contentSectionId != 0) {
                        presenter.loadSurveySectionList(contentId, contentSectionId, learningPathType, slotId, surveyId)
                    } else {
                        presenter.loadSurveySectionListByPath(contentId, learningPathType, slotId, surveyId)
                    }
                }
                "survey.survey" -> {
                    presenter.loadCourseSurveySection(surveyId)
                }
            }
        }
    }

    /**
     * Mirrors the branch structure of requestSurvey, so the answers go to the endpoint family the
     * survey was loaded from. Every call passes the whole answers map, including the nulls for
     * unanswered optional questions.
     */
    private fun submitSurvey() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            when (contentType) {
                "public_learning.publicrequest" -> {
                    presenter.submitPublicRequestSurveyAnswers(contentId, surveyId, answers)
                }
                "event.event" -> {
                    if (learningPathId != 0) {
                        if (fromSchedule) {
                            // The scheduled learning-path case reuses the slot endpoint and passes
                            // true along with the path ids. The branch without a path passes
                            // false, 0 and 0.
                            presenter.submitClassesSlotSurveyAnswers(
                                contentId,
                                surveyId,
                                slotId,
                                answers,
                                true,
                                learningPathId,
                                learningPathSectionId
                            )
                        } else {
                            presenter.submitEventSurveyAnswers(contentId, learningPathId, learningPathSectionId, learningPathType, slotId, surveyId, answers)
                        }
                    } else {
                        presenter.submitClassesSlotSurveyAnswers(contentId, surveyId, slotId, answers, false, 0, 0)
                    }
                }
                "onboard.onboard" -> {
                    presenter.submitOnboardSurveyAnswers(contentId, slotId, surveyId, answers)
                }
                "course.course" -> {
                    if (onboardId != 0 || learningPathId != 0 || courseSectionId != 0) {
                        if (learningPathId != 0) {
                            if (courseSectionId != 0) {
                                presenter.submitCourseSectionSurvey(learningPathId, learningPathSectionId, learningPathType, contentId, courseSectionId, slotId, surveyId, answers)
                            } else {
                                presenter.submitLearningPathAnswers(learningPathId, learningPathSectionId, learningPathType, contentId, slotId, surveyId, answers)
                            }
                        } else {
                            if (onboardId != 0) {
                                if (courseSectionId != 0) {
                                    presenter.submitOnboardCourseSectionSurveyAnswers(onboardId, onboardSectionId, contentId, courseSectionId, slotId, surveyId, answers)
                                } else {
                                    presenter.submitOnboardCourseSurvey(onboardId, onboardSectionId, contentId, slotId, surveyId, answers)
                                }
                            } else {
                                presenter.submitCourseSurveyDetailAnswers(contentId, courseSectionId, slotId, surveyId, answers)
                            }
                        }
                    } else {
                        presenter.submitCourseSurveyAnswers(contentId, slotId, surveyId, answers)
                    }
                }
                "learning_path.learningpath" -> {
                    if (contentSectionId != 0) {
                        presenter.submitSurveyLearningPathAnswers(contentId, contentSectionId, learningPathType, slotId, surveyId, answers)
                    } else {
                        presenter.submitLearningPathSurveyAnswers(contentId, learningPathType, slotId, surveyId, answers)
                    }
                }
                "survey.survey" -> {
                    presenter.submitSurveyAnswers(surveyId, answers)
                }
            }
        }
    }

    /**
     * Reads surveySections, so it needs onSectionsLoaded to have run. With a single section, the
     * first page is also the last, so back is hidden and next is labeled submit from the start.
     */
    override fun setupViews() {
        if (surveySections.size == 1) {
            findViewById<ButtonCustom>(R.id.btnBack).visibility = View.INVISIBLE
            findViewById<ButtonCustom>(R.id.btnNext).text = dataManager.getDict("submit")
        }

        // Page counter shown to the user is one-based. For example, with 4 sections, the first
        // page shows "survey 1/4", using whatever text getDict returns for "survey".
        findViewById<TextViewCustom>(R.id.tvwPageBar).text = String.format("%s %d/%d", dataManager.getDict("survey"), 1,
            surveySections.size)

        // Both click handlers only notify the presenter. Page changes happen when the presenter
        // calls goToNextPage or goToPreviousPage.
        findViewById<ButtonCustom>(R.id.btnBack).setOnClickListener {
            presenter.onRetry()
        }

        findViewById<ButtonCustom>(R.id.btnNext).setOnClickListener {
            presenter.onReload()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super.onDestroy, so the presenter holds no reference to the finished
        // activity.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            // The home arrow behaves like the back button, and the result stays the OK set in
            // onCreate.
            onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onUploadBegin() {
        presenter.bindButton(findViewById(R.id.btnNext))
    }

    // Every question starts out unanswered
    fun initAnswers() {
        // A section with a null question_list adds no keys. Equal question ids in different
        // sections share one key, and a later load resets every answer back to null.
        for (surveySection in surveySections) {
            val questionList = surveySection.question_list
            if (questionList != null) {
                for (baseQuestion in questionList) {
                    answers[baseQuestion.id.toString()] = null
                }
            }
        }
    }

    fun readIntentExtras() {
        val extras = intent.extras

        // If there are no extras at all, every field keeps its default (0, false, ""), and no
        // branch in requestSurvey matches the empty content type.
        if (extras != null) {
            surveyId = extras.getInt("EXTRAS_SURVEY_ID")
            contentId = extras.getInt("EXTRA_CONTENT_ID")
            extras.getInt("EXTRAS_SESSION_ID")
            // The !! throws if the content type is missing. Every launcher writes it, because
            // their contentType parameter is non-null.
            contentType = extras.getString("EXTRA_CONTENT_TYPE")!!
            onboardId = extras.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = extras.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            courseSectionId = extras.getInt("EXTRAS_COURSE_SECTION_ID")
            contentSectionId = extras.getInt("EXTRAS_CONTENT_SECTION_ID")
            learningPathType = extras.getInt("EXTRAS_LEARNINGPATH_TYPE")
            slotId = extras.getInt("EXTRAS_SLOT_ID")
            fromSchedule = extras.getBoolean("EXTRAS_IS_FROM_SCHEDULE")

        }
    }

    override fun loadSurveyData() {
        // These three presenter calls run before the survey is requested in onCreate.
        presenter.openDashboard()
        presenter.finishSurvey()
        presenter.goBack()
    }

    override fun onSectionsLoaded(mSurveySection: List<SurveySection>) {
            // surveySections is assigned first because initAnswers, setupAdapter and the later
            // paging methods all read it. initAnswers must also run before setupAdapter, so the
            // fragments receive a map that is already seeded.
            surveySections = mSurveySection
        presenter.onCompleted()
        initAnswers()
        setupAdapter()
        setupPager()
    }

    override fun putAnswer(key: String, value: Any?) {
            // Overwrites any earlier value for the same question id. The loop that follows logs
            // every entry in the map after each change.
            answers[key] = value

            for (key in answers.keys) {
            Logger.log(key + " " + answers[key])
        }
    }

    override fun updateButtonLabels() {
        findViewById<ButtonCustom>(R.id.btnBack).text = java.lang.String.format("< %s", dataManager.getDict("back"))
        findViewById<ButtonCustom>(R.id.btnNext).text = java.lang.String.format("%s >", dataManager.getDict("next"))
    }

    override fun goToNextPage() {
        // On the last page, this submits instead of moving. Example with 3 sections: pageIndex 0
        // moves to 1 and shows "2/3". From 1 it moves to 2, which equals size - 1, so next is
        // relabeled submit. Pressing next again at 2 calls submitSurvey.
        if (pageIndex == surveySections.size - 1) {
            submitSurvey()
        } else {
            pageIndex += 1
            findViewById<NoSwipePagerCustom>(R.id.pager).currentItem = pageIndex
            // After any forward move, the back button is passed to presenter.setupButton.
            presenter.setupButton(findViewById(R.id.btnBack))

            findViewById<TextViewCustom>(R.id.tvwPageBar).text = java.lang.String.format("%s %d/%d", dataManager.getDict("survey"), pageIndex + 1,
                surveySections.size)

            if (pageIndex == surveySections.size - 1) {
                  findViewById<ButtonCustom>(R.id.btnNext).text = dataManager.getDict("submit")
            }
        }
    }

    override fun goToPreviousPage() {
        // Checks the page being moved to. Going from page 1 to page 0 passes the back button to
        // bindButton, and any other move passes it to setupButton. This is the reverse of what
        // goToNextPage does.
        if (pageIndex - 1 == 0) {
              presenter.bindButton(findViewById<ButtonCustom>(R.id.btnBack))
        } else {
               presenter.setupButton(findViewById<ButtonCustom>(R.id.btnBack))
        }
        pageIndex -= 1
          findViewById<NoSwipePagerCustom>(R.id.pager).setCurrentItem(pageIndex)
          // After stepping back, the current page is never the last one, so the submit label is
          // always replaced with next. Example: leaving page 2 of 3 lands on page 1 and shows
          // "2/3".
          findViewById<ButtonCustom>(R.id.btnNext).text = java.lang.String.format("%s >",
            dataManager.getDict("next"))

          findViewById<TextViewCustom>(R.id.tvwPageBar).text = java.lang.String.format("%s %d/%d",
            dataManager.getDict("survey"),
            pageIndex + 1, surveySections.size)
    }

    override fun applyTheme(dataManager: DataManager) {
        // The only assignment of dataManager. Every other method that reads it depends on this
        // call having happened.
        this.dataManager = dataManager
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        ViewStyler.styleToolbar(toolbar, dataManager.getHeaderBackgroundColor())
        val prev = findViewById<ButtonCustom>(R.id.btnBack)
        ViewStyler.styleGray(prev, R.color.gray)
        val next = findViewById<ButtonCustom>(R.id.btnNext)
        ViewStyler.stylePrimaryButton(next, dataManager.getPrimaryColor())
    }

    // Enables the next button only when every required question of the current page has an answer
    override fun saveAnswers() {
        // Starts as false, so a page whose answers map is empty keeps next disabled unless its
        // section type is 0.
        var enabled = false
        val baseQuestions: List<BaseQuestion>? = surveySections[pageIndex].question_list
        val surveyType = surveySections[pageIndex].type
        // A section of type 0 enables next no matter what is answered.
        if (surveyType != null && surveyType == 0) {
            enabled = true
        } else if (!answers.isEmpty()) {
            // A null question list enables next. An empty, non-null list skips the loop and leaves
            // next disabled.
            if (baseQuestions != null) {
                for (baseQuestion in baseQuestions) {
                    // Each pass overwrites enabled, and the break on the first missing required
                    // answer keeps that false result. Example: q1 required and answered, q2
                    // optional, q3 required and null gives true, true, then false and stop.
                    enabled = if (!baseQuestion.is_optional) {
                        // Looks up the answer by the same id-string key that initAnswers seeded. A
                        // null value counts as unanswered.
                        answers[baseQuestion.id.toString()] != null
                    } else true

                    if (!enabled) {
                        break
                    }
                }
            } else {
                enabled = true
            }
        }
        if (enabled) {
              // When the check passes, the next button goes to presenter.setupButton; when it
              // fails, it goes to presenter.bindButton.
              presenter.setupButton(findViewById<ButtonCustom>(R.id.btnNext))
        } else if (!enabled) {
             presenter.bindButton(findViewById<ButtonCustom>(R.id.btnNext))
        }
    }
}
