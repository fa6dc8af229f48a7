/*
 * Sends form upload and upload delete requests through DataManager and reports each result to the
 * attached UploadMvpView. Each request carries the CSRF token read from the data manager at call
 * time. It runs on the io scheduler and delivers its result on the Android main thread. Its
 * Disposable goes to addDisposable. HTTP status codes are sorted into ServiceResult.success or
 * ServiceResult.error, and stream errors go to view.onError. loadData only hands the data manager
 * to the view.
 */
package app.learning.upload

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseUpload
import com.talsazo.hrd.data.remote.ServiceResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

class UploadPresenter(private val mDataManager: DataManager) : BasePresenter<UploadMvpView>() {

    override fun attachView(mvpView: UploadMvpView) {
        super.attachView(mvpView)

    }

    fun uploadForm(body: MultipartBody.Part, name: RequestBody) {
        // Called before subscribing, so a request is only built once checkViewAttached returns.
        checkViewAttached()

        val disposable = mDataManager.callRequestFormUpload(
            mDataManager.getCSRFToken(),
            body,
            name
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onUploadResponse(response)
            }, { error -> view?.onError(error) })

        // The view callbacks use view?., so a result that arrives with no view attached triggers
        // no callback.
        this.addDisposable(disposable)
    }

    fun deleteUpload(uploadId: Int) {
        checkViewAttached()

        val disposable = mDataManager.callRequestFormUploadDelete(
            mDataManager.getCSRFToken(),
            uploadId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onDeleteResponse(response)
            }, { error -> view?.onError(error) })

        this.addDisposable(disposable)
    }

    fun loadData() {
        view?.bindDataManager(mDataManager)
    }

    /* ------------------------------------- PRIVATE HANDLER FUN ------------------------------------- */
    private fun onUploadResponse(response: Response<BaseUpload>) {

        // A code in neither ServiceResult range matches no branch, so the view gets no callback at
        // all. The success branch expects a non-null body.
        when (response.code()) {

            in ServiceResult.success -> {
                view?.onUploadSuccess(response.body()!!)
            }

            in ServiceResult.error -> {
                view?.onResponseError(response.code())
            }
        }
    }

    /**
     * The body is never read here, so any response type is accepted and only the status code
     * matters.
     */
    private fun onDeleteResponse(response: Response<*>) {

        when (response.code()) {

            in ServiceResult.success -> {
                view?.onDeleteSuccess()
            }

            in ServiceResult.error -> {
                view?.onResponseError(response.code())
            }
        }
    }
}
