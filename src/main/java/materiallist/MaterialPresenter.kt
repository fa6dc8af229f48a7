/*
 * Loads a material screen's list through DataManager: each load method shows the empty state, runs
 * one request on the io scheduler, receives it on the main thread and hands the Response to one of
 * two private handlers. Slot-list requests (by class or learning path) go to onSlotListResponse,
 * section-list requests (course, onboard or learning-path type) go to onSectionListResponse, and
 * any stream failure goes to onError. Each handler hides the empty state first, so the view always
 * leaves the loading state however the request ends. Every subscription is registered with the
 * base presenter, and view calls use ?. so they are skipped while no view is held.
 */
package materiallist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SlotList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Loads the material list of MaterialActivity: the slot list of a class, or the section list of a
 * course (alone, in an onboard or in a learning path), and picks the course bottom bar.
 */
class MaterialPresenter(private val mDataManager: DataManager) : BasePresenter<MaterialView>() {

    /**
     * Attaches before handing over the DataManager; note the DataManager goes to the view
     * parameter directly, not through the attached reference.
     */
    fun onAttach(view: MaterialView) {
        attachView(view)
        view.onDataManagerReady(mDataManager)
    }

    fun onDetach() {
        detachView()
    }

    // The class and onboard screens have no bottom bar of their own here; the course ones follow.
    fun showClassLearnMore() {}

    fun showOnboardAttendNow() {}

    fun showCoursePrerequisite() {
        view?.showPrerequisiteBottom()
    }

    fun showCourseEnrollNow() {
        view?.showEnrollBottom()
    }

    /**
     * The empty state shown here stays up until onSlotListResponse or onError hides it.
     */
    fun loadSlotListByClass(classId: Int) {
        view?.showEmptyState()
        val disposable = mDataManager.callClassesSlotList(classId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSlotListResponse(it) }, { onError(it) })
        // Registers the subscription with the base presenter alongside the others this presenter
        // starts.
        addDisposable(disposable)
    }

    fun loadSlotListByLearningPath(learningPathId: Int, learningPathSectionId: Int, classId: Int) {
        view?.showEmptyState()
        val disposable = mDataManager.callLearningPathScheduleSectionClassesSlotList(learningPathId, learningPathSectionId, classId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSlotListResponse(it) }, { onError(it) })
        addDisposable(disposable)
    }

    fun loadSlotListByCourse(courseId: Int) {
        view?.showEmptyState()
        val disposable = mDataManager.callCourseSectionList(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSectionListResponse(it) }, { onError(it) })
        addDisposable(disposable)
    }

    fun loadSlotListByOnboard(onboardId: Int, onboardSectionId: Int, courseId: Int) {
        view?.showEmptyState()
        val disposable = mDataManager.callOnboardSectionCourseSectionList(onboardId, onboardSectionId, courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSectionListResponse(it) }, { onError(it) })
        addDisposable(disposable)
    }

    /** learningPathType 0 picks the section call, anything else the schedule-section call. */
    fun loadSlotListByLearningPathType(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseId: Int) {
        view?.showEmptyState()
        // The if-expression only chooses the source Observable; the same scheduler and subscriber
        // chain is applied to whichever branch is taken, and disposable holds the resulting
        // subscription. For example, type 1 or -1 both go to the schedule-section call.
        val disposable = if (learningPathType == 0) {
            mDataManager.callLearningPathSectionCourseSectionList(learningPathId, learningPathSectionId, courseId)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSectionList(learningPathId, learningPathSectionId, courseId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSectionListResponse(it) }, { onError(it) })
        addDisposable(disposable)
    }

    /**
     * Codes in ServiceResult.success pass the body, asserted non-null with !!, to the view; codes
     * in ServiceResult.error pass the code; a code in neither range only hides the empty state.
     */
    private fun onSlotListResponse(response: Response<SlotList>) {
        view?.hideEmptyState()
        when (response.code()) {
            in ServiceResult.success -> view?.onSlotListLoaded(response.body()!!)
            in ServiceResult.error -> view?.onServiceError(response.code())
        }
    }

    /**
     * Same routing as onSlotListResponse, for a list of Material sections.
     */
    private fun onSectionListResponse(response: Response<ArrayList<Material>>) {
        view?.hideEmptyState()
        when (response.code()) {
            in ServiceResult.success -> view?.onSectionListLoaded(response.body()!!)
            in ServiceResult.error -> view?.onServiceError(response.code())
        }
    }

    /**
     * Failures of any of the five requests end here; the empty state is hidden before the view
     * gets the throwable.
     */
    private fun onError(error: Throwable) {
        view?.hideEmptyState()
        view?.onThrowable(error)
    }
}
