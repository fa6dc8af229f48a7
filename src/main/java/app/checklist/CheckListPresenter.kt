/*
 * Every action builds its request through DataManager and runs it through call, which subscribes
 * on the io scheduler, delivers on the main thread, hides progress, and then passes a success body
 * to that action's callback or a server error code to the screen. Writes share one map built by
 * place, so each form passes only the ids of its context; the standalone forms fill only activity
 * and checklist ids, with slot_id also 0. The screen has to be attached through inject before any
 * request, since call checks it first, and each subscription is added to the presenter's
 * disposables.
 */
package app.checklist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

/**
 * Presenter of the checklist detail (CheckListDetailActivity). Each action comes in six forms, one
 * for each place the activity is opened from: on its own, inside an onboard section, inside a
 * course of an onboard, inside a course of a learning path, inside a learning path, or inside a
 * course. Loads pick the checklist of the given id out of the activity's checklist list; uploads,
 * removals, clears and submits send every id of the place (0 = not given) and reload the list
 * through the screen's answer callbacks. Server error codes go to showAlertError and thrown errors
 * to handleError.
 */
class CheckListPresenter(private val dataManager: DataManager) : BasePresenter<CheckListView>() {

    /**
     * Must run before any load or write, since call checks for an attached view before
     * subscribing.
     */
    fun inject(view: CheckListView) = attachView(view)

    /**
     * Hands the presenter's own DataManager to the screen, so both use the same instance.
     */
    fun loadDataManager() {
        view?.onDataManagerReady(dataManager)
    }

    /**
     * Screen set-up calls like this one do no network work; they only forward to the view if it is
     * present.
     */
    fun loadToolbar() {
        view?.setupToolbar()
    }

    fun loadProgressDialog() {
        view?.initProgressDialog()
    }

    /**
     * Only asks the screen to show its empty state; nothing is fetched.
     */
    fun loadEnrollCondition() {
        view?.showEmptyState()
    }

    // ── Checklist ───────────────────────────────
    fun getCheckList(activityId: Int, checklistId: Int, hasUploaded: Boolean) =
        loadCheckList(dataManager.callActivityChecklistList(activityId), checklistId)

    /**
     * Onboard form: the list is fetched for the activity in one slot of an onboard section. Every
     * loader then filters the answer by checklistId in loadCheckList in the same way.
     */
    fun getOnboardCheckList(onboardId: Int, onboardSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, hasUploaded: Boolean) =
        loadCheckList(dataManager.callOnboardSectionActivityChecklistList(onboardId, onboardSectionId, slotId, activityId), checklistId)

    /**
     * Onboard course form: the list comes from a course section nested in an onboard section, for
     * the given slot and activity.
     */
    fun getOnboardCourseCheckList(onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, hasUploaded: Boolean) =
        loadCheckList(dataManager.callOnboardSectionCourseSectionActivityChecklistList(onboardId, courseId, onboardSectionId, activityId, courseSectionId, slotId), checklistId)

    /**
     * Learning path course form: the list comes from a course section slot inside a learning path
     * section.
     */
    fun getLearningPathCourseCheckList(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, hasUploaded: Boolean) =
        loadCheckList(dataManager.callLearningPathSectionCourseSectionActivityChecklistList(learningPathId, learningPathSectionId, courseId, courseSectionId, slotId, activityId), checklistId)

    fun getLearningPathCheckList(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, slotId: Int, activityId: Int, checklistId: Int, hasUploaded: Boolean) =
        loadCheckList(dataManager.callLearningPathSectionActivityChecklistList(learningPathId, learningPathSectionId, slotId, activityId), checklistId)

    /**
     * Course form: the list comes from a course section slot, with no onboard or learning path
     * around it.
     */
    fun getCourseCheckList(courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, hasUploaded: Boolean) =
        loadCheckList(dataManager.callCourseSectionActivityChecklistList(courseId, courseSectionId, slotId, activityId), checklistId)

    // ── Check-in (QR code) ──────────────────────
    fun checkIn(activityId: Int, checklistId: Int) =
        call(dataManager.callActivityChecklistQrcode(activityId, checklistId)) { view?.showQrCode(it) }

