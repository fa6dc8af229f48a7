/*
 * Sets up the activity detail screen in two steps, initDataManager and initView, then offers one
 * loader per context. Each loader builds its DataManager request and sends the response to
 * onActivityResponse and any thrown error to onActivityError. showEmptyState stands for the
 * loading state here: it is set before each request and cleared by both handlers.
 * onActivityResponse chooses the page from the transaction status, and enrollActivity reports
 * success through onContinueMaterial.
 */
package detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Presenter of the activity detail screen. It loads the activity in the context it was opened
 * from (standalone, onboard, course or learning path) and hands it to the screen as the info or
 * the content page. Every request hides the loader in both callbacks and is registered with
 * addDisposable.
 */
class ActivityDetailPresenter(val mDataManager: DataManager) : BasePresenter<ActivityDetailView>() {

    /**
     * Passes the same DataManager the loaders use on to the screen.
     */
    fun initDataManager() {
        view?.onDataManagerSet(mDataManager)
    }

    fun initView() {
        view?.applyToolbarInsets()
    }

    fun loadActivity(activityId: Int) {
        view?.showEmptyState()
        checkViewAttached()
        // The standalone request needs only the activity id; the other loaders add the onboard,
        // course or learning path ids of their context.
        val disposable = mDataManager.callActivityDetail(activityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onActivityResponse(response) }, { throwable -> onActivityError(throwable) })
        addDisposable(disposable)
    }

    fun loadOnboardActivity(onboardId: Int, onboardSectionId: Int, slotId: Int, activityId: Int) {
        view?.showEmptyState()
        checkViewAttached()
        val disposable = mDataManager.callOnboardSectionActivityDetail(onboardId, onboardSectionId, slotId, activityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onActivityResponse(response) }, { throwable -> onActivityError(throwable) })
        addDisposable(disposable)
    }

    fun loadOnboardCourseActivity(onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int) {
        view?.showEmptyState()
        checkViewAttached()
        val disposable = mDataManager.callOnboardSectionCourseSectionActivityDetail(onboardId, onboardSectionId, courseId, courseSectionId, slotId, activityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onActivityResponse(response) }, { throwable -> onActivityError(throwable) })
        addDisposable(disposable)
    }

    fun loadCourseActivity(courseId: Int, courseSectionId: Int, activityId: Int, slotId: Int) {
        view?.showEmptyState()
        checkViewAttached()
        // The request takes slotId before activityId, the reverse of this method's parameters.
        val disposable = mDataManager.callCourseSectionActivityDetail(courseId, courseSectionId, slotId, activityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onActivityResponse(response) }, { throwable -> onActivityError(throwable) })
        addDisposable(disposable)
    }

    /**
     * learningPathType only selects the endpoint: 0 picks the section call, anything else the
     * schedule-section call.
     */
    fun loadLearningPathActivity(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, slotId: Int, activityId: Int) {
        view?.showEmptyState()
        checkViewAttached()
        // The if yields one Single, and the scheduler and subscribe chain below applies to
        // whichever branch was picked.
        val disposable = if (learningPathType == 0) {
            mDataManager.callLearningPathSectionActivityDetail(learningPathId, learningPathSectionId, slotId, activityId)
        } else {
            mDataManager.callLearningPathScheduleSectionActivityDetail(learningPathId, learningPathSectionId, slotId, activityId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onActivityResponse(response) }, { throwable -> onActivityError(throwable) })
        addDisposable(disposable)
    }

    fun loadLearningPathCourseActivity(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseId: Int, courseSectionId: Int, slotId: Int, activityId: Int) {
        view?.showEmptyState()
        checkViewAttached()
        // Same choice as above, with the course and course section ids added to both requests.
        val disposable = if (learningPathType == 0) {
            mDataManager.callLearningPathSectionCourseSectionActivityDetail(learningPathId, learningPathSectionId, courseId, courseSectionId, slotId, activityId)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSectionActivityDetail(learningPathId, learningPathSectionId, courseId, courseSectionId, slotId, activityId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onActivityResponse(response) }, { throwable -> onActivityError(throwable) })
        addDisposable(disposable)
    }

    /** A successful enrolment loads the activity again in its context. */
    fun enrollActivity(mActivity: Activity) {
        view?.showEmptyState()
        checkViewAttached()
        // Only the activity id is sent; the rest of the passed Activity is not used here.
        val disposable = mDataManager.callActivityEnroll(mActivity.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideEmptyState()
                // A success does not read the body; the screen continues with onContinueMaterial,
                // while an error code goes to the alert and any other code only clears the loader.
                when (response.code()) {
                    in ServiceResult.success -> view?.onContinueMaterial()
                    in ServiceResult.error -> view?.showAlertError(response.code())
                }
            }, { throwable -> onActivityError(throwable) })
        addDisposable(disposable)
    }

    /**
     * Same status table as the course detail: no transaction or an enrolled status opens the
     * content, status 3 opens the enrol form, any other status shows the info page.
     */
    private fun onActivityResponse(response: Response<Activity>) {
        view?.hideEmptyState()
        when (response.code()) {
            in ServiceResult.success -> {
                val activity = response.body()!!
                // The status decides the page: status 2 or no transaction at all shows the
                // content, 3 opens the enrol form, and 0 or 4 falls through to the info page.
                when (activity.transaction?.status) {
                    null, -6, -4, -3, 1, 2, 5 -> view?.showActivityContent(activity)
                    // Status 3 needs a transaction with a form, since the enrol form is opened
                    // with the form's id as the transactionId argument.
                    3 -> view?.openEnrollForm(activity.id, activity.transaction!!.form!!.id)
                    else -> view?.showActivityInfo(activity)
                }
            }
            in ServiceResult.error -> view?.showAlertError(response.code())
        }
    }

    /**
     * Errors thrown by the stream clear the loader just as the response path does, so the screen
     * does not stay in the empty state.
     */
    private fun onActivityError(throwable: Throwable) {
        view?.hideEmptyState()
        view?.onError(throwable)
    }
}
