/*
 * Loads everything a course enrollment screen needs and hands it to the view in a single
 * showEnrollmentDetails call. There are three entry points: a plain course, a learning path
 * section and an onboard section. Each one fetches the course detail and then, through flatMap,
 * its survey list. After that, each response callback starts the next request: Obsaren when
 * is_certificate is true, a content request when enroll_condition carries an id (this check is
 * skipped on some routes), criteria when gamification is enabled, and finally related content.
 * Results are kept in presenter fields between steps, so the final handler reads state written by
 * earlier callbacks, and every request runs on the io scheduler, is observed on the Android main
 * thread and is registered through addDisposable.
 */
package com.talsazo.hrd.ui.main.content.main.course.detail.enroll

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Every request goes through this one DataManager, and bindDataManager passes the same instance on
 * to the view.
 */
class CourseEnrollPresenter(val dataManager: DataManager) :
    BasePresenter<CourseEnrollView>() {

    /**
     * Assigned by whichever detail response succeeds. As a lateinit it throws if read before that,
     * so every later step, including onContentRequestResponse (which takes its course id from
     * here), must follow a successful detail call.
     */
    private lateinit var course: Course
    /**
     * Assigned only from a successful survey list response. Every internal route assigns it before
     * related content is requested, and it is passed unchanged to showEnrollmentDetails.
     */
    private lateinit var surveyList: SurveyList
    /**
     * The optional results start as null and are only overwritten on a successful response of
     * their own step. Nothing in this presenter resets them, so whatever they hold when related
     * content arrives is what the view receives.
     */
    private var obsaren: Obsaren? = null
    /**
     * Filled by onContentRequestResponse. It stays null on any route that does not request a
     * content request.
     */
    private var publicRequest: PublicRequest? = null
    /**
     * Filled by onCriteriaResponse, which is reached only when DataManager reports gamification as
     * enabled.
     */
    private var criteria: Criteria? = null
    /**
     * Holds the related content body after an unchecked cast, so the element types are not
     * verified here.
     */
    private var relatedContents: ArrayList<Any?>? = null

    /**
     * Adds nothing beyond BasePresenter.attachView.
     */
    override fun attachView(mvpView: CourseEnrollView) {
        super.attachView(mvpView)
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Course
     * --------------------------------------------------------------------------------------------
     */
    fun loadCourseDetail(courseId: Int) {
        // showProgress goes through the nullable view before checkViewAttached runs. Each later
        // step shows progress again and hides it either before handing off or on failure.
        view?.showProgress()
        checkViewAttached()

        // The first observeOn makes the flatMap lambda run on the main thread, so
        // onCourseDetailResponse can touch the view. The survey Single it returns is subscribed on
        // io, which is why a second observeOn is needed to bring the final callbacks back to the
        // main thread.
        val disposable = dataManager
            .callCourseDetail(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response -> onCourseDetailResponse(courseId, response) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onCourseSurveyListResponse(courseId, response) },
                { throwable -> onCourseDetailError(throwable) }
            )

        addDisposable(disposable)
    }

    private fun onCourseDetailResponse(
        courseId: Int,
        response: Response<Course>,
    ): SingleSource<Response<SurveyList>> {
        // A success code stores the course. An error code reports it and calls clearDisposables. A
        // code in neither range does neither of these. In all three cases the survey list Single
        // is still returned, because flatMap must yield a source.
        when (response.code()) {
            in ServiceResult.success -> {
                // The body is read with !!, so a missing body throws inside flatMap and the
                // failure reaches onCourseDetailError.
                course = response.body()!!
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showResponseError(response.code())
                clearDisposables()
            }
        }

        // This is invoked on the main thread, so subscribeOn(io) keeps the survey request off it.
        return dataManager.callCourseSurveyList(courseId).subscribeOn(Schedulers.io())
    }

    /**
     * Second step of the plain course route. It picks the next request from the course and the
     * gamification setting. Example: is_certificate false, no content_request_id and gamification
     * on lead to loadCriteria(courseId) and then to related content.
     */
    private fun onCourseSurveyListResponse(courseId: Int, response: Response<SurveyList>) {
        when (response.code()) {
            in ServiceResult.success -> {
                surveyList = response.body()!!

                // is_certificate decides whether the e-certificate is fetched first. It is read
                // with !!, so a null value throws. The certificate branch reaches the content
                // request and criteria steps through onObsarenResponse.
                if (course.is_certificate!!) {
                    loadObsaren(courseId = courseId)
                } else {
                    // When an id is present the content request step runs, and its handler later
                    // uses course.id in place of this courseId.
                    val contentRequestId = course.enroll_condition?.content_request_id

                    if (contentRequestId != null) {
                        loadContentRequestDetail(contentRequestId)
                    } else {
                        // The setting is read from DataManager at the moment the branch is taken.
                        val isGamificationEnable = dataManager.getGamificationIsEnable()

                        if (isGamificationEnable) {
                            loadCriteria(courseId)
                        } else {
                            // Progress is hidden here, and loadCourseRelatedContent immediately
                            // shows it again.
                            view?.hideProgress()
                            loadCourseRelatedContent(courseId)
                        }
                    }
                }
            }
            in ServiceResult.error -> {
                // Only the error range is reported. A code outside both ranges ends the chain
                // without any view call.
                view?.hideProgress()
                view?.showResponseError(response.code())
            }
        }
    }

    /**
     * Receives network failures from either request in the chain, as well as exceptions thrown
     * while onCourseDetailResponse runs inside flatMap.
     */
    private fun onCourseDetailError(throwable: Throwable) {
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Sends the CSRF token taken from DataManager along with the cancel request. callSuccess runs
     * after onCancelContentResponse has hidden progress, and only for a success code.
     */
    fun cancelCourseContent(
        courseId: Int,
        cancelContentRequest: CancelContentRequest,
        callSuccess: () -> Unit,
    ) {
        view?.showProgress()
        checkViewAttached()

        val disposable = dataManager
            .callCourseCancelContent(dataManager.getCSRFToken(), courseId, cancelContentRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    onCancelContentResponse(response)
                    // The code is checked here because onCancelContentResponse takes no callback.
                    // An error code therefore shows the error and skips callSuccess.
                    if (response.code() in ServiceResult.success) callSuccess()
                },
                { throwable -> onCancelContentError(throwable) }
            )

        addDisposable(disposable)
    }

    private fun onCancelContentResponse(response: Response<*>) {
        view?.hideProgress()

        // The success branch is empty because the caller's callSuccess handles that outcome.
        when (response.code()) {
            in ServiceResult.success -> Unit
            in ServiceResult.error -> {
                view?.showResponseError(response.code())
            }
        }
    }

    /**
     * A network or parsing failure leaves callSuccess uncalled.
     */
    private fun onCancelContentError(throwable: Throwable) {
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Course - Criteria
     * --------------------------------------------------------------------------------------------
     */
    fun loadCriteria(courseId: Int) {
        // Reached when gamification is on, after the survey list, Obsaren or content request step.
        // On success its handler always continues to related content.
        view?.showProgress()
        checkViewAttached()

        // The second argument is the literal 1 on every route.
        val disposable = dataManager
            .callCourseCriteria(courseId, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onCriteriaResponse(courseId, response) },
                { throwable -> onCriteriaError(throwable) }
            )

        addDisposable(disposable)
    }

    private fun onCriteriaResponse(courseId: Int, response: Response<Criteria>) {
        // Progress is hidden first for any code. On success, loadCourseRelatedContent shows it
        // again straight away.
        view?.hideProgress()

        when (response.code()) {
            in ServiceResult.success -> {
                // Read with !!, so a missing body throws in the subscriber instead of reaching
                // onCriteriaError.
                criteria = response.body()!!
                loadCourseRelatedContent(courseId)
            }
            in ServiceResult.error -> {
                view?.showResponseError(response.code())
            }
        }
    }

    /**
     * A criteria failure ends the chain, so related content and showEnrollmentDetails are never
     * reached.
     */
    private fun onCriteriaError(throwable: Throwable) {
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Course - Obsaren
     * --------------------------------------------------------------------------------------------
     */
    fun loadObsaren(courseId: Int) {
        // Within this presenter it is reached only from onCourseSurveyListResponse when
        // is_certificate is true.
        view?.showProgress()
        checkViewAttached()

        val disposable = dataManager
            .callCourseObsaren(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onObsarenResponse(courseId, response) },
                { throwable -> onObsarenError(throwable) }
            )

        addDisposable(disposable)
    }

    /**
     * Continues the plain course route with the same checks as the non-certificate branch of
     * onCourseSurveyListResponse, so both branches meet at the content request, criteria or
     * related content step. Example: Obsaren succeeds and content_request_id is 7, so
     * loadContentRequestDetail(7) runs next.
     */
    private fun onObsarenResponse(courseId: Int, response: Response<Obsaren>) {
        when (response.code()) {
            in ServiceResult.success -> {
                obsaren = response.body()!!

                val contentRequestId = course.enroll_condition?.content_request_id

                if (contentRequestId != null) {
                    loadContentRequestDetail(contentRequestId)
                } else {
                    val isGamificationEnable = dataManager.getGamificationIsEnable()

                    if (isGamificationEnable) {
                        loadCriteria(courseId)
                    } else {
                        view?.hideProgress()

                        loadCourseRelatedContent(courseId)
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showResponseError(response.code())
            }
        }
    }

    /**
     * A failure ends the chain here, and obsaren keeps whatever value it already had.
     */
    private fun onObsarenError(throwable: Throwable) {
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Learning Path
     * --------------------------------------------------------------------------------------------
     */
    fun loadLearningPathSectionCourse(
        segmentedId: Int,
        sectionId: Int,
        learningPathType: Int,
        courseId: Int,
    ) {
        view?.showProgress()
        checkViewAttached()

        // learningPathType 0 selects the section endpoints, and any other value selects the
        // schedule-section endpoints. The same rule picks the survey list call below and the
        // e-certificate call in loadLearningPathObsaren.
        val courseDetailObservable: Single<Response<Course>> = if (learningPathType == 0) {
            dataManager.callLearningPathSectionCourseDetail(
                segmentedId, sectionId, courseId
            )
        } else {
            dataManager.callLearningPathScheduleSectionCourseDetail(
                segmentedId, sectionId, courseId
            )
        }

        // This Single is subscribed only inside flatMap, after the detail response has been
        // handled.
        val surveyListObservable: Single<Response<SurveyList>> = if (learningPathType == 0) {
            dataManager.callLearningPathSectionCourseSurveyList(
                segmentedId, sectionId, courseId
            )
        } else {
            dataManager.callLearningPathScheduleSectionCourseSurveyList(
                segmentedId, sectionId, courseId
            )
        }

        // Same threading shape as loadCourseDetail: flatMap runs on the main thread, the survey
        // request runs on io, and the final callbacks return to the main thread.
        val disposable = courseDetailObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response -> onLearningPathDetailResponse(surveyListObservable, response) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    onLearningPathSurveyResponse(
                        segmentedId,
                        sectionId,
                        learningPathType,
                        courseId,
                        response
                    )
                },
                { throwable -> onLearningPathSurveyError(throwable) }
            )

        addDisposable(disposable)
    }

    /**
     * Takes the prebuilt survey Single because the endpoint was already chosen by learningPathType
     * in loadLearningPathSectionCourse.
     */
    private fun onLearningPathDetailResponse(
        surveyListObservable: Single<Response<SurveyList>>,
        response: Response<Course>
    ): SingleSource<Response<SurveyList>> {
        when (response.code()) {
            in ServiceResult.success -> {
                course = response.body()!!
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showResponseError(response.code())
                clearDisposables()
            }
        }

        return surveyListObservable.subscribeOn(Schedulers.io())
    }

    /**
     * When is_certificate is false, this route goes straight to criteria or related content and
     * never looks at enroll_condition. Only the Obsaren branch checks for a content request id.
     */
    private fun onLearningPathSurveyResponse(
        segmentedId: Int,
        sectionId: Int,
        learningPathType: Int,
        courseId: Int,
        response: Response<SurveyList>
    ) {
        when (response.code()) {
            in ServiceResult.success -> {
                surveyList = response.body()!!

                if (course.is_certificate!!) {
                    // All four ids are passed on so the Obsaren call can select the same endpoint
                    // family by learningPathType.
                    loadLearningPathObsaren(
                        segmentedId = segmentedId,
                        sectionId = sectionId,
                        learningPathType = learningPathType,
                        courseId = courseId,
                    )
                } else {
                    val isGamificationEnable = dataManager.getGamificationIsEnable()

                    if (isGamificationEnable) {
                        loadCriteria(courseId = courseId)
                    } else {
                        view?.hideProgress()

                        loadCourseRelatedContent(courseId = courseId)
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showResponseError(response.code())
            }
        }
    }

    private fun onLearningPathSurveyError(throwable: Throwable) {
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * Example: learningPathType 2 selects
     * callLearningPathScheduleSectionCourseObsaren(segmentedId, sectionId, courseId), and 0
     * selects the section variant.
     */
    fun loadLearningPathObsaren(
        segmentedId: Int,
        sectionId: Int,
        learningPathType: Int,
        courseId: Int,
    ) {
        view?.showProgress()
        checkViewAttached()

        val obsarenObservable = if (learningPathType == 0) {
            dataManager.callLearningPathSectionCourseObsaren(segmentedId, sectionId, courseId)

        } else {
            dataManager.callLearningPathScheduleSectionCourseObsaren(
                segmentedId,
                sectionId,
                courseId
            )
        }

        val disposable = obsarenObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onLearningPathObsarenResponse(courseId, response) },
                { throwable -> onLearningPathObsarenError(throwable) }
            )

        addDisposable(disposable)
    }

    /**
     * Applies the same content request, criteria and related content branching as
     * onObsarenResponse.
     */
    private fun onLearningPathObsarenResponse(courseId: Int, response: Response<Obsaren>) {
        when (response.code()) {
            in ServiceResult.success -> {
                obsaren = response.body()!!

                val contentRequestId = course.enroll_condition?.content_request_id

                if (contentRequestId != null) {
                    loadContentRequestDetail(contentRequestId)
                } else {
                    val isGamificationEnable = dataManager.getGamificationIsEnable()

                    if (isGamificationEnable) {
                        loadCriteria(courseId = courseId)
                    } else {
                        view?.hideProgress()

                        loadCourseRelatedContent(courseId = courseId)
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showResponseError(response.code())
            }
        }
    }

    private fun onLearningPathObsarenError(throwable: Throwable) {
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Onboard
     * --------------------------------------------------------------------------------------------
     */
    fun loadOnboardSectionCourse(onboardId: Int, sectionId: Int, contentId: Int) {
        // contentId serves as the course id for every onboard step, including criteria and related
        // content.
        view?.showProgress()
        checkViewAttached()

        val disposable = dataManager
            .callOnboardSectionCourseDetail(onboardId, sectionId, contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response -> onOnboardDetailResponse(onboardId, sectionId, contentId, response) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onOnboardSurveyResponse(onboardId, sectionId, contentId, response) },
                { e -> onOnboardSurveyError(e) }
            )

        addDisposable(disposable)
    }

    /**
     * The caller's contentId arrives here under the name courseId and is used for the survey list
     * call.
     */
    private fun onOnboardDetailResponse(
        onboardId: Int,
        sectionId: Int,
        courseId: Int,
        response: Response<Course>
    ): SingleSource<Response<SurveyList>> {
        when (response.code()) {
            in ServiceResult.success -> {
                course = response.body()!!
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showResponseError(response.code())
                clearDisposables()
            }
        }

        return dataManager.callOnboardSectionCourseSurveyList(onboardId, sectionId, courseId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * On the onboard route, neither branch checks enroll_condition for a content request.
     */
    private fun onOnboardSurveyResponse(
        onboardId: Int,
        sectionId: Int,
        courseId: Int,
        response: Response<SurveyList>
    ) {
        when (response.code()) {
            in ServiceResult.success -> {
                surveyList = response.body()!!

                if (course.is_certificate!!) {
                    // The Obsaren call reuses the same onboard and section ids, with contentId in
                    // place of courseId.
                    loadOnboardObsaren(
                        onBoardId = onboardId,
                        sectionId = sectionId,
                        courseId = courseId
                    )
                } else {
                    val isGamificationEnable = dataManager.getGamificationIsEnable()

                    if (isGamificationEnable) {
                        loadCriteria(courseId)
                    } else {
                        view?.hideProgress()

                        loadCourseRelatedContent(courseId)
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showResponseError(response.code())
            }
        }
    }

    private fun onOnboardSurveyError(e: Throwable) {
        view?.hideProgress()
        view?.showError(e)
    }

    fun loadOnboardObsaren(onBoardId: Int, sectionId: Int, courseId: Int) {
        view?.showProgress()
        checkViewAttached()

        val disposable = dataManager
            .callOnboardSectionCourseObsaren(onBoardId, sectionId, courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onOnboardObsarenResponse(courseId, response) },
                { throwable -> onOnboardObsarenError(throwable) }
            )

        addDisposable(disposable)
    }

    /**
     * Unlike the other Obsaren handlers, this one skips the content request check and goes
     * straight to criteria or related content.
     */
    private fun onOnboardObsarenResponse(courseId: Int, response: Response<Obsaren>) {
        when (response.code()) {
            in ServiceResult.success -> {
                obsaren = response.body()!!

                val isGamificationEnable = dataManager.getGamificationIsEnable()

                if (isGamificationEnable) {
                    loadCriteria(courseId)
                } else {
                    view?.hideProgress()

                    loadCourseRelatedContent(courseId)
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showResponseError(response.code())
            }
        }
    }

    private fun onOnboardObsarenError(throwable: Throwable) {
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Content Request
     * --------------------------------------------------------------------------------------------
     */
    fun loadContentRequestDetail(contentRequestId: Int) {
        // The handler reads course.id, so this relies on a course detail response having already
        // succeeded.
        view?.showProgress()
        checkViewAttached()

        val disposable = dataManager
            .callContentRequestDetail(contentRequestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onContentRequestResponse(response) },
                { e -> onContentRequestError(e) }
            )

        addDisposable(disposable)
    }

    private fun onContentRequestResponse(response: Response<PublicRequest>) {
        when (response.code()) {
            in ServiceResult.success -> {
                publicRequest = response.body()!!

                val isGamificationEnable = dataManager.getGamificationIsEnable()

                if (isGamificationEnable) {
                    // This handler receives only the response, so the course id comes from the
                    // stored course.
                    loadCriteria(courseId = course.id)
                } else {
                    view?.hideProgress()

                    loadCourseRelatedContent(courseId = course.id)
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showResponseError(response.code())
            }
        }
    }

    private fun onContentRequestError(e: Throwable) {
        view?.hideProgress()
        view?.showError(e)
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Course related
     * --------------------------------------------------------------------------------------------
     */
    fun loadCourseRelatedContent(courseId: Int) {
        // Final step of every chain, and the only one whose success reaches the view with the
        // gathered data.
        view?.showProgress()
        checkViewAttached()

        val disposable = dataManager
            .callCourseRelatedContent(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onRelatedContentResponse(response) },
                { throwable -> onRelatedContentError(throwable) }
            )

        addDisposable(disposable)
    }

    private fun onRelatedContentResponse(response: Response<*>) {
        // Progress is hidden first, whatever the code.
        view?.hideProgress()

        when (response.code()) {
            in ServiceResult.success -> {
                // The cast is unchecked, and a null body makes it throw.
                @Suppress("UNCHECKED_CAST")
                relatedContents = response.body() as ArrayList<Any?>

                // Example: a non-certificate course with no content request and gamification off
                // arrives here with course, surveyList and relatedContents set, while obsaren,
                // publicRequest and criteria are null.
                view?.showEnrollmentDetails(
                    course,
                    obsaren,
                    surveyList,
                    publicRequest,
                    criteria,
                    relatedContents
                )
            }
            in ServiceResult.error -> {
                // An error here shows only the code, and none of the data gathered earlier reaches
                // the view.
                view?.showResponseError(response.code())
            }
        }
    }

    private fun onRelatedContentError(throwable: Throwable) {
        view?.hideProgress()
        view?.showError(throwable)
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Common
     * --------------------------------------------------------------------------------------------
     */
    fun refreshView() {
        // Only asks the view to show its loading state; no request is started here.
        view?.showLoading()
    }

    fun bindDataManager() {
        // Hands the view the same DataManager instance this presenter uses.
        view?.onDataManagerReady(dataManager)
    }
}
