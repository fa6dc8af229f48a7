/*
 * Shows a multi-page form tied to one content item and collects the answers into one map keyed by
 * question id, with one SectionFormFragment per form section. onCreate injects and attaches the
 * presenter, reads the intent extras, then picks a presenter loader by contentType. The presenter
 * calls back onFormLoaded, which seeds an empty answer for every question, builds the section
 * pages and binds them to the pager. nextOrSubmit and previousPage move currentSectionIndex and
 * the pager together, refresh the page indicator and re-check required answers. On the last
 * section, nextOrSubmit calls the submit method for the contentType, and the open*Detail callbacks
 * start the matching detail screen.
 */
package com.talsazo.hrd.ui.main.content.minor.form.enroll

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
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.TabStatePagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.NoSwipePagerCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.form.FormList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.util.NetworkChecker
import com.santalu.emptyview.EmptyView
import app.form.FormPresenter
import app.form.FormView
import javax.inject.Inject
import logging.Logger
import app.enroll.SectionFormFragment
import extensions.applyBackgroundColor
import extensions.applyBackgroundColorRes
import extensions.applyButtonColor

class EnrollFormActivity : BaseMvpActivity(), FormView, SectionFormFragment.AnswerListener,
    SectionFormFragment.UploadStatusListener {

    /**
     * These five fields are filled only by readIntentExtras; Bundle.getInt returns 0 for a missing
     * key, so an absent extra leaves the field at 0.
     */
    private var contentId = 0
    private var transactionId = 0
    private var contentType = ""
    private var learningPathType = 0
    private var obviLinCode = 0
    /**
     * Zero-based index of the section on screen; nextOrSubmit and previousPage keep it equal to
     * the pager's currentItem, and notifyDataChanged uses it to pick which questions to check.
     */
    private var currentSectionIndex = 0

    lateinit var adapter: TabStatePagerAdapter
    private lateinit var progressDialog: CustomProgressDialog
    @Inject
    lateinit var presenter: FormPresenter
    /**
     * Assigned only in applyTheme; initViews, loadContent and every dictionary or colour lookup
     * read it, so reading it before applyTheme throws UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    /**
     * Assigned in onFormLoaded; the section, pager, indicator and navigation methods all
     * dereference it, so none of them may run before the form has loaded.
     */
    private lateinit var formList: FormList

    /**
     * Question id string to answer, where null means unanswered; initAnswers seeds the keys,
     * putAnswer writes values, and the whole map is handed to each section fragment and to every
     * submit call.
     */
    private val formAnswers: HashMap<String, Any?> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)

        // The extras must be read before loadContent, which branches on contentType and
        // obviLinCode.
        readIntentExtras()
        initViews()
        loadContent()
    }

    /**
     * Runs the presenter's setup hooks, then titles the toolbar with the "form" dictionary entry,
     * which needs dataManager already set by applyTheme.
     */
    fun initViews() {
        presenter.onDataManagerReady()
        presenter.onCloseRequested()
        presenter.onCancelRequested()
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        val title = dataManager.getDict("form")
        setupToolbar(toolbar, title, dataManager)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_enroll_form
    }

    /**
     * Besides colouring the toolbar and buttons, this is where dataManager is stored for the rest
     * of the activity.
     */
    override fun applyTheme(dataManager: DataManager) {
        this.dataManager = dataManager

        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        toolbar.applyBackgroundColor(dataManager.headerBackgroundColor)

        val previousButton = findViewById<ButtonCustom>(ViewIds.btnBack)
        previousButton.applyBackgroundColorRes(R.color.gray)

        val duplicateButton = findViewById<ButtonCustom>(ViewIds.btnNext)
        duplicateButton.applyButtonColor(dataManager.primaryColor)
    }

    /**
     * Sets RESULT_OK with no data before closing, so the caller that started this screen with
     * request code 999 receives an OK result.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("requestCode", 100)
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showLoading() {
        findViewById<EmptyView>(ViewIds.emptyView).showLoading()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    /**
     * If the throwable has no message, toString turns the null into the text "null", which is what
     * gets logged and shown.
     */
    override fun onError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * When the intent has no extras, every field keeps its default (0 or ""), so loadContent
     * matches no branch and no form is requested.
     */
    fun readIntentExtras() {
        intent.extras?.let {
            contentId = it.getInt("EXTRAS_CONTENT_ID")
            transactionId = it.getInt("EXTRAS_TRANSACTION_ID")
            contentType = it.getString("EXTRAS_CONTENT_TYPE") ?: ""
            learningPathType = it.getInt(("EXTRAS_LEARNINGPATH_TYPE"))
            obviLinCode = it.getInt("EXTRAS_LEARNING_MATERIAL_CODE")
        }
    }

    /**
     * initAnswers runs before setupSections so the map already holds every question key when it is
     * handed to the fragments.
     */
    override fun onFormLoaded(formList: FormList) {
        this.formList = formList
        val formNameTV = findViewById<TextViewCustom>(ViewIds.tvFormName)
        formNameTV.text = formList.name

        presenter.onRetryRequested()
        initAnswers()
        setupSections()
        setupViewPager()
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismissIfShowing()
    }

    override fun openCourseDetail() {
        CourseDetailActivity.start(
            this,
            contentId
        )
        finish()
    }

    /**
     * finish only marks this activity to close; it remains a valid context for the start call that
     * follows.
     */
    override fun openContentDetail() {
        finish()
        // Articles open a separate detail screen; every other material type shares
        // ObviLinDetailActivity.
        if (contentType == "material.article") {
            ObviLinArticleDetailActivity
                .startMaterial(
                    this,
                    contentId
                )
        } else {
            ObviLinDetailActivity
                .start(
                    this,
                    contentId,
                    contentType,
                    1
                )
        }

    }

    override fun openClassesDetail() {
        ClassesDetailActivity.startWithContentType(
            this,
            contentId
        )
        finish()
    }

    override fun openActivityDetail() {
        ActivityDetailActivity.startWithFragment(
            this,
            contentId
        )
        finish()
    }

    override fun openLearningPathDetail() {
        LearningPathScheduleDetailActivity
                .launch(
                        this,
                        contentId,
                        learningPathType)
        finish()
    }

    /**
     * Adds one fragment per section in list order, giving each the form description ("" when null)
     * and the answer map; a null section_list throws, and an empty one leaves the adapter with no
     * pages.
     */
    fun setupSections() {
        adapter = TabStatePagerAdapter(supportFragmentManager)

        val sectionList = formList.section_list!!
        val size = sectionList.size
        if (size > 0) {
            var i = 0
            do {
                var j = i + 1

                adapter.addFragment(SectionFormFragment.newInstance(sectionList[i], formList.desc ?: "", formAnswers))

                i = j
            } while (i < size)
        }
    }

    /**
     * Puts a null entry for every question id across all sections; a question id that appears
     * twice maps to a single entry, and a null question in the list throws.
     */
    fun initAnswers() {
        val sectionList = formList.section_list!!
        val size = sectionList.size
        if (size > 0) {
            var i = 0
            do {
                var j = i + 1

                val questionList = sectionList[i].question_list
                for (question in questionList) {
                    formAnswers[question!!.id.toString()] = null
                }

                i = j
            } while (i < size)
        }
    }

    /**
     * A single-section form starts on its last page, so the back button is hidden and the next
     * button reads "submit"; both branches show page 1 of N, for example "<page> 1/3" with three
     * sections.
     */
    override fun setupPageIndicator() {
        if (formList.section_list!!.size == 1) {
            findViewById<ButtonCustom>(ViewIds.btnBack).visibility = View.INVISIBLE
            val duplicateButton = findViewById<ButtonCustom>(ViewIds.btnNext)
            duplicateButton.text = dataManager.getDict("submit")
            val pageIndicatorTextView = findViewById<TextViewCustom>(ViewIds.tvPageIndicator)
            pageIndicatorTextView.text = String.format(
                "%s %d/%d",
                dataManager.getDict("page"),
                1,
                formList.section_list!!.size
            )
        } else {
            val pageIndicatorTextView = findViewById<TextViewCustom>(ViewIds.tvPageIndicator)
            pageIndicatorTextView.text = String.format(
                "%s %d/%d",
                dataManager.getDict("page"),
                1,
                formList.section_list!!.size
            )
        }

        // The two navigation buttons only forward the click to the presenter, which decides
        // whether to go back, advance or submit.
        findViewById<ButtonCustom>(ViewIds.btnBack).setOnClickListener {
            logic@ run {
                presenter.onRefreshRequested()
            }
        }

        findViewById<ButtonCustom>(ViewIds.btnNext).setOnClickListener {
            logic@ run {
                presenter.onLoadMoreRequested()
            }
        }
    }

    /**
     * Produces labels of the form "< back" and "next >" from the dictionary entries.
     */
    override fun setButtonTexts() {
        val previousButton = findViewById<ButtonCustom>(ViewIds.btnBack)
        previousButton.text = String.format("< %s", dataManager.getDict("back"))

        val nextButton = findViewById<ButtonCustom>(ViewIds.btnNext)
        nextButton.text = String.format("%s >", dataManager.getDict("next"))
    }

    /**
     * With setPagingEnabled(false), page changes here come from nextOrSubmit and previousPage
     * setting currentItem; an offscreen limit equal to the section count keeps every section page
     * created while moving between them.
     */
    fun setupViewPager() {
        findViewById<NoSwipePagerCustom>(ViewIds.viewPager).setPagingEnabled(false)
        findViewById<NoSwipePagerCustom>(ViewIds.viewPager).offscreenPageLimit = formList.section_list!!.size
        findViewById<NoSwipePagerCustom>(ViewIds.viewPager).adapter = adapter
    }

    /**
     * Nothing loads when the network check fails or contentType matches no branch; videos split on
     * obviLinCode, where 1 uses loadVideoList and any other value uses loadExternalVideoList.
     */
    fun loadContent() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            when (contentType) {
                "material.pdf" -> {
                    presenter.loadDocumentList(transactionId, contentId)
                }
                "material.article" -> {
                    presenter.loadArticleList(transactionId, contentId)
                }
                "event.event" -> {
                    presenter.loadClassesList(transactionId, contentId)
                }
                "audio.audio" -> {
                    presenter.loadAudioList(transactionId, contentId)
                }
                "video.video" -> {
                    if (obviLinCode == 1) {
                        presenter.loadVideoList(transactionId, contentId)
                    } else {
                        presenter.loadExternalVideoList(transactionId, contentId)
                    }
                }
                "course.course" -> {
                    presenter.loadCourseList(transactionId, contentId)
                }
                "learning_path.learningpath" -> {
                    presenter.loadLearningPathList(transactionId, contentId)
                }
                "activity.activity" -> {
                    presenter.loadActivityList(transactionId, contentId)
                }
            }
        }
    }

    /**
     * obviLinCode defaults to 1, which sends video content down the loadVideoList and
     * submitVideoForm path; the screen is started for a result with request code 999.
     */
    companion object Launcher {
        fun start(
            activity: Activity,
            contentId: Int,
            transactionId: Int,
            learningPathType: Int,
            contentType: String,
            obviLinCode: Int = 1
        ) {
            val intent = Intent(activity, EnrollFormActivity::class.java)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_TRANSACTION_ID", transactionId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_LEARNING_MATERIAL_CODE", obviLinCode)
            activity.startActivityForResult(
                intent, 999
            )
        }
    }

    /**
     * Creates the progress dialog that showProgress and hideProgress use; showing progress before
     * this runs throws on the uninitialised lateinit.
     */
    override fun initDialog() {
        progressDialog = CustomProgressDialog(this)
    }

    /**
     * Tints the button's background with the theme primary colour; Color.parseColor throws
     * IllegalArgumentException if that colour string is malformed.
     */
    override fun enableButton(primaryButton: Button) {
        primaryButton.isEnabled = true
        primaryButton.background.setColorFilter(
            Color.parseColor(dataManager.primaryColor),
            PorterDuff.Mode.SRC_IN
        )
    }

    override fun disableButton(primaryButton: Button) {
        primaryButton.isEnabled = false
        primaryButton.background.setColorFilter(
            ContextCompat.getColor(this, R.color.gray),
            PorterDuff.Mode.SRC_IN
        )
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult
            .onAlertError(
                this,
                errorCode,
                dataManager
            )
    }

    /**
     * When a fragment begins an upload, the next button is passed to the presenter's primary
     * handler.
     */
    override fun onUploadStart() {
        presenter.onPrimaryButtonClicked(findViewById(ViewIds.btnNext))
    }

    /**
     * A null key throws; a repeated key replaces the earlier answer. This method only stores and
     * logs every entry; it does not re-check whether the page is complete.
     */
    override fun putAnswer(key: String?, answer: Any?) {
        formAnswers[key!!] = answer
        val iter = formAnswers.keys.iterator()
        while (iter.hasNext()) {
            val key = iter.next()
            Logger.log(key + " " + formAnswers[key])
        }
    }

    /**
     * Submits only on the last section: with 3 sections, index 2 submits, while index 0 or 1
     * advances. The learning path submit also passes learningPathType, and a failed network check
     * or unknown contentType submits nothing.
     */
    override fun nextOrSubmit() {
        if (currentSectionIndex == formList.section_list!!.size - 1) {
            if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
                when (contentType) {
                    "material.pdf" -> {
                        presenter.submitDocumentForm(formList.id, contentId, formAnswers)
                    }
                    "material.article" -> {
                        presenter.submitArticleForm(formList.id, contentId, formAnswers)
                    }
                    "event.event" -> {
                        presenter.submitClassesForm(formList.id, contentId, formAnswers)
                    }
                    "audio.audio" -> {
                        presenter.submitAudioForm(formList.id, contentId, formAnswers)
                    }
                    "video.video" -> {
                        if (obviLinCode == 1) {
                            presenter.submitVideoForm(formList.id, contentId, formAnswers)
                        } else {
                            presenter.submitExternalVideoForm(formList.id, contentId, formAnswers)
                        }
                    }
                    "course.course" -> {
                        presenter.submitCourseForm(formList.id, contentId, formAnswers)
                    }
                    "learning_path.learningpath" -> {
                        presenter.submitLearningPathForm(formList.id, contentId, learningPathType, formAnswers)
                    }
                    "activity.activity" -> {
                        presenter.submitActivityForm(formList.id, contentId, formAnswers)
                    }
                }
            }
        } else {
            currentSectionIndex += 1
            // The pager is moved before the indicator is built because the indicator reads
            // currentItem; moving from index 0 to 1 of 3 shows "<page> 2/3".
            findViewById<NoSwipePagerCustom>(ViewIds.viewPager).currentItem = currentSectionIndex
            presenter.onSecondaryButtonClicked(findViewById(ViewIds.btnBack))
            notifyDataChanged()

            val pageIndicatorTextView = findViewById<TextViewCustom>(ViewIds.tvPageIndicator)
            pageIndicatorTextView.text = String.format(
                    "%s %d/%d",
                    dataManager.getDict("page"),
                    findViewById<NoSwipePagerCustom>(ViewIds.viewPager).currentItem + 1,
                    formList.section_list!!.size
            )

            // Arriving on the last section relabels the next button as "submit", matching the
            // submit branch above.
            if (currentSectionIndex == formList.section_list!!.size - 1) {
                val duplicateButton = findViewById<ButtonCustom>(ViewIds.btnNext)
                duplicateButton.text = dataManager.getDict("submit")
            }
        }
    }

    /**
     * Stepping back onto the first section (index 1 to 0) sends the back button to the presenter's
     * primary handler, and any other step to its secondary handler. There is no lower bound here,
     * so callers must invoke it only when the index is at least 1.
     */
    override fun previousPage() {
        if (currentSectionIndex - 1 == 0) {
            presenter.onPrimaryButtonClicked(findViewById(ViewIds.btnBack))
        } else {
            presenter.onSecondaryButtonClicked(findViewById(ViewIds.btnBack))
        }

        currentSectionIndex -= 1
        findViewById<NoSwipePagerCustom>(ViewIds.viewPager).currentItem = currentSectionIndex

        val duplicateButton = findViewById<ButtonCustom>(ViewIds.btnNext)
        // Leaving a later page means the next button can no longer be on the last section, so its
        // label goes back to "next >".
        duplicateButton.text = String.format("%s >", dataManager.getDict("next"))

        val pageIndicatorTextView = findViewById<TextViewCustom>(ViewIds.tvPageIndicator)
        pageIndicatorTextView.text = String.format(
            "%s %d/%d",
            dataManager.getDict("page"),
            findViewById<NoSwipePagerCustom>(ViewIds.viewPager).currentItem + 1,
            formList.section_list!!.size
        )
        notifyDataChanged()
    }

    // The next button is enabled only when every required question of the current page has an answer.
    override fun notifyDataChanged() {
        // The loop stops at the first required question whose answer is null, so isAnswerable ends
        // true only if every required question is answered. Example: required answered, optional,
        // required null gives false. An empty answer map or a section with no questions also
        // leaves it false.
        val sectionList = formList.section_list!!

        val questionList = sectionList[currentSectionIndex].question_list
        val size = questionList.size

        var isAnswerable = false
        if (formAnswers.isNotEmpty()) {
            if (size > 0) {
                var i = 0
                do {
                    var j = i + 1

                    val question = questionList[i]!!
                    if (!question.is_optional) {
                        isAnswerable = formAnswers[question.id.toString()] != null
                    } else {
                        isAnswerable = true
                    }

                    i = j
                } while (j < size && isAnswerable)
            }
         }

        // A complete page sends the next button to the presenter's secondary handler, and an
        // incomplete one to its primary handler.
        if (isAnswerable) {
           presenter.onSecondaryButtonClicked(findViewById(ViewIds.btnNext))
        } else if (!isAnswerable) {
           presenter.onPrimaryButtonClicked(findViewById(ViewIds.btnNext))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home arrow goes through onBackPressed, so it returns the same
            // RESULT_OK as the back key.
            android.R.id.home -> {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
