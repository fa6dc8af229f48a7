/*
 * Downloads checklist and report files from the server and saves them to disk, showing a
 * downloading dialog while each request runs. Each public download method builds an Rx call from
 * dataManager, shows a fresh DownloadingDialog, runs the request on the io scheduler and handles
 * the result on the main thread. On success the callback clears loading and hands the response to
 * the inherited saveToDisk; on error it hides the dialog and passes the throwable to mvpView. The
 * learning history report is generated first, then its status is polled once per second until a
 * PDF arrives, the status reports failure, or the response is neither JSON nor PDF.
 */
package app.checklist3

import android.widget.Toast
import com.talsazo.hrd.base.FileDownloadPresenter
import com.talsazo.hrd.custom.dialog.custom.DialogProgressCustom
import com.talsazo.hrd.custom.dialog.custom.DownloadingDialog
import com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportRequest
import com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import org.json.JSONObject
import io.reactivex.Observable
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ChecklistDownloadPresenter: FileDownloadPresenter() {

    /**
     * Reads and writes the inherited dialog field. Every download replaces it with a new
     * DownloadingDialog, so later hide and updateProgress calls act on whichever dialog was
     * created most recently.
     */
    private var progressDialog: DownloadingDialog
        get() = dialog
        set(value) { dialog = value }
    private val dataManager get() = mDataManager
    /**
     * Accepts a Response<*> and casts it, unchecked, to Response<ResponseBody?> for the inherited
     * saveToDisk. Because of erasure nothing is checked here. The JvmName keeps the JVM signature
     * apart from the inherited overload, since both erase to the same parameter types.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("saveAnyToDisk") private fun saveToDisk(response: Response<*>, fileName: String) = saveToDisk(response as Response<ResponseBody?>, fileName)

    fun downloadActivityChecklist(idCourse: Int, idSection: Int, idActivity: Int, fileName: String) {
        // The dialog is created and shown before the request is built. It is shown with the
        // presenter passed in.
        progressDialog = DownloadingDialog(context, dataManager)
        progressDialog.show(this)
        val call = dataManager.callActivityChecklistDownloadUploadDetail(idCourse, idSection, idActivity)
        // The network call subscribes on the io scheduler. Results are observed on the main thread
        // because both callbacks touch the dialog and the view.
        val subs = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onActivityChecklistDownloaded(fileName, it)
                        },
                        {
                            onActivityChecklistError(it)
                        }
                )
        // Registers the subscription with the base presenter's disposables.
        addDisposable(subs)
    }

    /**
     * Only loading is cleared before the body is written. This method does not hide the dialog.
     */
    private fun onActivityChecklistDownloaded(fileName: String, response: retrofit2.Response<*>) {
        loading = false
        saveToDisk(response, fileName)
    }

    private fun onActivityChecklistError(throwable: Throwable) {
        // Failures go to the view after the downloading dialog is hidden and loading is cleared.
        loading = false
        progressDialog.hide()
        mvpView.showError(throwable)
    }

    fun downloadCourseSectionActivityChecklist(idCourse: Int, idSection: Int, idActivity: Int, idCourseSection: Int, idCourseSectionActivity: Int, idCourseSectionCourse: Int, fileName: String) {
        progressDialog = DownloadingDialog(context, dataManager)
        progressDialog.show(this)
        val call = dataManager.callCourseSectionActivityChecklistDownloadUploadDetail(idCourse, idSection, idActivity, idCourseSection, idCourseSectionActivity, idCourseSectionCourse)
        val subs = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onCourseSectionChecklistDownloaded(fileName, it)
                        },
                        {
                            onCourseSectionChecklistError(it)
                        }
                )
        addDisposable(subs)
    }

    private fun onCourseSectionChecklistDownloaded(fileName: String, response: retrofit2.Response<*>) {
        loading = false
        saveToDisk(response, fileName)
    }

    /**
     * Unlike onActivityChecklistError, this handler leaves loading as it was. It only hides the
     * dialog and reports the error.
     */
    private fun onCourseSectionChecklistError(throwable: Throwable) {
        progressDialog.hide()
        mvpView.showError(throwable)
    }

    fun downloadLearningPathSectionActivityChecklist(
            idLP: Int,
            idSection: Int,
            rawIdCourse: Int,
            realIdCourse: Int,
            idSectionSelected: Int,
            idSelectedCourse: Int,
            idActivitySelected: Int,
            fileName: String
    ) {
        // A rawIdCourse of exactly 0 selects the plain learning path endpoint, and any other value
        // selects the schedule endpoint. For example, 0 calls the section variant and 7 calls the
        // schedule variant. rawIdCourse only chooses the endpoint; realIdCourse is what gets sent.
        val call = if (rawIdCourse == 0) {
            dataManager.callLearningPathSectionActivityChecklistDownloadUploadDetail(idLP, idSection, realIdCourse, idSectionSelected, idSelectedCourse, idActivitySelected)
        } else {
            dataManager.callLearningPathScheduleSectionActivityChecklistDownloadUploadDetail(idLP, idSection, realIdCourse, idSectionSelected, idSelectedCourse, idActivitySelected)
        }
        // Here the dialog is shown only after the endpoint has been chosen. The order of the
        // remaining steps matches the other download methods.
        progressDialog = DownloadingDialog(context, dataManager)
        progressDialog.show(this)
        val subs = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onLearningPathChecklistDownloaded(fileName, it)
                        },
                        {
                            onLearningPathChecklistError(it)
                        }
                )
        addDisposable(subs)
    }
    private fun onLearningPathChecklistDownloaded(fileName: String, response: retrofit2.Response<*>) {
        loading = false
        saveToDisk(response, fileName)
    }


    private fun onLearningPathChecklistError(throwable: Throwable) {
        progressDialog.hide()
        mvpView.showError(throwable)
    }

    fun downloadLearningPathCourseSectionActivityChecklist(
            idLP: Int,
            idSection: Int,
            rawIdCourse: Int,
            realIdCourse: Int,
            realIdSectionSelected: Int,
            idSelectedCourse: Int,
            idSectionSelected: Int,
            idCourseSectionSelected: Int,
            idCourseSectionActivitySelected: Int,
            fileName: String
    ) {
        // The endpoint is chosen the same way as in the learning path activity download: 0 means
        // plain and anything else means schedule. realIdSectionSelected and idSectionSelected are
        // passed in that order, fourth and sixth.
        val call = if (rawIdCourse == 0) {
            dataManager.callLearningPathSectionCourseSectionActivityChecklistDownloadUploadDetail(
                idLP,
                idSection,
                realIdCourse,
                realIdSectionSelected,
                idSelectedCourse,
                idSectionSelected,
                idCourseSectionSelected,
                idCourseSectionActivitySelected
            )
        } else {
            dataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistDownloadUploadDetail(
                idLP,
                idSection,
                realIdCourse,
                realIdSectionSelected,
                idSelectedCourse,
                idSectionSelected,
                idCourseSectionSelected,
                idCourseSectionActivitySelected
            )
        }
        progressDialog = DownloadingDialog(context, dataManager)
        progressDialog.show(this)
        val subs = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onLearningPathCourseChecklistDownloaded(fileName, it)
                        },
                        {
                            onLearningPathCourseChecklistError(it)
                        }
                )
        addDisposable(subs)
    }

    private fun onLearningPathCourseChecklistDownloaded(fileName: String, response: retrofit2.Response<*>) {
        loading = false
        saveToDisk(response, fileName)
    }

    private fun onLearningPathCourseChecklistError(throwable: Throwable) {
        progressDialog.hide()
        mvpView.showError(throwable)
    }

    fun downloadOnboardSectionActivityChecklist(idOnboard: Int, idSection: Int, rawIdCourse: Int, idCourse: Int, idSectionSelected: Int, idSectionActivity: Int, fileName: String) {
        progressDialog = DownloadingDialog(context, dataManager)
        progressDialog.show(this)
        // In this method rawIdCourse is passed straight through to the request and is not used to
        // choose an endpoint.
        val call = dataManager.callOnboardSectionActivityChecklistDownloadUploadDetail(idOnboard, idSection, rawIdCourse, idCourse, idSectionSelected, idSectionActivity)

        val subs = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onOnboardChecklistDownloaded(fileName, it)
                        },
                        {
                            onOnboardChecklistError(it)
                        }
                )
        addDisposable(subs)
    }

    private fun onOnboardChecklistDownloaded(fileName: String, response: retrofit2.Response<*>) {
        loading = false
        saveToDisk(response, fileName)
    }

    private fun onOnboardChecklistError(throwable: Throwable) {
        progressDialog.hide()
        mvpView.showError(throwable)
    }

    fun downloadOnboardSectionCourseSectionActivityChecklist(idOnboard: Int,
                                                             idSection: Int,
                                                             idCourse: Int,
                                                             idSectionSelected: Int,
                                                             idActivitySelected: Int,
                                                             idCourseSection: Int,
                                                             idCourseSectionCourse: Int,
                                                             idCourseSectionActivity: Int,
                                                             fileName: String) {
        progressDialog = DownloadingDialog(context, dataManager)
        progressDialog.show(this)
        val call = dataManager.callOnboardSectionCourseSectionActivityChecklistDownloadUploadDetail(
                idOnboard, idSection, idCourse, idSectionSelected, idActivitySelected, idCourseSection, idCourseSectionCourse, idCourseSectionActivity)
        val subs = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onOnboardCourseChecklistDownloaded(fileName, it)
                        },
                        {
                            onOnboardCourseChecklistError(it)
                        }
                )
        addDisposable(subs)
    }

    private fun onOnboardCourseChecklistDownloaded(fileName: String, response: retrofit2.Response<*>) {
        loading = false
        saveToDisk(response, fileName)
    }


    private fun onOnboardCourseChecklistError(throwable: Throwable) {
        progressDialog.hide()
        mvpView.showError(throwable)
    }

    /**
     * Uses the same dialog, subscribe and save sequence as the checklist downloads. The request
     * takes only id and idPL.
     */
    fun downloadSolvoFenDetail(id: Int, idPL: Int, fileName: String) {
        progressDialog = DownloadingDialog(context, dataManager)
        progressDialog.show(this)
        val call = dataManager.callSolvoFenDownloadUploadDetail(id, idPL)
        val subs = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onSolvoFenChecklistDownloaded(fileName, it)
                        },
                        {
                            onSolvoFenChecklistError(it)
                        }
                )
        addDisposable(subs)
    }

    private fun onSolvoFenChecklistDownloaded(fileName: String, response: retrofit2.Response<*>) {
        loading = false
        saveToDisk(response, fileName)
    }

    private fun onSolvoFenChecklistError(throwable: Throwable) {
        progressDialog.hide()
        mvpView.showError(throwable)
    }


    fun generateLearningHistoryReport(learningHistoryReportRequest: LearningHistoryReportRequest) {
        // A plain progress spinner covers the generate request. The DownloadingDialog only appears
        // once generation has started.
        val dialogProgressCustom = DialogProgressCustom(context)
        dialogProgressCustom.show()
        // The CSRF token comes from dataManager and is sent along with the report request.
        val call = dataManager.callGenerateLearningHistoryReport(dataManager.getCSRFToken(), learningHistoryReportRequest)

        val subs = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onReportGenerated(dialogProgressCustom, it)
                }, {
                    // The spinner is dismissed before the error is reported, so it does not stay
                    // on screen after a failed generate request.
                    dialogProgressCustom.dismissIfShowing()
                    onReportGenerateError(it)
                })
        addDisposable(subs)
    }

    /**
     * Swaps the spinner for a DownloadingDialog and resets finished to false so that status
     * polling can run. It then starts polling with the returned report id.
     */
    private fun onReportGenerated(dialogProgressCustom: DialogProgressCustom, response: Response<*>) {
        dialogProgressCustom.dismissIfShowing()
        finished = false
        progressDialog = DownloadingDialog(context, dataManager)
        progressDialog.show(this)
        // Both !! operators throw if the body or its id is null. Because this runs inside the
        // subscriber's success lambda, RxJava routes that exception to the error lambda of
        // generateLearningHistoryReport.
        val reportId = (response.body()!! as LearningHistoryReportResponse).id!!
        checkReportStatus(reportId)
    }

    private fun onReportGenerateError(throwable: Throwable) {
        mvpView.showError(throwable)
    }

    /**
     * Both this method and the one-second timer in onReportStatusReceived call it. Each response
     * schedules at most one further call.
     */
    fun checkReportStatus(reportId: Int) {
        val call = dataManager.callLearningHistoryReportStatus(reportId)
        val subs = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onReportStatusReceived(reportId, it)
                }, {
                    onReportStatusError(it)
                })
        addDisposable(subs)
    }

    private fun onReportStatusReceived(reportId: Int, response: Response<*>) {
        // Takes the subtype of the body's content type: application/json gives "json" and
        // application/pdf gives "pdf". A null body or missing content type yields null, which
        // falls through to the last branch.
        val contentType = (response.body() as ResponseBody?)?.contentType()?.subtype
        if (contentType == "json") {
            // A JSON body carries the generation progress; a PDF body is the finished report
            val report = (response.body() as ResponseBody?)?.byteString()?.let {
                val gson = Gson()
                val type = object : TypeToken<LearningHistoryReportResponse>() {}.type
                val jsonString = JSONObject(it.utf8()).toString()
                gson.fromJson<LearningHistoryReportResponse>(jsonString, type)
            }
            // A null report, for example from an empty body, is not equal to FAIL_STATUS, so it is
            // treated as still in progress.
            if (report?.status != FAIL_STATUS) {
                // A countRow of 0 counts as complete. A null report gives null == 0, which is
                // false, so it counts as incomplete.
                val isCompleted = (report?.countRow == 0)
                if (!isCompleted) {
                    // This is integer division with missing values defaulting to 1. For example,
                    // 3/10 gives 0 and 10/10 gives 1, so any partial progress is reported as 0.
                    val progress = (report?.countRowComplete ?: 1) / (report?.countRow ?: 1)
                    progressDialog.updateProgress(progress)
                }
                // Poll the status again after one second
                if (!finished)
                    // The timer is only scheduled while finished is false. Once finished becomes
                    // true, or a response is PDF, failure, other or an error, no further status
                    // check is started.
                    Observable.timer(1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map {
                                checkReportStatus((reportId))
                            }
                            .subscribe()

            } else {
                // On the failure status the dialog is hidden, the inherited onCancel runs, and a
                // short toast is shown.
                progressDialog.hide()
                onCancel()
                Toast.makeText(context, "Fail", Toast.LENGTH_SHORT).show()
            }
        } else if (contentType == "pdf") {
            // A PDF body is the finished report. It is saved under a fixed file name, and because
            // no timer is scheduled here, polling stops.
            loading = false
            saveToDisk(response, "Learning History.pdf")
        } else {
            // Any subtype other than json or pdf, or a missing one, ends the download without an
            // error message.
            progressDialog.hide()
            onCancel()
        }
    }

    /**
     * Stops polling, since no new timer is scheduled, and reports the error to the view.
     */
    private fun onReportStatusError(throwable: Throwable) {
        progressDialog.hide()
        mvpView.showError(throwable)
    }

    companion object {
        /**
         * The report status value that onReportStatusReceived treats as a failed generation.
         */
        private const val FAIL_STATUS = -1
    }
}
