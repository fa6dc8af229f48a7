/*
 * Runs a form screen's network work through DataManager and reports outcomes to FormView. Every
 * request follows one shape: DataManager builds it, it runs on the io scheduler, its result
 * arrives on the Android main thread, and the subscription goes to addDisposable. List loads end
 * in showFormList, showStatusError or showError. An accepted submit starts a status check that
 * polls again every 2500 ms while the server answers 202. On 200 it waits 1000 ms, then reports
 * readiness or, for activities, starts enrollment. Ids travel through callback arguments, since
 * the presenter keeps no state besides mDataManager.
 */
package app.form

import android.widget.Button
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.form.FormList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import retrofit2.Response

/**
 * mDataManager is the single source of requests and of the csrfToken sent with every submit. No
 * other field exists here, so each retry and follow-up call gets its ids only from the arguments
 * captured by the lambdas.
 */
class FormPresenter constructor(private val mDataManager: DataManager): BasePresenter<FormView>() {

    /**
     * Only delegates to BasePresenter; nothing presenter-specific happens on attach.
     */
    override fun attachView(mvpView: FormView) {
        super.attachView(mvpView)
    }

    /**
     * Hands the view the same DataManager instance the presenter uses, so both work with one
     * object.
     */
    fun onDataManagerReady() {
        view?.onDataManagerReady(mDataManager)
    }

    /**
     * Like the other on...Requested and button methods, this only forwards to the view. With no
     * view attached, the safe call makes it a no-op.
     */
    fun onCloseRequested() {
        view?.onClose()
    }

