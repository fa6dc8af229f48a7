/*
 * Copies a Retrofit response body into a file under the public Downloads folder on an io thread,
 * updating a DownloadingDialog as it goes, and delivers the result on the main thread to the
 * attached FileUploadView. attach and the dialog must be set before saveToDisk is called. The
 * loading flag is set only when the copy reaches end of stream, and it decides whether onFileSaved
 * hands the file to the view. onCancel, the dialog's cancel callback, raises cancelled to stop the
 * loop and closes the output stream. detach disposes every subscription added so far.
 */
package com.talsazo.hrd.base

import android.content.Context
import android.os.Environment
import com.talsazo.hrd.custom.dialog.custom.DownloadingDialog
import com.talsazo.hrd.data.DataManager
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Response

open class FileDownloadPresenter : DownloadingDialog.OnDownloadCancelListener {
    protected var loading = false
    protected lateinit var file: File
    protected lateinit var mvpView: FileUploadView
    protected lateinit var mDataManager: DataManager
    protected lateinit var context: Context
    protected lateinit var dialog: DownloadingDialog

    var inputStream: InputStream? = null
    var outputStream: FileOutputStream? = null
    var finished = false
    /**
     * onCancel writes it while the copy loop reads it on an io thread; volatile makes that write
     * visible to the loop.
     */
    @Volatile private var cancelled = false

    private val disposables = CompositeDisposable()

    private fun writeResponseToFile(
        response: Response<ResponseBody?>,
        fileName: String,
        emitter: SingleEmitter<File>
    ) {
        var total: Long = 0
        val startTime = System.currentTimeMillis()
        var progress = 0
        try {
            // contentLength can be -1 when the size is unknown; the fileSize > 0 check keeps
            // progress at 0 then, while for example 4096 of 16384 bytes gives 25.
            val fileSize = response.body()!!.contentLength()
            var timeCount = 1

            file = File(
                Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absoluteFile,
                fileName
            )
            val fileReader = ByteArray(8192)
            try {
                inputStream = response.body()!!.byteStream()
                outputStream = FileOutputStream(file)

                var read = inputStream!!.read(fileReader)
                while (read != -1 && !cancelled) {
                    total += read
                    progress = if (fileSize > 0) (100 * total / fileSize).toInt() else 0
                    // Adds one extra update per elapsed second, although every chunk also updates
                    // the dialog just below.
                    if ((System.currentTimeMillis() - startTime) > timeCount * 1000) {
                        dialog.updateProgress(progress)
                        timeCount++
                    }
                    dialog.updateProgress(progress)
                    // Cleared on every chunk, so only a copy that reaches end of stream sets it
                    // true in finally.
                    loading = false
                    outputStream?.write(fileReader, 0, read)
                    read = inputStream!!.read(fileReader)
                }
                // A loop stopped by cancel leaves progress below 100, so loading stays false.
                if (read == -1) progress = 100
            }
            catch (e: IOException) {
                e.printStackTrace()
                // An IOException caused by a cancel keeps the file and sends no error to the view.
                if (!cancelled) {
                    file.delete()
                    emitter.onError(e)
                }
            }
            finally {
                if (progress == 100) {
                    dialog.updateProgress(100)
                    loading = true
                }
                // This runs even after onCancel closed the stream and the write threw, so the
                // emitted file may be partial; loading tells onFileSaved whether the copy completed.
                emitter.onSuccess(file)
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            emitter.onError(e)
        }
    }

    /**
     * Clears loading after use so a completed download is delivered to the view once.
     */
    private fun onFileSaved(file: File) {
        dialog.hide()
        if (loading) {
            loading = false
            mvpView.onFileChosen(this.file)
        }
    }
    private fun onFileError(e: Throwable) {
        dialog.hide()
        mvpView.hideEmptyView()
        mvpView.onError(e)
    }

    override fun onCancel() {
        finished = true
        loading = false
        cancelled = true
        outputStream?.flush()
        outputStream?.close()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun attach(mvpView: FileUploadView, context: Context) {
        this.mvpView = mvpView
        this.context = context
    }

    /**
     * A disposed CompositeDisposable disposes anything added later at once, so downloads started
     * after detach stop immediately.
     */
    fun detach() {
        if (!disposables.isDisposed)
            disposables.dispose()
    }

    fun saveToDiskRx(response: Response<ResponseBody?>, fileName: String): Single<File> {
        // Single.create defers the copy until subscription, so it runs on the scheduler given by
        // subscribeOn.
        return Single.create { writeResponseToFile(response, fileName, it) }
    }

    protected fun saveToDisk(response: Response<ResponseBody?>, fileName: String) {
        // Reset so that a cancel from an earlier download does not stop this one.
        cancelled = false
        val d = saveToDiskRx(response, fileName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onFileSaved(it) }
                , { onFileError(it) }
            )
        addDisposable(d)
    }

    fun injectDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }
}
