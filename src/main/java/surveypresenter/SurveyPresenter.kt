/*
 * Fetches a survey list from whichever DataManager endpoint matches where the surveys belong, and
 * passes the result to the attached SurveyView. Each load method only picks the Single request and
 * hands it to loadSurveyList. loadSurveyList shows loading, runs the request off the main thread,
 * then delivers the list, a service error code or the exception back on the main thread. The
 * bottom-bar and toolbar methods each make one view call.
 */
package surveypresenter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import survey.presenter.SurveyView

/**
 * Loads the survey list of one owner (class, class session, course, onboard, learning path or
 * public request) for SurveyActivity, and sets up the screen's bottom bar.
 */
class SurveyPresenter(private val dataManager: DataManager) : BasePresenter<SurveyView>() {

    /**
     * These four methods each make exactly one view call and do nothing when no view is attached;
     * this one hands the presenter's DataManager to the view.
     */
    fun clearBottomButtons() {
        getView()?.onDataManagerReady(dataManager)
    }

    fun clearSurveyButtons() {
        getView()?.updateToolbarTitle()
    }

    fun showCancelButton() {
        getView()?.bindBottomButtonSimple()
    }

    fun showSubmitButton() {
        getView()?.bindBottomButton()
    }

    fun loadClassSession(isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int, classId: Int, sessionId: Int) {
        loadSurveyList(dataManager.callClassesSessionSurveyList(classId, sessionId))
    }

    /**
     * When isFromSchedule is true, the schedule-section class endpoint is used, which needs both
     * learning path ids; otherwise the plain class endpoint is used with classId alone.
     */
    fun loadClassSurveys(classId: Int, learningPathId: Int, learningPathSectionId: Int, isFromSchedule: Boolean) {
        loadSurveyList(
            if (isFromSchedule) dataManager.callLearningPathScheduleSectionClassesSurveyList(learningPathId, learningPathSectionId, classId)
            else dataManager.callClassesSurveyList(classId)
        )
    }

    fun loadClassSurveyList(classId: Int, learningPathId: Int, learningPathSectionId: Int) {
        loadSurveyList(dataManager.callLearningPathSectionEventSurveyList(learningPathId, learningPathSectionId, classId))
    }

    fun loadOnboardCourseSurveys(onboardId: Int, onboardSectionId: Int, courseId: Int) {
        loadSurveyList(dataManager.callOnboardSectionCourseSurveyList(onboardId, onboardSectionId, courseId))
    }

    fun loadCourseSurveys(courseId: Int) {
        loadSurveyList(dataManager.callCourseSurveyList(courseId))
    }

    /** A learning path type of 0 is the section endpoint, any other the schedule endpoint. */
    fun loadLearningPathCourseSurveys(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseId: Int) {
        loadSurveyList(
            if (learningPathType == 0) dataManager.callLearningPathSectionCourseSurveyList(learningPathId, learningPathSectionId, courseId)
            else dataManager.callLearningPathScheduleSectionCourseSurveyList(learningPathId, learningPathSectionId, courseId)
        )
    }

    fun loadOnboardSurveys(onboardId: Int) {
        loadSurveyList(dataManager.callOnboardSurveyList(onboardId))
    }

    /**
     * Same rule as for course surveys: type 0 uses the learning path endpoint, and any other type,
     * for example 2, uses the schedule endpoint.
     */
    fun loadLearningPathSurveys(learningPathId: Int, learningPathType: Int) {
        loadSurveyList(
            if (learningPathType == 0) dataManager.callLearningPathSurveyList(learningPathId)
            else dataManager.callLearningPathScheduleSurveyList(learningPathId)
        )
    }

    fun loadPublicRequestSurveys(publicRequestId: Int?) {
        loadSurveyList(dataManager.callPublicRequestSurveyList(publicRequestId))
    }

    /**
     * This is the shared path for every load. It subscribes on the io scheduler so the request
     * runs off the main thread, and observes on the main thread so each view call is made there.
     * The subscription is handed to addDisposable.
     */
    private fun loadSurveyList(call: Single<Response<SurveyList>>) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            // Both result branches hide loading first. A code in neither the
                            // success nor the error set ends with loading hidden and nothing else
                            // shown.
                            if (response.code() in ServiceResult.success) {
                                // A success response is taken to carry a body; the !! fails on a
                                // null one.
                                view?.showSurveyList(response.body()!!)
                            } else if (response.code() in ServiceResult.error) {
                                view?.showServiceError(response.code())
                            }
                        },
                        { e ->
                            view?.hideLoading()
                            // Transport failures and other exceptions reach the view as the
                            // throwable itself, not as a code.
                            view?.onError(e)
                        }))
    }
}
