/*
 * Sends file uploads and upload deletions through DataManager and reports each outcome to the
 * attached SectionFormView. Each public call checks that the view is attached, then runs the
 * request on the IO scheduler and delivers the result on the main thread. The Response goes to a
 * handler that picks a view callback by HTTP status code. Subscriptions are handed to
 * addDisposable, so the base presenter holds them.
 */
package app.enroll

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseUpload
import com.talsazo.hrd.data.remote.ServiceResult
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UploadPresenter (private val mDataManager: DataManager) : BasePresenter<SectionFormView> (){

    override fun attachView(mvpView: SectionFormView) {
        super.attachView(mvpView)
    }

    /**
     * A status code found in neither ServiceResult.success nor ServiceResult.error triggers no
     * view callback, so the view hears nothing for it.
     */
    private fun handleUploadResponse(response: Response<BaseUpload>) {
        if (response.code() in ServiceResult.success) {
            view?.onUploadSuccess(response.body()!!)
        } else if (response.code() in ServiceResult.error) {
            view?.showError(response.code())
        }
    }

    private fun handleUploadDeleteResponse(response: Response<Void>) {
        if (response.code() in ServiceResult.success) {
            view?.onDeleteSuccess()
        } else if (response.code() in ServiceResult.error) {
            view?.showError(response.code())
        }
    }

    /**
     * The CSRF token is read from DataManager on each call. Exceptions thrown by the request reach
     * showError as the Throwable, while HTTP failures reach it as a status code through the
     * handler.
     */
    fun uploadFile(body: MultipartBody.Part, name: RequestBody) {
        checkViewAttached()
        addDisposable(mDataManager
            .callUpload(mDataManager.csrfToken, body, name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleUploadResponse(response) }, { error -> view?.showError(error) }))
    }

    fun deleteUpload(id : Int) {
        checkViewAttached()
        addDisposable(mDataManager
            .callUploadDelete(mDataManager.csrfToken, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleUploadDeleteResponse(response) }, { error -> view?.showError(error) }))
    }

    fun notifyDataManager(){
        view?.bindDataManager(mDataManager)
    }

}
