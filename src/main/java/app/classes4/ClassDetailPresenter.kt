/*
 * Loads everything a class or event detail screen needs through a fixed sequence of network calls,
 * then hands the combined result to the view in one showClassDetail call. Each entry method
 * (loadClassDetail, loadEventDetail, loadProgramEventDetail) chains the detail, curriculum and
 * survey requests with flatMap. Each step runs on the io scheduler and its result is handled on
 * the main thread. After the survey step, flags on the loaded class decide which of obsaren,
 * content request and criteria are fetched before loadRelatedContent ends the sequence. The steps
 * pass data only through the presenter's fields, so the lateinit fields must be set by earlier
 * steps before loadRelatedContent reads them.
 */
package app.classes4

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassDetailPresenter(
        private val mDataManager: DataManager
) : BasePresenter<ClassDetailView>() {

    /**
     * Set by the detail step of whichever entry method ran. Later steps read is_certificate,
     * enroll_condition and id from it, so none of them may run before a successful detail
     * response.
     */
    private lateinit var mClasses: Classes

    /**
     * Sessions from the curriculum response. A null date_list is stored as an empty list, so a
     * successful curriculum step always initialises this field.
     */
    private lateinit var mSessionList: List<Curriculum.DateList>

    /**
     * Survey list from the third chained request. loadRelatedContent passes it to the view, so it
     * must be set first.
     */
    private lateinit var mSurveyList: SurveyList

    private var scheduleList: ScheduleList? = null

    /**
     * Body of the last request in the sequence, stored just before the view is given the full
     * detail.
     */
    private var relatedContent: ArrayList<Any>? = null

    /**
     * Stays false unless a curriculum response sets is_display_qr_code to true.
     */
    private var displayQrCode = false

    /**
     * Filled only on the certificate branch, by loadObsaren or loadEventObsaren.
     */
    private var obsaren: Obsaren? = null

    /**
     * Filled only when the class has an enroll_condition with a content_request_id.
     */
    private var publicRequest: PublicRequest? = null

    /**
     * Filled only when gamification is enabled in the data manager.
     */
    private var criteria: Criteria? = null

    override fun attachView(mvpView: ClassDetailView) {
        super.attachView(mvpView)
    }

    /**
     * Entry point for a plain class or a learning-path class. The learning-path endpoints are used
     * only when isLearningPath is true and both slug and sectionId are non-zero. With the defaults
     * slug = 0 and sectionId = 0, the plain class endpoints are always used.
     */
    fun loadClassDetail(
        id: Int,
        isLearningPath: Boolean = false,
        slug: Int = 0,
        sectionId: Int = 0
    ) {
        getView()?.showLoading()
        checkViewAttached()
        // Chains detail, curriculum and survey requests so each one starts only after the previous
        // response was handled. A null body on a success code makes the !! throw, which ends in
        // the error consumer at the bottom.
        val disposable = mDataManager.callClassesDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // Stores the class for the later steps. The certificate and
                        // enroll-condition choice after the survey step depends on it.
                        mClasses = response.body()!!
                    }
                    in ServiceResult.error -> {
                        // On an error status the code is shown and loading hidden. The flatMap
                        // still returns the next request below, because this lambda must produce
                        // an observable.
                        getView()?.showError(response.code())
                        getView()?.hideLoading()
                        clearDisposables()
                    }
                }
                // Example: isLearningPath = true, slug = 12, sectionId = 0 fails the check, so
                // callClassesCurriculumList(id) is used instead of the learning-path variant.
                if (isLearningPath && slug != 0 && sectionId != 0) {
                    mDataManager.callLearningPathScheduleSectionClassesCurriculumList(
                        slug,
                        sectionId,
                        id
                    )
                } else {
                    // subscribeOn applies to whichever of the two requests the if expression
                    // returned.
                    mDataManager.callClassesCurriculumList(id)
                }.subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mSessionList = response.body()!!.date_list ?: listOf()
                        // A missing flag is read as false.
                        displayQrCode = response.body()!!.is_display_qr_code ?: false
                    }
                    in ServiceResult.error -> {
                        getView()?.showError(response.code())
                        getView()?.hideLoading()
                        clearDisposables()
                    }
                }
                // Same three-part check as the curriculum step, so curriculum and survey always
                // come from the same endpoint family.
                if (isLearningPath && slug != 0 && sectionId != 0) {
                    mDataManager.callLearningPathScheduleSectionClassesSurveyList(
                        slug,
                        sectionId,
                        id
                    )
                } else {
                    mDataManager.callClassesSurveyList(id)
                }.subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mSurveyList = response.body()!!

                        // Picks the next step in a fixed order: obsaren for certificate classes,
                        // otherwise the content request if an enroll condition names one,
                        // otherwise criteria when gamification is on, otherwise related content
                        // directly. Every path that succeeds ends in loadRelatedContent.
                        // is_certificate must be non-null here or the !! throws.
                        if (mClasses.is_certificate!!) {
                            loadObsaren(id)
                        } else {
                            if (mClasses.enroll_condition?.content_request_id != null) {
                                loadContentRequest(mClasses.enroll_condition!!.content_request_id!!)
                            } else {
                                if (mDataManager.gamificationIsEnable) {
                                    loadClassCriteria(id)
                                } else {
                                    // Loading is hidden here, but loadRelatedContent shows it
                                    // again at once.
                                    getView()?.hideLoading()
                                    loadRelatedContent(id)
                                }
                            }
                        }
                    }
                    in ServiceResult.error -> {
                        getView()?.showError(response.code())
                        getView()?.hideLoading()
                        clearDisposables()
                    }
                }
            }, {
                // Catches network failures and exceptions thrown anywhere in the chain, such as a
                // failed !! on a null body.
                getView()?.hideLoading()
                getView()?.showError(it)
            })
        // Registers the subscription with the base presenter so it can be disposed together with
        // the rest.
        addDisposable(disposable)
    }

    /**
     * Certificate step for plain classes. On success it goes on with the same content-request,
     * criteria and related-content order as the survey step. On an error status the sequence stops
     * here, so showClassDetail is not called.
     */
    fun loadObsaren(id: Int) {
        getView()?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callClassesObsaren(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        obsaren = response.body()!!

                        if (mClasses.enroll_condition?.content_request_id != null) {
                            loadContentRequest(mClasses.enroll_condition!!.content_request_id!!)
                        } else {
                            if (mDataManager.gamificationIsEnable) {
                                loadClassCriteria(id)
                            } else {
                                getView()?.hideLoading()
                                loadRelatedContent(id)
                            }
                        }
                    }
                    in ServiceResult.error -> {
                        // Unlike the chained steps, this error branch does not call
                        // clearDisposables.
                        getView()?.hideLoading()
                        getView()?.showError(response.code())
                    }
                }
            }, {
                getView()?.hideLoading()
                getView()?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Event variant of loadClassDetail. eventId only chooses the endpoint family: 0 selects the
     * section endpoints, any other value the schedule-section endpoints. Its value is never sent
     * to the server here.
     */
    fun loadEventDetail(
        activityId: Int,
        isLearningPath: Boolean,
        slug: Int,
        section_id: Int,
        eventId: Int
    ) {
        getView()?.showLoading()
        checkViewAttached()


        // Example: eventId = 0 calls callLearningPathSectionEventDetail(slug, section_id,
        // activityId), and eventId = 7 calls the schedule-section version with the same three
        // arguments.
        val callApi = if (eventId == 0) mDataManager.callLearningPathSectionEventDetail(
            slug,
            section_id,
            activityId
        ) else mDataManager.callLearningPathScheduleSectionEventDetail(
            slug,
            section_id,
            activityId
        )

        // Built before the chain but subscribed only in the second flatMap, so the survey step
        // still follows the curriculum step.
        val callApiSurveyList = if (eventId == 0) mDataManager.callLearningPathSectionEventSurveyList(
            slug!!,
            section_id!!,
            activityId
        ) else mDataManager.callLearningPathScheduleSectionEventSurveyList(
            slug,
            section_id,
            activityId
        )

        val disposable = callApi.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mClasses = response.body()!!
                    }
                    in ServiceResult.error -> {
                        getView()?.showError(response.code())
                        getView()?.hideLoading()
                        clearDisposables()
                    }
                }
                // The curriculum endpoint depends on isLearningPath and the non-zero ids, not on
                // eventId. So the detail and curriculum may come from different endpoint families.
                if (isLearningPath && slug != 0 && section_id != 0) {
                    mDataManager.callLearningPathScheduleSectionClassesCurriculumList(
                        slug!!,
                        section_id!!,
                        activityId
                    )
                } else {
                    mDataManager.callClassesCurriculumList(activityId)
                }.subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mSessionList = response.body()!!.date_list ?: listOf()
                        displayQrCode = response.body()!!.is_display_qr_code ?: false
                    }
                    in ServiceResult.error -> {
                        getView()?.showError(response.code())
                        getView()?.hideLoading()
                        clearDisposables()
                    }
                }
                // The survey source was fixed up front by eventId, unlike loadClassDetail, which
                // decides it here from isLearningPath.
                callApiSurveyList.subscribeOn(Schedulers.io())
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mSurveyList = response.body()!!

                        if (mClasses.is_certificate!!) {
                            // eventId is passed through so the obsaren request uses the same
                            // section or schedule-section family as the detail request.
                            loadEventObsaren(activityId, slug, section_id, eventId)
                        } else {
                            if (mClasses.enroll_condition?.content_request_id != null) {
                                loadContentRequest(mClasses.enroll_condition!!.content_request_id!!)
                            } else {
                                if (mDataManager.gamificationIsEnable) {
                                    loadClassCriteria(activityId)
                                } else {
                                    getView()?.hideLoading()
                                    loadRelatedContent(activityId)
                                }
                            }
                        }
                    }
                    in ServiceResult.error -> {
                        getView()?.showError(response.code())
                        getView()?.hideLoading()
                        clearDisposables()
                    }
                }
            }, {
                getView()?.hideLoading()
                getView()?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Certificate step for events. eventId == 0 selects the section endpoint, and any other value
     * the schedule-section one. All three requests take slug, section_id and activityId.
     */
    fun loadEventObsaren(activityId: Int, slug: Int, section_id: Int, eventId: Int) {
        getView()?.showLoading()
        checkViewAttached()
        val callApi = if (eventId == 0) mDataManager.callLearningPathSectionEventObsaren(
            slug,
            section_id,
            activityId
        ) else mDataManager.callLearningPathScheduleSectionEventObsaren(
            slug,
            section_id,
            activityId
        )

        val disposable =
            callApi.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // After storing the result, continues in the same order as
                            // loadObsaren. activityId is used as the id for criteria and related
                            // content.
                            obsaren = response.body()!!

                            if (mClasses.enroll_condition?.content_request_id != null) {
                                loadContentRequest(mClasses.enroll_condition!!.content_request_id!!)
                            } else {
                                if (mDataManager.gamificationIsEnable) {
                                    loadClassCriteria(activityId)
                                } else {
                                    getView()?.hideLoading()
                                    loadRelatedContent(activityId)
                                }
                            }
                        }
                        in ServiceResult.error -> {
                            // Ends the sequence without showing the detail.
                            getView()?.hideLoading()
                            getView()?.showError(response.code())
                        }
                    }
                }, {
                    getView()?.hideLoading()
                    getView()?.showError(it)
                })
        addDisposable(disposable)
    }

    /**
     * Program-event variant. scheduleId chooses between the section and schedule-section
     * program-event detail endpoints, and eventId is sent along with activityId. The curriculum
     * and survey steps fall back to the plain class endpoints unless isLearningPath is true and
     * slug and section_id are non-zero.
     */
    fun loadProgramEventDetail(
        activityId: Int,
        slug: Int,
        section_id: Int,
        scheduleId: Int,
        eventId: Int,
        isLearningPath: Boolean
    ) {
        getView()?.showLoading()
        checkViewAttached()

        // Example: scheduleId = 0 calls callLearningPathSectionEventProgramEventDetail(slug,
        // section_id, eventId, activityId).
        val callApi =
            if (scheduleId == 0) mDataManager.callLearningPathSectionEventProgramEventDetail(
                slug,
                section_id,
                eventId,
                activityId
            ) else mDataManager.callLearningPathScheduleSectionEventProgramEventDetail(
                slug,
                section_id,
                eventId,
                activityId
            )

        val disposable = callApi.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mClasses = response.body()!!
                    }
                    in ServiceResult.error -> {
                        getView()?.showError(response.code())
                        getView()?.hideLoading()
                        clearDisposables()
                    }
                }
                // Curriculum and survey use activityId, not eventId.
                if (isLearningPath && slug != 0 && section_id != 0) {
                    mDataManager.callLearningPathScheduleSectionClassesCurriculumList(
                        slug!!,
                        section_id!!,
                        activityId
                    )
                } else {
                    mDataManager.callClassesCurriculumList(activityId)
                }.subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // Same null-to-default handling as the other curriculum steps.
                        mSessionList = response.body()!!.date_list ?: listOf()
                        displayQrCode = response.body()!!.is_display_qr_code ?: false
                    }
                    in ServiceResult.error -> {
                        getView()?.showError(response.code())
                        getView()?.hideLoading()
                        clearDisposables()
                    }
                }
                if (isLearningPath && slug != 0 && section_id != 0) {
                    mDataManager.callLearningPathScheduleSectionClassesSurveyList(
                        slug!!,
                        section_id!!,
                        activityId
                    )
                } else {
                    mDataManager.callClassesSurveyList(activityId)
                }.subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mSurveyList = response.body()!!

                        if (mClasses.is_certificate!!) {
                            // scheduleId is passed in the eventId position on purpose. That way
                            // loadEventObsaren applies the same 0/non-zero choice that picked
                            // the detail endpoint above.
                            loadEventObsaren(activityId, slug, section_id, scheduleId)

                        } else {
                            if (mClasses.enroll_condition?.content_request_id != null) {
                                loadContentRequest(mClasses.enroll_condition!!.content_request_id!!)

                            } else {
                                if (mDataManager.gamificationIsEnable) {
                                    loadClassCriteria(activityId)

                                } else {
                                    getView()?.hideLoading()
                                    loadRelatedContent(activityId)
                                }
                            }
                        }
                    }
                    in ServiceResult.error -> {
                        getView()?.showError(response.code())
                        getView()?.hideLoading()
                        clearDisposables()
                    }
                }
            }, {
                getView()?.hideLoading()
                getView()?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Fetches the content request named by the class's enroll condition. It does not call
     * showLoading, because it is reached only after a step that already showed loading. The later
     * steps take mClasses.id, so in event flows they use the loaded class's id rather than
     * activityId.
     */
    fun loadContentRequest(contentRequestId: Int) {
        checkViewAttached()
        val disposable = mDataManager.callContentRequestDetail(contentRequestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // On an error status below, criteria and related content are skipped and
                        // the detail is not shown.
                        publicRequest = response.body()!!

                        if (mDataManager.gamificationIsEnable) {
                            loadClassCriteria(mClasses.id)
                        } else {
                            getView()?.hideLoading()
                            loadRelatedContent(mClasses.id)
                        }
                    }
                    in ServiceResult.error -> {
                        getView()?.hideLoading()
                        getView()?.showError(response.code())
                    }
                }
            }, {
                getView()?.hideLoading()
                getView()?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Fetches gamification criteria for the given id with a fixed second argument of 1. Loading is
     * hidden on any response, before the status is checked.
     */
    fun loadClassCriteria(id: Int) {
        checkViewAttached()
        val disposable = mDataManager.callClassCriteria(id, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.hideLoading()
                when (response.code()) {

                    in ServiceResult.success -> {
                        // Only on success does the sequence go on to related content. An error
                        // status shows the code and stops.
                        criteria = response.body()!! as Criteria?
                        loadRelatedContent(id)
                    }
                    in ServiceResult.error -> {
                        getView()?.showError(response.code())
                    }
                }
            }, {
                getView()?.hideLoading()
                getView()?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Last step of every sequence. It shows loading again, fetches related content and passes all
     * collected fields to the view. The lateinit fields mClasses, mSessionList and mSurveyList
     * must already be set, or reading them throws.
     */
    fun loadRelatedContent(id: Int) {
        getView()?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callClassesRelatedContent(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.hideLoading()
                when (response.code()) {
                    in ServiceResult.success -> {
                        // The body is cast unchecked to ArrayList<Any>. A body of another type or
                        // a null body throws, and the error is passed to the error consumer.
                        relatedContent = response.body() as ArrayList<Any>
                        // obsaren, publicRequest and criteria are null here unless their step
                        // ran in this sequence or an earlier one. The view receives them as
                        // nullable values.
                        getView()?.showClassDetail(
                            mClasses, mSessionList, scheduleList,
                            obsaren, mSurveyList, publicRequest, displayQrCode, criteria,
                            relatedContent)
                    }
                    in ServiceResult.error -> {
                        // On an error status only the code is shown, and the view keeps whatever
                        // it displayed before.
                        getView()?.showError(response.code())
                    }
                }
            }, {
                getView()?.hideLoading()
                getView()?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Gives callers the same DataManager instance the presenter uses for its requests.
     */
    fun getDataManager(): DataManager {
        return mDataManager
    }

    /**
     * Passes the refresh request straight to the attached view, if there is one.
     */
    fun refreshView() {
        getView()?.refresh()
    }

    /**
     * Hands the view the presenter's DataManager. Nothing happens when no view is attached.
     */
    fun bindDataManager() {
        getView()?.setDataManager(mDataManager)
    }

}
