/*
 * Loads pages of external certificate records through the request executor, turns them into
 * CertificateItem entries in the view model, and tells the view to redraw. hideLoading loads the
 * first page only when items is empty and fills the translated texts first. showLoading clears
 * items and restarts at firstPage, and showEmpty fetches the next page. Every response passes
 * through the doOnNext in observableObsaRen, which appends records and calls view.showRefreshing.
 * As a result, items keeps growing across pages until the next showLoading.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter

import com.talsazo.hrd.core.RxPresenter
import com.talsazo.hrd.util.DateTimeHelper
import app.errors.RequestExecutor
import app.upload2.CertificateItem
import app.upload2.ObsaRenResponse
import app.upload2.ObsaRenSource
import app.prefs.SharedPrefsUtility
import app.usecase.ObsaRenUseCase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ObsaRenExternalPresenter(
    private val viewModel: ObsaRenExternalViewModel,
    private val view: ExternalCertificateView,
    private val externalUseCase: RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse>,
    private val sharedPref: SharedPrefsUtility,
    compositeDisposable: CompositeDisposable
) : RxPresenter(compositeDisposable), ExternalCertificatePresenter {

    /**
     * Sets every label before a single notifyChange, then has the view apply noText to its empty
     * state.
     */
    private fun initEmptyMessages() {
        viewModel.searchHint = sharedPref.translate("search")
        viewModel.title = sharedPref.translate("result")
        viewModel.addCertificateText = String.format(sharedPref.translate("add_xx"), sharedPref.translate("e_certification"))
        viewModel.certificateName = sharedPref.translate("e_certification")
        viewModel.closeText = sharedPref.translate("close")
        viewModel.noText = String.format(sharedPref.translate("no_xx"), sharedPref.translate("e_certification"))
        viewModel.notifyChange()
        view.onItemsLoaded()
    }

    private fun formatPeriod(date: String): String {
        // The result joins the day-month-year text and the time of day with a comma and no space.
        val normalized = DateTimeHelper.normalizeDateTime(date)
        return "${DateTimeHelper.formatDayMonthYear(normalized)}," +
                DateTimeHelper.getTimeOfDay(normalized)
    }

    /**
     * Sends the EXTERNAL type with the current keyword and page. hideRefreshing runs on a response
     * only when response.error is null, yet addItems runs for every response. A stream error also
     * ends the refresh.
     */
    private fun observableObsaRen(): Observable<ObsaRenResponse> =
        externalUseCase.execute(
            ObsaRenUseCase.ObsaRenRequest(
                type = ObsaRenSource.EXTERNAL.value().toString(),
                keyword = viewModel.keyword,
                page = viewModel.page,
                params = HashMap()
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { response ->
        if (response.error == null) view.hideRefreshing()
        addItems(response)
    }.doOnError { view.hideRefreshing() }

    private fun addItems(response: ObsaRenResponse) {
        // countText is used when a keyword is set and emptyText otherwise, each followed by the
        // translated certificate word.
        val count = if (viewModel.keyword.isNotEmpty())
            "${response.countText} ${sharedPref.translate("e_certification")}"
        else
            "${response.emptyText} ${sharedPref.translate("e_certification")}"

        viewModel.subtitle = count

        val updatedAtPrefix = sharedPref.translate("update_date")

        // Records are appended, not replaced, and each lastUpdated reads as the translated prefix,
        // a colon, then the formatted period.
        response.records.forEach { r ->
            viewModel.items.add(
                CertificateItem(
                    title = r.title,
                    lastUpdated = "$updatedAtPrefix: ${formatPeriod(r.period)}",
                    url = r.link,
                    code = r.code,
                    source = r.status,
                    sortOrder = r.sortOrder
                )
            )
        }

        view.showRefreshing()
    }

    override fun showItems(item: CertificateItem) {
        // Only INTERNAL items open the detail screen, and any other source opens the web view.
        if (item.source == ObsaRenSource.INTERNAL.value()) {
            view.showItems(item)
        } else {
            view.appendItems(item)
        }
    }

    override fun showEmpty() {
        // The page is raised before the request so that the request asks for the next page. The
        // onError passed to subscribeBy lowers it again, so a failed load-more retries the same
        // page.
        viewModel.page += 1
        observableObsaRen()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy({ viewModel.page -= 1 })
            .addTo(compositeDisposable)
    }

    fun loadData() {
        // Errors are ignored here because doOnError has already ended the refresh.
        observableObsaRen()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy({})
            .addTo(compositeDisposable)
    }

    override fun hideLoading() {
        // This keeps retained items from being loaded twice.
        if (viewModel.items.isEmpty()) {
            initEmptyMessages()
            loadData()
        }
    }

    override fun showLoading() {
        // Clearing items and resetting the page must come before loadData, or addItems would
        // append the new results to the old ones.
        viewModel.items.clear()
        viewModel.page = viewModel.firstPage
        loadData()
    }
}
