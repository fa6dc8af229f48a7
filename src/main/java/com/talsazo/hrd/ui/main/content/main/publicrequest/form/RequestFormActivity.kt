/*
 * Drives a multi-section form: onCreate injects and attaches the presenter, reads the extras, then
 * calls showUserInfo, whose showUser reply must arrive before it returns because the network check
 * right after it reads the DataManager that showUser stores. The first section is requested at
 * page index 0; each showFormInfo rebuilds the question fragments and records the section and
 * index that submitSection sends. Answers build up in formAnswer across sections, and the whole
 * map goes with every submission.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.form

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.form2.FormPresenter
import app.form2.FormView
import app.learning.upload.QuestionFragment
import com.santalu.emptyview.EmptyView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.form.FormList
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary.FormSummaryActivity
import com.talsazo.hrd.util.NetworkChecker
import extensions.ViewStyler
import logging.Logger
import javax.inject.Inject

/**
 * One section of a request form at a time: each question of the section is a QuestionFragment,
 * their answers are collected here and submitted per section; after the last section the summary
 * opens. A contentRequestId of 0 means the form is not tied to a content request.
 */
class RequestFormActivity : BaseMvpActivity(), FormView, QuestionFragment.AnswerListener,
    QuestionFragment.UploadStatusListener {

    companion object Launcher {
        fun start(activity: Activity,
                  contentRequestId: Int,
                  requestFormId: Int,
                  sectionId: Int,
                  locationsDomestic: ArrayList<Location>,
                  locationsOverseas: ArrayList<Location>) {
            val intent = Intent(activity, RequestFormActivity::class.java)
            intent.putExtra("EXTRAS_CONTENT_REQUEST_ID", contentRequestId)
            intent.putExtra("EXTRAS_REQUEST_FORM_ID", requestFormId)
            intent.putExtra("EXTRAS_SECTION_ID", sectionId)
            intent.putExtra("EXTRAS_LOCATIONS_DOMESTIC", locationsDomestic)
            intent.putExtra("EXTRAS_LOCATIONS_OVERSEAS", locationsOverseas)
            // The callers reload on request code 999 with RESULT_OK.
            activity.startActivityForResult(intent, 999)
        }
    }

    @Inject
    lateinit var presenter: FormPresenter

    /**
     * Set only in showUser; the network checks, dictionary lookups and showAlertError all read it,
     * so none of them may run before showUser.
     */
    private lateinit var dataManager: DataManager
    private lateinit var progressDialog: CustomProgressDialog
    /**
     * Set by showFormInfo; submitSection reads it, so Next needs a section to have been shown
     * first.
     */
    private lateinit var formList: FormList

    /**
     * All three stay 0 when an extra is missing, as Bundle.getInt defaults to 0.
     */
    private var contentRequestId = 0
    private var requestFormId = 0
    private var sectionId = 0
    // Index of the shown section in formList.section_list.
    private var pageIndex = 0
    private var locationsDomestic = ArrayList<Location>()
    private var locationsOverseas = ArrayList<Location>()
    /**
     * Passed to each QuestionFragment and filled by setAnswer; nothing here clears it, so answers
     * of earlier sections stay in it.
     */
    private val formAnswer: HashMap<String, Any?> = HashMap()

    override fun getLayoutId(): Int = R.layout.activity_request_form

    /**
     * progressDialog is built before the first presenter request below, and the ids read by
     * readIntentExtras feed the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        progressDialog = CustomProgressDialog(this)
        presenter.showUserInfo()
        findViewById<ButtonCustom>(ViewIds.btnNext).setOnClickListener { submitSection() }
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            // Page index 0 asks for the first section; a content request switches to the loader
            // that also takes its id.
            if (contentRequestId == 0) {
                presenter.loadSectionInfo(requestFormId, sectionId, 0)
            } else {
                presenter.loadContentSection(requestFormId, sectionId, contentRequestId, 0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    fun readIntentExtras() {
        intent.extras?.apply {
            contentRequestId = getInt("EXTRAS_CONTENT_REQUEST_ID")
            requestFormId = getInt("EXTRAS_REQUEST_FORM_ID")
            sectionId = getInt("EXTRAS_SECTION_ID")
            locationsDomestic = getParcelableArrayList<Location>("EXTRAS_LOCATIONS_DOMESTIC") ?: ArrayList()
            locationsOverseas = getParcelableArrayList<Location>("EXTRAS_LOCATIONS_OVERSEAS") ?: ArrayList()
        }
    }

    override fun showUser(mDataManager: DataManager) {
        dataManager = mDataManager
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), dataManager.getDict("request_form"), dataManager)
        ViewStyler.applyButtonColor(findViewById<ButtonCustom>(ViewIds.btnNext), dataManager.primaryColor)
    }

    /**
     * sectionId is replaced by the shown section's id, so the submit that follows names that
     * section, not the one from the intent.
     */
    override fun showFormInfo(formList: FormList, pageIndex: Int) {
        this.formList = formList
        this.pageIndex = pageIndex
        val section = formList.section_list!![pageIndex]
        sectionId = section.id!!
        // The questions of the previous section make way for this section's questions.
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filterIsInstance<QuestionFragment>().forEach { transaction.remove(it) }
        // Question numbers start at 1: the question at index 0 is numbered 1.
        section.question_list.forEachIndexed { i, question ->
            transaction.add(ViewIds.layoutQuestion, QuestionFragment.newInstance(requestFormId, i + 1, question!!, true,
                formAnswer, locationsDomestic, locationsOverseas))
        }
        // Commits even after the state has been saved, at the cost of losing this change if the
        // activity is restored.
        transaction.commitAllowingStateLoss()
        // With three sections, pageIndex 2 is last, so the button reads the submit text; pages 0
        // and 1 read next.
        val isLast = pageIndex == formList.section_list.size - 1
        findViewById<ButtonCustom>(ViewIds.btnNext).text = dataManager.getDict(if (isLast) "submit" else "next")
    }

    /**
     * Example with three sections on pageIndex 0: nextSection is the id of section 1 and the index
     * sent is 1; on pageIndex 2, getOrNull(3) gives null.
     */
    private fun submitSection() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            // A null next section makes the presenter report the form as submitted.
            val nextSection = formList.section_list!!.getOrNull(pageIndex + 1)?.id
            if (contentRequestId == 0) {
                presenter.submitForm(requestFormId, sectionId, nextSection, formAnswer, pageIndex + 1)
            } else {
                // The content request stays the same from section to section.
                presenter.submitContentForm(requestFormId, sectionId, contentRequestId,
                    nextSection?.let { contentRequestId }, formAnswer, pageIndex + 1)
            }
        }
    }

    /**
     * Opens the summary with true as its last argument; its result comes back in onActivityResult.
     */
    override fun showSubmitted() {
        FormSummaryActivity.start(this, contentRequestId, requestFormId, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The summary (request code 878) reports the submitted form.
        if (requestCode == 878 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * A repeated key replaces the earlier answer; a null value is stored under its key.
     */
    override fun setAnswer(key: String, value: Any?) {
        formAnswer[key] = value
    }

    /**
     * Next stays disabled while a question uploads, so a section is not submitted mid-upload; any
     * state change turns it back on.
     */
    override fun onUploadStarted() {
        findViewById<ButtonCustom>(ViewIds.btnNext).isEnabled = false
    }

    override fun onUploadStateChanged() {
        findViewById<ButtonCustom>(ViewIds.btnNext).isEnabled = true
    }

    override fun showLoading() {
        findViewById<EmptyView>(ViewIds.emptyView).showLoading()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismissIfShowing()
    }

    /**
     * A null message is logged and shown as the text null, since toString on a null String gives
     * that.
     */
    override fun onError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts as Back, and the item still goes on to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
