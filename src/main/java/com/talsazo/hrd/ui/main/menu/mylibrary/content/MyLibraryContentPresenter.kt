/*
 * Drives the library content screen. Most methods only forward to the view, and the two content
 * loads share one request path that routes a page either to showContents or to appendContents. The
 * loads run on the io scheduler, deliver on the main thread and are kept with addDisposable.
 * loadFilters makes no request; it builds the filter screen's groups from data the caller already
 * holds and hands them back through a callback.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content

import android.widget.ImageView
import android.widget.LinearLayout
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressFilter
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressGroup
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads one content type of the library: the overview (no progress type, which carries the group
 * counts), then the list of the picked group (to do, doing, done) or the suggestions, page by page.
 * The group buttons are styled by the view; this only routes the calls.
 */
class MyLibraryContentPresenter constructor(private val mDataManager: DataManager) :
    BasePresenter<MyLibraryContentView>() {

    /**
     * This method and the forwarding methods below call the view only when one is attached, and do
     * nothing otherwise.
     */
    fun provideDataManager() {
        view?.setDataManager(mDataManager)
    }

    /**
     * Only asks the view to showProgress; nothing is cleared here.
     */
    fun clearContent() {
        view?.showProgress()
    }

    fun showContentType(type: String) {
        view?.showTitle(type)
    }

    fun showSelectedType(type: String) {
        view?.showSubtitle(type)
    }

    fun updateProgressGroup(progressGroup: ProgressGroup) {
        view?.showProgressGroupDetail(progressGroup)
    }

    fun showProgressGroup(progressGroup: ProgressGroup) {
        view?.showProgressGroup(progressGroup)
    }

    fun showEmptyState() {
        view?.showEmpty()
    }

    fun updateProgressGroupView(isSelected: Boolean, btnProgressGroup: LinearLayout, imgProgressGroup: ImageView,
                                tvProgressGroup: TextViewCustom, tvProgressGroupCount: TextViewCustom) {
        view?.updateHeader(isSelected, btnProgressGroup, imgProgressGroup, tvProgressGroup, tvProgressGroupCount)
    }

    fun bindProgressGroupView(btnProgressGroup: LinearLayout, imgProgressGroup: ImageView,
                              tvProgressGroup: TextViewCustom, tvProgressGroupCount: TextViewCustom) {
        view?.bindHeaderViews(btnProgressGroup, imgProgressGroup, tvProgressGroup, tvProgressGroupCount)
    }

    /**
     * An empty typeFilter asks for the overview, which goes to showContents; a group's page goes to
     * appendContents.
     */
    fun loadTransactionContent(page: Int, contentTypeId: Int, contentType: String, typeFilter: String,
                               filterParams: HashMap<String, Any?>, params: HashMap<String, Any>, isRefresh: Boolean) {
        load(mDataManager.callAccountTransactionContent(page, contentTypeId, typeFilter, params), typeFilter.isEmpty(), isRefresh)
    }

    fun loadSuggestedContent(page: Int, contentTypeId: Int, isRefresh: Boolean) {
        // Suggestions never count as the overview, so every page is appended.
        load(mDataManager.callAccountSuggestedContent(page, contentTypeId), false, isRefresh)
    }

    private fun load(request: Single<Response<BaseResponseList>>, isOverview: Boolean, isRefresh: Boolean) {
        // Loading is shown before checkViewAttached runs, and hidden again in both handlers before
        // the result is routed.
        view?.showLoading()
        checkViewAttached()
        addDisposable(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                view?.hideLoading()
                // A code in neither ServiceResult range only hides the loading.
                if (result.code() in ServiceResult.success) {
                    // isRefresh is handed to appendContents unchanged; showContents takes no such
                    // flag.
                    if (isOverview) view?.showContents(result.body()!!) else view?.appendContents(result.body()!!, isRefresh)
                } else if (result.code() in ServiceResult.error) {
                    view?.showError(result.code())
                }
            }, { error ->
                view?.hideLoading()
                view?.showThrowableError(error)
            }))
    }

    /**
     * The filter screen's groups from the overview: the progress statuses that have items, then
     * the learning types and content types it lists.
     */
    fun loadFilters(contentType: String, typeFilter: String, progressFilter: List<ProgressFilter>?,
                    learningTypeResults: List<Any>?, contentTypeResults: ArrayList<BaseContentType>?,
                    contentLearningTypeResult: ArrayList<BaseContentType>?, onLoaded: (ArrayList<Filter>) -> Unit) {
        val filters = ArrayList<Filter>()
        // Only the first ProgressFilter is read, and statuses with a count of zero or less are
        // dropped, keeping the listed order. Example: not_start 2, in_progress 5 and all others 0
        // give two options, not_start (2) then in_progress (5), each labelled by getDict of its
        // key.
        progressFilter?.firstOrNull()?.let { counts ->
            val options = listOf(
                "not_start" to counts.not_start, "waiting_approve" to counts.waiting_approve,
                "waiting_list" to counts.waiting_list, "waiting_form" to counts.waiting_form,
                "in_progress" to counts.in_progress, "verifying" to counts.verifying,
                "content_canceled" to counts.content_canceled, "rejected" to counts.rejected,
                "completed" to counts.completed, "failed" to counts.failed, "expired" to counts.expired,
                "content_request_expired" to counts.content_request_expired
            ).filter { it.second > 0 }.map { Filter.Option(null, it.first, mDataManager.getDict(it.first), it.second) }
            // The status group is added only when at least one status has items, and it always
            // comes first.
            if (options.isNotEmpty()) filters.add(Filter(options, "status", mDataManager.getDict("status")))
        }
        if (!learningTypeResults.isNullOrEmpty()) {
            // The untyped results are written to JSON and read back as BaseContentType, so fields
            // that do not match are dropped.
            val learningTypes: ArrayList<BaseContentType> = Gson().fromJson(Gson().toJson(learningTypeResults),
                object : TypeToken<ArrayList<BaseContentType>>() {}.type)
            filters.add(Filter(mDataManager.getDict("learning_type"), "learning_type", option_content = learningTypes))
        }
        if (!contentLearningTypeResult.isNullOrEmpty()) {
            // When both learning type lists are present, two groups with the key learning_type are
            // added, the converted one first.
            filters.add(Filter(mDataManager.getDict("learning_type"), "learning_type", option_content = contentLearningTypeResult))
        }
        if (!contentTypeResults.isNullOrEmpty()) {
            filters.add(Filter(mDataManager.getDict("content_type"), "content_type", option_content = contentTypeResults))
        }
        // The callback runs at once on the caller's thread, with an empty list when no source has
        // anything.
        onLoaded(filters)
    }
}
