/*
 * Loads sync progress for a course, a learning-path section course or an onboard section course,
 * and passes the result to the attached SyncProgressView. Each loader follows the same steps: it
 * shows loading, checks the view, fetches on the io scheduler and handles the response on the
 * Android main thread. The response is then sorted by HTTP code: codes in ServiceResult.success
 * show the body, and codes in ServiceResult.error show the code. A thrown error shows the
 * Throwable. Every subscription goes through addDisposable, and every view call uses ?., so the
 * calls do nothing while no view is attached.
 */
package app.syncprogress

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseSyncPresenter (mDataManager: DataManager) : BasePresenter<SyncProgressView>() {

    private val dataManager: DataManager = mDataManager

    /**
     * Only delegates to BasePresenter; no extra state is set up on attach.
     */
    override fun attachView(mvpView: SyncProgressView) {
        super.attachView(mvpView)
    }

    /**
     * Makes no request; the view builds its class list from the DataManager passed in.
     */
    fun loadClasses() {
        view?.showClasses(dataManager)
    }

    /**
     * showLoading goes through ?. before checkViewAttached runs, so the indicator call is skipped
     * rather than failing when no view is attached.
     */
    fun loadCourseSyncProgress(courseId: Int) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callCourseSyncProgress(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        when (response.code()) {
                            in ServiceResult.success -> {
                                view?.hideLoading()
                                // A response whose code falls in the success range must carry a
                                // body, or !! throws NullPointerException inside the subscriber.
                                view?.showSyncProgress(response.body()!!)
                            }
                            in ServiceResult.error -> {
                                view?.hideLoading()
                                // Codes in neither range reach the empty else branch, where the
                                // loading indicator is never hidden and nothing is shown.
                                view?.showError(response.code())
                            }
                            else -> {
                            }
                        }
                    },
                    { error ->
                        view?.hideLoading()
                        // Reached for failures that produce no response at all, such as network
                        // exceptions; the Throwable itself goes to the view.
                        view?.showError(error)
                    }
                )
        )
    }

    fun loadLearningPathSyncProgress(
        learningPathId: Int,
        sectionId: Int,
        mode: Int,
        courseId: Int
    ) {
        view?.showLoading()
        checkViewAttached()
        // Mode 0 calls the section endpoint; any other value, such as 1 or -1, calls the
        // schedule-section endpoint.
        val learningPathSyncProgressObservable = if (mode == 0) {
            dataManager.callLearningPathSectionCourseSyncProgress(
                learningPathId, sectionId, courseId
            )
        } else {
            dataManager.callLearningPathScheduleSectionCourseSyncProgress(
                learningPathId, sectionId, courseId
            )
        }

        // Both endpoints produce a source handled the same way, so only the request chosen above
        // differs from the course loader.
        addDisposable(
            learningPathSyncProgressObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        when (response.code()) {
                            in ServiceResult.success -> {
                                view?.hideLoading()
                                view?.showSyncProgress(response.body()!!)
                            }
                            in ServiceResult.error -> {
                                view?.hideLoading()
                                view?.showError(response.code())
                            }
                            else -> {
                            }
                        }
                    },
                    { error ->
                        view?.hideLoading()
                        view?.showError(error)
                    }
                )
        )
    }

    /**
     * Uses the same response handling as the other loaders, with one fixed onboard endpoint.
     */
    fun loadOnboardSyncProgress(onboardId: Int, sectionId: Int, courseId: Int) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callOnboardSectionCourseSyncProgress(onboardId, sectionId, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        when (response.code()) {
                            in ServiceResult.success -> {
                                view?.hideLoading()
                                view?.showSyncProgress(response.body()!!)
                            }
                            in ServiceResult.error -> {
                                view?.hideLoading()
                                view?.showError(response.code())
                            }
                            else -> {
                            }
                        }
                    },
                    { error ->
                        view?.hideLoading()
                        view?.showError(error)
                    }
                )
        )
    }

    /**
     * Both this and showContent forward straight to the view and keep no presenter state.
     */
    fun showEmptyView() {
        view?.showEmptyView()
    }

    fun showContent() {
        view?.showContent()
    }
}
