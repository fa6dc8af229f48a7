/*
 * Starts file downloads through the data manager and saves each result to disk. Each of the three
 * entry points runs its request on the IO scheduler, delivers the result on the main thread, and
 * registers the subscription with addDisposable. On success a new DownloadingDialog is built and
 * shown, loading is cleared, and the response body is written under the given file name. On
 * failure the error goes to the attached view's showError.
 */
package app.files

import com.talsazo.hrd.base.FileDownloadPresenter as BaseDownloadPresenter
import com.talsazo.hrd.custom.dialog.custom.DownloadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response

class FileDownloadPresenter : BaseDownloadPresenter() {

    /**
     * This property reads and writes the inherited dialog field, so assigning it replaces the base
     * presenter's dialog.
     */
    private var progressDialog: DownloadingDialog
        get() = dialog
        set(value) { dialog = value }
    private val dataManager get() = mDataManager
    /**
     * The cast lets a Response of any body type be passed to the saveToDisk overload that takes
     * Response<ResponseBody?>. The JvmName stops the two overloads from clashing after type
     * erasure.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("saveAnyToDisk") private fun saveToDisk(response: Response<*>, fileName: String) = saveToDisk(response as Response<ResponseBody?>, fileName)

    fun downloadFile(url: String, fileName: String) {
        val download = dataManager.callDownloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDownloadSuccess(fileName, it) }, { onDownloadFailure(it) })
        addDisposable(download)
    }

    fun downloadSolvoFenFile(knowId: Int, uploadId: Int, fileName: String) {
        val download = dataManager.callSolvoFenDownloadUploadDetail(knowId, uploadId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onPublicDownloadSuccess(fileName, it) }, { onPublicDownloadFailure(it) })
        addDisposable(download)
    }

    fun downloadRequestForm(requestId: Int, fileName: String) {
        val download = dataManager.callRequestFormDownload(requestId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onRequestFormSuccess(fileName, it) }, { onRequestFormFailure(it) })
        addDisposable(download)
    }

    fun prepareDownload(contentId: Int, fileName: String) {
    }

    /**
     * A fresh dialog is created on every success, replacing any earlier one in the shared field,
     * and it is shown before saveToDisk runs.
     */
    private fun onDownloadSuccess(fileName: String, response: Response<ResponseBody>) {
        progressDialog = DownloadingDialog(context, dataManager)
        progressDialog.show(this)
        loading = false
        saveToDisk(response, fileName)
    }

    /**
     * While no view is attached, mvpView is null and the error is dropped.
     */
    private fun onDownloadFailure(error: Throwable) {
        mvpView?.showError(error)
    }

    private fun onPublicDownloadSuccess(fileName: String, response: Response<ResponseBody>) {
        progressDialog = DownloadingDialog(context, dataManager)
        progressDialog.show(this)
        loading = false
        saveToDisk(response, fileName)
    }

    private fun onPublicDownloadFailure(error: Throwable) {
        mvpView?.showError(error)
    }

    private fun onRequestFormSuccess(fileName: String, response: Response<ResponseBody>) {
        progressDialog = DownloadingDialog(context, dataManager)
        progressDialog.show(this)
        loading = false
        saveToDisk(response, fileName)
    }

    private fun onRequestFormFailure(error: Throwable) {
        mvpView?.showError(error)
    }
}
