/*
 * Builds a class or event detail screen from a chain of network calls and hands the combined
 * result to the view in one call. Each load entry point fetches a Classes record, then uses
 * flatMap to fetch a curriculum list. The curriculum handler stores the sessions and the QR flag,
 * then fetches criteria (only when gamification is enabled) before related content, or goes
 * straight to related content. Only onRelatedContentResponse calls showClassDetail, passing the
 * fields filled in along the chain, so the calls must finish in that order. Each subscription is
 * registered through addDisposable.
 */
package app.classes.ui

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ClassDetailPresenter(private val dataManager: DataManager) : BasePresenter<ClassDetailView>() {
    /**
     * Set only when a detail call returns a success code; because it is lateinit, reading it
     * before that throws.
     */
    private lateinit var classes: Classes
    /**
     * Set by the curriculum handlers; a null date_list is stored as an empty list.
     */
    private lateinit var sessionList: List<Curriculum.DateList>
    private var scheduleList: ScheduleList? = null
    private var criteria: Criteria? = null
    /**
     * Replaced by the related-content response body; it is never added to in place.
     */
    private var relatedContent = ArrayList<Any?>()
    /**
     * Written only by mapEventDetailResponse, with the eventProgramId argument.
     */
    private var scheduleId = 0
    private var displayQrCode = false

    override fun attachView(mvpView: ClassDetailView) {
        super.attachView(mvpView)
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    fun refreshView() {
        view?.refresh()
    }

    fun passDataManagerToView() {
        view?.setDataManager(dataManager)
    }

    /**
     * A moduleId of 0 selects callLearningPathSectionEventDetail; any other value selects the
     * schedule variant. Both take the same three ids.
     */
    fun loadEventDetail(eventId: Int, events: Boolean, eventProgramId: Int, sectionId: Int, moduleId: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = if (moduleId == 0) dataManager.callLearningPathSectionEventDetail(eventProgramId, sectionId, eventId) else dataManager.callLearningPathScheduleSectionEventDetail(eventProgramId, sectionId, eventId)
        // flatMap runs on the main thread, so the view calls inside the map functions are on the
        // UI thread. The inner Single subscribes on io, so its result arrives off the main thread.
        // The second observeOn moves it back before subscribe touches the view.
        disposable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response -> mapEventDetailResponse(eventProgramId, sectionId, moduleId, events, eventId, response) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onEventDetailResponse(eventId, response) }) { error -> onEventDetailError(error) }
                .apply {
                    addDisposable(this)
                }
    }

    /**
     * The scheduleId parameter hides the field of the same name, so this method never changes the
     * field. A value of 0 selects the non-schedule endpoint.
     */
    fun loadEventProgramDetail(hasEventProgram: Int, events: Boolean, eventProgramId: Int, sectionId: Int, scheduleId: Int, classId: Int) {
        view?.showLoading()
        checkViewAttached()

        // Both branches pass hasEventProgram as the last argument. It is also forwarded as the
        // class id for the curriculum and follow-up calls.
        val disposable = if (scheduleId == 0) dataManager.callLearningPathSectionEventProgramEventDetail(eventProgramId, sectionId, classId, hasEventProgram) else dataManager.callLearningPathScheduleSectionEventProgramEventDetail(eventProgramId, sectionId, classId, hasEventProgram)
        disposable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response -> mapEventProgramDetailResponse(events, eventProgramId, sectionId, hasEventProgram, response) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onEventProgramDetailResponse(hasEventProgram, response) }) { error -> onEventProgramDetailError(error) }
                .apply {
                    addDisposable(this)
                }
    }

    fun loadRelatedContent(classId: Int) {
        view?.showLoading()
        checkViewAttached()

        dataManager.callClassesRelatedContent(classId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onRelatedContentResponse(response) }) { error -> onRelatedContentError(error) }
                .apply {
                    addDisposable(this)
                }
    }

    /**
     * Loading is not shown here, because this runs mid-chain while the indicator from the entry
     * point is still visible.
     */
    fun loadClassCriteria(classId: Int) {
        checkViewAttached()
        // The literal 1 is passed through unchanged.
        dataManager.callClassCriteria(classId, 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onClassCriteriaResponse(classId, response) }) { error -> onClassCriteriaError(error) }
                .apply {
                    addDisposable(this)
                }
    }

    /**
     * Entry point for a plain class. The events, eventsId and scheduleCourseId arguments only
     * affect which curriculum endpoint mapClassesDetailResponse chooses.
     */
    fun loadClassesDetail(classId: Int, events: Boolean, eventsId: Int, scheduleCourseId: Int) {
        view?.showLoading()
        checkViewAttached()

        dataManager.callClassesDetail(classId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response -> mapClassesDetailResponse(events, eventsId, scheduleCourseId, classId, response) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onCurriculumResponse(classId, response) }) { error -> onClassesDetailError(error) }
                .apply {
                    addDisposable(this)
                }
    }

    // --------------------------------------RESPONSE----------------------------------- //

    private fun mapClassesDetailResponse(events: Boolean, eventsId: Int, scheduleCourseId: Int, classId: Int, response: Response<Classes>): SingleSource<Response<Curriculum>> {
        val code = response.code()
        // A code in neither range leaves classes unassigned, without showing an error.
        if (code in ServiceResult.success) {
            // A success code with an empty body throws here. RxJava turns that exception into an
            // error, which reaches onClassesDetailError.
            classes = response.body()!!
        } else if (code in ServiceResult.error) {
            view?.hideLoading()
            view?.showError(response.code())
            // Even after this error branch, the method still returns the curriculum call below.
            clearDisposables()
        }

        return when {
            // The schedule-section list needs all three conditions. For example, events=true,
            // eventsId=5 and scheduleCourseId=0 falls through to
            // callClassesCurriculumList(classId).
            events && eventsId != 0 && scheduleCourseId != 0 -> dataManager.callLearningPathScheduleSectionClassesCurriculumList(eventsId, scheduleCourseId, classId)
            else -> dataManager.callClassesCurriculumList(classId)
        }.subscribeOn(Schedulers.io())
    }

    private fun onCurriculumResponse(classId: Int, response: Response<Curriculum>) {
        val code = response.code()
        if (code in ServiceResult.success) {
            sessionList = response.body()!!.date_list ?: emptyList()
            // A null is_display_qr_code is treated as false.
            displayQrCode = response.body()!!.is_display_qr_code ?: false
            // In the gamification path the loading indicator stays up through the criteria call.
            // In the other path it is hidden, then loadRelatedContent shows it again.
            if (dataManager.gamificationIsEnable) {
                loadClassCriteria(classId)
            } else {
                view?.hideLoading()
                loadRelatedContent(classId)
            }
        } else if (code in ServiceResult.error) {
            view?.hideLoading()
            view?.showError(response.code())
            clearDisposables()
        }
    }

    private fun onClassesDetailError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Same shape as mapClassesDetailResponse, but keyed by eventProgramId and sectionId, with
     * eventId used as the class id.
     */
    private fun mapEventDetailResponse(eventProgramId: Int, sectionId: Int, moduleId: Int, events: Boolean, eventId: Int, response: Response<Classes>): SingleSource<Response<Curriculum>> {
        val code = response.code()
        if (code in ServiceResult.success) {
            // On success, records eventProgramId in the scheduleId field.
            scheduleId = eventProgramId
            classes = response.body()!!
        } else if (code in ServiceResult.error) {
            view?.hideLoading()
            view?.showError(response.code())
            clearDisposables()
        }

        return when {
            // Example: events=true, eventProgramId=3 and sectionId=0 selects
            // callClassesCurriculumList(eventId).
            events && eventProgramId != 0 && sectionId != 0 -> dataManager.callLearningPathScheduleSectionClassesCurriculumList(eventProgramId, sectionId, eventId)
            else -> dataManager.callClassesCurriculumList(eventId)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Follows the same steps as onCurriculumResponse, using eventId for the criteria and
     * related-content calls.
     */
    private fun onEventDetailResponse(eventId: Int, response: Response<Curriculum>) {
        val code = response.code()
        if (code in ServiceResult.success) {
            sessionList = response.body()!!.date_list ?: emptyList()
            displayQrCode = response.body()!!.is_display_qr_code ?: false
            if (dataManager.gamificationIsEnable) {
                loadClassCriteria(eventId)
            } else {
                view?.hideLoading()
                loadRelatedContent(eventId)
            }
        } else if (code in ServiceResult.error) {
            view?.hideLoading()
            view?.showError(response.code())
            clearDisposables()
        }
    }

    private fun onEventDetailError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * The classId parameter receives hasEventProgram from loadEventProgramDetail.
     */
    private fun mapEventProgramDetailResponse(events: Boolean, eventProgramId: Int, sectionId: Int, classId: Int, response: Response<Classes>): SingleSource<Response<Curriculum>> {
        val code = response.code()
        if (code in ServiceResult.success) {
            classes = response.body()!!
        } else if (code in ServiceResult.error) {
            view?.hideLoading()
            view?.showError(response.code())
            clearDisposables()
        }

        return when {
            // Needs events, a nonzero eventProgramId and a nonzero sectionId; otherwise it fetches
            // the plain curriculum list.
            events && eventProgramId != 0 && sectionId != 0 -> dataManager.callLearningPathScheduleSectionClassesCurriculumList(eventProgramId, sectionId, classId)
            else -> dataManager.callClassesCurriculumList(classId)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Follows the same steps as onCurriculumResponse, keyed by the id handed in from
     * loadEventProgramDetail.
     */
    private fun onEventProgramDetailResponse(classId: Int, response: Response<Curriculum>) {
        val code = response.code()
        if (code in ServiceResult.success) {
            sessionList = response.body()!!.date_list ?: emptyList()
            displayQrCode = response.body()!!.is_display_qr_code ?: false
            if (dataManager.gamificationIsEnable) {
                loadClassCriteria(classId)
            } else {
                view?.hideLoading()
                loadRelatedContent(classId)
            }
        } else if (code in ServiceResult.error) {
            view?.hideLoading()
            view?.showError(response.code())
            clearDisposables()
        }
    }

    private fun onEventProgramDetailError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * This is the last step of every chain. The loading indicator is hidden before the code is
     * checked, so it is hidden on both success and error.
     */
    private fun onRelatedContentResponse(response: Response<*>) {
        view?.hideLoading()
        val code = response.code()
        if (code in ServiceResult.success) {
            // Unchecked cast: the body must be an ArrayList, or the cast fails.
            relatedContent = response.body() as ArrayList<Any?>
            // criteria stays null when gamification is disabled. Both lateinit fields must already
            // be set by the earlier steps of the chain.
            view?.showClassDetail(classes, sessionList, scheduleList, displayQrCode, criteria, relatedContent as ArrayList<Any>)
        } else if (code in ServiceResult.error) {
            view?.showError(response.code())
        }
    }

    private fun onRelatedContentError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    private fun onClassCriteriaError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Reached only when gamification is enabled. On an error code, related content is never
     * requested, so showClassDetail is not called.
     */
    private fun onClassCriteriaResponse(classId: Int, response: Response<Criteria>) {
        view?.hideLoading()
        val code = response.code()
        if (code in ServiceResult.success) {
            // A success response with no body stores null and still moves on to related content.
            criteria = response.body()
            loadRelatedContent(classId)
        } else if (code in ServiceResult.error) {
            view?.showError(response.code())
        }
    }
}
