/*
 * Runs one exam session on screen. The launching intent supplies the ids and a content type, and
 * every network step (load exam, load section answers, open material, submit, move to another
 * section) is routed through the presenter by that content type: onboard, learning path, course,
 * standalone exam or event. Course has three sub-routes chosen by onboardId and learningPathId.
 * The presenter answers through the view methods below. showSectionDetail installs a section,
 * resets questionIndex and rebuilds the formAnswers map, which onValueChanged then fills.
 * Navigation buttons move through questions by pushing and popping fragments, and crossing a
 * section boundary either submits answers (examType 0) or reloads answers for the target section
 * (examType 1). A bottom sheet shows hints, answer descriptions, materials or the section list,
 * and a countdown runs for sections whose timer has type_expire 2.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ExamCallbacks
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.ValueListener
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ExamConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ExamLeaveDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.WarningDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ExamSubmitRequest
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.exam.ExamSlot
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.MaterialDocActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.ExamHintHelper
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkChecker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.santalu.emptyview.EmptyView
import extensions.ViewStyler
import exam3.ExamQuestionFragment as ExamMultipleQuestionFragment
import exam2.ExamQuestionFragment
import logging.Logger
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements the view contract plus several listener interfaces, so the presenter, the section
 * list helper, the question fragments and the dialogs all call back into this one object. As a
 * result, the fields below are the shared state for all of those callers.
 */
