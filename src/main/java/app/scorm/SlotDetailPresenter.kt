/*
 * Loads one slot's content from one of several DataManager endpoints and routes the result to a
 * ScormView. Each public load method shows loading, checks the view is attached, runs the request
 * on the IO scheduler, and hands the subscription to addDisposable. Results are delivered on the
 * main thread to a response/error handler pair. A response is split by status code: codes in the
 * success range show the body with a link resolved from the headers, and codes in the error range
 * show the code. A thrown error hides loading and then shows the error.
 */
package app.scorm

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.remote.ServiceResult

import app.decoration.HeaderLinkResolver

import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SlotDetailPresenter(val dataManager: DataManager) : BasePresenter<ScormView>() {

    /**
     * Codes outside both ServiceResult ranges cause no view call at all. A success code with a
     * null body throws at the !! assertion.
     */
    private fun handleOnboardSectionResponse(response: Response<Content>) {
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            val link = HeaderLinkResolver.resolve(response.headers(), dataManager)
            view?.showMaterialContent(
                response.body()!!,
                link)
        } else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    /**
     * Reached when the request stream fails, for example on a network exception, rather than when
     * an HTTP error code arrives.
     */
    private fun handleOnboardSectionError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Uses the same status-range routing as handleOnboardSectionResponse, and serves both request
     * choices in loadClassesSlotDetail.
     */
    private fun handleSlotDetailResponse(response: Response<Content>) {
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            val link = HeaderLinkResolver.resolve(response.headers(), dataManager)
            view?.showMaterialContent(
                response.body()!!,
                link)
        } else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private fun handleSlotDetailError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Uses the same routing as the other response handlers, for the plain course slot request.
     */
    private fun handleCourseSlotResponse(response: Response<Content>) {
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            val link = HeaderLinkResolver.resolve(response.headers(), dataManager)
            view?.showMaterialContent(
                response.body()!!,
                link)
        } else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private fun handleCourseSlotError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Uses the same routing as the other response handlers, for the learning path section request.
     */
    private fun handleSectionCourseSlotResponse(response: Response<Content>) {
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            val link = HeaderLinkResolver.resolve(response.headers(), dataManager)
            view?.showMaterialContent(
                response.body()!!,
                link)
        } else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private fun handleSectionCourseSlotError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * showLoading uses a safe call, so it is a no-op when no view is attached. It runs before
     * checkViewAttached. The four IDs are passed to the DataManager in the order given.
     */
    fun loadOnboardSectionCourseSlotDetail(
        learningPathId: Int,
        courseId: Int,
        sectionId: Int,
        slotId: Int) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callOnboardSectionCourseSlotDetail(
                learningPathId,
                courseId,
                sectionId,
                slotId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleOnboardSectionResponse(it) },
                    { handleOnboardSectionError(it) },
                ),
        )
    }

    /**
     * The learning path schedule request is used only when isUseCase is true and both path and
     * learningPathSlotId are nonzero. For example, (isUseCase=true, path=5, learningPathSlotId=9)
     * calls it with (5, 9, courseId, slotId). A path of 0 or isUseCase=false falls back to
     * callClassesSlotDetail(courseId, slotId).
     */
    fun loadClassesSlotDetail(courseId: Int, slotId: Int, isUseCase: Boolean, path: Int, learningPathSlotId: Int) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            (if (isUseCase && path != 0 && learningPathSlotId != 0) dataManager.callLearningPathScheduleSectionClassesSlotDetail(path, learningPathSlotId, courseId, slotId) else dataManager.callClassesSlotDetail(courseId, slotId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleSlotDetailResponse(it) },
                    { handleSlotDetailError(it) },
                ),
        )
    }

    fun loadCourseSlotDetail(courseId: Int, slotId: Int) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callCourseSlotDetail(courseId, slotId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleCourseSlotResponse(it) },
                    { handleCourseSlotError(it) },
                ),
        )
    }

    /**
     * Takes the same argument list as loadOnboardSectionCourseSlotDetail but calls a different
     * DataManager request and its own handlers.
     */
    fun loadSectionCourseSlotDetail(
        learningPathId: Int,
        courseId: Int,
        sectionId: Int,
        slotId: Int) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callLearningPathSectionCourseSlotDetail(
                learningPathId,
                courseId,
                sectionId,
                slotId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleSectionCourseSlotResponse(it) },
                    { handleSectionCourseSlotError(it) },
                ),
        )
    }

    /**
     * Calls the view's refresh, not hideLoading.
     */
    fun dismissLoading() {
        view?.refresh()
    }

    /**
     * Passes this presenter's DataManager to the view.
     */
    fun showDataManager() {
        view?.setDataManager(dataManager)
    }

    override fun attachView(mvpView: ScormView) {
        super.attachView(mvpView)
    }
}
