/*
 * Drives the prerequisite screen. attachView hands the screen its DataManager and title, and
 * loadPrerequisites fetches the dependency list for one content type and id. Each load method
 * below builds one DataManager request and runs it through loadContent, which only reads the
 * status code and asks the screen to reload on success. Both streams run on the io scheduler,
 * deliver on the main thread and are registered with addDisposable, and a thrown error from either
 * ends in onLoadError. The progress indicator is shown before each request and hidden in every
 * callback.
 */
package dependency

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.dependency.Dependency
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Loads the prerequisites of one content item for PrerequisiteActivity, and reloads the item
 * itself. learningPathType 0 uses the learning-path section endpoints; any other value uses the
 * schedule variants.
 */
class PrerequisitePresenter(mDataManager: DataManager) : BasePresenter<PrerequisiteView>() {

    /**
     * Kept from the constructor; every request below and the screen's theme read this one
     * instance.
     */
    private val dataManager = mDataManager

    /** The screen reads dataManager from its first load on, so it is handed over here. */
    override fun attachView(mvpView: PrerequisiteView) {
        // The base class keeps the view first; the loaders reach the screen only through view, so
        // with no view their screen calls are skipped.
        super.attachView(mvpView)
        mvpView.applyTheme(dataManager)
        mvpView.showTitle()
    }

