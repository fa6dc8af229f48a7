/*
 * Loads the inquiry screen's data as a chain of three requests: content request status, then the
 * inquiry list, then the KMS list. Each network call is subscribed on the io scheduler and handled
 * on the main thread. The inquiry count and two flags are filled in step by step as fields. All
 * three reach the view together, only once the KMS response succeeds, and each subscription is
 * registered with addDisposable.
 */
package app.inquiry

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.Status
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class InquiryPresenter(val dataManager: DataManager) : BasePresenter<InquiryView>() {

    /**
     * Taken from the status body's count_inquiry; it stays 0 when the status call fails or returns
     * no body.
     */
    private var inquiryCount: Int = 0
    private var hasInquiries: Boolean = false
    private var hasKmsList: Boolean = false

    override fun attachView(mvpView: InquiryView) {
        super.attachView(mvpView)
    }

    fun loadContentStatus() {
        view?.hideLoading()
        checkViewAttached()

        // flatMap starts the inquiry list request only after the status response arrives, and any
        // error thrown in the chain goes to onInquiryListError.
        val statusRequest = dataManager.callContentRequestStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response -> onStatusResponse(response) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { response -> onInquiryListLoaded(response) }, Consumer { throwable -> onInquiryListError(throwable) })

        addDisposable(statusRequest)
    }

    private fun onStatusResponse(response: Response<Status>): Single<Response<BaseResponseList>> {
        // Codes in neither set are ignored here, and in every branch the inquiry list is still
        // requested with the same fixed arguments.
        if (!ServiceResult.success.contains(response.code())) {
            if (ServiceResult.error.contains(response.code())) {
                view?.showServiceError(response.code())
                clearDisposables()
            }
        } else {
            val statusData = response.body()
            inquiryCount = statusData?.count_inquiry ?: 0
        }
        return dataManager.callContentRequestInquiryList(1, HashMap()).subscribeOn(Schedulers.io())
    }

    private fun onInquiryListLoaded(response: Response<BaseResponseList>) {
        view?.showLoading()
        if (!ServiceResult.success.contains(response.code())) {
            if (ServiceResult.error.contains(response.code())) {
                view?.showServiceError(response.code())
            }
        } else {
            loadKmsList()
            // The KMS result is delivered through observeOn to the main thread, so onKmsResponse
            // runs after this callback returns and sees hasInquiries already set.
            hasInquiries = response.body()!!.count!! > 0
        }
    }

    private fun onInquiryListError(throwable: Throwable) {
        view?.showLoading()
        view?.onError(throwable)
    }

    private fun onKmsResponse(response: Response<BaseResponseList>) {
        if (!ServiceResult.success.contains(response.code())) {
            if (ServiceResult.error.contains(response.code())) {
                view?.showLoading()
                view?.showServiceError(response.code())
            }
        } else {
            // Elvis binds tighter than the comparison, so this reads (count ?: 0) > 0: a null body
            // or count gives false, and a count of 3 gives true.
            hasKmsList = response.body()?.count ?: 0 > 0
            view?.showInquiryInfo(inquiryCount, hasInquiries, hasKmsList)
        }
    }

    private fun onKmsError(throwable: Throwable) {
        view?.showLoading()
        view?.onError(throwable)
    }

    fun loadKmsList() {
        checkViewAttached()
        val kmsRequest = dataManager.callContentRequestKMS(1, HashMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { response -> onKmsResponse(response) }, Consumer { throwable -> onKmsError(throwable) })

        addDisposable(kmsRequest)
    }

    fun showEmptyState() {
        view?.showEmptyState()
    }

    fun showInquiryPage() {
        view?.applyTheme(dataManager)
    }
}