    /**
     * Each QR form sends its place ids plus checklistId and hands the answer body to showQrCode
     * unchanged. These forms do not call showProgress first, but call still hides progress when
     * the answer or an error arrives.
     */
    fun checkInOnboard(onboardId: Int, onboardSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        call(dataManager.callOnboardSectionActivityChecklistQrcode(onboardId, slotId, onboardSectionId, activityId, checklistId)) { view?.showQrCode(it) }

    fun checkInOnboardCourse(onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        call(dataManager.callOnboardSectionCourseSectionActivityChecklistQrcode(onboardId, courseId, onboardSectionId, activityId, slotId, courseSectionId, checklistId)) { view?.showQrCode(it) }

    fun checkInLearningPathCourse(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        call(dataManager.callLearningPathSectionCourseSectionActivityChecklistQrCode(learningPathId, courseId, learningPathSectionId, courseSectionId, activityId, checklistId, slotId)) { view?.showQrCode(it) }

    fun checkInLearningPath(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, slotId: Int, activityId: Int, checklistId: Int) =
        call(dataManager.callLearningPathSectionActivityChecklistQrCode(learningPathId, slotId, learningPathSectionId, activityId, checklistId)) { view?.showQrCode(it) }

    fun checkInCourse(courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        call(dataManager.callCourseSectionActivityChecklistQrCode(courseSectionId, activityId, courseId, slotId, checklistId)) { view?.showQrCode(it) }

    // ── Upload ──────────────────────────────────
    fun uploadFile(activityId: Int, checklistId: Int, fileName: String, file: MultipartBody.Part, metaData: HashMap<String, RequestBody>) =
        upload(place(activityId = activityId, checklistId = checklistId), file, metaData)

    /**
     * All six upload forms use one endpoint; only the place map differs. For example,
     * uploadOnboardFile(5, 7, 2, 10, 3, ...) sends activity_id 10, checklist_id 3, slot_id 2,
     * onboard_id 5 and onboard_section_id 7, with 0 for the five learning path and course keys.
     */
    fun uploadOnboardFile(onboardId: Int, onboardSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, fileName: String, file: MultipartBody.Part, metaData: HashMap<String, RequestBody>) =
        upload(place(activityId, checklistId, slotId, onboardId = onboardId, onboardSectionId = onboardSectionId), file, metaData)

    /**
     * Onboard course form: both course ids are filled next to the onboard ids, and the three
     * learning path keys go out as 0.
     */
    fun uploadOnboardCourseFile(onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, fileName: String, file: MultipartBody.Part, metaData: HashMap<String, RequestBody>) =
        upload(place(activityId, checklistId, slotId, onboardId = onboardId, onboardSectionId = onboardSectionId, courseId = courseId, courseSectionId = courseSectionId), file, metaData)

    /**
     * The learning path course form fills eight of the ten keys, every key except onboard_id and
     * onboard_section_id.
     */
    fun uploadLearningPathCourseFile(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, fileName: String, file: MultipartBody.Part, metaData: HashMap<String, RequestBody>) =
        upload(place(activityId, checklistId, slotId, learningPathId = learningPathId, learningPathSectionId = learningPathSectionId, learningPathType = learningPathType, courseId = courseId, courseSectionId = courseSectionId), file, metaData)

    /**
     * Learning path form: there are no course ids, so course_id and course_section_id go out as 0
     * beside the onboard keys.
     */
    fun uploadLearningPathFile(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, slotId: Int, activityId: Int, checklistId: Int, fileName: String, file: MultipartBody.Part, metaData: HashMap<String, RequestBody>) =
        upload(place(activityId, checklistId, slotId, learningPathId = learningPathId, learningPathSectionId = learningPathSectionId, learningPathType = learningPathType), file, metaData)

    /**
     * Course form: slot, course and course section ids are filled, while the onboard and learning
     * path keys, learning_path_type included, go out as 0.
     */
    fun uploadCourseFile(courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, fileName: String, file: MultipartBody.Part, metaData: HashMap<String, RequestBody>) =
        upload(place(activityId, checklistId, slotId, courseId = courseId, courseSectionId = courseSectionId), file, metaData)

    // ── Remove one file ─────────────────────────
    fun removeFile(activityId: Int, checklistId: Int, position: Int) =
        remove(place(activityId = activityId, checklistId = checklistId), position)

    /**
     * The position is sent to the server with the place and is handed back unchanged to
     * showItemChecked on success.
     */
    fun removeOnboardFile(onboardId: Int, onboardSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, position: Int) =
        remove(place(activityId, checklistId, slotId, onboardId = onboardId, onboardSectionId = onboardSectionId), position)

    fun removeOnboardCourseFile(onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, position: Int) =
        remove(place(activityId, checklistId, slotId, onboardId = onboardId, onboardSectionId = onboardSectionId, courseId = courseId, courseSectionId = courseSectionId), position)

    /**
     * Sends the same eight filled ids as the learning path course upload; only the endpoint and
     * the success callback differ.
     */
    fun removeLearningPathCourseFile(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, position: Int) =
        remove(place(activityId, checklistId, slotId, learningPathId = learningPathId, learningPathSectionId = learningPathSectionId, learningPathType = learningPathType, courseId = courseId, courseSectionId = courseSectionId), position)

    fun removeLearningPathFile(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, slotId: Int, activityId: Int, checklistId: Int, position: Int) =
        remove(place(activityId, checklistId, slotId, learningPathId = learningPathId, learningPathSectionId = learningPathSectionId, learningPathType = learningPathType), position)

    fun removeCourseFile(courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, position: Int) =
        remove(place(activityId, checklistId, slotId, courseId = courseId, courseSectionId = courseSectionId), position)

    // ── Clear all files ─────────────────────────
    fun clearFiles(activityId: Int, checklistId: Int) =
        clear(place(activityId = activityId, checklistId = checklistId))

    /**
     * Clears every file of the checklist in the onboard place; on success only hideEmptyState is
     * called.
     */
    fun clearOnboardFiles(onboardId: Int, onboardSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        clear(place(activityId, checklistId, slotId, onboardId = onboardId, onboardSectionId = onboardSectionId))

    fun clearOnboardCourseFiles(onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        clear(place(activityId, checklistId, slotId, onboardId = onboardId, onboardSectionId = onboardSectionId, courseId = courseId, courseSectionId = courseSectionId))

    fun clearLearningPathCourseFiles(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        clear(place(activityId, checklistId, slotId, learningPathId = learningPathId, learningPathSectionId = learningPathSectionId, learningPathType = learningPathType, courseId = courseId, courseSectionId = courseSectionId))

    fun clearLearningPathFiles(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, slotId: Int, activityId: Int, checklistId: Int) =
        clear(place(activityId, checklistId, slotId, learningPathId = learningPathId, learningPathSectionId = learningPathSectionId, learningPathType = learningPathType))

    fun clearCourseFiles(courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int) =
        clear(place(activityId, checklistId, slotId, courseId = courseId, courseSectionId = courseSectionId))

    // ── Submit ──────────────────────────────────
    fun submitCheckList(activityId: Int, checklistId: Int, note: String) =
        submit(place(activityId = activityId, checklistId = checklistId), note)

    /**
     * On success only showLoading is called; the answer body is not read.
     */
    fun submitOnboardCheckList(onboardId: Int, onboardSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, note: String) =
        submit(place(activityId, checklistId, slotId, onboardId = onboardId, onboardSectionId = onboardSectionId), note)

    /**
     * The onboard course submit sends the same seven filled ids as the onboard course upload,
     * remove and clear forms.
     */
    fun submitOnboardCourseCheckList(onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, note: String) =
        submit(place(activityId, checklistId, slotId, onboardId = onboardId, onboardSectionId = onboardSectionId, courseId = courseId, courseSectionId = courseSectionId), note)

    fun submitLearningPathCourseCheckList(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, note: String) =
        submit(place(activityId, checklistId, slotId, learningPathId = learningPathId, learningPathSectionId = learningPathSectionId, learningPathType = learningPathType, courseId = courseId, courseSectionId = courseSectionId), note)

    fun submitLearningPathCheckList(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, slotId: Int, activityId: Int, checklistId: Int, note: String) =
        submit(place(activityId, checklistId, slotId, learningPathId = learningPathId, learningPathSectionId = learningPathSectionId, learningPathType = learningPathType), note)

    fun submitCourseCheckList(courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int, checklistId: Int, note: String) =
        submit(place(activityId, checklistId, slotId, courseId = courseId, courseSectionId = courseSectionId), note)

    // ── Shared ──────────────────────────────────
    /** The ids of the place the checklist is opened from, sent as query parameters. */
    private fun place(
        activityId: Int, checklistId: Int, slotId: Int = 0,
        onboardId: Int = 0, onboardSectionId: Int = 0,
        learningPathId: Int = 0, learningPathSectionId: Int = 0, learningPathType: Int = 0,
        courseId: Int = 0, courseSectionId: Int = 0
    ): HashMap<String, Any?> = hashMapOf(
        "activity_id" to activityId, "checklist_id" to checklistId, "slot_id" to slotId,
        "onboard_id" to onboardId, "onboard_section_id" to onboardSectionId,
        "learning_path_id" to learningPathId, "learning_path_section_id" to learningPathSectionId,
        "learning_path_type" to learningPathType,
        "course_id" to courseId, "course_section_id" to courseSectionId
    )

    /**
     * Keeps the first entry of checklist_list whose id equals checklistId; for ids 4, 9, 9 and
     * checklistId 9 the first 9 is shown. When nothing matches, including an empty list, the
     * screen gets its empty view rather than an error.
     */
    private fun loadCheckList(request: Single<Response<BaseCheckList>>, checklistId: Int) {
        view?.showProgress()
        // call has already hidden the progress shown above before this callback runs, whether or
        // not a match is found.
        call(request) { body ->
            val checkList = body.checklist_list.find { it.id == checklistId }
            if (checkList != null) {
                view?.showContent()
                view?.showCheckList(checkList)
            } else {
                view?.showEmpty()
            }
        }
    }

    private fun upload(place: HashMap<String, Any?>, file: MultipartBody.Part, metaData: HashMap<String, RequestBody>) {
        // The progress shown here is hidden by call when the answer or an error arrives.
        view?.showProgress()
        call(dataManager.callActivityChecklistUpload(dataManager.csrfToken, place, file, metaData)) { view?.showAttachment(it) }
    }

    private fun remove(place: HashMap<String, Any?>, position: Int) {
        view?.showProgress()
        // The server is told which position to remove; the answer body is not read, since only a
        // success code leads to the callback.
        call(dataManager.callActivityChecklistFileRemove(dataManager.csrfToken, place, position)) { view?.showItemChecked(position) }
    }

    private fun clear(place: HashMap<String, Any?>) {
        view?.showProgress()
        // Clear sends only the place map, and success just calls hideEmptyState without reading
        // the answer.
        call(dataManager.callActivityChecklistFileClear(dataManager.csrfToken, place)) { view?.hideEmptyState() }
    }

    /**
     * The note goes to the submit endpoint as its own argument beside the place map.
     */
    private fun submit(place: HashMap<String, Any?>, note: String) {
        view?.showProgress()
        call(dataManager.callActivityChecklistSubmit(dataManager.csrfToken, place, note)) { view?.showLoading() }
    }

    /**
     * Every network method funnels through here, so threading, hiding progress and routing errors
     * happen in one place for all of them.
     */
    private fun <T> call(request: Single<Response<T>>, onSuccess: (T) -> Unit) {
        checkViewAttached()
        val disposable = request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideProgress()
                // A code that is in neither ServiceResult.success nor ServiceResult.error falls
                // through; progress is hidden and nothing else reaches the screen.
                when (response.code()) {
                    in ServiceResult.success -> onSuccess(response.body()!!)
                    in ServiceResult.error -> view?.showAlertError(response.code())
                }
            }, { e ->
                view?.hideProgress()
                // Thrown errors go to handleError, while showAlertError above only ever receives
                // HTTP codes.
                view?.handleError(e)
            })
        // The subscription is added to the presenter's disposables rather than kept here.
        addDisposable(disposable)
    }
}
