/*
 * Loads the data an inquiry-list screen needs through DataManager with RxJava, running each
 * request on the io scheduler and handling the result on the Android main thread. Each handler
 * checks the HTTP code against the ServiceResult success and error ranges and passes either the
 * body or the code to the attached view. Two loaders chain two requests with flatMap, keeping the
 * first response in a field until the second arrives and both go to the view together. Filter maps
 * from the view are turned into request parameter maps, and every subscription is registered with
 * addDisposable.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.PublicRequestStepRequestRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.Status
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InquiryListPresenter constructor(private val mDataManager: DataManager) : BasePresenter<InquiryView>() {

    /**
     * Set only when loadInquiryList gets a success code for the status request, and then handed to
     * showInquiryList with the list response.
     */
    private lateinit var mStatus: Status
    /**
     * Hold the level 1 and level 2 location lists between the two chained requests in
     * loadLocations.
     */
    private var primaryLocations = ArrayList<Location>()
    private var secondaryLocations = ArrayList<Location>()

    /**
     * The three arguments are not used for the requests; they are passed unchanged to
     * showLocations together with both lists.
     */
    fun loadLocations(locationType: Int, primaryLocationId: Int, secondaryLocationId: Int) {
        view?.hideProgress()

        checkViewAttached()
        // The second location level is requested only after the first one has been stored
        val disposable = mDataManager.callFilterRequestFormLocation(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        run {
                            primaryLocations.clear()
                            // clear() empties the old list object, and then the field is pointed
                            // at the response body; if the body is not an ArrayList the cast
                            // throws, and the throwable consumer handles it.
                            primaryLocations = response.body()!! as ArrayList<Location>
                        }
                    }
                    in ServiceResult.error -> {
                        view?.showError()
                        view?.showHttpError(response.code())
                        // On an error code the view is told and disposables are cleared, but the
                        // lambda still goes on to return the level 2 request below.
                        clearDisposables()
                    }
                }
                // The level 2 request is what flatMap returns, so its response is the one that
                // reaches subscribe.
                getDataManager().callFilterRequestFormLocation(2)
                    .subscribeOn(Schedulers.io())
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.showError()
                // A code in neither range gets no branch, so nothing is shown for it.
                when (response.code()) {
                    in ServiceResult.success -> {
                        secondaryLocations.clear()
                        secondaryLocations = response.body()!! as ArrayList<Location>
                        view?.showLocations(locationType, primaryLocationId, secondaryLocationId, primaryLocations, secondaryLocations)
                    }
                    in ServiceResult.error -> {
                        view?.showError()
                        view?.showHttpError(response.code())
                    }
                }
            }, { throwable ->
                view?.showError()
                view?.showThrowable(throwable)
            })
        // Registering the subscription lets clearDisposables and the base presenter dispose it
        // with the others.
        addDisposable(disposable)
    }

    /**
     * Used inside the flatMap lambdas to build the second request.
     */
    fun getDataManager(): DataManager {
        return mDataManager
    }

    /**
     * Only two filter keys are carried over, and null values are left out; for example,
     * content-type ["a", "b"] and approve_type 1 become content_type "a, b" (joinToString's
     * default separator) and approve_type 1.
     */
    fun loadInquiryList(contentId: Int, filter: HashMap<String, Any?>) {
        val filterContent = HashMap<String, Any>()

        // The unchecked cast throws at once, before any request, if the entry holds something
        // other than an ArrayList.
        val filterContentTypes = (filter["content-type"] as java.util.ArrayList<String>?)
        if (filterContentTypes != null) {
            val contentTypes = filterContentTypes.joinToString()
            filterContent["content_type"] = contentTypes
        }

        val filterStatus = filter["approve_type"]
        if (filterStatus != null) {
            filterContent["approve_type"] = filterStatus
        }

        view?.showLoading()
        checkViewAttached()
        // The status lookup runs first, and the inquiry list is requested only after its response
        // is handled.
        val disposable = mDataManager.callContentRequestStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        run {
                            mStatus = response.body()!! as Status
                        }
                    }
                    in ServiceResult.error -> {
                        view?.hideLoading()
                        view?.showHttpError(response.code())
                        clearDisposables()
                    }
                }
                // The second request uses the filter map built above, captured by the lambda.
                getDataManager().callContentRequestInquiryList(contentId, filterContent).subscribeOn(Schedulers.io())
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()
                when (response.code()) {
                    in ServiceResult.success -> view?.showInquiryList(response.body()!! as BaseResponseList, mStatus)
                    in ServiceResult.error -> view?.showHttpError(response.code())
                }
            }, { throwable ->
                view?.hideLoading()
                view?.showThrowable(throwable)

            })
        addDisposable(disposable)
    }

    /**
     * Sends only the content-type filter; approve_type is not carried over here, and this is a
     * single request with no chaining.
     */
    fun loadKmsContent(kmsId: Int, filter: HashMap<String, Any?>) {
        val map = HashMap<String, Any>()
        val filterContentTypes = (filter["content-type"] as java.util.ArrayList<String>?)
        if (filterContentTypes != null) {
            val contentTypes = filterContentTypes.joinToString()
            map["content_type"] = contentTypes
        }

        checkViewAttached()
        val disposable = mDataManager.callContentRequestKMS(kmsId, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> view?.showInquiryDetail(response.body()!! as BaseResponseList)
                    in ServiceResult.error -> {
                        view?.hideLoading()
                        view?.showHttpError(response.code())
                    }
                }
            }, { throwable ->
                view?.hideLoading()
                view?.showThrowable(throwable)
            })
        addDisposable(disposable)
    }

    fun submitStepAction(contentId: Int, stepActionId: Int, message: String) {
        view?.hideProgress()

        checkViewAttached()
        // The CSRF token is read from DataManager when the call is built and sent with a body
        // holding the step action id and message.
        val disposable = mDataManager.callContentRequestStepAction(mDataManager.getCSRFToken(), contentId, PublicRequestStepRequestRequest(stepActionId, message))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.showError()
                // A success code leads to showEmptyState and an error code to showHttpError with
                // that code.
                when (response.code()) {
                    in ServiceResult.success -> view?.showEmptyState()
                    in ServiceResult.error -> view?.showHttpError(response.code())
                }
            }, { throwable ->
                view?.showError()
                view?.showThrowable(throwable)
            })
        addDisposable(disposable)
    }

    /**
     * Adds nothing to the base attach behaviour.
     */
    override fun attachView(mvpView: InquiryView) {
        super.attachView(mvpView)
    }

    fun loadContentTypes() {
        view?.hideProgress()

        checkViewAttached()
        // The body of a success response goes to showContentTypes as it is.
        val disposable = mDataManager.callContentRequestContentTypeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.showError()
                when (response.code()) {
                    in ServiceResult.success -> view?.showContentTypes(response.body()!!)
                    in ServiceResult.error -> view?.showHttpError(response.code())
                }
            }, { throwable ->
                view?.showError()
                view?.showThrowable(throwable)
            })
        addDisposable(disposable)
    }

    /**
     * Each of these three methods forwards a single call to the view and does nothing when no view
     * is attached.
     */
    fun showEmptyView() {
        view?.hideError()
    }

    fun hideEmptyView() {
        view?.showProgress()
    }

    fun showFilterDialog() {
        view?.showRetry()
    }
}
