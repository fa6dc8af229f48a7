/*
 * Fetches a slot's file metadata from one of several endpoints, downloads the file it points to
 * and writes it into the public Downloads folder while a progress dialog is shown. Each load
 * method chains a metadata call into callDownloadFile and keeps the body in content. It then opens
 * a DownloadingDialog and hands the response to downloadToDisk, which runs saveToDiskRx3 on an io
 * thread. The presenter is also the dialog's cancel listener, so onCancel and the copy loop share
 * the cancelled, finished, file and stream fields. attachView and dataManager must be set before
 * any load call.
 */
package app.download

import android.content.Context
import android.os.Environment
import com.talsazo.hrd.custom.dialog.custom.DownloadingDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.SingleEmitter as FileEmitter
import io.reactivex.Single as Observable2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DownloadPresenter : DownloadingDialog.OnDownloadCancelListener{

    private lateinit var mvpView: app.download.FileDownloadView
    lateinit var dataManager: DataManager
    private val disposables = CompositeDisposable()
    /**
     * Set by saveToDiskRx3 and read by downloadToDisk's success handler, so it always refers to
     * the latest download target.
     */
    private lateinit var file :File
    /**
     * Written inside flatMap and read in the subscriber for the display name; each new load
     * overwrites it.
     */
    private lateinit var content: Content
    /**
     * Kept as fields rather than locals so onCancel can close the output stream while the copy
     * loop is still using it.
     */
    var inputStream: InputStream? = null
    var outputStream: FileOutputStream?=null
    private var finished : Boolean = false
    /**
     * Volatile because onCancel writes it while the copy loop reads it on an io thread;
     * downloadToDisk resets it to false before each new download.
     */
    @Volatile private var cancelled : Boolean = false
    private  lateinit var dialog: DownloadingDialog
    private lateinit var context : Context

    /**
     * Requests the learning-path slot metadata, then downloads the file at its url and starts
     * writing it to disk.
     */
    fun loadLearningPathSlotDetail(scheduleId: Int, seasonId: Int, courseSlotId: Int, learningPathSlotId: Int) {
        val d = dataManager.callLearningPathSectionCourseSlotDetail(scheduleId, seasonId,courseSlotId,learningPathSlotId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { fileContent ->
                    if (fileContent.code() in ServiceResult.error) {
                    mvpView.showStatusError(fileContent.code())
                    // Single.never neither emits nor fails, so for an error status no dialog opens
                    // and showError is not called; the subscription stays open until dispose.
                    return@flatMap Observable2.never<Response<ResponseBody>>()
                    }
                    // The !! on the body and the url throws inside flatMap, so a missing body or
                    // url reaches the error handler and is passed to showError.
                    content = fileContent.body()!!
                    dataManager
                            .callDownloadFile(content.url!!)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    dialog= DownloadingDialog(context,dataManager)
                    dialog.show(this@DownloadPresenter)
                    finished = false
                    val displayName=content.name
                    downloadToDisk(response,displayName!!)
                }, { error ->
                    mvpView.showError(error)
                })
        addDisposable(d)

    }
    /**
     * Same flow as loadLearningPathSlotDetail, using the onboarding endpoint with its four ids.
     */
    fun loadOnboardSlotDetail(moduleId: Int, modulePathId: Int, slotListId: Int, slotId: Int) {
        val d = dataManager.callOnboardSectionCourseSlotDetail(moduleId, modulePathId,slotListId,slotId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { fileContent ->
                if (fileContent.code() in ServiceResult.error) {
                    mvpView.showStatusError(fileContent.code())
                    return@flatMap Observable2.never<Response<ResponseBody>>()
                }
                content = fileContent.body()!!
                dataManager
                    .callDownloadFile(content.url!!)
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                dialog= DownloadingDialog(context,dataManager)
                dialog.show(this@DownloadPresenter)
                finished = false
                val displayName=content.name
                downloadToDisk(response,displayName!!)
            }, { error ->
                mvpView.showError(error)
            })
        addDisposable(d)

    }


    /**
     * Disposes every collected subscription; a disposed CompositeDisposable immediately disposes
     * anything added later.
     */
    fun dispose() {
        if (!disposables.isDisposed)
            disposables.dispose()
    }

    /**
     * Returns a Single that copies the response body into the Downloads folder in 8192-byte chunks
     * while reporting percent progress to the dialog. It emits the file on success or when
     * cancelled, and emits an error when the copy fails without a cancel.
     */
    fun saveToDiskRx3(response: Response<ResponseBody>, displayName: String): Observable2<File?> {
         return Observable2
             .create { emitter: FileEmitter<File?> ->
                try {
                    val startTime = System.currentTimeMillis()
                    var currentTime = 1
                    // OkHttp reports -1 when the length is unknown; progress then stays 0 until
                    // the end of the stream.
                    val fileSize = response.body()!!.contentLength()
                    val absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absoluteFile
                    file = File(absolutePath, displayName)
                    // The canonical path must lie inside Downloads; for example, a name of "../x"
                    // resolves to the parent folder and is rejected before any file is opened.
                    if (!file.canonicalPath.startsWith(absolutePath.canonicalPath + File.separator)) {
                        throw IOException("Invalid file name: $displayName")
                    }
                    val fileReader = ByteArray(8192)
                    var progress= 0
                    try {
                        inputStream = response.body()!!.byteStream()
                        outputStream = FileOutputStream(file)
                        var fileSizeDownloaded: Long = 0
                        var read = inputStream!!.read(fileReader)
                        while (read != -1 && !cancelled) {
                            fileSizeDownloaded += read
                            // Example: with fileSize 2000 and 500 bytes read so far, progress is
                            // 100 * 500 / 2000 = 25.
                            progress = if (fileSize > 0) (100 * fileSizeDownloaded / fileSize).toInt() else 0
                            // extra progress update roughly once per elapsed second
                            if (System.currentTimeMillis() - startTime > 1000 * currentTime) {
                                dialog.updateProgress(progress)
                                currentTime++
                            }
                            dialog.updateProgress(progress)
                            finished = false
                            outputStream?.write(fileReader, 0, read)
                            read = inputStream!!.read(fileReader)
                        }
                        // read is -1 only when the loop stopped at end of stream; a cancel leaves
                        // progress below 100, so finished stays false.
                        if (read == -1) progress = 100
                    } catch (e: IOException) {
                        e.printStackTrace()
                        if (!cancelled) {
                            file.delete()
                            emitter.onError(e)
                        }
                    } finally {
                        // finished becomes true only when the stream has been read to its end.
                        // downloadToDisk opens the file only in that case.
                        if (progress == 100) {
                            dialog.updateProgress(progress)
                            finished = true
                        }
                        // Emits success even after onCancel closed the stream and the write
                        // threw. The subscriber then relies on finished
                        // rather than on success alone.
                        emitter.onSuccess(file)
                        inputStream?.close()
                        outputStream?.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    emitter.onError(e)
                }
                Unit
            }
    }

    /**
     * Subscribes to the copy on an io thread and handles the result on the main thread. It opens
     * the file only when finished shows the stream was read to its end.
     */
    private fun downloadToDisk(response: Response<ResponseBody>, displayName: String) {

        // onCancel leaves this true, so it is cleared before each download or the loop would exit
        // at once.
        cancelled = false
        val d = saveToDiskRx3(response,displayName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.hide()
                if (finished) {
                    // Reset so a later success emission from a cancelled copy does not reopen the
                    // previous file.
                    finished = false
                    mvpView.showFile(file)
                }
            }, { error ->
                dialog.hide()
                mvpView.hideLoading()
                mvpView.showError(error)
            })
        addDisposable(d)
    }


    /**
     * Same flow as loadLearningPathSlotDetail, using the course slot endpoint with a module id and
     * a slot id.
     */
    fun loadCourseSlotDetail(moduleId: Int, slotId: Int) {
         val d = dataManager.callCourseSlotDetail(moduleId, slotId)
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .flatMap { fileContent ->
                 if (fileContent.code() in ServiceResult.error) {
                     mvpView.showStatusError(fileContent.code())
                     return@flatMap Observable2.never<Response<ResponseBody>>()
                 }
                 content = fileContent.body()!!
                 dataManager
                     .callDownloadFile(content.url!!)
                     .subscribeOn(Schedulers.io())
             }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                dialog= DownloadingDialog(context,dataManager)
                dialog.show(this@DownloadPresenter)
                finished = false
                val displayName=content.name
                downloadToDisk(response,displayName!!)
            }, { error ->
                mvpView.showError(error)
            })
        addDisposable(d)

    }

    /**
     * finished is cleared before cancelled is set, so the copy loop cannot mark the file as
     * complete after a cancel. Closing the stream makes any pending write throw. The catch then
     * skips deleting the file and emitting an error, because cancelled is true.
     */
    override fun onCancel() {
        finished = false
        cancelled = true
        outputStream?.flush()
        outputStream?.close()
    }

    fun addDisposable(dis:Disposable){
        disposables.add(dis)
    }
    /**
     * Must run before any load method, because mvpView and context are lateinit and are used in
     * the subscribers.
     */
    fun attachView(mvpView: app.download.FileDownloadView,context: Context) {
        this.mvpView = mvpView
        this.context=context
    }

    fun loadSlotDetail(moduleId: Int, slotId: Int,isLearningPath:Boolean,scheduleId:Int,learningPathId:Int) {

        // The learning-path endpoint is used only when both ids are non-zero; for example,
        // isLearningPath true with scheduleId 0 falls back to the classes endpoint.
        val callSlotDetail = if (isLearningPath && scheduleId!= 0 && learningPathId!= 0 )
        {
            dataManager.callLearningPathScheduleSectionClassesSlotDetail(scheduleId,learningPathId,moduleId, slotId)
        } else
        {
             dataManager.callClassesSlotDetail(moduleId, slotId)
        }

        val d = callSlotDetail.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { fileContent ->
                if (fileContent.code() in ServiceResult.error) {
                    mvpView.showStatusError(fileContent.code())
                    return@flatMap Observable2.never<Response<ResponseBody>>()
                }
                content = fileContent.body()!!
                dataManager
                    .callDownloadFile(content.url!!)
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                dialog= DownloadingDialog(context,dataManager)
                dialog.show(this@DownloadPresenter)
                finished = false
                val displayName=content.name
                downloadToDisk(response,displayName!!)
            }, { error ->
                mvpView.showError(error)
            })
        addDisposable(d)

    }

}
