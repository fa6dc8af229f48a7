/*
 * Shows a paged, filterable list of class programs. The presenter fetches one page, and showList
 * appends the decoded rows to classesList, which the adapter holds by reference. The first page
 * sets up the adapter and RecyclerView; later pages only remove the null placeholder. Scrolling to
 * the last row calls loadPage when a next page exists, and every result path, error or offline,
 * clears that placeholder. A filter result resets paging to page 1, rebuilds filterParams and
 * fetches again.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import extensions.attach
import org.json.JSONArray
import app.classlist3.UpcomingClassViewHolder.ClassClickListener
import javax.inject.Inject
import timber.log.Timber

class ClassesProgramFragment : BaseFragment(), ClassProgramView, ClassClickListener, MultiContentListener {

    companion object {
        fun newInstance(): ClassesProgramFragment {
            val args = Bundle()
            val fragment = ClassesProgramFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject lateinit var presenter: ClassesProgramPresenter
    @Inject lateinit var adapter: ClassesProgramAdapter
    private lateinit var dataManager: DataManager
    private lateinit var progressDialog: ProgressDialog
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Filled from the response's count and handed to the adapter for its header row.
     */
    private var totalCount = 0
    /**
     * Stops the scroll listener from starting a second page while one is in flight; cleared in
     * removeLoadingItem.
     */
    private var loading: Boolean = false
    private var classesList = ArrayList<Classes?>()
    private lateinit var baseResponseList: BaseResponseList
    private var page = 1
    /**
     * List size right after the placeholder is added, which is one more than its index; -1 means
     * there is no placeholder.
     */
    private var pendingRemovePosition: Int = -1
    private var filterParams: HashMap<String, Any?> = HashMap()
    private var filterSubCategories: HashMap<String, String> = HashMap()
    private var subCategories: ArrayList<SubCategory> = arrayListOf()

    override fun getLayoutResId() = R.layout.view_recyclerview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        readArguments()

        // Must come before requestData. passDataManager sets dataManager, which the network check
        // uses, and prepareDialog creates progressDialog.
        initPresenter()

        // A retained instance that already holds rows rebinds the adapter without fetching again.
        if (classesList.isEmpty()) {
            requestData()
        } else {
            initAdapter()
            setupRecyclerView()
        }
    }

    fun readArguments() {
        // No argument is read yet
        arguments
    }

    fun initPresenter() {
        presenter.passDataManager()
        presenter.prepareDialog()
    }

    fun requestData() {
        if (NetworkChecker.checkNetworkConnected(getHostActivity(), true, dataManager)) {
            presenter.fetchClasses(page, filterParams)
        } else {
            // Offline: no request is made, and the posted removal clears the placeholder and the
            // loading flag so a later scroll can retry.
            view?.post { removeLoadingItem() }
        }
    }

    fun appendResponse(responseList: BaseResponseList) {
        baseResponseList = responseList
        val data = baseResponseList.results
        val gson = Gson()
        val listType = object : TypeToken<ArrayList<Classes>>() {}.type
        // Results are serialized to a JSON array string, then parsed by Gson into Classes and
        // appended after any placeholder. The !! on count below requires the response to carry it.
        classesList.addAll(gson.fromJson<ArrayList<Classes>>(JSONArray(data).toString(), listType))
        totalCount = baseResponseList.count!!
    }

    override fun showList(responseList: BaseResponseList) {
        appendResponse(responseList)

        updateEmptyView()

        // After a filter reset, page is 1 again, so the adapter is re-initialized with the new
        // total and the RecyclerView is set up anew.
        if (page == 1) {
            initAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    fun removeLoadingItem() {
        // No placeholder is pending, for example on the first page, so only the flags are reset.
        if (pendingRemovePosition == -1) {
            loading = false
            pendingRemovePosition = -1
            return
        }

        // New rows were appended after the placeholder, so its index is unchanged. With 10 rows,
        // adding the placeholder gives a size of 11 and pendingRemovePosition 11, and index 10 is
        // removed.
        classesList.removeAt(pendingRemovePosition - 1)
        adapter.setClassesList(classesList)
        loading = false
        pendingRemovePosition = -1
    }

    override fun onDataManagerReady(dataManager: DataManager) {
        this.dataManager = dataManager
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(getHostActivity())

        // Throws if the fragment's view is gone.
        val recyclerView = view?.findViewById<RecyclerView>(ViewIds.rvItem)!!
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Load the next page once the end of the list has been reached
        attach(recyclerView, layoutManager) { itemCount, lastVisiblePosition ->
            if (loading || itemCount > lastVisiblePosition + 1 || itemCount == 0 || lastVisiblePosition == -1) {
                return@attach
            }

            // Reached only when nothing is loading and the last visible row is the final adapter
            // row, for example itemCount 11 with lastVisiblePosition 10. A null next means the
            // last page, so loading stops.
            val next = baseResponseList.next ?: return@attach
            loadPage(next.toInt())
            // Set after loadPage returns. Any removal requestData posts runs later, so it still
            // clears this flag.
            loading = true
        }
    }

    fun initAdapter() {
        // totalCount fills the adapter's eventId slot, which its header row displays.
        adapter.init(getHostActivity(), dataManager, classesList, totalCount)
        adapter.setListeners(classesProgramClickListener = this, multiContentListener = this)
    }

    private fun updateEmptyView() {
        if (classesList.isEmpty()) {
            // The !! requires tvEmptyMessage in the layout; the text comes from the dictionary key
            // no_contents.
            view?.findViewById<TextViewCustom>(ViewIds.tvEmptyMessage)!!.text = dataManager.getDict("no_contents")
            view?.findViewById<LinearLayout>(ViewIds.layoutEmpty)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(ViewIds.layoutEmpty)?.visibility = View.GONE
        }
    }

    override fun showLoading() {
        // The first page uses the in-layout EmptyView, and later pages use the dialog created in
        // showEmpty.
        if (page == 1) {
            view?.findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
        } else {
            progressDialog.show()
        }
    }

    override fun showEmpty() {
        // Only builds the dialog; it is reached through presenter.prepareDialog during setup.
        progressDialog = ProgressDialog(getHostActivity())
    }

    override fun hideLoading() {
        if (page == 1) {
            view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
        } else {
            progressDialog.dismissIfShowing()
        }
    }

    fun loadPage(page: Int) {
        this.page = page
        // The null entry renders as the loading row until removeLoadingItem takes it out.
        classesList.add(null)

        // Posted so the insert notification runs after the current scroll callback.
        view?.findViewById<RecyclerView>(ViewIds.rvItem)!!.post { scrollToLastItem() }

        pendingRemovePosition = classesList.size

        requestData()
    }

    private fun scrollToLastItem() {
        adapter.notifyItemInserted(classesList.size - 1)
    }

    /**
     * Click callback from the dynamic card holders.
     */
    override fun onContentClick(id: Int, type: ContentTypeLite, cross: Boolean, index: Int) {
        ContentUtils.openContentDetail(getHostActivity(), false, type.code, id, cross, index)
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(getHostActivity(), code, dataManager)
        // Posted removal clears the placeholder and loading flag so paging can be retried.
        view?.post { removeLoadingItem() }
    }

    override fun onError(error: Throwable) {
        Timber.e(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(getHostActivity(), error)
        view?.post { removeLoadingItem() }
    }

    /**
     * Click callback from UpcomingClassViewHolder; opens the detail screen with the class id.
     */
    override fun onClassClicked(data: Classes) {
        ClassesProgramDetailActivity.start2(getHostActivity(), data.id)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                // The chosen filters come back through onActivityResult, which handles request
                // code 1.
                FilterActivity.start(getHostActivity(), this, ArrayList(), subCategories, filterParams, filterSubCategories, 1, 1)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                this.setVisibleFlag(false)

                // Paging restarts from an empty shared list, so showList takes the page-1 path and
                // rebuilds the adapter.
                page = 1
                classesList.clear()
                adapter.notifyDataSetChanged()
                // The intent must carry both extras; a null intent or a missing extra makes the
                // cast throw.
                filterParams = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                filterSubCategories = data.getSerializableExtra("filter_data_category") as HashMap<String, String>

                var category = 0

                // Picks the deepest selected level. For example, {"1":"5","2":"12","3":"0"} yields
                // 12. Once level 1 is set, keys 2 to 4 are read with !!.
                if (filterSubCategories["1"] != null && filterSubCategories["1"] != "0") {
                    category = filterSubCategories["1"]!!.toInt()

                    if (filterSubCategories["2"] != "0") {
                        category = filterSubCategories["2"]!!.toInt()

                        if (filterSubCategories["3"] != "0") {
                            category = filterSubCategories["3"]!!.toInt()

                            if (filterSubCategories["4"] != "0") {
                                category = filterSubCategories["4"]!!.toInt()
                            }
                        }
                    }
                }

                // 0 means no level was chosen, so any earlier category filter is dropped.
                if (category != 0) {
                    filterParams["category"] = category.toString()
                } else {
                    filterParams.remove("category")
                }

                requestData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, because onViewCreated uses the presenter and adapter right
        // away.
        fragmentComponent.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
