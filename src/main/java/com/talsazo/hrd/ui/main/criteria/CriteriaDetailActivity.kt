/*
 * Shows the results of one Criteria as a vertical list with a back-to-top button, taking the
 * Criteria from the launching intent. onCreate runs in a fixed order: injection, presenter attach,
 * reading the extras, then bindViews. The presenter callbacks in bindViews store the DataManager
 * before initAdapter passes it on. The results list is shared with the adapter, so rows added here
 * appear once the adapter is notified. Scrolling drives both the back-to-top button and a single
 * next-page request that appends a loading row.
 */
package com.talsazo.hrd.ui.main.criteria

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.criteria.CriteriaResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray

class CriteriaDetailActivity : BaseMvpActivity(), CriteriaDetailView {

	@Inject lateinit var presenter: CriteriaDetailPresenter
	@Inject lateinit var adapter: CriteriaAdapter

	private lateinit var dataManager: DataManager
	private lateinit var layoutManager: LinearLayoutManager
	private var results: ArrayList<CriteriaResult?> = ArrayList()

	private var criteria: Criteria? = null
	/**
	 * Stays true after the first request, so the scroll callback asks for a next page at most
	 * once.
	 */
	private var nextPageRequested: Boolean = false

	override fun getLayoutId(): Int  = R.layout.view_recyclerview_toolbar_backtop

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		activityComponent.inject(this)
		presenter.attachView(this)
		readIntentExtras()
		// Must come before initAdapter, because the applyHeaderColor callback assigns dataManager.
		// initAdapter reads dataManager and would otherwise throw
		// UninitializedPropertyAccessException.
		bindViews()
		populateResults(criteria)
		initAdapter()
		setupRecyclerView()
	}

	override fun onDestroy() {
		super.onDestroy()
		presenter.detachView()
	}

	override fun onBackPressed() {
		setResult(Activity.RESULT_OK)
		super.onBackPressed()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			onBackPressed()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
	}

	override fun showToolbarTitle() {
		val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
		setupToolbar(toolbar, " ", dataManager)
	}

	override fun applyHeaderColor(mDataManager: DataManager) {
		this.dataManager = mDataManager
		val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
		ViewStyler.applyBackgroundColor(toolbar, mDataManager.headerBackgroundColor)

		val btnBackTop = findViewById<ImageView>(ViewIds.btnBacktop)
		ViewStyler.applyTint(btnBackTop, mDataManager.headerBackgroundColor)
	}

	fun setupRecyclerView() {
		layoutManager = LinearLayoutManager(this)

		findViewById<RecyclerView>(ViewIds.rvItem).apply {
			layoutManager = this@CriteriaDetailActivity.layoutManager
			adapter = this@CriteriaDetailActivity.adapter
			setBackgroundResource(R.color.white)
			EndlessScrollHelper.attach(this, this@CriteriaDetailActivity.layoutManager) { firstVisible: Int, lastVisible: Int ->
				if (lastVisible > 3) {
					this@CriteriaDetailActivity.findViewById<ImageView>(ViewIds.btnBacktop).visibility = View.VISIBLE
				}
				// Skips when a request is already pending or the positions look unset, such as
				// first 0 or last -1; for example, first 5 with last 8 passes.
				if (nextPageRequested.not() && firstVisible <= lastVisible + 1 && firstVisible != 0 && lastVisible != -1) {
					// A null next means there is no further page, so nothing is requested.
					criteria!!.next?.apply {
						loadNextPage(this.toInt())
						nextPageRequested = true
					}
				}
			}
		}
	}

	fun initAdapter() {
		adapter.setData(this@CriteriaDetailActivity, results, dataManager)
	}

	fun bindViews() {
		// The header goes first, since showToolbarTitle reads the dataManager that
		// applyHeaderColor stores.
		presenter.updateHeader()
		presenter.updateTitle()

		findViewById<ImageView>(ViewIds.btnBacktop).setOnClickListener(this@CriteriaDetailActivity::scrollToTop)
	}

	fun populateResults(criteria: Criteria?) {
		this@CriteriaDetailActivity.criteria = criteria
		// criteria!! throws if no Criteria arrived. The results are rewrapped as a JSON array
		// string so Gson can parse them into CriteriaResult objects, which are appended after any
		// existing entries.
		val criteriaResults = Gson().fromJson<List<CriteriaResult>>(JSONArray(criteria!!.results).toString(), object : TypeToken<List<CriteriaResult>>() {}.type)
		this@CriteriaDetailActivity.results.addAll(criteriaResults)
	}

	fun readIntentExtras() {
		intent.extras?.apply {
			// Throws if the extras lack a Criteria; with no extras at all, criteria stays null.
			criteria = getParcelable<Criteria>("EXTRAS_CRITERIA")!!
			val contentType = getString("EXTRAS_CONTENT_TYPE")
			val contentId = getInt("EXTRAS_CONTENT_ID")
		}
	}

	fun loadNextPage(page: Int) {
		// A null entry is shown as the loading row
		results.add(null)
		// Posted so that the insert is notified after the current scroll pass, since RecyclerView
		// rejects structural updates while it is scrolling or laying out.
		findViewById<RecyclerView>(ViewIds.rvItem).post {
			this@CriteriaDetailActivity.notifyLastItemInserted()
		}
		results.size
		this@CriteriaDetailActivity.showNotImplemented()
	}

	fun showNotImplemented() {
		Logger.log("Not Implement")
	}

	private fun notifyLastItemInserted() {
		// The loading row was appended last, so with 10 results it sits at index 10.
		adapter.notifyItemInserted(results.size - 1)
	}

	private fun scrollToTop(view: View) {
		findViewById<RecyclerView>(ViewIds.rvItem).scrollToPosition(0)
	}

	companion object Launcher {

		fun start(activity: Activity, mDataManager: DataManager, criteria: Criteria?, contentType: String, contentId: Int) {
			val intent = Intent(activity, CriteriaDetailActivity::class.java)
			// These keys must match the ones read in readIntentExtras.
			intent.putExtra("EXTRAS_CRITERIA", criteria)
			intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
			intent.putExtra("EXTRAS_CONTENT_ID", contentId)
			activity.startActivity(intent)
		}
	}
}
