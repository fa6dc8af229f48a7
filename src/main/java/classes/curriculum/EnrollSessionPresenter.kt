/*
 * Drives a session-enrollment screen. It loads the reservable session dates for a material, checks
 * a selected set of sessions for schedule conflicts through the server, and submits the
 * reservation. Each public request method picks a learning-path endpoint or a plain class endpoint
 * and runs the call on the IO scheduler. A private handler then receives the Retrofit Response on
 * the main thread and turns its status code into calls on the attached EnrollSessionMvpView.
 */
package classes.curriculum

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.EnrollSessionRequest
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import com.talsazo.hrd.util.LabelUtils
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EnrollSessionPresenter constructor(private val dataManager: DataManager) : BasePresenter<EnrollSessionMvpView>() {

    /**
     * Holds the last date list from a successful reserve-list load. It is lateinit and assigned
     * only in handleReserveListResponse, so reading it before such a load throws.
     */
    private lateinit var sessionList: List<Curriculum.DateList>

    override fun attachView(mvpView: EnrollSessionMvpView) {
        super.attachView(mvpView)
    }

    fun showCurriculumView() {
        view?.setDataManager(dataManager)
    }

    fun reserveSessions(
        isLearningPath: Boolean,
        learningPathId: Int,
        learningPathProficiencyLevelId: Int,
        materialId: Int,
        selected: ArrayList<Int>
    ) {
        view?.showProgress()
        checkViewAttached()
        // The learning-path endpoint is used only when the flag is set and both ids are non-zero.
        // For example, isLearningPath true with learningPathProficiencyLevelId 0 falls back to the
        // plain class reservation for materialId.
        val sessionCall = if (isLearningPath &&
            learningPathId != 0 && learningPathProficiencyLevelId != 0) {
            // Both reserve endpoints get the CSRF token from DataManager and a request built from
            // a copy of the selected ids, so later edits to the caller's ArrayList do not reach
            // the request.
            dataManager.callLearningPathScheduleSectionClassesReserve(
                dataManager.csrfToken, learningPathId,
                learningPathProficiencyLevelId, materialId,
                EnrollSessionRequest(selected.toList())
            )
        } else {
            dataManager.callClassesReserve(
                dataManager.csrfToken, materialId,
                EnrollSessionRequest(selected.toList())
            )
        }
        // The call runs on the IO scheduler and its result is delivered on the Android main
        // thread, so the handlers can touch the view directly.
        val disposable = sessionCall
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res -> handleReserveResponse(res) },
                { error -> handleReserveError(error) })

        addDisposable(disposable)
    }

    private fun handleReserveResponse(response: Response<Any>) {
        val statusCode = response.code()
        // Checks run in order. Success comes first, then 406 gets a parsed enrollment error before
        // the generic error range is tested, so a 406 never reaches showServiceError. A code in
        // none of these makes no view call.
        if (statusCode in ServiceResult.success) {
            view?.onReserveSuccess()
        } else if (statusCode == 406) {
            view?.hideProgress()
            val errorResponse =
                ErrorResponseParser.parseEnrollSessionError(response)
            view?.showEnrollError(errorResponse)
        } else if (statusCode in ServiceResult.error) {
            view?.hideProgress()
            view?.showServiceError(response.code())
        }
    }

    private fun handleReserveError(e: Throwable) {
        view?.hideProgress()
        view?.showError(e)
    }

    fun loadReservedSessions(
        isLearningPath: Boolean,
        learningPathId: Int,
        learningPathProficiencyLevelId: Int,
        materialId: Int,
        showLoading: Boolean
    ) {
        // When showLoading is false, the empty view is shown instead of the progress indicator.
        // Both handlers hide both, so whichever was shown is cleared when the load ends.
        if (showLoading) {
            view?.showProgress()
        } else {
            view?.showEmptyView()
        }
        checkViewAttached()
        val sessionCall = if (isLearningPath &&
            learningPathId != 0 && learningPathProficiencyLevelId != 0) {
            dataManager.callLearningPathScheduleSectionClassesReserveList(
                learningPathId, learningPathProficiencyLevelId,
                materialId
            )
        } else {
            dataManager.callClassesReserveList(materialId)
        }

        val disposable = sessionCall
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res -> handleReserveListResponse(res) },
                { error -> handleReserveListError(error) })

        addDisposable(disposable)
    }

    private fun handleReserveListResponse(response: Response<Any>) {
        view?.hideProgress()
        view?.hideEmptyView()
        val statusCode = response.code()
        if (statusCode in ServiceResult.success) {
            val curriculum = response.body()!! as Curriculum
            // A missing date_list is stored as an empty list, so the view always gets a non-null
            // list along with minimum_session_enrollment.
            sessionList = curriculum.date_list ?: emptyList()
            view?.showCurriculum(
                sessionList,
                curriculum.minimum_session_enrollment
            )
        } else if (statusCode in ServiceResult.error) {
            view?.showServiceError(response.code())
        }
    }

    private fun handleReserveListError(e: Throwable) {
        view?.hideProgress()
        view?.hideEmptyView()
        view?.showError(e)
    }

    fun checkScheduleConflict(
        materialId: Int,
        sessionSelected: ArrayList<Int>,
        isLearningPathSection: Boolean,
        learningPathId: Int,
        learningPathProficiencyLevelId: Int
    ) {
        val param = HashMap<String, Any>()
        // The selected ids are sent as one session_id value built by LabelUtils.joinIds. Only the
        // learning-path-section endpoint receives it; the plain class validation is called with
        // materialId alone.
        param["session_id"] = LabelUtils().joinIds(sessionSelected)
        val sessionCall = if (isLearningPathSection) {
            dataManager.callClassesSLPScheduleConflictValidation(
                learningPathId,
                learningPathProficiencyLevelId,
                materialId,
                param
            )
        } else {
            dataManager.callClassesScheduleConflictValidation(materialId)
        }
        addDisposable(
            sessionCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res -> handleConflictResponse(res) },
                    { error -> handleConflictError(error) })
        )
    }

    private fun handleConflictResponse(response: Response<Any>) {
        val statusCode = response.code()
        if (statusCode in ServiceResult.success) {
            // A null body and a null or empty results list both count as no conflict. Reaching the
            // else branch therefore means the response is non-null, which the !! relies on.
            val conflictResponse = response.body() as ContentConflictResponse?
            if (conflictResponse?.results.isNullOrEmpty()) {
                view?.onNoConflict()
            } else {
                view?.showConflict(conflictResponse!!)
            }
        } else if (statusCode in ServiceResult.error) {
            view?.showServiceError(response.code())
        }
    }

    /**
     * Unlike the other error handlers, this one hides the empty view but not the progress
     * indicator before showing the error.
     */
    private fun handleConflictError(error: Throwable) {
        view?.hideEmptyView()
        view?.showError(error)
    }

    fun showEmptyState() {
        view?.showEmptyState()
    }

    fun showLoading() {
        view?.showLoading()
    }

    fun hideLoading() {
        view?.hideLoading()
    }

}
