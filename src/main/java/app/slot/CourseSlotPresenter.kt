/*
 * Fetches the Content of one slot through DataManager, from an onboard section course, a class or
 * a learning-path class schedule, a course, or a learning-path section course, and hands it to
 * CourseSlotView. Each load method shows loading, checks attachment and runs the request on the io
 * scheduler, delivering results on the Android main thread. On an HTTP code in
 * ServiceResult.success, the body is shown with a session id that HeaderLinkResolver resolves from
 * the response headers. A code in ServiceResult.error is passed to showError, and a thrown error
 * hides loading before it is shown.
 */
package app.slot

import app.decoration.HeaderLinkResolver
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class CourseSlotPresenter(mDataManager: DataManager) : BasePresenter<CourseSlotView>() {

    /**
     * The show methods read this directly, and the result handlers reach it as
     * presenter.dataManager.
     */
    val dataManager = mDataManager
    /**
     * Only delegates to BasePresenter.
     */
    override fun attachView(mvpView: CourseSlotView) {
        super.attachView(mvpView)
    }

    fun loadOnboardSectionCourseSlotDetail(course_id: Int, scorm_id: Int, slotId: Int, session_id: Int) {
        // showLoading goes through the safe call before checkViewAttached runs, so with no view
        // nothing is shown.
        view?.showLoading()
        checkViewAttached()
        dataManager.callOnboardSectionCourseSlotDetail(course_id, scorm_id, slotId, session_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onOnboardSlotDetailSuccess(this, response) },
                        { e: Throwable -> onOnboardSlotDetailError(this, e) })
    }

    fun showSlotPlaceholder() {
        view?.showPlaceholder()
    }

    fun showSlotDetailsWithManager() {
        view?.showSlotDetails(dataManager)
    }

    fun showContent(mContent: Content) {
        // Uses the session id already held by dataManager rather than one taken from response
        // headers.
        view?.showContent(mContent, dataManager.sessionId)
    }

    fun loadClassesSlotDetail(class_id: Int, slotId: Int, isLearningPath: Boolean, learningPathId: Int, learningPathSectionId: Int) {
        view?.showLoading()
        checkViewAttached()
        // The learning-path endpoint is used only when the flag is set and both ids are non-zero.
        // For example, isLearningPath = true, learningPathId = 5 and learningPathSectionId = 0
        // falls back to callClassesSlotDetail(class_id, slotId).
        val obs =
                if (isLearningPath && learningPathId != 0 && learningPathSectionId != 0) {
                    dataManager.callLearningPathScheduleSectionClassesSlotDetail(learningPathId, learningPathSectionId, class_id, slotId)
                } else {
                    dataManager.callClassesSlotDetail(class_id, slotId)
                }
        obs
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onClassSlotDetailSuccess(this, response) },
                        { e: Throwable -> onClassSlotDetailError(this, e) })
    }

    fun loadCourseSlotDetail(course_id: Int, slotId: Int) {
        view?.showLoading()
        checkViewAttached()
        dataManager.callCourseSlotDetail(course_id, slotId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onCourseSlotDetailSuccess(this, response) },
                        { e: Throwable -> onCourseSlotDetailError(this, e) })
    }

    fun loadLearningPathSectionCourseSlotDetail(learning_path_id: Int, learningPathSectionId: Int, course_id: Int, slotId: Int) {
        view?.showLoading()
        checkViewAttached()
        dataManager.callLearningPathSectionCourseSlotDetail(learning_path_id, learningPathSectionId, course_id, slotId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onLearningPathSlotDetailSuccess(this, response) },
                        { e: Throwable -> onLearningPathSlotDetailError(this, e) })
    }

    /**
     * presenter is always this presenter. A code in neither ServiceResult range leads to no view
     * call. A success code with a null body throws at the !! assertion.
     */
    private fun onLearningPathSlotDetailSuccess(presenter: CourseSlotPresenter, response: Response<Content>) {
        val code = response.code()
        when (code) {
            in ServiceResult.success -> {
                val headers = response.headers()
                // The session id comes from the response headers, unlike showContent above, which
                // uses dataManager.sessionId.
                val sessionId = HeaderLinkResolver.resolve(headers, presenter.dataManager)
                presenter.view?.showContent(response.body()!!, sessionId)
            }
            in ServiceResult.error -> {
                presenter.view?.showError(code)
            }
        }
    }

    /**
     * Runs on failures that produce no Response, such as transport or parsing errors, not on HTTP
     * error codes.
     */
    private fun onLearningPathSlotDetailError(presenter: CourseSlotPresenter, e: Throwable) {
        presenter.view?.hideLoading()
        presenter.view?.showError(e)
    }

    private fun onCourseSlotDetailSuccess(presenter: CourseSlotPresenter, response: Response<Content>) {
        val code = response.code()
        when (code) {
            in ServiceResult.success -> {
                val headers = response.headers()
                val sessionId = HeaderLinkResolver.resolve(headers, presenter.dataManager)
                presenter.view?.showContent(response.body()!!, sessionId)
            }
            in ServiceResult.error -> {
                presenter.view?.showError(code)
            }
        }
    }

    /**
     * Same code-range handling as the course and learning-path success handlers, for the onboard
     * request.
     */
    private fun onOnboardSlotDetailSuccess(presenter: CourseSlotPresenter, response: Response<Content>) {
        val code = response.code()
        when (code) {
            in ServiceResult.success -> {
                val headers = response.headers()
                val sessionId = HeaderLinkResolver.resolve(headers, presenter.dataManager)
                presenter.view?.showContent(response.body()!!, sessionId)
            }
            in ServiceResult.error -> {
                presenter.view?.showError(code)
            }
        }
    }

    private fun onOnboardSlotDetailError(presenter: CourseSlotPresenter, e: Throwable) {
        presenter.view?.hideLoading()
        presenter.view?.showError(e)
    }

    private fun onCourseSlotDetailError(presenter: CourseSlotPresenter, e: Throwable) {
        presenter.view?.hideLoading()
        presenter.view?.showError(e)
    }

    /**
     * Handles the response from whichever endpoint loadClassesSlotDetail selected.
     */
    private fun onClassSlotDetailSuccess(presenter: CourseSlotPresenter, response: Response<Content>) {
        val code = response.code()
        when (code) {
            in ServiceResult.success -> {
                val headers = response.headers()
                val sessionId = HeaderLinkResolver.resolve(headers, presenter.dataManager)
                presenter.view?.showContent(response.body()!!, sessionId)
            }
            in ServiceResult.error -> {
                presenter.view?.showError(code)
            }
        }
    }

    /**
     * Also covers both endpoints chosen in loadClassesSlotDetail.
     */
    private fun onClassSlotDetailError(presenter: CourseSlotPresenter, e: Throwable) {
        presenter.view?.hideLoading()
        presenter.view?.showError(e)
    }

}