    /**
     * showLoading is paired with hideLoading in both handlers below, so the list indicator is
     * cleared on a response with any code and on failure.
     */
    fun loadDocumentList(offset: Int, limit: Int) {
        view?.showLoading()

        checkViewAttached()
        // subscribeOn(Schedulers.io()) keeps the request off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) returns both callbacks to it, which lets the
        // handlers touch the view directly. The same pairing appears on every request in this
        // class.
        addDisposable(mDataManager.callFormDocumentList(offset, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onDocumentListResponse(it) },
                { onDocumentListError(it) }
            ))
    }

    /**
     * hideLoading runs before the code is inspected, so it happens for every response, including
     * ones that match no branch.
     */
    private fun onDocumentListResponse(response: Response<FormList>) {
        view?.hideLoading()

        // Both ranges come from ServiceResult. A code in neither range is dropped without a
        // message once the indicator is hidden.
        when (response.code()) {
            in ServiceResult.success -> {
                // If the body is null, !! throws inside the success lambda. RxJava's lambda
                // subscriber routes that exception to onDocumentListError, so it surfaces through
                // showError.
                view?.showFormList(response.body()!!)
            }
            in ServiceResult.error -> view?.showStatusError(response.code())
        }
    }

    /**
     * Receives network failures and exceptions thrown by onDocumentListResponse; the loading
     * indicator is cleared before the error is reported.
     */
    private fun onDocumentListError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Raises no indicator of its own. When reached from a submit, the showSubmitting indicator is
     * still visible, and the handlers clear it with hideProgress. retryDocumentStatus re-enters
     * here for each poll.
     */
    fun checkDocumentStatus(documentId: Int, documentRevision: Int) {

        checkViewAttached()
        addDisposable(mDataManager.callFormDocumentStatus(documentId, documentRevision)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onDocumentStatusResponse(documentId, documentRevision, it) },
                { onDocumentStatusError(it) }
            ))
    }

    /**
     * Observable.timer emits a single 0L, so tick is always 0 and plays no part. Each retry is a
     * fresh status request with the same ids, and it adds one more subscription through
     * addDisposable.
     */
    private fun retryDocumentStatus(documentId: Int, documentRevision: Int, tick: Long) {
        checkDocumentStatus(documentId, documentRevision)
    }

    /**
     * 202 and 200 are matched before the ServiceResult.error range, so they take their own
     * branches even if that range includes them. Example: the submit is accepted at 0 ms and the
     * first status answer is 202, so the next check starts near 2500 ms. If that check answers
     * 200, hideProgress and onFormReady run near 3500 ms plus network time.
     */
    private fun onDocumentStatusResponse(documentId: Int, documentRevision: Int, response: Response<Any>) {
        val code = response.code()
        when(code) {
            // Polling has no attempt limit. It repeats every 2500 ms while the answer is 202, and
            // stops on 200, on an error-range code, on a code matching no branch, or on a failed
            // request.
            202 -> {
                // The retry runs inside map after observeOn, so the next status request is issued
                // from the main thread. The subscribeOn in checkDocumentStatus then moves the
                // network call to io.
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { retryDocumentStatus(documentId, documentRevision, it) }
                    .subscribe())
            }
            200 -> {
                // A 200 tells the view the form is ready 1000 ms after the response. The delay
                // is observed on the main thread and registered with addDisposable.
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // hideProgress comes first, so the submit indicator is already gone when
                        // the view handles readiness.
                        view?.hideProgress()
                        view?.onFormReady()
                    }
                    .subscribe())
            }
            in ServiceResult.error -> {
                // An error-range status ends polling. The indicator raised by showSubmitting is
                // cleared before the code is shown.
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }

    }

    /**
     * A failed poll schedules no further timer, so the polling chain ends here with the error
     * shown.
     */
    private fun onDocumentStatusError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Sends mDataManager.csrfToken along with the answers. formAnswer maps String keys to nullable
     * values and is passed to DataManager unchanged here. The showSubmitting indicator is later
     * cleared with hideProgress, not hideLoading.
     */
    fun submitDocumentForm(documentId: Int, documentRevision: Int, formAnswer: HashMap<String, Any?>) {
        view?.showSubmitting()

        checkViewAttached()
        addDisposable(mDataManager.callFormDocumentSubmit(mDataManager.csrfToken, documentId, documentRevision, formAnswer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onDocumentSubmitResponse(documentId, documentRevision, it) },
                { onDocumentSubmitError(it) }
            ))
    }

    /**
     * Acceptance does not finish the flow. The first status check starts at once, without the 2500
     * ms wait used between polls, and the submit indicator stays up meanwhile.
     */
    private fun onDocumentSubmitResponse(documentId: Int, documentRevision: Int, response: Response<Any>) {
        when (response.code()) {
            in ServiceResult.success -> {
                checkDocumentStatus(documentId, documentRevision)
            }

            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }
    }

    /**
     * A transport failure of the submit itself ends the flow; no status check is started.
     */
    private fun onDocumentSubmitError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Enrollment uses the showLoading/hideLoading pair. It is called directly, or by
     * enrollActivityAfterDelay once an activity form's status reaches 200.
     */
    fun enrollActivity(activityId: Int) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(mDataManager.callActivityEnroll(activityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onActivityEnrollResponse(it) },
                { onActivityEnrollError(it) }
            ))
    }

    /**
     * hideLoading runs for every response before the code is examined.
     */
    private fun onActivityEnrollResponse(response: Response<Any>) {
        view?.hideLoading()

        val code = response.code()
        when {
            code in ServiceResult.success -> view?.onActivityEnrolled()
            // 423 is tested before the ServiceResult.error branch, so it counts as enrolled even
            // if that range contains 423. Placing this line after the error check would send 423
            // to showStatusError instead.
            code == 423 -> view?.onActivityEnrolled()
            code in ServiceResult.error -> view?.showStatusError(response.code())
        }
    }

    private fun onActivityEnrollError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Status check for an activity form. Unlike the other checks, its 200 path leads into
     * enrollment instead of a ready callback.
     */
    fun checkActivityFormStatus(activityId: Int, formId: Int) {

        checkViewAttached()
        addDisposable(mDataManager.callFormActivityStatus(activityId, formId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onActivityStatusResponse(activityId, formId, it) },
                { onActivityStatusError(it) }
            ))
    }

    /**
     * The timer's tick is always 0. The retry simply repeats the check with the same activityId
     * and formId.
     */
    private fun retryActivityStatus(activityId: Int, formId: Int, tick: Long) {
        checkActivityFormStatus(activityId, formId)
    }

    /**
     * Uses the same dispatch as the other status handlers: 202 polls again after 2500 ms, 200 acts
     * after 1000 ms, and an error-range code stops with showStatusError.
     */
    private fun onActivityStatusResponse(activityId: Int, formId: Int, response: Response<Any>) {
        val code = response.code()
        when(code) {
            202 -> {
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { retryActivityStatus(activityId, formId, it) }
                    .subscribe())
            }
            200 -> {
                // One second after a 200, enrollActivityAfterDelay hides the submit indicator and
                // starts enrollment. The full chain is therefore submit, status polls, enroll,
                // then onActivityEnrolled.
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // enroll to activity with form created
                    .map { enrollActivityAfterDelay(formId, it) }
                    .subscribe())
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }

    }

    /**
     * Runs on the main thread from the 200 branch. After hideProgress it calls enrollActivity with
     * the formId it received, and enrollActivity then shows and clears its own loading indicator.
     * tick is ignored.
     */
    private fun enrollActivityAfterDelay(formId: Int, tick: Long) {
        // dismiss progress
        view?.hideProgress()
        // enroll to activity with form created
        enrollActivity(formId)
    }

    /**
     * A failed status request ends the activity flow before enrollment is attempted.
     */
    private fun onActivityStatusError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Starts the activity flow. An accepted submit leads to checkActivityFormStatus and, after a
     * 200, to enrollment.
     */
    fun submitActivityForm(activityId: Int, formId: Int, formAnswer: HashMap<String, Any?>) {
        view?.showSubmitting()

        checkViewAttached()
        addDisposable(mDataManager.callFormActivitySubmit(mDataManager.csrfToken, activityId, formId, formAnswer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onActivitySubmitResponse(activityId, formId, it) },
                { onActivitySubmitError(it) }
            ))
    }

    /**
     * Acceptance starts the first status check immediately. An error-range code clears the submit
     * indicator and reports the code.
     */
    private fun onActivitySubmitResponse(activityId: Int, formId: Int, response: Response<Any>) {
        when (response.code()) {
            in ServiceResult.success -> {
                checkActivityFormStatus(activityId, formId)
            }

            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }
    }

    /**
     * A submit failure stops the chain; neither a status check nor enrollment follows.
     */
    private fun onActivitySubmitError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * The audio list load has the same shape as loadDocumentList, and its results go to the same
     * showFormList.
     */
    fun loadAudioList(offset: Int, limit: Int) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(mDataManager.callFormAudioList(offset, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onAudioListResponse(it) },
                { onAudioListError(it) }
            ))
    }

    /**
     * hideLoading runs for every response. On success, a null body makes !! throw, and that
     * exception reaches onAudioListError.
     */
    private fun onAudioListResponse(response: Response<FormList>) {
        view?.hideLoading()

        when (response.code()) {
            in ServiceResult.success -> {
                view?.showFormList(response.body()!!)
            }
            in ServiceResult.error -> view?.showStatusError(response.code())
        }
    }

    private fun onAudioListError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Audio status poll. Its 200 path reports onFormReady, as the document, video, external video
     * and article checks also do.
     */
    fun checkAudioStatus(audioId: Int, formId: Int) {

        checkViewAttached()
        addDisposable(mDataManager.callFormAudioStatus(audioId, formId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onAudioStatusResponse(audioId, formId, it) },
                { onAudioStatusError(it) }
            ))
    }

    /**
     * Repeats checkAudioStatus with the same ids; the timer's tick is ignored.
     */
    private fun retryAudioStatus(audioId: Int, formId: Int, tick: Long) {
        checkAudioStatus(audioId, formId)
    }

    /**
     * 202 schedules retryAudioStatus after 2500 ms. 200 hides progress and calls onFormReady after
     * 1000 ms. An error-range code ends polling at once.
     */
    private fun onAudioStatusResponse(audioId: Int, formId: Int, response: Response<Any>) {
        val code = response.code()
        when(code) {
            202 -> {
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { retryAudioStatus(audioId, formId, it) }
                    .subscribe())
            }
            200 -> {
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        view?.hideProgress()
                        view?.onFormReady()
                    }
                    .subscribe())
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }

    }

    /**
     * A failed poll ends audio polling with the error shown.
     */
    private fun onAudioStatusError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Audio answers are posted with the csrfToken. Acceptance leads to checkAudioStatus under the
     * same submit indicator.
     */
    fun submitAudioForm(audioId: Int, formId: Int, formAnswer: HashMap<String, Any?>) {
        view?.showSubmitting()

        checkViewAttached()
        addDisposable(mDataManager.callFormAudioSubmit(mDataManager.csrfToken, audioId, formId, formAnswer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onAudioSubmitResponse(audioId, formId, it) },
                { onAudioSubmitError(it) }
            ))
    }

    /**
     * Success chains straight into the first audio status check; the error range ends the flow
     * here.
     */
    private fun onAudioSubmitResponse(audioId: Int, formId: Int, response: Response<Any>) {
        when (response.code()) {
            in ServiceResult.success -> {
                checkAudioStatus(audioId, formId)
            }

            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }
    }

    private fun onAudioSubmitError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Note the argument order: fetchCount comes first and offset second, unlike the offset, limit
     * order of most other list loads. The values reach DataManager in that same order.
     */
    fun loadLearningPathList(fetchCount: Int, offset: Int) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(mDataManager.callFormLearningPathList(fetchCount, offset)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLearningPathListResponse(it) },
                { onLearningPathListError(it) }
            ))
    }

    /**
     * hideLoading runs before the code check; a success with a null body throws at !! and reaches
     * onLearningPathListError.
     */
    private fun onLearningPathListResponse(response: Response<FormList>) {
        view?.hideLoading()

        when (response.code()) {
            in ServiceResult.success -> {
                view?.showFormList(response.body()!!)
            }
            in ServiceResult.error -> view?.showStatusError(response.code())
        }
    }

    private fun onLearningPathListError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * The status request carries only learningPathId and itemId. formId is passed along to the
     * handler and into each retry, so later calls keep the same three ids.
     */
    fun checkLearningPathStatus(learningPathId: Int, itemId: Int, formId: Int) {

        checkViewAttached()
        addDisposable(mDataManager.callLearningPathFormStatus(learningPathId, itemId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLearningPathStatusResponse(learningPathId, itemId, formId, it) },
                { onLearningPathStatusError(it) }
            ))
    }

    /**
     * Re-enters the check with all three ids; the timer's tick is ignored.
     */
    private fun retryLearningPathStatus(learningPathId: Int, itemId: Int, formId: Int, tick: Long) {
        checkLearningPathStatus(learningPathId, itemId, formId)
    }

    /**
     * 202 polls again through retryLearningPathStatus with all three ids after 2500 ms. An
     * error-range code stops with hideProgress and showStatusError.
     */
    private fun onLearningPathStatusResponse(learningPathId: Int, itemId: Int, formId: Int,
                                             response: Response<Any>) {
        val code = response.code()
        when(code) {
            202 -> {
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { retryLearningPathStatus(learningPathId, itemId, formId, it) }
                    .subscribe())
            }
            // A 200 here reports onLearningPathReady rather than onFormReady, after the same 1000
            // ms delay.
            200 -> {
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // The indicator is hidden before the ready callback, in the same order as
                        // the other status handlers.
                        view?.hideProgress()
                        view?.onLearningPathReady()
                    }
                    .subscribe())
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }

    }

    /**
     * A failed poll ends learning path polling with the error shown.
     */
    private fun onLearningPathStatusError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * The submit sends csrfToken, learningPathId, itemId and the answers. formId is not part of
     * the request, but it is kept for the status check that follows.
     */
    fun submitLearningPathForm(learningPathId: Int, itemId: Int, formId: Int, formAnswer: HashMap<String, Any?>) {
        view?.showSubmitting()

        checkViewAttached()
        addDisposable(mDataManager.callLearningPathFormSubmit(mDataManager.csrfToken, learningPathId, itemId, formAnswer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLearningPathSubmitResponse(learningPathId, itemId, formId, it) },
                { onLearningPathSubmitError(it) }
            ))
    }

    /**
     * Success forwards all three ids to checkLearningPathStatus; the error range clears the submit
     * indicator.
     */
    private fun onLearningPathSubmitResponse(learningPathId: Int, itemId: Int, formId: Int,
                                             response: Response<Any>) {
        when (response.code()) {
            in ServiceResult.success -> {
                checkLearningPathStatus(learningPathId, itemId, formId)
            }

            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }
    }

    private fun onLearningPathSubmitError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * The classes list load uses offset, limit order and reports to showFormList like the other
     * lists.
     */
    fun loadClassesList(offset: Int, limit: Int) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(mDataManager.callFormClassesList(offset, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onClassesListResponse(it) },
                { onClassesListError(it) }
            ))
    }

    /**
     * hideLoading runs for every response; a null success body throws at !! and reaches
     * onClassesListError.
     */
    private fun onClassesListResponse(response: Response<FormList>) {
        view?.hideLoading()

        when (response.code()) {
            in ServiceResult.success -> {
                view?.showFormList(response.body()!!)
            }
            in ServiceResult.error -> view?.showStatusError(response.code())
        }
    }

    private fun onClassesListError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * The video list load has the same shape as the other offset, limit list loads.
     */
    fun loadVideoList(offset: Int, limit: Int) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(mDataManager.callFormVideoList(offset, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onVideoListResponse(it) },
                { onVideoListError(it) }
            ))
    }

    /**
     * hideLoading runs first; a null success body throws at !! and is routed to onVideoListError.
     */
    private fun onVideoListResponse(response: Response<FormList>) {
        view?.hideLoading()

        when (response.code()) {
            in ServiceResult.success -> {
                view?.showFormList(response.body()!!)
            }
            in ServiceResult.error -> view?.showStatusError(response.code())
        }
    }

    private fun onVideoListError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }


    /**
     * Classes status poll. A 200 ends in onClassesReady rather than onFormReady.
     */
    fun checkClassesStatus(classesId: Int, formId: Int) {

        checkViewAttached()
        addDisposable(mDataManager.callFormClassesStatus(classesId, formId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onClassesStatusResponse(classesId, formId, it) },
                { onClassesStatusError(it) }
            ))

    }

    /**
     * Repeats the classes check with the same ids; tick is always 0.
     */
    private fun retryClassesStatus(classesId: Int, formId: Int, tick: Long) {
        checkClassesStatus(classesId, formId)
    }

    /**
     * 202 polls again after 2500 ms, 200 reports after 1000 ms, and an error-range code stops at
     * once.
     */
    private fun onClassesStatusResponse(classesId: Int, formId: Int, response: Response<Any>) {
        val code = response.code()
        when(code) {
            202 -> {
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { retryClassesStatus(classesId, formId, it) }
                    .subscribe())
            }
            200 -> {
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // Classes readiness gets its own callback; hideProgress still comes first,
                        // as elsewhere.
                        view?.hideProgress()
                        view?.onClassesReady()
                    }
                    .subscribe())
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }
    }

    private fun onClassesStatusError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Classes answers are posted with the csrfToken; acceptance leads to checkClassesStatus.
     */
    fun submitClassesForm(classesId: Int, formId: Int, formAnswer: HashMap<String, Any?>) {
        view?.showSubmitting()

        checkViewAttached()
        addDisposable(mDataManager.callFormClassesSubmit(mDataManager.csrfToken, classesId, formId, formAnswer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onClassesSubmitResponse(classesId, formId, it) },
                { onClassesSubmitError(it) }
            ))
    }

    /**
     * Success starts the first classes status check with no delay; the error range ends the flow.
     */
    private fun onClassesSubmitResponse(classesId: Int, formId: Int, response: Response<Any>) {
        when (response.code()) {
            in ServiceResult.success -> {
                checkClassesStatus(classesId, formId)
            }

            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }
    }

    private fun onClassesSubmitError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Video status poll; a 200 ends in onFormReady.
     */
    fun checkVideoStatus(videoId: Int, formId: Int) {

        checkViewAttached()
        addDisposable(mDataManager.callFormVideoStatus(videoId, formId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onVideoStatusResponse(videoId, formId, it) },
                { onVideoStatusError(it) }
            ))
    }

    /**
     * Repeats the video check with the same ids; tick is ignored.
     */
    private fun retryVideoStatus(videoId: Int, formId: Int, tick: Long) {
        checkVideoStatus(videoId, formId)
    }

    /**
     * 202 schedules retryVideoStatus after 2500 ms, 200 reports readiness after 1000 ms, and an
     * error-range code stops polling.
     */
    private fun onVideoStatusResponse(videoId: Int, formId: Int, response: Response<Any>) {
        val code = response.code()
        when(code) {
            202 -> {
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { retryVideoStatus(videoId, formId, it) }
                    .subscribe())
            }
            200 -> {
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        view?.hideProgress()
                        view?.onFormReady()
                    }
                    .subscribe())
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }

    }

    private fun onVideoStatusError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Video answers are posted with the csrfToken; acceptance chains into checkVideoStatus.
     */
    fun submitVideoForm(videoId: Int, formId: Int, formAnswer: HashMap<String, Any?>) {
        view?.showSubmitting()

        checkViewAttached()
        addDisposable(mDataManager.callFormVideoSubmit(mDataManager.csrfToken, videoId, formId, formAnswer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onVideoSubmitResponse(videoId, formId, it) },
                { onVideoSubmitError(it) }
            ))
    }

    /**
     * Success starts the video status check immediately; the error range clears the submit
     * indicator.
     */
    private fun onVideoSubmitResponse(videoId: Int, formId: Int, response: Response<Any>) {
        when (response.code()) {
            in ServiceResult.success -> {
                checkVideoStatus(videoId, formId)
            }

            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }
    }

    private fun onVideoSubmitError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Like loadLearningPathList, this takes fetchCount before offset and passes them to
     * DataManager in that order.
     */
    fun loadCourseList(fetchCount: Int, offset: Int) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(mDataManager.callFormCourseList(fetchCount, offset)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onCourseListResponse(it) },
                { onCourseListError(it) }
            ))
    }

    /**
     * hideLoading runs for every response; a null success body throws at !! and reaches
     * onCourseListError.
     */
    private fun onCourseListResponse(response: Response<FormList>) {
        view?.hideLoading()

        when (response.code()) {
            in ServiceResult.success -> {
                view?.showFormList(response.body()!!)
            }
            in ServiceResult.error -> view?.showStatusError(response.code())
        }
    }

    private fun onCourseListError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    fun onRefreshRequested() {
        view?.onRefresh()
    }

    fun onLoadMoreRequested() {
        view?.onLoadMore()
    }

    /**
     * Course status poll. A 200 ends in onCourseReady.
     */
    fun checkCourseStatus(courseId: Int, formId: Int) {

        checkViewAttached()
        addDisposable(mDataManager.callFormCourseStatus(courseId, formId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onCourseStatusResponse(courseId, formId, it) },
                { onCourseStatusError(it) }
            ))
    }

    /**
     * Uses the same three-way dispatch as the other handlers. retryCourseStatus is declared below
     * this handler, which makes no difference in Kotlin.
     */
    private fun onCourseStatusResponse(courseId: Int, formId: Int, response: Response<Any>) {
        val code = response.code()
        when(code) {
            202 -> {
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { retryCourseStatus(courseId, formId, it) }
                    .subscribe())
            }
            200 -> {
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        view?.hideProgress()
                        view?.onCourseReady()
                    }
                    .subscribe())
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }

    }

    /**
     * Repeats the course check with the same ids; tick is always 0.
     */
    private fun retryCourseStatus(courseId: Int, formId: Int, tick: Long) {
        checkCourseStatus(courseId, formId)
    }

    private fun onCourseStatusError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    fun onRetryRequested() {
        view?.onRetry()
    }

    fun onCancelRequested() {
        view?.onCancel()
    }

    /**
     * The clicked Button goes to the view unchanged; the presenter does not read it.
     */
    fun onPrimaryButtonClicked(button: Button) {
        view?.onPrimaryButton(button)
    }

    fun onSecondaryButtonClicked(button: Button) {
        view?.onSecondaryButton(button)
    }

    /**
     * Course answers are posted with the csrfToken; acceptance leads to checkCourseStatus.
     */
    fun submitCourseForm(courseId: Int, formId: Int, formAnswer: HashMap<String, Any?>) {
        view?.showSubmitting()

        checkViewAttached()
        addDisposable(mDataManager.callFormCourseSubmit(mDataManager.csrfToken, courseId, formId, formAnswer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onCourseSubmitResponse(courseId, formId, it) },
                { onCourseSubmitError(it) }
            ))
    }

    /**
     * Success starts the first course status check at once; the error range ends the flow.
     */
    private fun onCourseSubmitResponse(courseId: Int, formId: Int, response: Response<Any>) {
        when (response.code()) {
            in ServiceResult.success -> {
                checkCourseStatus(courseId, formId)
            }

            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }
    }

    private fun onCourseSubmitError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * The external video list load uses offset, limit order and ends in showFormList,
     * showStatusError or showError.
     */
    fun loadExternalVideoList(offset: Int, limit: Int) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(mDataManager.callFormExternalVideoList(offset, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onExternalVideoListResponse(it) },
                { onExternalVideoListError(it) }
            ))
    }

    /**
     * hideLoading runs before the code check; a null success body throws at !! and reaches
     * onExternalVideoListError.
     */
    private fun onExternalVideoListResponse(response: Response<FormList>) {
        view?.hideLoading()

        when (response.code()) {
            in ServiceResult.success -> {
                view?.showFormList(response.body()!!)
            }
            in ServiceResult.error -> view?.showStatusError(response.code())
        }
    }

    private fun onExternalVideoListError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * The article list load has the same shape as the other offset, limit list loads.
     */
    fun loadArticleList(offset: Int, limit: Int) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(mDataManager.callFormArticleList(offset, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onArticleListResponse(it) },
                { onArticleListError(it) }
            ))
    }

    /**
     * hideLoading runs for every response; a null success body throws at !! and is routed to
     * onArticleListError.
     */
    private fun onArticleListResponse(response: Response<FormList>) {
        view?.hideLoading()

        when (response.code()) {
            in ServiceResult.success -> {
                view?.showFormList(response.body()!!)
            }
            in ServiceResult.error -> view?.showStatusError(response.code())
        }
    }

    private fun onArticleListError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * External video status poll. The two scheduler calls share one line but behave as in the
     * other checks.
     */
    fun checkExternalVideoStatus(externalVideoId: Int, formId: Int) {

        checkViewAttached()
        addDisposable(mDataManager.callFormExternalVideoStatus(externalVideoId, formId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onExternalVideoStatusResponse(externalVideoId, formId, it) },
                { onExternalVideoStatusError(it) }
            ))
    }

    /**
     * 202 polls again via retryExternalVideoStatus after 2500 ms, 200 reports onFormReady after
     * 1000 ms, and an error-range code stops.
     */
    private fun onExternalVideoStatusResponse(externalVideoId: Int, formId: Int, response: Response<Any>) {
        val code = response.code()
        when(code) {
            202 -> {
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { retryExternalVideoStatus(externalVideoId, formId, it) }
                    .subscribe())
            }
            200 -> {
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        view?.hideProgress()
                        view?.onFormReady()
                    }
                    .subscribe())
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }

    }

    /**
     * Repeats the external video check with the same ids; tick is ignored.
     */
    private fun retryExternalVideoStatus(externalVideoId: Int, formId: Int, tick: Long) {
        checkExternalVideoStatus(externalVideoId, formId)
    }

    private fun onExternalVideoStatusError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Article status poll; a 200 ends in onFormReady.
     */
    fun checkArticleStatus(articleId: Int, formId: Int) {

        checkViewAttached()
        addDisposable(mDataManager.callFormArticleStatus(articleId, formId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onArticleStatusResponse(articleId, formId, it) },
                { onArticleStatusError(it) }
            ))

    }

    /**
     * 202 schedules retryArticleStatus after 2500 ms, 200 reports readiness after 1000 ms, and an
     * error-range code ends polling.
     */
    private fun onArticleStatusResponse(articleId: Int, formId: Int, response: Response<Any>) {
        val code = response.code()
        when(code) {
            202 -> {
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { retryArticleStatus(articleId, formId, it) }
                        .subscribe())
            }
            200 -> {
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        view?.hideProgress()
                        view?.onFormReady()
                    }
                    .subscribe())
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }
    }

    /**
     * Repeats the article check with the same ids; the timer's 0 tick is ignored.
     */
    private fun retryArticleStatus(articleId: Int, formId: Int, tick: Long) {
        checkArticleStatus(articleId, formId)
    }

    private fun onArticleStatusError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * External video answers are posted with the csrfToken; acceptance chains into
     * checkExternalVideoStatus.
     */
    fun submitExternalVideoForm(externalVideoId: Int, formId: Int, formAnswer: HashMap<String, Any?>) {
        view?.showSubmitting()

        checkViewAttached()
        addDisposable(mDataManager.callFormExternalVideoSubmit(
                mDataManager.csrfToken, externalVideoId, formId, formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onExternalVideoSubmitResponse(externalVideoId, formId, it) },
                        { onExternalVideoSubmitError(it) }
                ))
    }

    /**
     * Success starts the external video status check immediately; the error range clears the
     * submit indicator.
     */
    private fun onExternalVideoSubmitResponse(externalVideoId: Int, formId: Int, response: Response<Any>) {
        when (response.code()) {
            in ServiceResult.success -> {
                checkExternalVideoStatus(externalVideoId, formId)
            }

            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }
    }

    private fun onExternalVideoSubmitError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Article answers are posted with the csrfToken; acceptance leads to checkArticleStatus.
     */
    fun submitArticleForm(articleId: Int, formId: Int, formAnswer: HashMap<String, Any?>) {
        view?.showSubmitting()

        checkViewAttached()
        addDisposable(mDataManager.callFormArticleSubmit(
            mDataManager.csrfToken, articleId, formId, formAnswer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onArticleSubmitResponse(articleId, formId, it) },
                { onArticleSubmitError(it) }
            ))
    }

    /**
     * Success starts the first article status check with no delay; the error range ends the flow.
     */
    private fun onArticleSubmitResponse(articleId: Int, formId: Int, response: Response<Any>) {
        when (response.code()) {
            in ServiceResult.success -> {
                checkArticleStatus(articleId, formId)
            }

            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(response.code())
            }
        }
    }

    private fun onArticleSubmitError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * The activity list load uses offset, limit order and, like the other lists, pairs showLoading
     * with hideLoading.
     */
    fun loadActivityList(offset: Int, limit: Int) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(mDataManager.callFormActivityList(offset, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onActivityListResponse(it) },
                { onActivityListError(it) }
            ))
    }

    /**
     * hideLoading runs before the code check; a null success body throws at !! and reaches
     * onActivityListError.
     */
    private fun onActivityListResponse(response: Response<FormList>) {
        view?.hideLoading()

        when (response.code()) {
            in ServiceResult.success -> {
                view?.showFormList(response.body()!!)
            }
            in ServiceResult.error -> view?.showStatusError(response.code())
        }
    }

    /**
     * Handles both transport failures and exceptions thrown while showing the activity list.
     */
    private fun onActivityListError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

}
