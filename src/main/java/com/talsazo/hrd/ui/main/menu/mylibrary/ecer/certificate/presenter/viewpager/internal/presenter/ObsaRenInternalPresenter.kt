/*
 * Loads internal certificates page by page, along with their filter choices, writing results into
 * a shared EcerCertificateViewModel and signalling InternalCertificateView. hideLoading sets up
 * labels and the status filter, then fetches providers, content types and the first page;
 * showLoading restarts from the first page, and showEmpty fetches the next one. Every request runs
 * on the io scheduler and delivers on the main thread, so the view-model updates in doOnNext
 * happen on the main thread. The view model's page, keyword and filterData feed each request.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter

import app.upload2.CertificateItem
import app.upload2.ObsaRenResponse
import app.upload2.ObsaRenSource
import com.talsazo.hrd.core.RxPresenter
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.util.DateFormatter
import app.errors.RequestExecutor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.prefs.SharedPrefsUtility
import app.usecase.ObsaRenUseCase

class ObsaRenInternalPresenter(
    private val viewModel: EcerCertificateViewModel,
    private val view: InternalCertificateView,
    private val itemUseCase: RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse>,
    private val itemFilterContentListUseCase: RequestExecutor<Unit, ArrayList<BaseContentType>>,
    private val itemFilterContentProviderUseCase: RequestExecutor<Unit, ArrayList<Filter.Option>>,
    private val sharedPref: SharedPrefsUtility,
    compositeDisposable: CompositeDisposable,
) : RxPresenter(compositeDisposable),
    InternalCertificatePresenter {

    /**
     * Fills the view model's labels from translated strings and appends a status filter to the
     * filters already present, then tells the view the labels are ready.
     */
    private fun setTitle() {
        viewModel.category = sharedPref.translate("search")
        viewModel.subtitle = sharedPref.translate("result")
        viewModel.selection = sharedPref.translate("filter")
        viewModel.type = sharedPref.translate("e_certification")
        viewModel.status = sharedPref.translate("close")

        viewModel.title =
            String.format(sharedPref.translate("no_xx"), sharedPref.translate("e_certification"))

        viewModel.filters.add(
            Filter(
                actionList = listOf(
                    Filter.Option(
                        21,
                        21,
                        sharedPref.translate("in_progress")
                    ),
                    Filter.Option(
                        22,
                        22,
                        sharedPref.translate("verifying")
                    ),
                    Filter.Option(
                        30,
                        30,
                        sharedPref.translate("completed")
                    ),
                    Filter.Option(
                        -5, -5, sharedPref.translate("failed")
                    )
                ),
                categoryName = "status",
                description = sharedPref.translate("status")
            )
        )

        view.onItemsLoaded()
    }

    /**
     * Normalizes the timestamp once, then joins the day-month-year text and the time of day with a
     * comma and no space.
     */
    private val formatDateLabel = { date: String ->
        val normal = DateFormatter.normalizeDateTime(date)

        "${DateFormatter.formatDayMonthYear(normal)},${
            DateFormatter.getTimeOfDay(
                normal
            )
        }"
    }

    /**
     * A null or empty value yields the translated no_expiry text instead of a date; the same
     * lambda also formats issue dates.
     */
    private val expiryText = { expiry: String? ->
        if (expiry.isNullOrEmpty()) {
            sharedPref.translate("no_expiry")
        } else {
            formatDateLabel(expiry)
        }
    }

    /**
     * Content types are appended to the view model as they arrive; the empty error handler lets
     * errors pass on to the subscriber.
     */
    private fun loadContentTypes(): Observable<ArrayList<BaseContentType>> {
        return itemFilterContentListUseCase.execute(Unit)
            .subscribeOn(Schedulers.io())//Change to backgroundthread
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                viewModel.contentTypes.addAll(it)
            }
            .doOnError {}
    }

    /**
     * Appends one provider filter for each emission, built from the option list the request
     * returns.
     */
    private fun loadProviders(): Observable<ArrayList<Filter.Option>> {
        return itemFilterContentProviderUseCase.execute(Unit)
            .subscribeOn(Schedulers.io())//Change to backgroundthread
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                viewModel.filters.add(
                    Filter(
                        actionList = it,
                        categoryName = "provider",
                        description = sharedPref.translate("provider")
                    )
                )
            }
            .doOnError {}
    }

    /**
     * Builds one page request from the view model's current keyword, page and filters, and applies
     * each result as it arrives.
     */
    private fun observeObsaRen(): Observable<ObsaRenResponse> {
        val types = viewModel.filterData["content-type"]

        //Clear require filter before request
        if (types != null) {
            (types as ArrayList<String>).let {
                // joinToString separates entries with a comma and a space, so a list holding a and
                // b becomes the text a, b.
                viewModel.filterData["content_type"] = it.joinToString()
            }
        } else {
            viewModel.filterData.remove("content_type")
        }
        val request = ObsaRenUseCase.ObsaRenRequest(
            ObsaRenSource.INTERNAL.value.toString(),
            viewModel.keyword,
            viewModel.page,
            viewModel.filterData as HashMap<String, Any>
        )

        return itemUseCase.execute(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Hides refreshing only when the response has no next page, and does so before
                // updateItems runs.
                if (it.next == null) {
                    view.hideRefreshing()
                }

                updateItems(it)
            }
            .doOnError {
                // A failed request still hides refreshing; the error then passes on to the
                // subscriber.
                view.hideRefreshing()
            }
    }

    /**
     * Sets the count label, then appends one CertificateItem per result to items without clearing
     * the list, then calls showRefreshing.
     */
    private val updateItems = { response: ObsaRenResponse ->
        viewModel.sortOrder = if (viewModel.keyword.isEmpty() && viewModel.filterData.isEmpty()) {
            "${response.total} ${sharedPref.translate("e_certification")}"
        } else {
            "${response.count} ${sharedPref.translate("e_certification")}"
        }

        val certification_id = sharedPref.translate("id")
        val progress_s = sharedPref.translate("progress_status")
        val expire_date = sharedPref.translate("expire_date")
        val issue_date = sharedPref.translate("issue_date")

        response.results.map {
            viewModel.items.add(
                CertificateItem(
                    image = it.image,
                    title = it.title,
                    subtitle = it.provider.name,
                    category = "${certification_id}: ${it.provider.id}",
                    status = "${progress_s}: ${sharedPref.translate(it.progressStatus.key)}",
                    date = "${expire_date} : ${expiryText(it.expiry.date)}",
                    hint = "${issue_date} : ${expiryText(it.issueDate)}",
                    fullUrl = it.url,
                    provider = it.provider,
                    contentType = it.contentType
                )
            )
        }

        view.showRefreshing()
    }

    /**
     * Runs both filter requests together; an error from either one ends the merged stream,
     * disposes the other request and is ignored by the empty handler.
     */
    fun loadFilters() {
        Observable
            .merge(
                loadProviders(),
                loadContentTypes()
            )
            .subscribeOn(Schedulers.io())//Change to backgroundthread
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {})
            .addTo(disposables)
    }

    /**
     * Loads the current page without changing it; errors are ignored here after observeObsaRen has
     * hidden refreshing.
     */
    fun loadCertificates() {
        observeObsaRen()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {})
            .addTo(disposables)
    }

    /**
     * Advances to the next page and loads it, so page 2 becomes 3, and steps back to 2 if the
     * request fails so that a retry asks for the same page.
     */
    override fun showEmpty() {
        viewModel.page += 1
        observeObsaRen()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { viewModel.page -= 1 })
            .addTo(disposables)
    }

    override fun showLoading() {
        // Clearing first keeps the refreshed first page from being appended after the old rows.
        viewModel.items.clear()
        viewModel.page = viewModel.firstPage
        loadCertificates()
    }

    /**
     * Labels and the status filter are set first; the filters and the first page then load
     * concurrently.
     */
    override fun hideLoading() {
        setTitle()
        loadFilters()
        loadCertificates()
    }
}
