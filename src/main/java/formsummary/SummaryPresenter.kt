/*
 * Summary loading and form submission each go through one private helper. The public methods
 * differ only in which DataManager call builds the request: with or without a contentRequestId,
 * and for submission with the current csrfToken. Both helpers run the request on the io scheduler,
 * deliver the reply on the main thread and register the subscription with addDisposable. The
 * screen set-up methods only forward one call each to the view.
 */
package formsummary

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Summary
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary.SummaryView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Loads the summary of a filled request form and submits the form. A contentRequestId ties the
 * form to a content request.
 */
class SummaryPresenter(private val mDataManager: DataManager) : BasePresenter<SummaryView>() {

    /** The set-up steps of the screen: progress dialog, theme, toolbar, button texts, listeners. */
    fun resetForm() {
        mvpView?.initProgressDialog()
    }

    fun clearDates() {
        mvpView?.applyTheme(mDataManager)
    }

    fun clearExpenses() {
        mvpView?.initToolbar()
    }

    fun clearAttachments() {
        mvpView?.setButtonTexts()
    }

    fun clearAnswers() {
        mvpView?.setupListeners()
    }

    fun getFormSummary(requestFormId: Int) {
        loadSummary(mDataManager.callRequestFormSummary(requestFormId))
    }

    fun getContentRequestSummary(contentRequestId: Int, requestFormId: Int) {
        loadSummary(mDataManager.callContentRequestRequestFormSummary(contentRequestId, requestFormId))
    }

    fun submitForm(requestFormId: Int) {
        // The token is read from DataManager at the moment of the call and sent with the request.
        submit(mDataManager.callRequestFormSubmit(mDataManager.csrfToken, requestFormId))
    }

    fun submitContentRequest(contentRequestId: Int, requestFormId: Int) {
        submit(mDataManager.callContentRequestRequestFormSubmit(mDataManager.csrfToken, contentRequestId, requestFormId))
    }

    // hideEmptyView shows the loader of the screen and showEmptyView its content.
    private fun loadSummary(request: Single<Response<Summary>>) {
        // The loader is turned on before the view check and is switched back in both the reply
        // branch and the failure branch.
        mvpView?.hideEmptyView()
        checkViewAttached()
        val disposable = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mvpView?.showEmptyView()
                            // A code in neither ServiceResult.success nor ServiceResult.error only
                            // restores the content, with no callback to the screen.
                            if (it.code() in ServiceResult.success) {
                                mvpView?.onSummaryLoaded(it.body()!!)
                            } else if (it.code() in ServiceResult.error) {
                                mvpView?.onServiceError(it.code())
                            }
                        },
                        { e ->
                            mvpView?.showEmptyView()
                            mvpView?.onError(e)
                        }
                )
        addDisposable(disposable)
    }

    private fun submit(request: Single<Response<Any>>) {
        mvpView?.showProgress()
        checkViewAttached()
        val disposable = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mvpView?.hideProgress()
                            if (it.code() in ServiceResult.success) {
                                // On success the screen closes with a result; the reply body is
                                // not read.
                                mvpView?.finishWithResult()
                            } else if (it.code() in ServiceResult.error) {
                                mvpView?.onServiceError(it.code())
                            }
                        },
                        { e ->
                            mvpView?.hideProgress()
                            // Failures that bring no response code arrive here; progress is hidden
                            // before the error is reported.
                            mvpView?.onError(e)
                        }
                )
        addDisposable(disposable)
    }
}