    fun loadPrerequisites(contentType: String, contentId: Int) {
        // Shown before the request starts and hidden again in onPrerequisitesLoaded or
        // onLoadError.
        view?.showProgress()
        checkViewAttached()

        addDisposable(dataManager.callContentDependencyList(contentType, contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onPrerequisitesLoaded(it)
            }, {
                onLoadError(it)
            }))
    }

    private fun onPrerequisitesLoaded(response: Response<ArrayList<Dependency>>) {
        view?.hideProgress()
        // A code in neither range only hides the progress indicator and changes nothing else on
        // screen.
        when (response.code()) {
            in ServiceResult.success -> {
                // A success without a body counts as an empty list, so the screen shows its empty
                // state and still gets an empty list to draw.
                val dependencyList = response.body() ?: arrayListOf()
                if (dependencyList.isEmpty()) view?.showEmptyState() else view?.hideEmptyState()
                view?.showDependencies(dependencyList)
            }
            in ServiceResult.error -> view?.showAlertError(response.code())
        }
    }

    /** The schedule path list comes with the screen's intent, so there is nothing to fetch. */
    fun loadScheduleList() {
    }

    /** Runs once the screen holds the new list, so the alert text counts it. */
    fun loadDependencyContent() {
        view?.updateAlertText()
    }

    /**
     * The loaders differ only in the request they build; the ids pass through unchanged, so
     * loadContent handles article, event, video and the rest alike.
     */
    fun loadArticle(learningPathId: Int, sectionId: Int, learningPathType: Int, contentId: Int) =
        loadContent(if (learningPathType == 0) dataManager.callLearningPathSectionArticleDetail(learningPathId, sectionId, contentId)
        else dataManager.callLearningPathScheduleSectionArticleDetail(learningPathId, sectionId, contentId))

    fun loadEvent(learningPathId: Int, sectionId: Int, learningPathType: Int, contentId: Int) =
        loadContent(if (learningPathType == 0) dataManager.callLearningPathSectionEventDetail(learningPathId, sectionId, contentId)
        else dataManager.callLearningPathScheduleSectionEventDetail(learningPathId, sectionId, contentId))

    /**
     * The DataManager calls take contentId before eventProgramId, the reverse of this method's
     * parameter order.
     */
    fun loadEventInProgram(learningPathId: Int, sectionId: Int, learningPathType: Int, eventProgramId: Int, contentId: Int) =
        loadContent(if (learningPathType == 0) dataManager.callLearningPathSectionEventProgramEventDetail(learningPathId, sectionId, contentId, eventProgramId)
        else dataManager.callLearningPathScheduleSectionEventProgramEventDetail(learningPathId, sectionId, contentId, eventProgramId))

    /**
     * Loaders without learning path ids ask for the standalone detail of the content by its id
     * alone.
     */
    fun loadEventById(contentId: Int) = loadContent(dataManager.callClassesDetail(contentId))

    fun loadVideo(learningPathId: Int, sectionId: Int, learningPathType: Int, contentId: Int) =
        loadContent(if (learningPathType == 0) dataManager.callLearningPathSectionVideoDetail(learningPathId, sectionId, contentId)
        else dataManager.callLearningPathScheduleSectionVideoDetail(learningPathId, sectionId, contentId))

    fun loadAudio(learningPathId: Int, sectionId: Int, learningPathType: Int, contentId: Int) =
        loadContent(if (learningPathType == 0) dataManager.callLearningPathSectionAudioDetail(learningPathId, sectionId, contentId)
        else dataManager.callLearningPathScheduleSectionAudioDetail(learningPathId, sectionId, contentId))

    fun loadPdf(learningPathId: Int, sectionId: Int, learningPathType: Int, contentId: Int) =
        loadContent(if (learningPathType == 0) dataManager.callLearningPathSectionDocumentDetail(learningPathId, sectionId, contentId)
        else dataManager.callLearningPathScheduleSectionDocumentDetail(learningPathId, sectionId, contentId))

    fun loadExternalVideo(learningPathId: Int, sectionId: Int, learningPathType: Int, contentId: Int) =
        loadContent(if (learningPathType == 0) dataManager.callLearningPathSectionExternalVideoDetail(learningPathId, sectionId, contentId)
        else dataManager.callLearningPathScheduleSectionExternalVideoDetail(learningPathId, sectionId, contentId))

    fun loadCourseInPath(learningPathId: Int, sectionId: Int, learningPathType: Int, contentId: Int) =
        loadContent(if (learningPathType == 0) dataManager.callLearningPathSectionCourseDetail(learningPathId, sectionId, contentId)
        else dataManager.callLearningPathScheduleSectionCourseDetail(learningPathId, sectionId, contentId))

    fun loadCourse(contentId: Int) = loadContent(dataManager.callCourseDetail(contentId))

    /**
     * slotId goes before contentId in both requests, as in the activity and survey loaders.
     */
    fun loadExamInPath(learningPathId: Int, sectionId: Int, learningPathType: Int, slotId: Int, contentId: Int) =
        loadContent(if (learningPathType == 0) dataManager.callLearningPathSectionExamDetail(learningPathId, sectionId, slotId, contentId)
        else dataManager.callLearningPathScheduleSectionExamDetail(learningPathId, sectionId, slotId, contentId))

    fun loadExam(contentId: Int) = loadContent(dataManager.callExamDetail(contentId))

    fun loadActivityInPath(learningPathId: Int, sectionId: Int, learningPathType: Int, slotId: Int, contentId: Int) =
        loadContent(if (learningPathType == 0) dataManager.callLearningPathSectionActivityDetail(learningPathId, sectionId, slotId, contentId)
        else dataManager.callLearningPathScheduleSectionActivityDetail(learningPathId, sectionId, slotId, contentId))

    fun loadActivity(contentId: Int) = loadContent(dataManager.callActivityDetail(contentId))

    fun loadSurvey(learningPathId: Int, sectionId: Int, learningPathType: Int, slotId: Int, contentId: Int) =
        loadContent(if (learningPathType == 0) dataManager.callLearningPathSectionSurveyDetail(learningPathId, sectionId, slotId, contentId)
        else dataManager.callLearningPathScheduleSectionSurveyDetail(learningPathId, sectionId, slotId, contentId))

    /**
     * The learning path itself needs only its id; the type still selects the schedule request for
     * any value but 0.
     */
    fun loadLearningPath(contentId: Int, learningPathType: Int) =
        loadContent(if (learningPathType == 0) dataManager.callLearningPathDetail(contentId)
        else dataManager.callLearningPathScheduleDetail(contentId))

    /**
     * The item is fetched again when the screen opens and after a prerequisite screen returns
     * RESULT_OK; on success the prerequisite list is reloaded, so it shows the new progress.
     */
    private fun <T> loadContent(call: Single<Response<T>>) {
        // Progress shows before the subscription and is hidden in both callbacks.
        view?.showProgress()
        checkViewAttached()

        addDisposable(call
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.hideProgress()
                // The response body is never read: a success code only triggers view.reload, an
                // error code shows the code in an alert, and any other code just hides the
                // progress.
                when (it.code()) {
                    in ServiceResult.success -> view?.reload()
                    in ServiceResult.error -> view?.showAlertError(it.code())
                }
            }, {
                onLoadError(it)
            }))
    }

    /**
     * Shared by both streams for errors thrown instead of a response; the throwable goes to the
     * screen unchanged.
     */
    private fun onLoadError(e: Throwable) {
        view?.hideProgress()
        view?.showError(e)
    }
}
