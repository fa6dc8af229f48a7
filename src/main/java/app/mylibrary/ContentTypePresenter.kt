/*
 * Loads the list of content types for a ContentTypeView and sends the outcome back to it.
 * loadContentTypes starts the request on an IO scheduler, observes it on the Android main thread,
 * and registers the subscription through addDisposable. The handlers then hide the loading state
 * and pick the view call: a response code inside ServiceResult.success stores and shows the list,
 * one inside ServiceResult.error shows an alert, and a thrown error shows the exception.
 */
package app.mylibrary

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ContentTypePresenter(private val dataManager: DataManager) : BasePresenter<ContentTypeView>() {

    private var contentTypes : List<BaseContentType>? = null

    override fun attachView(mvpView: ContentTypeView) {
        super.attachView(mvpView)
    }

    //************************************************************
    //Business Logic
    //************************************************************


    fun loadContentTypes() {
        // This runs before checkViewAttached, so with no view attached the ?. call does nothing
        // and only the check afterwards reacts.
        view?.showLoading()
        checkViewAttached()
        val subscription = dataManager
            .callTransactionContentTypeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleContentTypesResponse(response) },
                { e -> handleContentTypesError(e) })

        addDisposable(subscription)
    }

    fun updateToolbar() {
        view?.setupToolbar()
    }

    fun applyThemeColors() {
        view?.applyTheme(dataManager)
    }

    //************************************************************
    //Response Implementation
    //************************************************************

    private fun handleContentTypesResponse(response: Response<List<BaseContentType>>) {
        val responseCode = response.code()
        // Both ends of each range are inclusive. A code in neither range reaches no branch, so
        // hideLoading is not called and the loading state stays on screen.
        if (responseCode <= ServiceResult.success.last &&
            responseCode >= ServiceResult.success.first
        ) {
            // The body is asserted non-null, so a successful response with no body throws here.
            contentTypes = response.body()!!
            view?.hideLoading()
            view?.showContentTypes(contentTypes!!)
        } else if (responseCode <= ServiceResult.error.last &&
            responseCode >= ServiceResult.error.first
        ) {
            view?.hideLoading()
            view?.showAlertError(response.code())
        }
    }

    private fun handleContentTypesError(e1: Throwable) {
        view?.hideLoading()
        view?.showException(e1)
    }
}
