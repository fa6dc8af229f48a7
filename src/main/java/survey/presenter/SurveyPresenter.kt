/*
 * Runs the network work behind the survey screen and reports each outcome to a SurveyView. Section
 * loaders fetch survey sections from one DataManager endpoint and pass the response body to
 * showSurveySections. Submit methods post an answer map together with the current CSRF token. All
 * but the public-request submit then start a status poll, which repeats every 2500 ms while the
 * server answers 202. The poll ends with onSurveySubmitted on 200 or onResponseError on a code in
 * ServiceResult.error. Every request is subscribed on the io scheduler and observed on the Android
 * main thread. A submit and the poll it starts share one loading indicator, which the poll hides.
 */
package survey.presenter

import android.widget.Button
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Presenter bound to SurveyView through BasePresenter. Its only dependency, dataManager, builds
 * every request Observable, supplies the CSRF token and is handed to the view by openDashboard.
 * Every view call in the callbacks goes through a safe call on view or getView(). A response that
 * arrives while no view is attached therefore makes no view call.
 */
class SurveyPresenter(private val dataManager: DataManager)
    : BasePresenter<SurveyView>() {

    /**
     * Only delegates to the base class. Attaching starts no request, so the screen must call a
     * load method itself once it is attached.
     */
    override fun attachView(surveyView: SurveyView) {
        super.attachView(surveyView)
    }

    /**
     * This method and the ones after it, down to bindButton, only relay navigation and button
     * setup to the view. Each becomes a no-op when no view is attached, because getView() or view
     * is null-checked before the call.
     */
    fun goBack() {
        getView()?.goBack()
    }

    fun onCompleted() {
        getView()?.onCompleted()
    }

    fun finishSurvey() {
        view?.finishSurvey()
    }

    /**
     * Hands the presenter's own DataManager to the view, so the dashboard opens against the same
     * data source this presenter uses for its requests.
     */
    fun openDashboard() {
        getView()?.openDashboard(dataManager)
    }

    fun onRetry() {
        getView()?.onRetry()
    }

    fun onReload() {
        getView()?.onReload()
    }

    fun setupButton(button: Button){
        getView()?.setupButton(button)
    }

    fun bindButton(button: Button){
        getView()?.bindButton(button)
    }

    /**
     * Status poll for a learning-path section survey. It is started by
     * submitSurveyLearningPathAnswers with the same five arguments and restarted by its own 202
     * timer. It never calls showLoading: the indicator shown by the submit stays up across all
     * polls until a 200, an error code or a Throwable hides it.
     */
    fun loadSurveyLearningPathStatus(courseCode: Int, learningPathCode: Int, studyPlan: Int, sectionId: Int, surveyId: Int) {
        checkViewAttached()

        // a non-zero study plan flag selects the schedule endpoint
        val surveyStatus = if (studyPlan == 0){
            dataManager.callSurveyLearningPathSectionStatus(courseCode, learningPathCode, sectionId, surveyId)
        } else {
            dataManager.callSurveyLearningPathScheduleSectionStatus(courseCode, learningPathCode, sectionId, surveyId)
        }
        // The subscription goes to addDisposable. observeOn(mainThread) is what lets the lambdas
        // below touch the view, because Android views may only be changed on the main thread,
        // while subscribeOn(io) keeps the request off it.
        addDisposable(surveyStatus
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->

                            when (response.code()) {
                                // A 202 does not hide the indicator. The timer emits once after
                                // 2500 ms, and its map lambda calls this method again with
                                // identical arguments, which issues a fresh status request. This
                                // code sets no limit on the number of rounds. For example, the
                                // replies 202, 202, 200 make three requests spread over at least
                                // 5000 ms before onSurveySubmitted.
                                202 -> {
                                    // still being processed: ask again after a delay
                                    Observable.timer(2500L, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { loadSurveyLearningPathStatus(courseCode, learningPathCode, studyPlan, sectionId, surveyId) }
                                            .subscribe()
                                }
                                // 200 is the only code that ends the poll as a success.
                                // hideLoading runs first, so the view handles onSurveySubmitted
                                // with the indicator already dismissed.
                                200 -> {
                                    view?.hideLoading()
                                    view?.onSurveySubmitted()
                                }

                                else -> {
                                    // Any code other than 200 or 202 reaches the view only if
                                    // ServiceResult.error contains it. A code in neither case
                                    // produces no view call at all, and the poll stops with the
                                    // loading indicator still shown.
                                    if (response.code() in ServiceResult.error){
                                        view?.hideLoading()
                                        view?.onResponseError(response.code())
                                    }

                                }
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            // Any Throwable signalled by the Observable lands here and ends the
                            // poll. An exception thrown inside the success lambda also lands here,
                            // because RxJava's lambda observer routes it to the error consumer.
                            // Loading is hidden and the Throwable reaches the view unchanged.
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Submits answers for a learning-path section survey. superModuleMap is passed to DataManager
     * as the request body data. On a success code the indicator is deliberately left showing,
     * because the status poll started below is the step that hides it.
     */
    fun submitSurveyLearningPathAnswers(courseCode: Int, learningPathCode: Int, studyPlan: Int, sectionId: Int, surveyId: Int, superModuleMap: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        val surveyAnswerSubmit = if (studyPlan == 0){
            // getCSRFToken() is evaluated here as an argument, so the request carries the token
            // current at the moment this method runs, not one read later at subscription.
            dataManager.callSurveyLearningPathSectionSubmit(dataManager.getCSRFToken(), courseCode, learningPathCode, sectionId, surveyId, superModuleMap)
        } else {
            dataManager.callSurveyLearningPathScheduleSectionSubmit(dataManager.getCSRFToken(), courseCode, learningPathCode, sectionId, surveyId, superModuleMap)
        }

        addDisposable(surveyAnswerSubmit
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.code() in ServiceResult.success) {
                                // A success code only means the submit was accepted; the poll with
                                // the same arguments decides when the survey counts as submitted.
                                // Passing the same studyPlan keeps the poll on the same endpoint
                                // family as the submit. For example, studyPlan 2 submits through
                                // callSurveyLearningPathScheduleSectionSubmit and polls
                                // callSurveyLearningPathScheduleSectionStatus.
                                loadSurveyLearningPathStatus(courseCode, learningPathCode, studyPlan, sectionId, surveyId)
                            } else if (response.code() in ServiceResult.error) {
                                // No poll starts on an error code, so loading must be hidden here.
                                // A code in neither ServiceResult set makes no view call and
                                // starts no poll.
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            // A Throwable from the submit itself hides loading and reports the
                            // failure; no status request is made in that case.
                            view?.onFailure(e)
                        }))

    }

    /**
     * Course section
     */
    fun loadCourseSurveySection(id: Int) {
        // Loads the sections of a course survey by its id. Loading is shown before the request and
        // hidden as the first step of both callbacks, whatever the response code turns out to be.
        view?.showLoading()
        checkViewAttached()

        addDisposable(dataManager.callSurveySection(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                // A success code with a null body makes the !! throw. RxJava's
                                // lambda observer passes that exception to the error consumer
                                // below, so the view receives onFailure with a
                                // NullPointerException instead of sections.
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error) {
                                // The indicator was already hidden at the top of this lambda, so
                                // unlike the submit flows this branch only reports the code.
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Submits answers for the survey identified by id. On a success code it starts
     * loadSurveyStatus with that same id, and loading stays shown until that poll finishes.
     */
    fun submitSurveyAnswers(id: Int, surveyMap: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        val surveyAnswerSubmit = dataManager.callSurveySubmit(dataManager.getCSRFToken(), id, surveyMap)

        addDisposable(surveyAnswerSubmit
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.code() in ServiceResult.success) {
                                // The submitted survey's id is the value the status method
                                // receives as its sectionId parameter.
                                loadSurveyStatus(id)
                            } else if (response.code() in ServiceResult.error) {
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Status poll used after submitSurveyAnswers. Like the other polls it relies on the caller to
     * have shown loading and only hides it when the poll ends.
     */
    fun loadSurveyStatus(sectionId: Int) {
        checkViewAttached()
        addDisposable(dataManager.callSurveyStatus(sectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            when (response.code()) {
                                // Each 202 schedules one more call of this method with the same
                                // sectionId after 2500 ms; the timer's own subscription is not
                                // passed to addDisposable.
                                202 -> {
                                    // still being processed: ask again after a delay
                                    Observable.timer(2500L, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { loadSurveyStatus(sectionId) }
                                            .subscribe()
                                }
                                // Final success: the indicator is dismissed and the view is told
                                // the survey was submitted.
                                200 -> {
                                    view?.hideLoading()
                                    view?.onSurveySubmitted()

                                }

                                else -> {
                                    // A code that ServiceResult.error does not contain stops the
                                    // poll without any view call.
                                    if (response.code() in ServiceResult.error){
                                        view?.hideLoading()
                                        view?.onResponseError(response.code())
                                    }
                                }
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Loads survey sections for a course section's survey detail. The four ids reach
     * callCourseSectionSurveyDetailSection in the same order they are declared here.
     */
    fun loadCourseSectionSurveyDetail(coursePathCode: Int, semesterId: Int, courseId: Int, feedbackId: Int) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(dataManager.callCourseSectionSurveyDetailSection(coursePathCode, semesterId, courseId, feedbackId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                // The !! means a null body on a success code ends in onFailure
                                // through RxJava's error routing rather than in
                                // showSurveySections.
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error) {
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Submits survey-detail answers with the CSRF token. A success code starts
     * loadCourseSectionSurveyDetailStatus, which then owns hiding the indicator.
     */
    fun submitCourseSurveyDetailAnswers(coursePathCode: Int, semesterId: Int, courseId: Int, feedbackId: Int, surveyMap: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(dataManager.callCourseSectionSurveyDetailSubmit(dataManager.getCSRFToken(), coursePathCode, semesterId, courseId, feedbackId, surveyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.code() in ServiceResult.success) {
                                loadCourseSectionSurveyDetailStatus(coursePathCode, semesterId, courseId, feedbackId)
                            } else if (response.code() in ServiceResult.error) {
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Status poll for the course-section survey-detail flow. The 202 retry below re-enters this
     * method with its four parameters in their declared order.
     */
    fun loadCourseSectionSurveyDetailStatus(coursePathCode: Int, semesterId: Int, sectionId: Int, feedbackId: Int) {
        checkViewAttached()
        addDisposable(dataManager.callCourseSectionSurveyDetailStatus(coursePathCode, semesterId, feedbackId, sectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            when (response.code()) {
                                // A 202 keeps the indicator up and re-runs this method after 2500
                                // ms with the same four values.
                                202 -> {
                                    // still being processed: ask again after a delay
                                    Observable.timer(2500L, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { loadCourseSectionSurveyDetailStatus(coursePathCode, semesterId, sectionId, feedbackId) }
                                            .subscribe()
                                }
                                200 -> {
                                    view?.hideLoading()
                                    view?.onSurveySubmitted()

                                }
                                else -> {
                                    if (response.code() in ServiceResult.error){
                                        view?.hideLoading()
                                        view?.onResponseError(response.code())
                                    }
                                }
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Submits a course-section survey inside a learning path. The seven ids and studyPlan are
     * reused unchanged for the status poll on success, so submit and poll address the same survey.
     */
    fun submitCourseSectionSurvey(courseId: Int, learningPathCode: Int, studyPlan: Int, semesterId: Int, surveyId: Int, sectionId: Int, sectionSurveyId: Int, superModuleMap: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        val submit = if(studyPlan == 0){
            // With studyPlan 0 this uses the section submit; for example, studyPlan 1 uses
            // callLearningPathScheduleSectionCourseSectionSurveySubmit with the same argument
            // order.
            dataManager.callLearningPathSectionCourseSectionSurveySubmit(dataManager.getCSRFToken(), courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId, superModuleMap)
        } else {
            dataManager.callLearningPathScheduleSectionCourseSectionSurveySubmit(dataManager.getCSRFToken(), courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId, superModuleMap)
        }

        addDisposable(submit
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.code() in ServiceResult.success) {
                                // Passing studyPlan on keeps the poll on the same endpoint family
                                // as this submit.
                                loadCourseSectionSurveyStatus(courseId, learningPathCode, studyPlan, semesterId, surveyId, sectionId, sectionSurveyId)
                            } else if (response.code() in ServiceResult.error) {
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Loads the sections of an onboard course-section survey. This flow has no studyPlan choice:
     * one endpoint always serves it, with the six ids in declared order.
     */
    fun loadOnboardCourseSectionSurvey(onboardCourseId: Int, learningPathCode: Int, semesterId: Int, surveyId: Int, sectionId: Int, sectionSurveyId: Int) {
        view?.showLoading()
        checkViewAttached()

        addDisposable(dataManager.callOnboardSectionCourseSectionSurveySection(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error) {
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))
    }

    /**
     * Submits onboard course-section answers through a single endpoint. On a success code it polls
     * loadOnboardCourseSectionSurveyStatus with the same six ids.
     */
    fun submitOnboardCourseSectionSurveyAnswers(onboardCourseId: Int, learningPathCode: Int, semesterId: Int, surveyId: Int, sectionId: Int, sectionSurveyId: Int, superModuleMap: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(dataManager.callOnboardSectionCourseSectionSurveySubmit(dataManager.getCSRFToken(), onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId, superModuleMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.code() in ServiceResult.success) {
                                // The poll, not this callback, hides the indicator on the success
                                // path.
                                loadOnboardCourseSectionSurveyStatus(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId)
                            } else if (response.code() in ServiceResult.error) {
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Status poll for a learning-path course-section survey. It picks the section or schedule
     * status endpoint from studyPlan, so callers must pass the value used for the submit.
     */
    fun loadCourseSectionSurveyStatus(courseId: Int, learningPathCode: Int, studyPlan: Int, semesterId: Int, surveyId: Int, sectionId: Int, sectionSurveyId: Int) {
        checkViewAttached()

        val status = if (studyPlan == 0){
            dataManager.callLearningPathSectionCourseSectionSurveyStatus(courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId)
        } else {
            dataManager.callLearningPathScheduleSectionCourseSectionSurveyStatus(courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId)
        }

        addDisposable(status
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            when (response.code()) {
                                // The retry passes studyPlan along as well, so every round queries
                                // the same endpoint family.
                                202 -> {
                                    // still being processed: ask again after a delay
                                    Observable.timer(2500L, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { loadCourseSectionSurveyStatus(courseId, learningPathCode, studyPlan, semesterId, surveyId, sectionId, sectionSurveyId) }
                                            .subscribe()
                                }
                                200 -> {
                                    view?.hideLoading()
                                    view?.onSurveySubmitted()

                                }
                                else -> {
                                    if (response.code() in ServiceResult.error){
                                        view?.hideLoading()
                                        view?.onResponseError(response.code())
                                    }
                                }
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Onboard counterpart of the course-section status poll. It always queries one endpoint and
     * follows the same 202, 200 and error-code handling.
     */
    fun loadOnboardCourseSectionSurveyStatus(onboardCourseId: Int, learningPathCode: Int, semesterId: Int, surveyId: Int, sectionId: Int, sectionSurveyId: Int) {
        checkViewAttached()

        addDisposable(dataManager.callOnboardSectionCourseSectionSurveyStatus(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            when (response.code()) {
                                // One more status request is issued 2500 ms after each 202, with
                                // the six ids unchanged.
                                202 -> {
                                    // still being processed: ask again after a delay
                                    Observable.timer(2500L, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { loadOnboardCourseSectionSurveyStatus(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId) }
                                            .subscribe()
                                }
                                200 -> {
                                    view?.hideLoading()
                                    view?.onSurveySubmitted()

                                }
                                else -> {
                                    if (response.code() in ServiceResult.error){
                                        view?.hideLoading()
                                        view?.onResponseError(response.code())
                                    }
                                }
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Status poll for a learning-path course survey, started by submitLearningPathAnswers. The
     * endpoint is chosen anew from studyPlan on every round.
     */
    fun loadCourseSurveyStatus(courseId: Int, learningPathCode: Int, studyPlan: Int, semesterId: Int, surveyId: Int, sectionId: Int) {
        checkViewAttached()
        val surveyStatus = if (studyPlan == 0){
            dataManager.callLearningPathSectionCourseSurveyStatus(courseId, learningPathCode, semesterId, surveyId, sectionId)
        } else {
            dataManager.callLearningPathScheduleSectionCourseSurveyStatus(courseId, learningPathCode, semesterId, surveyId, sectionId)
        }

        addDisposable(surveyStatus
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            when (response.code()) {
                                // A 202 re-enters this method after 2500 ms with all six
                                // arguments, studyPlan included.
                                202 -> {
                                    // still being processed: ask again after a delay
                                    Observable.timer(2500L, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { loadCourseSurveyStatus(courseId, learningPathCode, studyPlan, semesterId, surveyId, sectionId) }
                                            .subscribe()
                                }
                                200 -> {
                                    view?.hideLoading()
                                    view?.onSurveySubmitted()
                                }

                                else -> {
                                    if (response.code() in ServiceResult.error){
                                        view?.hideLoading()
                                        view?.onResponseError(response.code())
                                    }

                                }
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Onboard course survey status poll, started by submitOnboardCourseSurvey. It uses a single
     * endpoint and never shows loading itself.
     */
    fun loadOnboardCourseSurveyStatus(onboardCourseId: Int, learningPathCode: Int, semesterId: Int, surveyId: Int, sectionId: Int) {
        checkViewAttached()
        addDisposable(dataManager.callOnboardSectionCourseSurveyStatus(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            when (response.code()) {
                                202 -> {
                                    // still being processed: ask again after a delay
                                    Observable.timer(2500L, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { loadOnboardCourseSurveyStatus(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId) }
                                            .subscribe()
                                }
                                200 -> {
                                    view?.hideLoading()
                                    view?.onSurveySubmitted()

                                }

                                else -> {
                                    if (response.code() in ServiceResult.error){
                                        view?.hideLoading()
                                        view?.onResponseError(response.code())
                                    }

                                }
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Submits a learning-path course survey. On a success code it starts loadCourseSurveyStatus
     * with the same six values, handing it the job of hiding loading.
     */
    fun submitLearningPathAnswers(courseId: Int, learningPathCode: Int, studyPlan: Int, semesterId: Int, surveyId: Int, sectionId: Int, superModuleMap: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        val surveyObservable = if (studyPlan == 0){
            dataManager.callLearningPathSectionCourseSurveySubmit(dataManager.getCSRFToken(), courseId, learningPathCode, semesterId, surveyId, sectionId, superModuleMap)
        } else {
            dataManager.callLearningPathScheduleSectionCourseSurveySubmit(dataManager.getCSRFToken(), courseId, learningPathCode, semesterId, surveyId, sectionId, superModuleMap)
        }
        addDisposable(surveyObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.code() in ServiceResult.success) {
                                // Arguments are passed in the same order as this method's own
                                // parameters, minus the answer map.
                                loadCourseSurveyStatus(courseId, learningPathCode, studyPlan, semesterId, surveyId, sectionId)
                            } else if (response.code() in ServiceResult.error) {
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Submits an onboard course survey through one endpoint; a success code starts
     * loadOnboardCourseSurveyStatus with the same five ids.
     */
    fun submitOnboardCourseSurvey(onboardCourseId: Int, learningPathCode: Int, semesterId: Int, surveyId: Int, sectionId: Int, superModuleMap: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(dataManager.callOnboardSectionCourseSurveySubmit(dataManager.getCSRFToken(), onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, superModuleMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.code() in ServiceResult.success) {
                                loadOnboardCourseSurveyStatus(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId)
                            } else if (response.code() in ServiceResult.error) {
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Loads the sections of a learning-path course-section survey, choosing the section or
     * schedule endpoint from studyPlan. Loading is hidden before the code is checked.
     */
    fun loadLearningPathCourseSectionSurvey(courseId: Int, learningPathCode: Int, studyPlan: Int, semesterId: Int, surveyId: Int, sectionId: Int, sectionSurveyId: Int) {
        view?.showLoading()
        checkViewAttached()
        val sectionSurvey = if (studyPlan == 0){
            dataManager.callLearningPathSectionCourseSectionSurveySection(courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId)
        } else {
            dataManager.callLearningPathScheduleSectionCourseSectionSurveySection(courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId)
        }
        addDisposable(sectionSurvey
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error) {
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Loads a class-slot survey, always through the schedule endpoint. The DataManager call takes
     * its ids in a different order from this method: scheduleId, courseId, slotId,
     * superModuleCode, semesterId.
     */
    fun loadLearningPathClassesSlotSurvey(slotId: Int, semesterId: Int, superModuleCode: Int, scheduleId: Int, courseId: Int) {
        view?.showLoading()
        checkViewAttached()
        val classSlotSurvey = dataManager.callLearningPathScheduleSectionClassesSlotSurveySection(scheduleId, courseId, slotId, superModuleCode, semesterId)
        addDisposable(classSlotSurvey
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            // Success hands the body to showSurveySections; an error-set code goes
                            // to onResponseError; any other code only leaves loading hidden.
                            if (response.code() in ServiceResult.success) {
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error) {
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Loads an event survey's sections. The DataManager calls take eventId first and
     * learningEventSurveyId third, while this method declares learningEventSurveyId first. Callers
     * must follow this method's order.
     */
    fun loadEventSurveySectionList(learningEventSurveyId: Int, eventId: Int, learningPathCode: Int, studyPlan: Int, sectionId: Int) {
        view?.showLoading()
        checkViewAttached()
        val eventSurvey = if (studyPlan == 0){
            dataManager.callLearningPathSectionEventSurveySectionList(eventId, learningPathCode, learningEventSurveyId, sectionId)
        } else {
            dataManager.callLearningPathScheduleSectionEventSurveySectionList(eventId, learningPathCode, learningEventSurveyId, sectionId)
        }
        addDisposable(eventSurvey
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error) {
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Status poll for an event survey, started by submitEventSurveyAnswers. studyPlan again picks
     * the section or schedule endpoint on each round.
     */
    fun loadEventSurveyStatus(eventId: Int, learningPathCode: Int, studyPlan: Int, learningEventSurveyId: Int, sectionId: Int, eventSurveyId: Int) {
        checkViewAttached()
        val eventSurvey = if (studyPlan == 0){
            dataManager.callLearningPathSectionEventSurveyStatus(eventId, learningPathCode, learningEventSurveyId, sectionId, eventSurveyId)
        } else {
            dataManager.callLearningPathScheduleSectionEventSurveyStatus(eventId, learningPathCode, learningEventSurveyId, sectionId, eventSurveyId)
        }

        addDisposable(eventSurvey
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->

                            when (response.code()) {
                                // A 202 re-runs this method after 2500 ms with the same six values
                                // in this method's parameter order.
                                202 -> {
                                    // still being processed: ask again after a delay
                                    Observable.timer(2500L, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { loadEventSurveyStatus(eventId, learningPathCode, studyPlan, learningEventSurveyId, sectionId, eventSurveyId) }
                                            .subscribe()
                                }
                                200 -> {
                                    view?.hideLoading()
                                    view?.onSurveySubmitted()
                                }

                                else -> {
                                    if (response.code() in ServiceResult.error){
                                        view?.hideLoading()
                                        view?.onResponseError(response.code())
                                    }

                                }
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Submits event survey answers with the CSRF token. The DataManager calls put eventId before
     * learningEventSurveyId, the reverse of this method's own parameter order.
     */
    fun submitEventSurveyAnswers(learningEventSurveyId: Int, eventId: Int, learningPathCode: Int, studyPlan: Int, sectionId: Int, eventSurveyId: Int, superModuleMap: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        val surveyEventSubmit = if (studyPlan == 0){
            dataManager.callLearningPathSectionEventSurveySubmit(dataManager.getCSRFToken(), eventId, learningPathCode, learningEventSurveyId, sectionId, eventSurveyId, superModuleMap)
        } else {
            dataManager.callLearningPathScheduleSectionEventSurveySubmit(dataManager.getCSRFToken(), eventId, learningPathCode, learningEventSurveyId, sectionId, eventSurveyId, superModuleMap)
        }

        addDisposable(surveyEventSubmit
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.code() in ServiceResult.success) {
                                // The ids are passed in loadEventSurveyStatus's parameter order,
                                // which starts with eventId, so the poll checks the survey just
                                // submitted.
                                loadEventSurveyStatus(eventId, learningPathCode, studyPlan, learningEventSurveyId, sectionId, eventSurveyId)
                            } else if (response.code() in ServiceResult.error) {
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Loads a learning path's survey sections, using the section list call for studyPlan 0 and the
     * schedule list call otherwise. The three ids reach both calls in the same order.
     */
    fun loadSurveySectionListByPath(courseCode: Int, studyPlan: Int, surveyId: Int, learningPathCode: Int){
        view?.showLoading()
        checkViewAttached()
        val surveys = if (studyPlan == 0){
            dataManager.callLearningPathSurveySectionList(courseCode, surveyId, learningPathCode)
        } else {
            dataManager.callLearningPathScheduleSurveySectionList(courseCode, surveyId, learningPathCode)
        }
        addDisposable(surveys
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error){
                                view?.onResponseError(response.code())
                            }

                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Status poll for a learning-path survey, started by submitLearningPathSurveyAnswers. Loading
     * is hidden only when the poll ends.
     */
    fun loadLearningPathSurveyStatus(courseCode: Int, studyPlan: Int, surveyId: Int, learningPathCode: Int) {
        checkViewAttached()
        val surveyStatus = if (studyPlan == 0){
            dataManager.callSurveyLearningPathStatus(courseCode, surveyId, learningPathCode)
        } else {
            dataManager.callSurveyLearningPathScheduleStatus(courseCode, surveyId, learningPathCode)
        }
        addDisposable(surveyStatus
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            when (response.code()) {
                                // Each 202 leads to one more call 2500 ms later with the four
                                // values, studyPlan included.
                                202 -> {
                                    // still being processed: ask again after a delay
                                    Observable.timer(2500L, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { loadLearningPathSurveyStatus(courseCode, studyPlan, surveyId, learningPathCode) }
                                            .subscribe()
                                }
                                200 -> {
                                    view?.hideLoading()
                                    view?.onSurveySubmitted()
                                }

                                else -> {
                                    if (response.code() in ServiceResult.error){
                                        view?.hideLoading()
                                        view?.onResponseError(response.code())
                                    }
                                }
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Submits learning-path survey answers. A success code starts loadLearningPathSurveyStatus
     * with the same four values, so both use the endpoint family that studyPlan selects.
     */
    fun submitLearningPathSurveyAnswers(courseCode: Int, studyPlan: Int, surveyId: Int, learningPathCode: Int, superModuleMap: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        val surveyAnswerSubmit = if (studyPlan == 0){
            dataManager.callSurveyLearningPathSubmit(dataManager.getCSRFToken(), courseCode, surveyId, learningPathCode, superModuleMap)
        } else {
            dataManager.callSurveyLearningPathScheduleSubmit(dataManager.getCSRFToken(), courseCode, surveyId, learningPathCode, superModuleMap)
        }
        addDisposable(surveyAnswerSubmit
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.code() in ServiceResult.success) {
                                // The indicator shown at the top of this method stays up until the
                                // poll reports 200, an error code or a failure.
                                loadLearningPathSurveyStatus(courseCode, studyPlan, surveyId, learningPathCode)
                            } else if (response.code() in ServiceResult.error) {
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Loads a course survey's sections through one endpoint, with courseId, coursePathCode and
     * surveyId in declared order.
     */
    fun loadCourseSurveyDetailSection(courseId: Int, coursePathCode: Int, surveyId: Int){
        view?.showLoading()
        checkViewAttached()
        val surveys = dataManager.callCourseSurveySection(courseId, coursePathCode, surveyId)

        addDisposable(surveys
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error){
                                view?.onResponseError(response.code())
                            }

                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Status poll for a course survey, started by submitCourseSurveyAnswers. It relies on the
     * loading indicator shown by that submit.
     */
    fun loadCourseSurveyDetailStatus(courseId: Int, coursePathCode: Int, surveyId: Int) {
        checkViewAttached()
        addDisposable(dataManager.callCourseSurveyStatus(courseId, coursePathCode, surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            when (response.code()) {
                                // A 202 re-runs this method with the same three ids after 2500 ms.
                                202 -> {
                                    // still being processed: ask again after a delay
                                    Observable.timer(2500L, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { loadCourseSurveyDetailStatus(courseId, coursePathCode, surveyId) }
                                            .subscribe()
                                }
                                200 -> {
                                    view?.hideLoading()
                                    view?.onSurveySubmitted()
                                }

                                else -> {
                                    if (response.code() in ServiceResult.error){
                                        view?.hideLoading()
                                        view?.onResponseError(response.code())
                                    }
                                }
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Submits course survey answers. A success code starts loadCourseSurveyDetailStatus with the
     * same three ids, which hides loading when it finishes.
     */
    fun submitCourseSurveyAnswers(courseId: Int, coursePathCode: Int, surveyId: Int, surveyMap: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(dataManager.callCourseSurveySubmit(dataManager.getCSRFToken(), courseId, coursePathCode, surveyId, surveyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.code() in ServiceResult.success) {
                                loadCourseSurveyDetailStatus(courseId, coursePathCode, surveyId)
                            } else if (response.code() in ServiceResult.error) {
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Loads a learning-path section's survey sections. studyPlan picks the section or schedule
     * list call, and both take the four ids in declared order.
     */
    fun loadSurveySectionList(courseCode: Int, learningPathCode: Int, studyPlan: Int, semesterId: Int, surveyId: Int){
        view?.showLoading()
        checkViewAttached()
        val surveys = if (studyPlan == 0){
            dataManager.callLearningPathSectionSurveySectionList(courseCode, learningPathCode, semesterId, surveyId)
        } else {
            dataManager.callLearningPathScheduleSectionSurveySectionList(courseCode, learningPathCode, semesterId, surveyId)
        }

        addDisposable(surveys
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error){
                                view?.onResponseError(response.code())
                            }

                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Loads the survey sections for a public request through one endpoint keyed by courseCode and
     * learningPathCode.
     */
    fun loadPublicRequestSectionList(courseCode: Int, learningPathCode: Int){
        view?.showLoading()
        checkViewAttached()

        val surveys = dataManager.callPublicRequestSurveySectionList(courseCode, learningPathCode)

        addDisposable(surveys
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error){
                                view?.onResponseError(response.code())
                            }

                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Submits public-request answers. This is the only submit here that starts no status poll, so
     * it must finish the loading flow itself.
     */
    fun submitPublicRequestSurveyAnswers(courseCode: Int, learningPathCode: Int, superModuleMap: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        val publicSurveySubmit = dataManager.callPublicRequestSurveySubmit(dataManager.getCSRFToken(), courseCode, learningPathCode, superModuleMap)

        addDisposable(publicSurveySubmit
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.code() in ServiceResult.success) {
                                // A success code is treated as final at once: loading is hidden
                                // and onSurveySubmitted is called without any status check.
                                view?.hideLoading()
                                view?.onSurveySubmitted()
                            } else if (response.code() in ServiceResult.error) {
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Loads a learning-path course survey's sections, choosing the section or schedule endpoint
     * from studyPlan. Hiding loading comes before the code is checked.
     */
    fun loadLearningPathCourseSurvey(courseId: Int, learningPathCode: Int, studyPlan: Int, semesterId: Int, surveyId: Int, sectionId: Int){
        view?.showLoading()
        checkViewAttached()
        val surveys = if (studyPlan == 0){
            dataManager.callLearningPathSectionCourseSurveySection(courseId, learningPathCode, semesterId, surveyId, sectionId)
        } else {
            dataManager.callLearningPathScheduleSectionCourseSurveySection(courseId, learningPathCode, semesterId, surveyId, sectionId)
        }

        addDisposable(surveys
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error){
                                view?.onResponseError(response.code())
                            }

                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Loads class-slot survey sections. The DataManager call takes learningPathCode before
     * semesterId, the reverse of this method's parameter order.
     */
    fun loadClassesSlotSurveySection(courseId: Int, semesterId: Int, learningPathCode: Int){
        view?.showLoading()
        checkViewAttached()
        val surveys = dataManager.callClassesSlotSurveySection(courseId, learningPathCode, semesterId)

        addDisposable(surveys
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error){
                                view?.onResponseError(response.code())
                            }

                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Loads an onboard course survey's sections through one endpoint, with the five ids in
     * declared order.
     */
    fun loadOnboardCourseSurveySection(onboardCourseId: Int, learningPathCode: Int, semesterId: Int, surveyId: Int, sectionId: Int){
        view?.showLoading()
        checkViewAttached()
        val surveys = dataManager.callOnboardSectionCourseSurveySection(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId)

        addDisposable(surveys
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error){
                                view?.onResponseError(response.code())
                            }

                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }


    /**
     * Loads the survey sections of an onboard course keyed by onboardCourseId, semesterId and
     * superModuleCode.
     */
    fun loadOnboardSurveySectionList(onboardCourseId: Int, semesterId: Int, superModuleCode: Int){
        view?.showLoading()
        checkViewAttached()

        val surveys = dataManager.callOnboardSurveySectionList(onboardCourseId, semesterId, superModuleCode)

        addDisposable(surveys
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            if (response.code() in ServiceResult.success) {
                                view?.showSurveySections(response.body()!!)
                            } else if (response.code() in ServiceResult.error){
                                view?.onResponseError(response.code())
                            }

                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Status poll for a class-slot survey. Unlike the studyPlan methods, it takes a Boolean flag
     * and also requires real slot and schedule ids before using the schedule endpoint.
     */
    fun loadClassesSlotSurveyStatus(courseId: Int, semesterId: Int, id: Int, useStudyPlan: Boolean, slotId: Int, scheduleId: Int) {
        checkViewAttached()

        // The schedule status call is used only when all three conditions hold. For example,
        // useStudyPlan true, slotId 3 and scheduleId 0 falls back to
        // callClassesSlotSurveyStatus(courseId, id, semesterId). useStudyPlan true with slotId 3
        // and scheduleId 9 calls the schedule variant with slotId, scheduleId, courseId, id and
        // semesterId.
        val slotSurveyStatus = if (useStudyPlan && slotId != 0 && scheduleId != 0) {
            dataManager.callLearningPathScheduleSectionClassesSlotSurveyStatus(slotId, scheduleId, courseId, id, semesterId)
        } else {
            dataManager.callClassesSlotSurveyStatus(courseId, id, semesterId)
        }
        addDisposable(slotSurveyStatus
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            when (response.code()) {
                                // The retry passes all six values back, so the same three-part
                                // test picks the endpoint again on every round.
                                202 -> {
                                    // still being processed: ask again after a delay
                                    Observable.timer(2500L, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { loadClassesSlotSurveyStatus(courseId, semesterId, id, useStudyPlan, slotId, scheduleId) }
                                            .subscribe()
                                }
                                200 -> {
                                    view?.hideLoading()
                                    view?.onSurveySubmitted()
                                }

                                else -> {
                                    if (response.code() in ServiceResult.error){
                                        view?.hideLoading()
                                        view?.onResponseError(response.code())
                                    }

                                }
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Status poll for an onboard survey, started by submitOnboardSurveyAnswers. It uses a single
     * endpoint and the shared 202, 200 and error-code handling.
     */
    fun loadOnboardSurveyStatus(onboardCourseId: Int, semesterId: Int, superModuleCode: Int) {
        checkViewAttached()

        addDisposable(dataManager.callOnboardSurveyStatus(onboardCourseId, semesterId, superModuleCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->

                            when (response.code()) {
                                // A 202 re-runs this method after 2500 ms with the same three
                                // values.
                                202 -> {
                                    // still being processed: ask again after a delay
                                    Observable.timer(2500L, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { loadOnboardSurveyStatus(onboardCourseId, semesterId, superModuleCode) }
                                            .subscribe()
                                }
                                200 -> {
                                    view?.hideLoading()
                                    view?.onSurveySubmitted()
                                }

                                else -> {
                                    if (response.code() in ServiceResult.error){
                                        view?.hideLoading()
                                        view?.onResponseError(response.code())
                                    }
                                }
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }
                ))

    }

    /**
     * Submits class-slot survey answers. The schedule submit is chosen by a Boolean flag combined
     * with id checks, and a success code hands off to the slot status poll.
     */
    fun submitClassesSlotSurveyAnswers(slotId: Int, semesterId: Int, superModuleCode: Int, superModuleMap: HashMap<String, Any?>, useStudyPlan: Boolean, scheduleId: Int, courseId: Int) {
        view?.showLoading()
        checkViewAttached()
        // The schedule submit runs only when useStudyPlan is true and both scheduleId and courseId
        // are non-zero. For example, useStudyPlan true, scheduleId 7 and courseId 0 uses
        // callClassesSlotSurveySubmit(token, slotId, superModuleCode, semesterId, map), a variant
        // that takes neither scheduleId nor courseId.
        val submitSlotSurvey = if (useStudyPlan && scheduleId != 0 && courseId != 0){
            dataManager.callLearningPathScheduleSectionClassesSlotSurveySubmit(dataManager.getCSRFToken(), scheduleId, courseId, slotId, superModuleCode, semesterId, superModuleMap)
        } else {
            dataManager.callClassesSlotSurveySubmit(dataManager.getCSRFToken(), slotId, superModuleCode, semesterId, superModuleMap)
        }

        addDisposable(submitSlotSurvey
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            if (response.code() in ServiceResult.success) {
                                // useStudyPlan is passed on so the poll applies its own endpoint
                                // test. Loading stays shown until that poll ends.
                                loadClassesSlotSurveyStatus(slotId, semesterId, superModuleCode, useStudyPlan, scheduleId, courseId)
                            } else if (response.code() in ServiceResult.error) {
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

    /**
     * Submits onboard survey answers through one endpoint with the CSRF token, then polls
     * loadOnboardSurveyStatus on a success code.
     */
    fun submitOnboardSurveyAnswers(onboardCourseId: Int, semesterId: Int, superModuleCode: Int, superModuleMap: HashMap<String, Any?>) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(dataManager.callOnboardSurveySubmit(dataManager.getCSRFToken(), onboardCourseId, semesterId, superModuleCode, superModuleMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->

                            if (response.code() in ServiceResult.success) {
                                // The same three ids go to the poll, which hides loading on 200,
                                // on an error code or on failure.
                                loadOnboardSurveyStatus(onboardCourseId, semesterId, superModuleCode)
                            } else if (response.code() in ServiceResult.error) {
                                view?.hideLoading()
                                view?.onResponseError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            view?.onFailure(e)
                        }))

    }

}
