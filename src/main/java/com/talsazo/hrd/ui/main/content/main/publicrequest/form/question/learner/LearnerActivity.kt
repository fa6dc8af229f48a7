/*
 * Lets the user search a server-side learner list page by page, tick learners, and return the
 * ticked ones to the calling fragment. start() packs the form id, already chosen learners and
 * selection limit into extras, and onCreate reads them before building the views and requesting
 * page 1. Each page that reaches onLoadSuccess is parsed into learners; a first page rebuilds the
 * adapter and list, while scrolling to the end asks for the next page. Check changes edit
 * selectedLearners and refresh the submit button, which returns the selection as an activity
 * result.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.form.question.learner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.SpacingItemDecoration
import app.learner.LearnerAdapter
import app.learner.LearnerListPresenter
import app.learner.LearnerListView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.ViewStyler
import org.json.JSONArray
import logging.Logger
import javax.inject.Inject

class LearnerActivity : BaseMvpActivity(), LearnerListView, LearnerAdapter.ClickListener {

    /**
     * Kept so setupRecyclerView can remove the previous decoration before adding a new one;
     * otherwise spacing would stack on every first-page load.
     */
    private var spaceItemDecoration: SpacingItemDecoration? = null

    lateinit var presenter: LearnerListPresenter
        @Inject set
    lateinit var adapter: LearnerAdapter
        @Inject set

    private var learners: ArrayList<Learner> = ArrayList()
    /**
     * Replaced by the list from the extras in readIntentExtras, and returned under the key
     * "learner" on submit.
     */
    private var selectedLearners: ArrayList<Learner> = ArrayList()

    private lateinit var dataManager: DataManager
    private lateinit var progressDialog: ProgressDialog
    private var requestFormId = 0
    /**
     * Page to request next; a search resets it to 1, and parseResults clears learners only when it
     * is 1.
     */
    private var page = 1
    /**
     * Copied from the response's next field; null means no further page, which stops the scroll
     * listener from loading.
     */
    private var nextPage: Int? = null

    /**
     * -1 means nothing is pending; any other value is 1-based, so a value of 3 removes
     * learners[2].
     */
    private var pendingRemovePosition = -1

    /**
     * Upper bound for the submit button; with no extras it stays 0, so any selection leaves the
     * button disabled.
     */
    private var maxSelect = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_learner
    }

    override fun onErrorReceived(error: Throwable) {
        Logger.logError(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Does nothing; the empty layout is driven by updateEmptyView after each load instead.
     */
    override fun onEmptyResult() {

    }

    override fun onServiceError(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    /**
     * nextPage is stored first so the scroll listener sees it, and parseResults runs before
     * updateEmptyView because the empty check reads learners.
     */
    override fun onLoadSuccess(mBaseResponseList: BaseResponseList) {
        nextPage = mBaseResponseList.next
        parseResults(mBaseResponseList)
        updateEmptyView()

        // A first-page result rebuilds the adapter and list setup; later pages append to
        // learners, which the adapter then shows, and apply any pending removal.
        if (page == 1) {
            initAdapter()
            setupRecyclerView()
        } else {
            // remove flag pending deletion items
            removePendingLearner()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * dataManager is lateinit and is read by bindLabels, updateSubmitButton and loadLearners, so
     * this must run before any of them or they throw.
     */
    override fun onDataManagerLoaded(mDataManager: DataManager) {
        this.dataManager = mDataManager
        ViewStyler.applyToolbarColor(findViewById<Toolbar>(ViewIds.toolBar), mDataManager.getHeaderBackgroundColor())
    }

    /**
     * A single space is passed as the toolbar title.
     */
    public override fun setupToolbar() {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), " ", dataManager)
    }

    /**
     * Must run before showProgress or hideProgress, which use the lateinit progressDialog.
     */
    override fun createProgressDialog() {
        progressDialog = ProgressDialog(this)
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismissIfShowing()
    }

    override fun bindLabels() {
        findViewById<TextViewCustom>(ViewIds.tvNoResultsSuggest).setText(dataManager.getDict("no_results_suggest"))
        // Joins three dictionary entries with slashes, e.g. "Name", "ID" and "Email" give
        // "Name/ID/Email".
        findViewById<TextViewCustom>(ViewIds.tvSearchFields).setText(
            String.format(
                "%s/%s/%s",
                dataManager.getDict("name"),
                dataManager.getDict("id"),
                dataManager.getDict("email")
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection comes before attachView because presenter is only set by injection; the extras
        // are read before initView because updateSubmitButton uses maxSelect and selectedLearners.
        activityComponent.inject(this)
        presenter.attachView(this)

        readIntentExtras()

        initView()
        loadLearners()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back key, and the item still goes on to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initView() {
        presenter.showLearnerData()
        presenter.showLearners()
        presenter.showLoading()
        presenter.showEmpty()
        updateSubmitButton()

        // The search action resets page to 1 so the new results replace the old list; returning
        // false leaves the event unconsumed.
        findViewById<EditTextCustom>(ViewIds.edtSearch).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.GONE
                page = 1
                loadLearners()
            }
            false
        }

        // The list's end asks for the server's next page, which onLoadSuccess appends.
        findViewById<RecyclerView>(ViewIds.rvLearner).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The nextPage != page check blocks repeat requests: after page becomes 3, further
                // scroll events see nextPage still 3 and load nothing until a new response changes
                // it.
                if (!recyclerView.canScrollVertically(1) && nextPage != null && nextPage != page) {
                    page = nextPage!!
                    loadLearners()
                }
            }
        })

        findViewById<ImageView>(ViewIds.imgClearSearch).setOnClickListener {
            // Only empties the field; the list is not reloaded until the next search action.
            findViewById<EditTextCustom>(ViewIds.edtSearch).setText("")
        }

        findViewById<ButtonCustom>(ViewIds.btnSubmit).setOnClickListener {
            // Returns RESULT_OK with the whole selection under the key "learner".
            if (selectedLearners.isNotEmpty()) {
                val intent = Intent()
                intent.putExtra("learner", selectedLearners)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

    }

    private fun updateSubmitButton() {
        // The label shows the count, e.g. "Add learner (2)"; the button is disabled when nothing
        // is picked or the count exceeds maxSelect, so with maxSelect 3 a fourth pick disables it.
        findViewById<ButtonCustom>(ViewIds.btnSubmit).text = String.format("%s (%d)", dataManager.getDict("add_learner"), selectedLearners.size)
        if (selectedLearners.size > maxSelect || selectedLearners.isEmpty()) {
            ViewStyler.applyButtonColorRes(findViewById<ButtonCustom>(ViewIds.btnSubmit), R.color.gray)
            findViewById<ButtonCustom>(ViewIds.btnSubmit).isEnabled = false
        } else {
            ViewStyler.applyButtonColor(findViewById<ButtonCustom>(ViewIds.btnSubmit), dataManager.getPrimaryColor())
            findViewById<ButtonCustom>(ViewIds.btnSubmit).isEnabled = true
        }
    }

    override fun loadLearners() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            // Requests pages of 10 filtered by the search text; nothing is sent when the network
            // check fails.
            presenter.loadLearners(page, 10, findViewById<EditTextCustom>(ViewIds.edtSearch).text.toString())
        }
    }

    override fun removePendingLearner() {
        if (pendingRemovePosition != -1) {
            // The stored position is 1-based, hence the minus one; resetting to -1 afterwards
            // makes each pending removal happen once.
            learners.removeAt(pendingRemovePosition - 1)
            adapter.setLearnerList(learners)
            pendingRemovePosition = -1
        }
    }

    /**
     * Runs on every first-page load, so the old decoration is removed before a new 16-spacing one
     * is added.
     */
    fun setupRecyclerView() {
        if (spaceItemDecoration != null) {
            findViewById<RecyclerView>(ViewIds.rvLearner).removeItemDecoration(spaceItemDecoration!!)
        }
        spaceItemDecoration = SpacingItemDecoration(16)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvLearner).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rvLearner).addItemDecoration(spaceItemDecoration!!)
        findViewById<RecyclerView>(ViewIds.rvLearner).adapter = adapter
    }

    fun updateEmptyView() {
        if (learners.isEmpty()) {
            findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.GONE
        }
    }

    fun parseResults(mBaseResponseList: BaseResponseList) {
        // Only page 1 clears the list, so later pages append to the earlier ones.
        if (page == 1) {
            learners.clear()
        }
        learners.addAll(
            Gson().fromJson<List<Learner>>(
                JSONArray(mBaseResponseList.results).toString(),
                object : TypeToken<List<Learner>>() {}.type
            )
        )
    }

    fun initAdapter() {
        // Called only for page 1, after parseResults has filled learners.
        adapter.setup(this, dataManager, learners, selectedLearners, maxSelect)
        adapter.setClickListener(this)
    }

    override fun onLearnerCheckChanged(isChecked: Boolean, position: Int) {
        if (isChecked) {
            // Position indexes learners, the list the adapter was given.
            selectedLearners.add(learners[position])
        } else {
            // Matched by id because entries from the extras are different objects from the parsed
            // learners; if no entry has that id, first() throws NoSuchElementException.
            selectedLearners.remove(selectedLearners.filter{ learners[position].id == it.id}.first())
        }

        updateSubmitButton()
    }

    // get Intent
    fun readIntentExtras() {
        // Without extras the defaults stay: form id 0, an empty selection and maxSelect 0; getInt
        // also gives 0 for a missing key.
        val mExtras = intent.extras
        if (mExtras != null) {
            requestFormId = mExtras.getInt(EXTRA_REQUEST_FORM_ID)
            selectedLearners = mExtras.getParcelableArrayList<Learner>(EXTRA_LEARNER_LIST_SELECTED) ?: ArrayList()
            maxSelect = mExtras.getInt(EXTRA_MAX_SELECT)
        }
    }

    companion object {
        val EXTRA_LEARNER_LIST_SELECTED = "EXTRAS_LEARNER_LIST_SELECTED"

        val EXTRA_REQUEST_FORM_ID = "EXTRAS_REQUEST_FORM_ID"
        val EXTRA_MAX_SELECT = "EXTRAS_MAX_SELECT"

        fun start(
            activity: Activity, fragment: Fragment, requestFormId: Int, learnerListSelected: ArrayList<Learner>, maxSelect: Int
        ) {
            val intent = Intent(activity, LearnerActivity::class.java)
            intent.putExtra(EXTRA_REQUEST_FORM_ID, requestFormId)
            intent.putExtra(EXTRA_LEARNER_LIST_SELECTED, learnerListSelected)
            intent.putExtra(EXTRA_MAX_SELECT, maxSelect)
            // Launched from the fragment, so the result with request code 891 goes to that
            // fragment; activity serves only as the intent's context.
            fragment.startActivityForResult(intent, 891)
        }
    }

}
