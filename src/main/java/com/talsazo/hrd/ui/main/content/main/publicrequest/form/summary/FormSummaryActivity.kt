/*
 * Shows a read-only summary of a request form (name, dates and expense list) and lets an editor
 * submit it or a viewer close it. In both cases a successful end returns RESULT_OK to the caller.
 * onCreate injects dependencies, attaches the presenter, reads the intent extras, clears the
 * presenter's form state and then requests the summary. The presenter calls back onSummaryLoaded,
 * which fills the views and the expense list. A contentRequestId of 0 selects the form-only
 * presenter calls for both loading and submitting. mDataManager is assigned only in applyTheme, so
 * every method that reads it needs applyTheme to have run first.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Summary
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.NetworkChecker
import extensions.ViewStyler
import formsummary.SummaryAdapter
import formsummary.SummaryPresenter

import kotlinx.android.synthetic.main.activity_summary.*
import logging.Logger

class FormSummaryActivity : BaseMvpActivity(),
    SummaryView, ConfirmDialog2.ConfirmClickListener {

    companion object Launcher {
        /**
         * The caller receives RESULT_OK through onActivityResult when finishWithResult runs. The
         * extra keys here must match those in readIntentExtras.
         */
        fun start(activity: Activity,
             contentRequestId: Int,
             requestFormId: Int,
             isEditor: Boolean) {
            val intent = Intent(activity, FormSummaryActivity::class.java)
            intent.putExtra("EXTRAS_CONTENT_REQUEST_ID", contentRequestId)
            intent.putExtra("EXTRAS_REQUEST_FORM_ID", requestFormId)
            intent.putExtra("EXTRAS_IS_EDITOR", isEditor)
            // Request code of the summary screen
            activity.startActivityForResult(intent, 878)
        }
    }

    /**
     * A value of 0 means there is no content request, and both loadSummary and retryLoad branch on
     * it.
     */
    private var contentRequestId: Int = 0
    private var requestFormId: Int = 0
    /**
     * Assigned only in onSummaryLoaded, so showExpenses and bindSummaryViews throw if they are
     * called before the summary arrives.
     */
    private lateinit var mSummary: Summary

    lateinit var presenter: SummaryPresenter
    lateinit var adapter: SummaryAdapter

    private lateinit var mDataManager: DataManager
    private lateinit var mDialogProgressCustom: CustomProgressDialog

    /**
     * Overwritten in readIntentExtras. getBoolean yields false when extras exist but lack this
     * key.
     */
    private var isEditor = true

    override fun getLayoutId(): Int { return R.layout.activity_summary }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent.inject(this)
        // Attached before any load call so that presenter callbacks have a view to reach.
        presenter.attachView(this)

        readIntentExtras()
        // Clears the form, dates, expenses, attachments and answers held by the presenter before
        // the summary is requested.
        resetPresenter()
        loadSummary()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun setButtonTexts() {
        if (isEditor) {
            btnSubmit.text = mDataManager.getDict("submit")
        } else {
            btnSubmit.text = mDataManager.getDict("close")
        }
        buttonBack.text = mDataManager.getDict("back")
    }

    override fun setupListeners() {
        buttonBack.setOnClickListener {
            finish()
        }
        btnSubmit.setOnClickListener {
            // An editor must confirm first, while a viewer just closes with RESULT_OK.
            if (isEditor) {
                // Ask for confirmation before submitting
                ConfirmDialog2(this, mDataManager)
                        .show(6, this)
            } else {
                finishWithResult()
            }
        }
    }

    override fun onConfirm2() { }

    /**
     * The dialog's option type is passed to retryLoad, which performs the submission.
     */
    override fun onOptionSelected(type: Int) { retryLoad(type) }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Submits rather than reloads. For example, ids (0, 12) call submitForm(12), and ids (5, 12)
     * call submitContentRequest(5, 12). Nothing is sent when the network check fails.
     */
    override fun retryLoad(code: Int) {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            if (contentRequestId == 0) {
                presenter.submitForm(requestFormId)
            } else {
                presenter.submitContentRequest(contentRequestId, requestFormId)
            }
        }
    }

    override fun onServiceError(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    fun setupRecyclerView() {
        rvCustom.layoutManager = LinearLayoutManager(this)
        rvCustom.adapter = adapter
    }

    fun showExpenses() {
        adapter.setItems(this, mDataManager, mSummary.expense_list)
    }

    override fun initToolbar() {
        setupToolbar(toolBar, mDataManager.getDict("summary"), mDataManager)
    }

    override fun initProgressDialog() {
        mDialogProgressCustom = CustomProgressDialog(this)
    }

    override fun showProgress() { mDialogProgressCustom.show() }

    override fun hideProgress() { mDialogProgressCustom.hide() }

    override fun showEmptyView() {
        emptyView?.showContent()
    }

    override fun hideEmptyView() {
        emptyView?.showLoading()
    }

    /**
     * Binds the text views first, then hands the items to the adapter, and only then attaches the
     * adapter to the RecyclerView.
     */
    override fun onSummaryLoaded(mSummary: Summary) {
        this.mSummary = mSummary
        bindSummaryViews()
        showExpenses()
        setupRecyclerView()
    }

    private fun bindSummaryViews() {
        rfvName.text = mSummary.name
        // Labels come from the dictionary with ": " appended, while the values go into separate
        // views.
        rfvDate.text = String.format("%s: ", mDataManager.getDict("start_end_date"))
        rfvDate2.text = DateFormatter.formatDateList(mSummary.date_list)
        rfvExpense.text = String.format("%s: ", mDataManager.getDict("expenses"))
    }

    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        ViewStyler.applyBackgroundColor(toolBar, mDataManager.headerBackgroundColor)

        ViewStyler.applyButtonColor(btnSubmit, mDataManager.primaryColor)

        ViewStyler.applyIconTint(iconSchedule, mDataManager.primaryColor)
        ViewStyler.applyIconTint(iconExpenses, mDataManager.primaryColor)
    }

    override fun resetPresenter() {
        presenter.resetForm()
        presenter.clearDates()
        presenter.clearExpenses()
        presenter.clearAttachments()
        presenter.clearAnswers()
    }

    /**
     * Uses the same id branching as retryLoad, but fetches the summary instead of submitting.
     */
    override fun loadSummary() {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            if (contentRequestId == 0) {
                presenter.getFormSummary(requestFormId)
            } else {
                presenter.getContentRequestSummary(contentRequestId, requestFormId)
            }
        }
    }

    fun readIntentExtras() {
        // Null extras leave the defaults: both ids stay 0 and isEditor stays true. A missing int
        // key reads as 0.
        intent.extras?.apply {
            contentRequestId = getInt("EXTRAS_CONTENT_REQUEST_ID")
            requestFormId = getInt("EXTRAS_REQUEST_FORM_ID")
            isEditor = getBoolean("EXTRAS_IS_EDITOR")
        }
    }
}