class TestingActivity : BaseMvpActivity(), ExamTestingView, ValueListener, ExamCallbacks, ExamTestingHelper.Listener,
    ConfirmDialog2.ConfirmClickListener, WarningDialog.WarningClickListener,
    ExamConfirmDialog2.ExamConfirmListener, ExamLeaveDialog.ExamLeaveListener {


    /**
     * Set only in onDataManagerReady. Network checks, dictionary texts and every dialog read it,
     * so it must be set before any of them run.
     */
    private lateinit var dataManager: DataManager
    /**
     * Comes from the intent, or from saved state after recreation. It supplies examId and the
     * section list.
     */
    private var exam: Exam? = null
    /**
     * Used only when examType is 1: onCreate passes it to loadExamSection as the first section to
     * load.
     */
    private var examSectionId: Int = 0
    /**
     * Passed unchanged as the last argument of every answer-loading call in loadExamSection.
     */
    private var examAnswerId: Int = 0
    /**
     * Besides the onboard route, a non-zero value sends "course.course" traffic to the
     * onboard-course calls.
     */
    private var onboardId: Int = 0
    private var onboardSection: Int = 0
    /**
     * Together with onboardId, this decides the course sub-route. If both are 0, the plain course
     * call is used. If onboardId is non-zero, the onboard course call is used even when this is
     * also non-zero. Otherwise the learning-path course call is used.
     */
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var courseId: Int = 0
    private var courseSectionId: Int = 0
    /**
     * Read only by the "event.event" branches.
     */
    private var classesId: Int = 0
    /**
     * 0 selects the standard branch everywhere. 1 selects the alternate branch where it is tested
     * explicitly. Where only isStandardExam is tested, any non-zero value falls into the else
     * branch.
     */
    private var examType: Int = 0
    /**
     * Public and lateinit, and not assigned in this class. It is released before new material
     * opens, when the hint sheet closes and on destroy, and it is paused on pause.
     */
    lateinit var exoPlayer: LivePlayerController
    /**
     * The exam's own slot. openMaterial's parameter of the same name is the material's slot, so
     * the two are kept apart as this.slotId and slotId.
     */
    private var slotId: Int = 0
    private var learningPathType: Int = 0
    /**
     * Forwarded only on the event route: on load, submit, section change and finish.
     */
    private var isFromSchedule: Boolean = false

    /**
     * Lets startTimer start the countdown only once. Nothing in this class sets it back to false.
     */
    private var timerRunning: Boolean = false
    /**
     * Set by every answer change and cleared only by onConfirmed. While true, back navigation
     * shows the leave dialog instead of closing.
     */
    private var answersDirty: Boolean = false
    /**
     * onError(Int, String) sets this to false before opening material. showSlotDetail reads it to
     * choose hint or material content, then resets it to true.
     */
    private var returnToHint: Boolean = true

    /**
     * Taken from exam?.id, or 0 when there is no exam.
     */
    private var examId: Int = 0
    /**
     * The section currently shown. It is replaced by showSectionDetail and is saved and restored
     * across recreation.
     */
    private var section: Section? = null
    /**
     * Derived as section.question_list[questionIndex - 1]. It is refreshed in showSubmitSuccess,
     * showFinishDialog and restoreState.
     */
    private var question: Section.Question? = null
    /**
     * 1-based position within the current section's question list. showSectionDetail resets it to
     * 1.
     */
    private var questionIndex: Int = 1
    /**
     * Routing key read from the intent. A value matching none of the five keys makes the routing
     * methods issue no presenter call.
     */
    private var contentType = ""
    /**
     * The exam's section list, handed to the section list helper in showResult. It stays an empty
     * list when the exam has none.
     */
    private var sections = ArrayList<Exam.Section>()
    /**
     * Maps question id, as a string, to its answer. initFormAnswers seeds it with "" for ordinary
     * questions and with an empty HashMap for type 2 questions. onValueChanged then overwrites
     * entries.
     */
    private var formAnswers = HashMap<String, Any?>()

    lateinit var presenter: ExamTestingPresenter
    /**
     * This dialog and the next two are created only in showRetry. startTimer, showAnswerMap and
     * onBackPressed use them, so showRetry must have run first.
     */
    private lateinit var examWarningDialog: ExamConfirmDialog2
    private lateinit var confirmDialog: ConfirmDialog2
    private lateinit var examLeaveDialog: ExamLeaveDialog
    private lateinit var progressDialog: ProgressDialog
    /**
     * Despite its name it is an ExamTestingHelper. showResult binds it to the section list, and
     * this activity is registered as its listener.
     */
    lateinit var sectionListAdapter: ExamTestingHelper

    /**
     * Assigned only in showNextQuestion. showSection, showTimeUp, hideSection and hideTimer read
     * it, so showNextQuestion must run before any of them.
     */
    private lateinit var bottomSheet: BottomSheetBehavior<View>

    private fun isStandardExam(): Boolean = this.examType == 0

    /**
     * Asks the presenter for stored answers of one section via the content-type route, passing the
     * exam slot, examId, the requested section and examAnswerId. Example: "course.course" with
     * onboardId 0 and learningPathId 7 calls getLearningPathCourseExamAnswer. If the network check
     * fails, nothing is requested.
     */
    private fun loadExamSection(sectionID: Int) {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            when (contentType) {
                "onboard.onboard" -> {
                    presenter.getOnboardExamAnswer(onboardId, onboardSection, slotId, examId, sectionID, examAnswerId)
                }
                "learning_path.learningpath" -> {
                    this.presenter.getLearningPathExamAnswer(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        slotId,
                        this.examId,
                        sectionID,
                        examAnswerId
                    )
                }
                "course.course" -> {
                    // Same three-way course split as in every routing method here; the order of
                    // the tests makes onboardId win over learningPathId.
                    if (onboardId == 0 && learningPathId == 0) {
                        this.presenter.getCourseExamAnswer(
                            courseId,
                            courseSectionId,
                            slotId,
                            this.examId,
                            sectionID,
                            examAnswerId
                        )
                    } else if (onboardId != 0) {
                        this.presenter.getOnboardCourseExamAnswer(
                            onboardId,
                            onboardSection,
                            courseId,
                            courseSectionId,
                            slotId,
                            this.examId,
                            sectionID,
                            examAnswerId
                        )
                    } else {
                        this.presenter.getLearningPathCourseExamAnswer(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            courseId,
                            courseSectionId,
                            slotId,
                            this.examId,
                            sectionID,
                            examAnswerId
                        )
                    }
                }
                "exam.exam" -> this.presenter.getExamAnswer(this.examId, sectionID, examAnswerId)
                "event.event" -> {
                    this.presenter.getEventExamAnswer(classesId, slotId, examId, sectionID, examAnswerId)
                }
            }
        }
    }

    /**
     * Requests one material through the content-type route. The exam slot (this.slotId) and the
     * material slot (slotId) are both sent, together with the material type string.
     */
    private fun openMaterial(slotId: Int, type: String) {
        // Any playing media is stopped first. This happens even when the network check below fails
        // and nothing new is loaded.
        exoPlayer.release()
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            when (contentType) {
                "onboard.onboard" -> {
                    this.presenter.getOnboardMaterial(onboardId, onboardSection, this.slotId, this.examId, slotId, type)
                }
                "learning_path.learningpath" -> {
                    this.presenter.getLearningPathMaterial(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        this.slotId,
                        this.examId,
                        slotId,
                        type
                    )
                }
                "course.course" -> {
                    if (onboardId == 0 && learningPathId == 0) {
                        this.presenter.getCourseMaterial(
                            courseId,
                            courseSectionId,
                            this.slotId,
                            this.examId,
                            slotId,
                            type
                        )
                    } else if (onboardId != 0) {
                        this.presenter.getOnboardCourseMaterial(
                            onboardId,
                            onboardSection,
                            courseId,
                            courseSectionId,
                            this.slotId,
                            this.examId,
                            slotId,
                            type
                        )
                    } else {
                        this.presenter.getLearningPathCourseMaterial(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            courseId,
                            courseSectionId,
                            this.slotId,
                            this.examId,
                            slotId,
                            type
                        )
                    }
                }
                "exam.exam" -> this.presenter.getExamMaterial(this.examId, slotId, type)
                "event.event" -> {
                    this.presenter.getEventMaterial(classesId, this.slotId, examId, slotId, type)
                }
            }
        }
    }

    /**
     * Builds the request body and sends it through the content-type route. Each presenter call
     * gets the current section id (0 if none), then this method's two arguments in their given
     * order.
     */
    private fun submitExam(sectionID: Int, sectionTarget: Int) {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            val newFormAnswers = HashMap<String, Any?>()
            // First pass: keep every entry that is not the empty string. Type 2 entries are maps,
            // so they never equal "" and are copied as they are, even when empty.
            for (item in formAnswers) {
                if (item.value != "") {
                    newFormAnswers[item.key] = item.value
                }
            }
            // Unanswered questions fall back to the answer stored on the question
            for (item in formAnswers) {
                // Second pass, for entries still "". Example: formAnswers {"11":"B","12":""} with
                // question 12 storing answer "C" gives {"11":"B","12":"C"}. An empty entry whose
                // key matches no question in the list is left out entirely.
                if (item.value == "") {
                    if (section?.question_list != null) {
                        for (question in section!!.question_list!!) {
                            if (question.id.toString() == item.key) {
                                newFormAnswers[item.key] = question.answer
                            }
                        }
                    }

                }
            }

            // Every branch sends newFormAnswers.
            when (contentType) {
                "onboard.onboard" -> {
                    this.presenter.submitOnboardAnswer(
                        onboardId,
                        onboardSection,
                        slotId,
                        this.examId,
                        section?.id ?: 0,
                        sectionID,
                        sectionTarget,
                        ExamSubmitRequest(newFormAnswers)
                    )
                }
                "learning_path.learningpath" -> {
                    this.presenter.submitLearningPathAnswer(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        slotId,
                        this.examId,
                        section?.id ?: 0,
                        sectionID,
                        sectionTarget,
                        ExamSubmitRequest(newFormAnswers)
                    )
                }
                "course.course" -> {
                    if (onboardId == 0 && learningPathId == 0) {
                        this.presenter.submitCourseAnswer(
                            courseId,
                            courseSectionId,
                            slotId,
                            this.examId,
                            section?.id ?: 0,
                            sectionID,
                            sectionTarget,
                            ExamSubmitRequest(newFormAnswers)
                        )
                    } else if (onboardId != 0) {
                        this.presenter.submitOnboardCourseAnswer(
                            onboardId,
                            onboardSection,
                            courseId,
                            courseSectionId,
                            slotId,
                            this.examId,
                            section?.id ?: 0,
                            sectionID,
                            sectionTarget,
                            ExamSubmitRequest(newFormAnswers)
                        )
                    } else {
                        this.presenter.submitLearningPathCourseAnswer(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            courseId,
                            courseSectionId,
                            slotId,
                            this.examId,
                            section?.id ?: 0,
                            sectionID,
                            sectionTarget,
                            ExamSubmitRequest(newFormAnswers)
                        )
                    }
                }
                "exam.exam" ->
                    this.presenter.submitExamAnswer(
                        this.examId, section?.id ?: 0, sectionID, sectionTarget,
                        ExamSubmitRequest(newFormAnswers)
                    )
                "event.event" -> {
                    // The event route is the only one that also carries isFromSchedule and the
                    // learning path ids on submit.
                    this.presenter.submitEventAnswer(
                        classesId,
                        slotId,
                        examId,
                        section?.id ?: 0,
                        sectionID,
                        sectionTarget,
                        ExamSubmitRequest(newFormAnswers),
                        isFromSchedule,
                        learningPathId,
                        learningPathSectionId
                    )
                }
            }
        }
    }

    /**
     * Rebuilds the answer map for the current section's questions. It clears the existing map
     * rather than replacing it, so the same map object is kept. With no question list the map
     * stays empty.
     */
    private fun initFormAnswers() {
        this.formAnswers.clear()
        if (section?.question_list != null) {
            for (item in section?.question_list!!) {
                // Type 2 questions hold a nested map of answers; the same type also selects the
                // multiple-answer fragment in showSubmitSuccess.
                if (item.type == 2) {
                    formAnswers[item.id.toString()] = HashMap<String, Any>()
                } else {
                    formAnswers[item.id.toString()] = ""
                }
            }
        }
    }

    /**
     * true gives white text and icon on an error-coloured background and stroke. false gives
     * text-coloured text, icon and stroke and removes the background tint. onDataManagerReady
     * applies false; the countdown's second callback applies true.
     */
    private fun applyTimeWarning(warning: Boolean) {
        if (warning) {
            ViewStyler.setTextColorRes(findViewById<TextViewCustom>(ViewIds.tvTimeLeft), R.color.white)
            ViewStyler.setTintRes(findViewById(ViewIds.iconTimeLeft), R.color.white)
            ViewStyler.setStrokeRes(findViewById(ViewIds.layoutTimeLeft), 2, R.color.color_error_100)
            ViewStyler.setBackgroundTintRes(findViewById(ViewIds.layoutTimeLeft), R.color.color_error_100)
        } else {
            ViewStyler.setTextColorRes(findViewById<TextViewCustom>(ViewIds.tvTimeLeft), R.color.color_text_100)
            ViewStyler.setTintRes(findViewById(ViewIds.iconTimeLeft), R.color.color_text_100)
            ViewStyler.setStrokeRes(findViewById(ViewIds.layoutTimeLeft), 2, R.color.color_text_100)
            findViewById<LinearLayout>(ViewIds.layoutTimeLeft).backgroundTintList = null
        }
    }

    /**
     * Swaps the next-question arrow for the next-section arrow.
     */
    override fun showStartExam() {
        findViewById<ImageView>(ViewIds.btnNext).visibility = View.GONE
        findViewById<ImageView>(ViewIds.btnNextSection).visibility = View.VISIBLE
    }

    /**
     * For a standard exam whose section timer has type_expire 2, confirming starts the countdown.
     * Repeated calls are ignored by startTimer.
     */
    override fun onConfirm2() {
        if (this.isStandardExam()) {
            if (section?.content_period_timer?.type_expire == 2) {
                startTimer()
            }
        }
    }

    /**
     * Despite the name, this shows the question at questionIndex: it releases the player and
     * replaces the question container with the fragment for that question. Each replace is added
     * to the back stack under "question", so btnPrevious can return with popBackStack. The
     * animations are given as enter, exit, pop-enter, pop-exit.
     */
    override fun showSubmitSuccess() {
        exoPlayer.release()
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            addToBackStack("question")
            // questionIndex must point inside question_list; otherwise question is null and the !!
            // below throws.
            question = section?.question_list?.getOrNull(questionIndex - 1)
            // Type 2 questions get the multiple-answer fragment; every other type gets the
            // single-answer fragment. Both receive formAnswers, examId and examType.
            if (question?.type == 2) {
                replace(
                    R.id.containerQuestion,
                    ExamMultipleQuestionFragment.newInstance(question!!, formAnswers, examId, examType)
                )
            } else {
                replace(
                    R.id.containerQuestion,
                    ExamQuestionFragment.newInstance(question!!, formAnswers, examId, examType)
                )
            }
            commit()
        }
    }

    /**
     * Binds the exam's sections to the section list helper, with a vertical layout and divider
     * lines, and registers this activity for its callbacks.
     */
    override fun showResult() {
        sectionListAdapter.setData(this, dataManager, sections)
        sectionListAdapter.setListener(this)
        findViewById<RecyclerView>(ViewIds.recyclerSection).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerSection).addItemDecoration(
            DividerItemDecoration(
                this,
                LinearLayoutManager.VERTICAL
            )
        )
        findViewById<RecyclerView>(ViewIds.recyclerSection).adapter = sectionListAdapter
    }

    override fun onRetry() {
        presenter.showHintContent()
    }

    /**
     * Writes the position as "index / total", for example "3 / 10". The total shows 0 when there
     * is no question list. It then refreshes question and the hint button for that index.
     */
    override fun showFinishDialog() {
        findViewById<TextView>(ViewIds.tvQuestionNumber).text = String.format(
            "%d / %d",
            questionIndex,
            section?.question_list?.size ?: 0
        )
        question = section?.question_list?.getOrNull(questionIndex - 1)
        presenter.updateHintVisibility()
    }

    override fun hideFinishDialog() {
        // Despite the name, this only writes the current section's exam name into the header.
        findViewById<TextView>(ViewIds.tvExamName).text = section?.exam_name
    }

    override fun hideQuestion() {
        findViewById<RelativeLayout>(ViewIds.layoutPrevious).visibility = View.INVISIBLE
    }

    override fun showQuestion() {
        findViewById<ImageView>(ViewIds.btnNext).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.btnNextSection).visibility = View.GONE
    }

    override fun showSubmitButton() {
        findViewById<ImageView>(ViewIds.btnNext).visibility = View.GONE
        findViewById<TextViewCustom>(ViewIds.btnSubmit).visibility = View.VISIBLE
    }

    // Hides the hint button when the current hint (or answer description) has neither text nor material
    override fun updateHintVisibility() {
        if (this.isStandardExam()) {
            val hint = question?.hint!!
            if (hint.text.isNullOrEmpty()) {
                if (question!!.hint!!.material == null) {
                    findViewById<LinearLayout>(ViewIds.btnHint).visibility = View.GONE
                    return
                }
            }
            findViewById<LinearLayout>(ViewIds.btnHint).visibility = View.VISIBLE
        } else if (examType == 1) {
            val descAnswer = question?.desc_answer!!
            if (descAnswer.text.isNullOrEmpty()) {
                if (question!!.desc_answer!!.material == null) {
                    findViewById<LinearLayout>(ViewIds.btnHint).visibility = View.GONE
                    return
                }
            }
            findViewById<LinearLayout>(ViewIds.btnHint).visibility = View.VISIBLE
        }
    }

    /**
     * Shows the question's answer description according to its type. PDF and weblink first show a
     * preview whose callback opens the material. Video and audio prepare the sheet views and open
     * the material at once. "text" and images display directly, and unknown types do nothing. The
     * material paths need desc_answer, its material and slot_id to be non-null.
     */
    override fun onQuestionSelected(mQuestion: Section.Question) {
        when (mQuestion.desc_answer?.type) {
            "material.pdf" -> {
                ExamHintHelper(this, dataManager).showPdf(mQuestion.desc_answer) {
                    openMaterial(mQuestion.desc_answer!!.material!!.slot_id!!, mQuestion.desc_answer!!.type!!)
                }
            }
            "text" -> {
                ExamHintHelper(this, dataManager).showText(
                    mQuestion.desc_answer!!.text ?: ""
                )
            }
            "material.image" -> {
                ExamHintHelper(this, dataManager).showImage(mQuestion.desc_answer)
            }
            "material.weblink" -> {
                ExamHintHelper(this, dataManager).showWeblink(mQuestion.desc_answer) {
                    openMaterial(mQuestion.desc_answer!!.material!!.slot_id!!, mQuestion.desc_answer!!.type!!)
                }
            }
            "video.video" -> {
                ExamHintHelper(this, dataManager).findViews()
                openMaterial(mQuestion.desc_answer!!.material!!.slot_id!!, mQuestion.desc_answer!!.type!!)
            }
            "audio.audio" -> {
                ExamHintHelper(this, dataManager).findViews()
                openMaterial(mQuestion.desc_answer!!.material!!.slot_id!!, mQuestion.desc_answer!!.type!!)
            }
        }
    }

    /**
     * Same dispatch as onQuestionSelected, but for the hint. Unlike there, a missing slot id
     * becomes 0 instead of throwing.
     */
    override fun onQuestionRemoved(mQuestion: Section.Question) {
        // The type comes from hint.type, then from the material's content type code, then defaults
        // to "text". Example: hint.type null with a material coded "material.image" shows an
        // image.
        val materialType = mQuestion.hint?.type ?: mQuestion.hint?.material?.content_type?.code ?: "text"
        when (materialType) {
            "material.pdf" -> {
                ExamHintHelper(this, dataManager).showPdf(mQuestion.hint) {
                    openMaterial(
                        mQuestion.hint?.material?.slot_id ?: 0,
                        materialType
                    )
                }
            }
            "text" -> {
                ExamHintHelper(this, dataManager).showText(mQuestion.hint?.text ?: "")
            }
            "material.image" -> {
                ExamHintHelper(this, dataManager).showImage(mQuestion.hint)
            }
            "material.weblink" -> {
                ExamHintHelper(this, dataManager).showWeblink(mQuestion.hint) {
                    openMaterial(
                        mQuestion.hint?.material?.slot_id ?: 0,
                        materialType
                    )
                }
            }
            "video.video" -> {
                ExamHintHelper(this, dataManager).findViews()
                openMaterial(
                    mQuestion.hint?.material?.slot_id ?: 0,
                    materialType
                )
            }
            "audio.audio" -> {
                ExamHintHelper(this, dataManager).findViews()
                openMaterial(
                    mQuestion.hint?.material?.slot_id ?: 0,
                    materialType
                )
            }
        }
    }

    /**
     * Shows the previous-question arrow in place of the previous-section arrow.
     */
    override fun showExamSlots() {
        findViewById<ImageView>(ViewIds.btnPrevious).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.btnPreviousSection).visibility = View.GONE
    }

    override fun hideExamSlots() {
        findViewById<RelativeLayout>(ViewIds.layoutPrevious).visibility = View.VISIBLE
    }

    public override fun setupToolbar() {
        // A single space gives a blank title until showSectionDetail sets the section title.
        setupToolbar(findViewById(ViewIds.toolBar), " ", dataManager)
    }

    override fun showEmptyState() {
        // Despite the name, this switches the empty view to its content state, and hideEmptyState
        // switches it to loading.
        val emptyView = findViewById<EmptyView>(ViewIds.emptyView)
        emptyView?.showContent()
    }

    override fun hideEmptyState() {
        val emptyView = findViewById<EmptyView>(ViewIds.emptyView)
        emptyView?.showLoading()
    }

    override fun showServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    /**
     * Only audio and video continue past the first when. PDF and weblink open their own activity,
     * and unknown types only reset returnToHint; each of these returns early.
     */
    override fun showSlotDetail(mExamSlot: ExamSlot, materialType: String) {
        when (materialType) {
            "material.pdf" -> {
                // Pass the slot content straight to the document viewer.
                MaterialDocActivity.startWithContent(this, mExamSlot.content, 3)
                returnToHint = true
                return
            }
            "audio.audio" -> {
            }
            "video.video" -> {
            }
            "material.weblink" -> {
                MaterialWeblinkActivity.startWithContent((this), mExamSlot.content)
                returnToHint = true
                return
            }
            else -> {
                returnToHint = true
                return
            }
        }

        // Standard exams play material attached to the hint, and examType 1 material attached to
        // the answer description; both need the question and that part non-null. Any other type
        // shows nothing, but the sheet below still switches.
        when (this.examType) {
            0 -> {
                ExamHintHelper(this, dataManager).showMaterial(
                    materialType,
                    mExamSlot,
                    exoPlayer, question?.hint!!, returnToHint
                )
            }
            1 -> {
                ExamHintHelper(this, dataManager).showMaterial(
                    materialType,
                    mExamSlot,
                    exoPlayer, question?.desc_answer!!, returnToHint
                )
            }
        }


        // Example: onError(12, "video.video") sets returnToHint to false, so after the video is
        // shown the sheet switches to material content instead of hint content.
        if (returnToHint) {
            presenter.showHintContent()
        } else {
            presenter.showMaterialContent()
        }

        // Reset so the next request defaults to hint content again.
        returnToHint = true
    }

    /**
     * Moves on through the content-type route. A sectionTarget of -1 finishes the exam on that
     * route; any other value loads that section.
     */
    override fun onSectionConfirmed(sectionID: Int, sectionTarget: Int) {
        when (contentType) {

            "onboard.onboard" -> {
                if (sectionTarget == -1) {
                    this.presenter.finishOnboardExam(onboardId, onboardSection, slotId, this.examId)
                } else {
                    this.presenter.getOnboardSection(onboardId, onboardSection, slotId, this.examId, sectionTarget)
                }
            }
            "learning_path.learningpath" -> {
                if (sectionTarget == -1) {
                    this.presenter.finishLearningPathExam(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        slotId,
                        this.examId
                    )
                } else {
                    this.presenter.getLearningPathSection(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        slotId,
                        this.examId,
                        sectionTarget
                    )
                }
            }
            "course.course" -> {
                if (onboardId == 0 && learningPathId == 0) {
                    if (sectionTarget == -1) {
                        this.presenter.finishCourseExam(courseId, courseSectionId, slotId, this.examId)
                    } else {
                        this.presenter.getCourseSection(courseId, courseSectionId, slotId, this.examId, sectionTarget)
                    }
                } else if (onboardId != 0) {
                    if (sectionTarget == -1) {
                        this.presenter.finishOnboardCourseExam(
                            onboardId,
                            onboardSection,
                            courseId,
                            courseSectionId,
                            slotId,
                            this.examId
                        )
                    } else {
                        this.presenter.getOnboardCourseSection(
                            onboardId,
                            onboardSection,
                            courseId,
                            courseSectionId,
                            slotId,
                            this.examId,
                            sectionTarget
                        )
                    }
                } else {
                    if (sectionTarget == -1) {
                        this.presenter.finishLearningPathCourseExam(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            courseId,
                            courseSectionId,
                            slotId,
                            this.examId
                        )
                    } else {
                        this.presenter.getLearningPathCourseSection(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            courseId,
                            courseSectionId,
                            slotId,
                            this.examId,
                            sectionTarget
                        )
                    }
                }
            }
            "exam.exam" -> {
                if (sectionTarget == -1) {
                    this.presenter.finishExam(this.examId)
                } else {
                    this.presenter.getExamSection(this.examId, sectionTarget)
                }
            }
            "event.event" -> {
                if (sectionTarget == -1) {
                    this.presenter.finishEventExam(
                        classesId,
                        slotId,
                        examId,
                        isFromSchedule,
                        learningPathId,
                        learningPathSectionId
                    )
                } else {
                    this.presenter.getEventSection(
                        classesId,
                        slotId,
                        examId,
                        sectionTarget,
                        isFromSchedule,
                        learningPathId,
                        learningPathSectionId
                    )
                }
            }
        }
    }

    override fun showSummary() {
        findViewById<ImageView>(ViewIds.btnPrevious).visibility = View.GONE
        findViewById<ImageView>(ViewIds.btnPreviousSection).visibility = View.VISIBLE
    }

    override fun onOptionSelected(sectionID: Int) {
        // Jumps to the section after the current one; when that id is -1 the exam is finished.
        // section.next and its section_id must be non-null.
        onSectionConfirmed(4, section?.next?.section_id!!)
    }

    /**
     * Binds the bottom sheet behaviour to the hint panel and sets its header: hint icon and text
     * for standard exams, document icon and answer-description text for examType 1.
     */
    override fun showNextQuestion() {
        bottomSheet = BottomSheetBehavior.from(findViewById<View>(R.id.bottomHint))
        if (this.isStandardExam()) {
            findViewById<ImageView>(ViewIds.iconHint).setImageResource(
                R.drawable.ic_hint
            )
            findViewById<TextView>(ViewIds.tvHintTitle).text = dataManager.getDict("hint")
        } else if (examType == 1) {
            findViewById<ImageView>(ViewIds.iconHint).setImageResource(
                R.drawable.ic_v2_document
            )
            findViewById<TextView>(ViewIds.tvHintTitle).text = dataManager.getDict("answer_description")
        }
        // Closing the sheet stops media, collapses the hint and re-checks whether the hint button
        // should stay visible.
        findViewById<ImageView>(ViewIds.btnCloseHint).setOnClickListener {
            exoPlayer.release()
            presenter.collapseHint()
            presenter.updateHintVisibility()
        }
    }

    /**
     * Closes the screen with RESULT_OK for the caller that started it for a result.
     */
    override fun showPreviousQuestion() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Sets up the arrows for the first question of a section and wires the four navigation buttons
     * and the submit button.
     */
    override fun setupNavigation() {
        presenter.showPreviousLayout()
        presenter.showNextButton()
        presenter.hideSubmitButton()
        presenter.hidePreviousLayout()
        presenter.hideNextLayout()
        presenter.showPreviousButton()
        presenter.showNextLayout()
        // A previous section id of -1 means there is nothing before this section.
        if (section?.previous?.section_id == -1) {
            presenter.hidePreviousLayout()
        } else {
            presenter.showPreviousSectionButton()
        }
        // A one-question section is already at its end. The last section then gets submit for
        // standard exams, or no next control otherwise; any other section gets the next-section
        // arrow.
        if (section?.question_list?.size == 1) {
            if (section?.next?.section_id == -1) {
                if (examType == 0) {
                    presenter.showSubmitButton()
                } else {
                    presenter.hideNextLayout()
                }
            } else {
                presenter.showNextSectionButton()
            }
        }
        // On the first question this does nothing. Otherwise it steps back one question and pops
        // the matching fragment.
        findViewById<ImageView>(ViewIds.btnPrevious).setOnClickListener {
            presenter.showNextLayout()
            if (questionIndex != 1) {
                questionIndex -= 1
                supportFragmentManager.popBackStack()
                presenter.updateQuestionNumber()
                // Example: with 5 questions, stepping from 5 to 4 makes 4 + 1 == 5, so the next
                // arrow returns and submit is hidden.
                if (questionIndex + 1 == section?.question_list?.size) {
                    presenter.showNextButton()
                    presenter.hideSubmitButton()
                }
                if (questionIndex == 1) {
                    if (section?.previous?.section_id == -1) {
                        presenter.hidePreviousLayout()
                    } else {
                        presenter.showPreviousSectionButton()
                    }
                }
            }
        }
        // Advances and pushes the next question fragment. No upper bound is checked here; on
        // reaching the last question, the block below replaces or hides the forward control.
        findViewById<ImageView>(ViewIds.btnNext).setOnClickListener {
            questionIndex += 1
            presenter.showQuestionFragment()
            presenter.updateQuestionNumber()
            if (questionIndex > 1) {
                presenter.showPreviousLayout()
                presenter.showPreviousButton()
            }
            // Example: with 3 questions, moving from 2 to 3 on the last section of a standard exam
            // shows submit.
            if (questionIndex == section?.question_list?.size) {
                if (section?.next?.section_id == -1) {
                    if (examType == 0) {
                        presenter.showSubmitButton()
                    } else {
                        presenter.hideNextLayout()
                    }
                } else {
                    presenter.showNextSectionButton()
                }
            }
        }
        // Standard exams submit and move to the previous section with code 2. Other types use code
        // 0, which in submitAnswer reloads that section's answers. section.previous must be
        // non-null.
        findViewById<ImageView>(ViewIds.btnPreviousSection).setOnClickListener {
            if (this.isStandardExam()) {
                presenter.hideSubmitButton()
                submitAnswer(section?.previous?.section_id!!, 2)
            } else {
                presenter.hideSubmitButton()
                submitAnswer(section?.previous?.section_id!!, 0)
            }
        }
        // Same as the previous-section button, forward, with code 1 for standard exams.
        findViewById<ImageView>(ViewIds.btnNextSection).setOnClickListener {
            if (this.isStandardExam()) {
                submitAnswer(section?.next?.section_id!!, 1)
            } else {
                submitAnswer(section?.next?.section_id!!, 0)
            }
        }
        findViewById<TextViewCustom>(ViewIds.btnSubmit).setOnClickListener {
            // -1 as the target with code 4, the same target that onSectionConfirmed treats as
            // finishing the exam.
            submitAnswer(-1, 4)
        }
    }

    /**
     * Reveals the time-left badge and starts the countdown, only for a standard exam whose section
     * timer has type_expire 2.
     */
    override fun showSubmitDialog() {
        if (this.isStandardExam()) {
            if (section?.content_period_timer?.type_expire == 2) {
                findViewById<LinearLayout>(ViewIds.layoutTimeLeft).visibility = View.VISIBLE
                startTimer()
            }
        }
    }

    override fun hideSubmitDialog() {
        findViewById<RelativeLayout>(ViewIds.layoutNext).visibility = View.INVISIBLE
    }

    override fun showWarning() {
        findViewById<RelativeLayout>(ViewIds.layoutNext).visibility = View.VISIBLE
    }

    /**
     * Expands the sheet to show material: the scroll area is visible, the section list hidden, and
     * the header reads "material". The hint button is made unclickable while the sheet is open.
     */
    override fun showSection() {
        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        findViewById<LinearLayout>(ViewIds.layoutHintHeader).visibility = View.GONE
        findViewById<ImageView>(ViewIds.btnCloseHint).visibility = View.VISIBLE
        findViewById<ScrollView>(ViewIds.scrollMaterial).visibility = View.VISIBLE
        findViewById<RelativeLayout>(ViewIds.layoutSection).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.btnHint).isClickable = false
        findViewById<LinearLayout>(ViewIds.btnHint).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.iconHint).setImageResource(
            R.drawable.ic_v2_material
        )
        findViewById<TextView>(ViewIds.tvHintTitle).text = dataManager.getDict("material")
    }

    /**
     * Same expansion as showSection, but leaves the header icon, text and button visibility
     * unchanged.
     */
    override fun showTimeUp() {
        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        findViewById<LinearLayout>(ViewIds.layoutHintHeader).visibility = View.GONE
        findViewById<ImageView>(ViewIds.btnCloseHint).visibility = View.VISIBLE
        findViewById<ScrollView>(ViewIds.scrollMaterial).visibility = View.VISIBLE
        findViewById<RelativeLayout>(ViewIds.layoutSection).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.btnHint).isClickable = false
    }

    /**
     * Expands the sheet to show the section list instead of material, with a list icon and
     * "section" header.
     */
    override fun hideSection() {
        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        findViewById<LinearLayout>(ViewIds.layoutHintHeader).visibility = View.GONE
        findViewById<ImageView>(ViewIds.btnCloseHint).visibility = View.VISIBLE
        findViewById<ScrollView>(ViewIds.scrollMaterial).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.layoutSection).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.btnHint).isClickable = false
        findViewById<LinearLayout>(ViewIds.btnHint).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.iconHint).setImageResource(R.drawable.ic_list)
        findViewById<TextView>(ViewIds.tvHintTitle).text = dataManager.getDict("section")
    }

    /**
     * Shows the next arrow and hides submit.
     */
    override fun showTimer() {
        findViewById<ImageView>(ViewIds.btnNext).visibility = View.VISIBLE
        findViewById<TextViewCustom>(ViewIds.btnSubmit).visibility = View.GONE
    }

    /**
     * Collapses the sheet and restores the closed-state header, making the hint button clickable
     * again, with the label chosen by exam type as in showNextQuestion.
     */
    override fun hideTimer() {
        val bs = bottomSheet
        bs.state = BottomSheetBehavior.STATE_COLLAPSED
        findViewById<LinearLayout>(ViewIds.layoutHintHeader).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.btnHint).visibility = View.VISIBLE
        findViewById<RelativeLayout>(ViewIds.layoutSection).visibility = View.GONE
        findViewById<ImageView>(ViewIds.btnCloseHint).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.btnHint).isClickable = true
        if (this.isStandardExam()) {
            findViewById<ImageView>(ViewIds.iconHint).setImageResource(
                R.drawable.ic_hint
            )
            findViewById<TextView>(ViewIds.tvHintTitle).text =
                dataManager.getDict("hint")
        } else if (examType == 1) {
            findViewById<ImageView>(ViewIds.iconHint).setImageResource(
                R.drawable.ic_v2_document
            )
            findViewById<TextView>(ViewIds.tvHintTitle).text =
                dataManager.getDict("answer_description")
        }
    }

    /**
     * Installs a newly loaded section. It sets the toolbar title to the dictionary "section" text
     * plus the section number, highlights the section in the list and restarts at question 1. It
     * then runs the presenter chain for navigation, name, first fragment, number and timer.
     * initFormAnswers runs last, so answers kept for the previous section are dropped.
     */
    override fun showSectionDetail(section: Section?) {
        this.section = section
        setupToolbar(
            findViewById(ViewIds.toolBar),
            String.format("%s %d", dataManager.getDict("section"), section?.number),
            dataManager
        )
        sectionListAdapter.setSelectedSection(section?.number ?: 0)
        this.questionIndex = 1
        presenter.initNavigation()
        presenter.showExamName()
        presenter.showQuestionFragment()
        presenter.updateQuestionNumber()
        presenter.checkTimer()
        initFormAnswers()
    }

    override fun onAcknowledged() {
        // Called from the dialog shown when the countdown's first callback fires. It submits
        // directly with -1 and 5, skipping the exam-type check in submitAnswer.
        this.submitExam(-1, 5)
    }

    /**
     * Triggered from the section list. It collapses the sheet and submits toward the chosen
     * section, with code 3 for standard exams and 0 otherwise. It keeps the highlight on the
     * current section; showSectionDetail moves it when the new section arrives.
     */
    override fun onSectionChangeRequested(
        targetSectionID: Int,
        currentSectionID: Int
    ) {
        if (this.isStandardExam()) {
            presenter.collapseHint()
            submitAnswer(targetSectionID, 3)
            sectionListAdapter.setSelectedSection(currentSectionID)
        } else {
            presenter.collapseHint()
            submitAnswer(targetSectionID, 0)
            sectionListAdapter.setSelectedSection(currentSectionID)
        }
    }

    /**
     * Creates the three dialogs that the timer, answer-map and back-press paths later show or
     * dismiss.
     */
    override fun showRetry() {
        examWarningDialog = ExamConfirmDialog2(this, dataManager)
        confirmDialog = ConfirmDialog2(this, dataManager, "")
        examLeaveDialog = ExamLeaveDialog(this, dataManager)
    }

    /**
     * Decides whether to warn about skipped questions before leaving the current section.
     */
    override fun showAnswerMap(
        targetSectionID: Int,
        currentSectionID: Int,
        sectionSkip: HashMap<String, ArrayList<String>>
    ) {
        var sectinSkipReal = HashMap<String, ArrayList<String>>()

        // Keeps only the entry keyed by the current section number. Example: section 2 with
        // {"1":["3"],"2":["5"]} gives {"2":["5"]}.
        val filtered = sectionSkip.filter {
            it.key == section?.number.toString()
        }
        filtered.forEach {
            sectinSkipReal[it.key] = it.value
        }
        when (targetSectionID) {
            // Code 4 shows the skipped-question warning when this section has skips, otherwise a
            // confirmation dialog.
            4 -> {
                if (sectinSkipReal.size != 0) {
                    examWarningDialog.show(targetSectionID, currentSectionID, this, sectionSkip)
                } else {
                    confirmDialog.show(
                        3,
                        this
                    )
                }
            }
            // Code 5 goes straight to onSectionConfirmed with -1, which finishes the exam on the
            // current route.
            5 -> {
                onSectionConfirmed(4, -1)
            }
            else -> {
                // Any other target warns when this section has skips, otherwise proceeds without a
                // dialog.
                if (sectinSkipReal.size != 0) {
                    examWarningDialog.show(
                        targetSectionID,
                        currentSectionID,
                        this,
                        sectinSkipReal
                    )
                } else {
                    onSectionConfirmed(targetSectionID, currentSectionID)
                }
            }
        }
    }

    override fun hideLoading() {
        // Dismisses only if the dialog is showing; it needs setupProgressDialog to have run.
        progressDialog.dismissIfShowing()
    }

    /**
     * This creates the progress dialog that hideLoading dismisses and showLoading
     * shows, so it must run before either.
     */
    override fun setupProgressDialog() {
        progressDialog = ProgressDialog(this)
    }

    override fun showLoading() {
        progressDialog.show()
    }

    /**
     * Step 3 restores the list highlight to the section on screen. Step 4 starts the countdown for
     * a standard exam whose timer has type_expire 2.
     */
    override fun onStepConfirmed(step: Int) {
        when (step) {
            3 -> {
                sectionListAdapter.setSelectedSection(section?.number ?: 0)
            }
        }

        if (step == 4) {
            if (this.isStandardExam()) {
                if (section?.content_period_timer?.type_expire == 2) {
                    startTimer()
                }
            }
        }
    }

    override fun setupTexts() {
        findViewById<TextViewCustom>(ViewIds.btnSubmit).text =
            dataManager.getDict("submit")
        findViewById<ButtonCustom>(ViewIds.btnOpenDocument).text =
            dataManager.getDict("open_document")
    }

    /**
     * Stops the countdown and clears the dirty flag, so the onBackPressed call below closes the
     * screen with RESULT_OK instead of showing the leave dialog again.
     */
    override fun onConfirmed() {
        DateFormatter.cancelCountdown()
        answersDirty = false
        onBackPressed()
    }

    /**
     * First point where dataManager is usable. It also applies the header colour, the normal
     * time-left style and black tints to the hint icon and arrows, and tints submit with the
     * primary colour.
     */
    override fun onDataManagerReady(mDataManager: DataManager) {
        dataManager = mDataManager
        ViewStyler.setBackgroundHex(findViewById(ViewIds.toolBar), dataManager.headerBackgroundColor)
        applyTimeWarning(false)
        findViewById<ImageView>(ViewIds.iconHint).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        findViewById<ImageView>(ViewIds.btnPrevious).setColorFilter(ContextCompat.getColor(this, R.color.black))
        findViewById<ImageView>(ViewIds.btnNext).setColorFilter(ContextCompat.getColor(this, R.color.black))
        ViewStyler.setBackgroundTintHex(findViewById(ViewIds.btnSubmit), dataManager.primaryColor)
    }

    /**
     * Stores one answer by question id and marks the session dirty, then logs every current entry.
     */
    override fun onValueChanged(key: String, value: Any?) {
        answersDirty = true
        formAnswers[key] = value
        for (item in formAnswers.keys) {
            Logger.log("$item ${formAnswers[item]}")
        }
    }

    /**
     * Unsaved answers open the leave dialog; otherwise the screen closes with RESULT_OK.
     */
    override fun onBackPressed() {
        if (answersDirty) {
            examLeaveDialog.show(this)
        } else {
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
        }
    }

    /**
     * Both items hide the keyboard first. The menu item opens the section list, and home goes
     * through onBackPressed. The result always comes from super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_testing -> {
                KeyboardUtil.hideKeyboard(this, findViewById<CoordinatorLayout>(ViewIds.rootView))
                presenter.showSectionList()
            }
            android.R.id.home -> {
                KeyboardUtil.hideKeyboard(this, findViewById<CoordinatorLayout>(ViewIds.rootView))
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_testing
    }

    /**
     * Injection and attachView come first, so presenter exists before any call. On recreation, the
     * section is handed back to the presenter without a new network load. On a fresh start,
     * standard exams load the whole exam and examType 1 loads answers for examSectionId.
     * dataManager must be set before these loads, since they read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)

        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
            loadInitialData()
            presenter.restoreSection(section)
        } else {
            loadIntentExtras()
            loadInitialData()
            if (this.isStandardExam()) {
                this.loadExam()
            } else if (examType == 1) {
                loadExamSection(examSectionId)
            }
        }
    }

    /**
     * Only the section and exam are saved here; ids and contentType are read again from the
     * intent on restore. Answers and questionIndex are not saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("EXTRAS_SECTION", section)
        outState.putParcelable("EXTRAS_EXAM", exam)
    }

    /**
     * Ids come back from the intent, and the section and exam from the bundle. questionIndex still
     * holds its initial 1 here, so question becomes the first question.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        loadIntentExtras()
        section = savedInstanceState.getParcelable("EXTRAS_SECTION")
        exam = savedInstanceState.getParcelable("EXTRAS_EXAM")
        question = section?.question_list?.getOrNull(questionIndex - 1)
    }

    /**
     * Runs the presenter's setup steps in a fixed order: data manager, toolbar, progress dialog,
     * texts, dialogs, bottom sheet, section list.
     */
    fun loadInitialData() {
        presenter.setupDataManager()
        presenter.setupToolbar()
        presenter.setupProgressDialog()
        presenter.setupTexts()
        presenter.setupDialogs()
        presenter.setupBottomSheet()
        presenter.setupSectionList()
    }

    /**
     * Int extras that are absent read as 0, and a missing boolean reads as false.
     * EXTRAS_CONTENT_TYPE must be present, or the !! throws.
     */
    fun loadIntentExtras() {
        if (intent.extras != null) {
            var extras = intent.extras
            exam = extras!!.getParcelable("EXTRAS_EXAM")
            examSectionId = extras!!.getInt("EXTRAS_EXAM_SECTION_ID")
            examAnswerId = extras!!.getInt("EXTRAS_EXAM_ANSWER_ID")
            onboardId = extras!!.getInt("EXTRAS_ONBOARD_ID")
            onboardSection = extras!!.getInt("EXTRAS_ONBOARD_SECTION")
            learningPathId = extras!!.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = extras!!.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            courseId = extras!!.getInt("EXTRAS_COURSE_ID")
            courseSectionId = extras!!.getInt("EXTRAS_COURSE_SECTION_ID")
            classesId = extras!!.getInt("EXTRAS_CLASSES_ID")
            contentType = extras!!.getString("EXTRAS_CONTENT_TYPE")!!
            this.examType = extras!!.getInt("EXTRAS_EXAM_TYPE")
            learningPathType = extras!!.getInt("EXTRAS_LEARNINGPATH_TYPE")
            this.slotId = extras!!.getInt("EXTRAS_SLOT_ID")
            examId = exam?.id ?: 0
            if (exam?.section_list != null) {
                // The exam's section list is taken as the list itself, without copying.
                sections = exam?.section_list!!
            }
            val timeEnd = if (exam?.content_period_timer?.duration != null) {
                exam?.content_period_timer?.duration!!.toInt()
            } else {
                0
            }
            isFromSchedule = extras!!.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
        }
    }

    /**
     * Loads the whole exam through the content-type route, skipping the request when the network
     * check fails.
     */
    fun loadExam() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            when (contentType) {

                "onboard.onboard" -> {
                    this.presenter.getOnboardExam(onboardId, onboardSection, slotId, examId)
                }
                "learning_path.learningpath" -> {
                    this.presenter.getLearningPathExam(
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        slotId,
                        examId
                    )
                }
                "course.course" -> {
                    if (onboardId == 0 && learningPathId == 0) {
                        this.presenter.getCourseExam(courseId, courseSectionId, slotId, examId)
                    } else if (onboardId != 0) {
                        this.presenter.getOnboardCourseExam(
                            onboardId,
                            onboardSection,
                            courseId,
                            courseSectionId,
                            slotId,
                            examId
                        )
                    } else {
                        this.presenter.getLearningPathCourseExam(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            courseId,
                            courseSectionId,
                            slotId,
                            examId
                        )
                    }
                }
                "exam.exam" -> this.presenter.getExam(examId)
                "event.event" -> this.presenter.getEventExam(
                    classesId,
                    slotId,
                    examId,
                    isFromSchedule,
                    learningPathId,
                    learningPathSectionId
                )
            }
        }
    }


    /**
     * Standard exams submit the answers with both arguments in the same order. examType 1 only
     * reloads answers for the section named by the first argument and sends nothing. Other types
     * do nothing.
     */
    override fun submitAnswer(sectionTarget: Int, sectionID: Int) {
        if (this.isStandardExam()) {
            submitExam(sectionTarget, sectionID)
        } else if (examType == 1) {
            loadExamSection(sectionTarget)
        }
    }

    /**
     * Starts the countdown once per activity. It shows the timer layout and reads the section's
     * duration and its timer duration, each 0 when absent. The first callback cancels the
     * countdown, closes the three dialogs and shows a warning dialog whose listener is this
     * activity. The second switches the badge to its warning colours.
     */
    fun startTimer() {
        if (!timerRunning) {
            findViewById<RelativeLayout>(ViewIds.layoutTimer).visibility = View.VISIBLE
            timerRunning = !timerRunning
            val duration = section?.duration?.toInt() ?: 0
            val timeEnd = section?.content_period_timer?.duration?.toInt() ?: 0
            DateFormatter.startCountdown(dataManager, duration, timeEnd, findViewById<TextViewCustom>(ViewIds.tvTimeLeft), {
                DateFormatter.cancelCountdown()
                confirmDialog.dismissDialog()
                examWarningDialog.dismiss()
                examLeaveDialog.dismissIfShowing()
                WarningDialog(this, dataManager).show(this)
            }, {
                applyTimeWarning(true)
            })
        }
    }

    /**
     * Inflates the menu and tints each icon with the header text colour. mutate() keeps the tint
     * from changing the drawable state shared with other users of the same icon. Every item must
     * have an icon.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_testing, menu)
        val n = menu.size()
        // Tint every menu icon with the header text color
        if (n > 0) {
            var i = 0
            // Loop over items 0 to n - 1, leaving once i reaches n.
            while (true) {
                val item: MenuItem = menu.getItem(i++)
                val drawable = item.icon
                drawable.mutate()
                drawable.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
                if (i >= n) {
                    break
                }
            }
        }
        return true
    }

    /**
     * The errorCode value is passed on as the material slot id. returnToHint is set false so
     * showSlotDetail ends on material content.
     */
    override fun onError(errorCode: Int, materialType: String) {
        returnToHint = false
        openMaterial(errorCode, materialType)
    }

    /**
     * Logs the message, shows it as a toast, then hands the throwable to the shared error
     * handling.
     */
    override fun onError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Stops the countdown, frees the player and detaches the presenter from this view.
     */
    override fun onDestroy() {
        super.onDestroy()
        DateFormatter.cancelCountdown()
        exoPlayer.release()
        presenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        // Media stops when the screen leaves the foreground; it is not resumed here.
        exoPlayer.pause()
    }

    /**
     * Both launchers start this screen for a result with the same request code, writing the extras
     * that loadIntentExtras reads back.
     */
    companion object Launcher {

        /**
         * Full launch, including the section and answer ids that examType 1 needs for its first
         * loadExamSection call.
         */
        fun start(
            activity: Activity,
            mExam: Exam,
            examSectionId: Int,
            examAnswerId: Int,
            onboardId: Int,
            onboardSection: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            courseId: Int,
            courseSectionId: Int,
            classesId: Int,
            contentType: String,
            examType: Int,
            slotId: Int,
            isFromSchedule: Boolean
        ) {
            val intent = Intent(activity, TestingActivity::class.java)
            intent.putExtra("EXTRAS_EXAM", mExam)
            intent.putExtra("EXTRAS_EXAM_SECTION_ID", examSectionId)
            intent.putExtra("EXTRAS_EXAM_ANSWER_ID", examAnswerId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION", onboardSection)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_EXAM_TYPE", examType)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            activity.startActivityForResult(intent, 111)
        }

        /**
         * Leaves out the section and answer ids, so they read back as 0 on the receiving side.
         */
        fun startCompact(
            activity: Activity,
            mExam: Exam,
            onboardId: Int,
            onboardSection: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            courseId: Int,
            courseSectionId: Int,
            classesId: Int,
            contentType: String,
            examType: Int,
            slotId: Int,
            isFromSchedule: Boolean
        ) {
            val intent = Intent(activity, TestingActivity::class.java)
            intent.putExtra("EXTRAS_EXAM", mExam)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION", onboardSection)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_EXAM_TYPE", examType)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            activity.startActivityForResult(intent, 111)
        }
    }
}
