/*
 * Every public request method funnels into request, which builds one map holding all nine place
 * keys, calls the inspector-list service on the io scheduler and handles the answer on the main
 * thread. Success codes go to showInspectors, error codes to showAlertError and a thrown error to
 * handleError, and each path first hides the loading shown at the start. loadLocalData and
 * loadRemoteData only hand the DataManager to the view and ask it to set up its toolbar.
 */
package inspector

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.inspector.InspectorView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter of the inspector list of a checklist (InspectorListActivity). Each request form sends
 * the ids of the place the checklist is opened from (0 = not given); a non-empty answer goes to
 * onInspectorListLoaded and showContent, an empty one to showEmpty.
 */
class InspectorPresenter(private val dataManager: DataManager) : BasePresenter<InspectorView>() {

    fun loadLocalData() {
        view?.onDataManagerReady(dataManager)
    }

    fun loadRemoteData() {
        view?.setupToolbar()
    }

    /**
     * Plain checklist form with only activity and checklist ids, so the slot and every onboard,
     * learning path and course key go as 0.
     */
    fun requestInspectors(activityId: Int, checklistId: Int) =
        request(activityId, checklistId)

    fun requestOnboardInspectors(onboardId: Int, onboardSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        request(activityId, checklistId, slotId, onboardId = onboardId, onboardSectionId = onboardSectionId)

    fun requestOnboardCourseInspectors(onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        request(activityId, checklistId, slotId, onboardId = onboardId, onboardSectionId = onboardSectionId, courseId = courseId, courseSectionId = courseSectionId)

    fun requestLearningPathCourseInspectors(learningPathId: Int, learningPathSectionId: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        request(activityId, checklistId, slotId, learningPathId = learningPathId, learningPathSectionId = learningPathSectionId, courseId = courseId, courseSectionId = courseSectionId)

    fun requestLearningPathInspectors(learningPathId: Int, learningPathSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        request(activityId, checklistId, slotId, learningPathId = learningPathId, learningPathSectionId = learningPathSectionId)

    /**
     * Sends exactly the same fields as requestLearningPathInspectors.
     */
    fun requestSlotInspectors(learningPathId: Int, learningPathSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        request(activityId, checklistId, slotId, learningPathId = learningPathId, learningPathSectionId = learningPathSectionId)

    private fun request(
        activityId: Int, checklistId: Int, slotId: Int = 0,
        onboardId: Int = 0, onboardSectionId: Int = 0,
        learningPathId: Int = 0, learningPathSectionId: Int = 0,
        courseId: Int = 0, courseSectionId: Int = 0
    ) {
        // Every key is always present; for example requestInspectors(12, 5) sends activity_id 12,
        // checklist_id 5 and the other seven keys as 0.
        val place = hashMapOf<String, Any?>(
            "activity_id" to activityId, "checklist_id" to checklistId, "slot_id" to slotId,
            "onboard_id" to onboardId, "onboard_section_id" to onboardSectionId,
            "learning_path_id" to learningPathId, "learning_path_section_id" to learningPathSectionId,
            "course_id" to courseId, "course_section_id" to courseSectionId
        )
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager.callActivityChecklistInspectorList(place)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()
                // A code in neither range only hides the loading and shows nothing else; a null
                // body on success becomes an empty list and so reaches showEmpty.
                when (response.code()) {
                    in ServiceResult.success -> showInspectors(response.body().orEmpty())
                    in ServiceResult.error -> view?.showAlertError(response.code())
                }
            }, { e ->
                view?.hideLoading()
                view?.handleError(e)
            })
        // Registers the subscription with the base presenter so it can be disposed; once disposed,
        // its answer no longer reaches the view.
        addDisposable(disposable)
    }

    private fun showInspectors(inspectors: List<Instructor>) {
        if (inspectors.isEmpty()) {
            view?.showEmpty()
        } else {
            view?.showContent()
            view?.onInspectorListLoaded(inspectors)
        }
    }
}
