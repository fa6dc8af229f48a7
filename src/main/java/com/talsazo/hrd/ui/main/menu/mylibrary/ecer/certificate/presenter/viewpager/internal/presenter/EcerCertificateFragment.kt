/*
 * Shows a searchable, filterable list of certificate items in a RecyclerView, with an empty-state
 * view when there is nothing to show. Every user action (search key, clear button,
 * pull-to-refresh, filter result) writes its input into the shared EcerCertificateViewModel and
 * then calls presenter.showLoading(). The InternalCertificateView callbacks below redraw from
 * whatever the view model holds when they are called. presenter and viewModel are lateinit and
 * must be assigned before initData runs, because initData registers the presenter as a lifecycle
 * observer and binds the view model to the layout.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.binding.SearchResultBaseBinding
import com.talsazo.bki.R
import com.talsazo.hrd.base.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ObsaRenDialog
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.certificate.presenter.viewpager.internal.presenter.adapter.EcerCertificateAdapter
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.KeyboardUtils
import extensions.setBorder
import extensions.setOnSingleClickListener

class EcerCertificateFragment :
    BaseFragment<SearchResultBaseBinding>(R.layout.fragment_e_certificate_internal),
    InternalCertificateView {

    companion object {
        fun newInstance() = EcerCertificateFragment()
    }

    /**
     * Lazy, so requireContext() first runs on an item click, which needs the fragment to be
     * attached.
     */
    private val dialog by lazy { ObsaRenDialog(requireContext()) }
    /**
     * Lazy so that one adapter instance is shared by setupRecyclerView, the view callbacks and
     * onActivityResult.
     */
    private val adapter by lazy { EcerCertificateAdapter() }

    /**
     * Reading either lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: InternalCertificatePresenter
    lateinit var viewModel: EcerCertificateViewModel

    override fun initView() {

    }

    override fun initData() {
        lifecycle.addObserver(presenter)

        setupRecyclerView()
        bindListeners()

        applyBorder(binding.searchEdit)
        applyBorder(binding.containerLayout)

        binding.setPresenter(viewModel)

        presenter.hideLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK is handled. The returned map replaces
        // viewModel.filterData wholesale, then the adapter enters its loading state and the
        // presenter reloads. A missing extra makes the non-null cast throw.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            viewModel.filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            adapter.startLoading()
            presenter.showLoading()
        }
    }

    override fun onItemsLoaded() {
        // Reuses the empty-state text to show the view model's title.
        binding.emptyStateBinding.noContentText.text = viewModel.title
    }

    override fun showRefreshing() {
        // The spinner is stopped first. With items, the list scrolls to the top and is shown, and
        // the adapter gets the current items. With none, the list goes INVISIBLE, keeping its
        // layout space, and the empty state is shown.
        binding.refreshLayout.isRefreshing = false

        if (viewModel.items.isNotEmpty()) {
            binding.recyclerView.scrollToPosition(0)
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyStateBinding.root.visibility = View.GONE

            adapter.replaceItems(viewModel.items)
            adapter.notifyDataSetChanged()
        } else {
            binding.recyclerView.visibility = View.INVISIBLE
            binding.emptyStateBinding.root.visibility = View.VISIBLE
        }
    }

    override fun hideRefreshing() {
        // Ends the loading state that onActivityResult starts with startLoading.
        adapter.finishLoading()
    }

    private fun bindListeners() {
        with(binding.searchEdit) {
            setOnEditorActionListener { tv, actionId, event -> onSearchEditorAction(tv, actionId, event) }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // The clear button is visible only while the search field holds text.
                    if (s.toString().isNotEmpty()) {
                        binding.imageView.visibility = View.VISIBLE
                    } else {
                        binding.imageView.visibility = View.GONE
                    }
                }
            })
        }

        with(binding.imageView) {
            setOnSingleClickListener {
                // Both the field and viewModel.keyword are reset before reloading, so the next
                // load runs with no keyword.
                binding.searchEdit.setText("")
                viewModel.keyword = ""
                presenter.showLoading()
            }
        }

        with(binding.containerLayout) {
            setOnSingleClickListener {
                openFilter()
            }
        }

        with(binding.refreshLayout) {
            setOnRefreshListener {
                onRefresh()
            }
        }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            adapter = this@EcerCertificateFragment.adapter
        }

        with(adapter) {
            // Called by the adapter when it wants more rows; it is forwarded to
            // presenter.showEmpty.
            onLoadMore = {
                presenter.showEmpty()
            }

            setOnSeeDetailClick {
                // Opens the item's content by its content-type code and id. Nothing happens when
                // the fragment has no activity.
                activity?.run {
                    ContentUtils.openObsaren(this,
                        it.contentType.code,
                        it.contentType.id, 0, 0, 0, 0)
                }
            }

            setOnItemClick {
                // Fills the dialog with the view model's type and status, and uses the item's
                // fullUrl as the description.
                dialog.setupContent(viewModel.type, viewModel.status, desc = it.fullUrl)
            }
        }
    }

    private fun onSearchEditorAction(tv: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            viewModel.keyword = binding.searchEdit.text.toString()
            KeyboardUtils.hideKeyboard(binding.searchEdit)
            presenter.showLoading()
        }

        // Returns false for every action, so the event is not consumed and the default IME
        // handling still runs.
        return false
    }

    fun openFilter() {
        // Throws if the context is null or is not an Activity.
        val activity = context as Activity
        // Launches with request code 9 and passes the current filter definitions, the selected
        // values and the content types.
        NewFilterActivity
            .startForResult(9,
                activity, this, viewModel.filters, viewModel.filterData, viewModel.contentTypes)
    }

    private fun onRefresh() {
        // Turns the spinner on explicitly; showRefreshing turns it off again.
        binding.refreshLayout.isRefreshing = true
        presenter.showLoading()
    }

    /**
     * Gives the search field and the filter container the same border.
     */
    private fun applyBorder(view: View) {
        view.setBorder(2, R.color.gray68)
    }
}
