/*
 * Loads a learning slot's document from one of four sources: class, course, learning path or
 * onboarding. It also sends progress stamps for the course, learning-path and onboarding sources.
 * Each load chains two network calls: first the slot detail, whose body is kept in obviLin, then
 * the PDF download at that body's url. The success handler hands the stored ObviLin and the
 * download stream to the view. All four mappers apply the same status rules, and an error status
 * ends the load through the exception that statusError throws.
 */
package app.learning

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.remote.ServiceResult
import okhttp3.ResponseBody
import retrofit2.Response
import java.util.HashMap
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each load fetches a slot's ObviLin, then downloads the PDF at its url, and hands both
 * to the view. Stamp calls only report progress, and their response codes change nothing.
 */
class ObviLinPresenter(private val dataManager: DataManager) : BasePresenter<ObviLinView>() {

    companion object {
    }

    /**
     * All four load flows share this field. A mapper assigns it from a success body before the
     * download starts, and the matching success handler reads it once the download returns. As a
     * lateinit, it has no value until the first success body arrives.
     */
    private lateinit var obviLin: ObviLin

    override fun attachView(mvpView: ObviLinView) {

        super.attachView(mvpView)

    }

    /**
     * Returns the same DataManager instance the presenter was built with.
     */
    fun getDataManager(): DataManager {
        return dataManager
    }


    fun onStartup() {

        view?.setup()

    }

    /**
     * Unlike onStartup, passes the DataManager to the view's setup.
     */
    fun onStartupWithData() {

        view?.setup(dataManager)

    }

    fun loadSlotDetail(classId: Int, slotId: Int, isSchedule: Boolean, classScheduleId: Int, classSectionId: Int) {

        view?.showLoading()

        checkViewAttached()

        // The scheduled endpoint is used only when isSchedule is true and both ids are nonzero.
        // For example, isSchedule true with classScheduleId 5 and classSectionId 0 falls back to
        // the plain class endpoint with classId and slotId.
        val apiCall = when (isSchedule && classScheduleId != 0 && classSectionId != 0) {
            true -> dataManager.callLearningPathScheduleSectionClassesSlotDetail2(classScheduleId, classSectionId, classId, slotId)
            false -> dataManager.callClassesSlotDetail2(classId, slotId)
        }

        // The first observeOn puts the mapper on the main thread, where statusError may call the
        // view. The download the mapper returns subscribes on IO, so the second observeOn moves
        // its result back to the main thread for the handlers.
        val subscription = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    return@flatMap mapSlotDetailResponse(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSlotDetailSuccess(it)
                }, {
                    onSlotDetailError(it)
                })

        addDisposable(subscription)


    }

    /**
     * A success code stores the body, which must be non-null. An error code shows the status to
     * the view and ends the load through the error handler, with no download. A code in neither
     * range only goes on to the download. The url must be non-null.
     */
    private fun mapSlotDetailResponse(response: Response<ObviLin>): Single<Response<ResponseBody>> {

        when (response.code()) {
            in ServiceResult.success.first..ServiceResult.success.last -> obviLin = response.body()!!
            in ServiceResult.error.first..ServiceResult.error.last -> statusError(response.code())
        }
        return dataManager.callDownloadPdf(obviLin.url!!).subscribeOn(Schedulers.io())

    }

    /**
     * The download body must be non-null. obviLin holds the value the mapper stored just before
     * the download.
     */
    private fun onSlotDetailSuccess(response: Response<ResponseBody>) {

        view?.hideLoading()

        view?.showDocument(obviLin, response.body()!!.byteStream())

    }

    private fun onSlotDetailError(error: Throwable) {

        view?.hideLoading()

        view?.showError(error)

    }

    /**
     * Course variant of loadSlotDetail, with a single endpoint and the same two-step chain and
     * threading.
     */
    fun loadCourseSlotDetail(courseId: Int, slotId: Int) {

        view?.showLoading()

        checkViewAttached()

        val apiCall = dataManager.callCourseSlotDetail2(courseId, slotId)

        val subscription = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    return@flatMap mapCourseSlotDetailResponse(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCourseSlotDetailSuccess(it)
                }, {
                    onCourseSlotDetailError(it)
                })

        addDisposable(subscription)

    }

    /**
     * Follows the same status rules as mapSlotDetailResponse.
     */
    private fun mapCourseSlotDetailResponse(response: Response<ObviLin>): Single<Response<ResponseBody>> {

        when (response.code()) {
            in ServiceResult.success.first..ServiceResult.success.last -> obviLin = response.body()!!
            in ServiceResult.error.first..ServiceResult.error.last -> statusError(response.code())
        }

        return dataManager.callDownloadPdf(obviLin.url!!).subscribeOn(Schedulers.io())

    }

    private fun onCourseSlotDetailSuccess(response: Response<ResponseBody>) {

        view?.hideLoading()

        view?.showDocument(obviLin, response.body()!!.byteStream())

    }

    private fun onCourseSlotDetailError(error: Throwable) {

        view?.hideLoading()

        view?.showError(error)

    }

    /**
     * Runs only when hasView is true, with no loading indicator and no attached check. Every
     * response code is accepted without effect and errors go to ignoreError, so the view never
     * learns of this stamp.
     */
    fun checkSlotStamp(courseId: Int, slotId: Int, queryMap: HashMap<String, Any>) {

        if (hasView()) {

            val apiCall = dataManager.callCourseSlotStamp(courseId, slotId, queryMap)

            val subscription = apiCall
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        checkSlotStampResponse(it)
                    }, {
                        ignoreError(it)
                    })

            addDisposable(subscription)
        }

    }

    private fun checkSlotStampResponse(response: Response<*>) {

        when (response.code()) {

            in ServiceResult.success.first..ServiceResult.success.last -> {
            }
            in ServiceResult.error.first..ServiceResult.error.last -> {
            }
        }

    }

    // Stamp failures are ignored
    private fun ignoreError(error: Throwable?) = Unit

    /**
     * Returns Nothing, so it can stand as a when branch. Inside flatMap the thrown exception
     * becomes the chain's error. The view therefore gets showStatusError with the code and then,
     * through the load's error handler, hideLoading and showError.
     */
    private fun statusError(code: Int): Nothing {
        view?.showStatusError(code)
        throw IllegalStateException("Slot detail returned status $code")
    }

    /**
     * Learning-path variant; the detail endpoint takes pathId, sectionId, classId and slotId.
     */
    fun loadLearningPathSlotDetail(pathId: Int, sectionId: Int, classId: Int, slotId: Int) {

        view?.showLoading()

        checkViewAttached()

        val apiCall = dataManager.callLearningPathSectionCourseSlotDetail2(pathId, sectionId, classId, slotId)

        val subscription = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    return@flatMap mapLearningPathSlotDetailResponse(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onLearningPathSlotDetailSuccess(it)
                }, {
                    onLearningPathSlotDetailError(it)
                })

        addDisposable(subscription)

    }

    /**
     * Reads the obviLin stored by mapLearningPathSlotDetailResponse; the download body must be
     * non-null.
     */
    private fun onLearningPathSlotDetailSuccess(response: Response<ResponseBody>) {

        view?.hideLoading()

        view?.showDocument(obviLin, response.body()!!.byteStream())

    }

    private fun onLearningPathSlotDetailError(error: Throwable) {

        view?.hideLoading()

        view?.showError(error)

    }

    /**
     * Same status rules as mapSlotDetailResponse.
     */
    private fun mapLearningPathSlotDetailResponse(response: Response<ObviLin>): Single<Response<ResponseBody>> {

        when (response.code()) {

            in ServiceResult.success.first..ServiceResult.success.last -> obviLin = response.body()!!
            in ServiceResult.error.first..ServiceResult.error.last -> statusError(response.code())
        }

        return dataManager.callDownloadPdf(obviLin.url!!)
                .subscribeOn(Schedulers.io())

    }

    /**
     * pathScheduleId only picks the endpoint: 0 selects the plain section stamp and any other
     * value selects the schedule one. It is passed to neither call.
     */
    fun checkLearningPathSlotStamp(pathId: Int, sectionId: Int, pathScheduleId: Int, classId: Int, slotId: Int, queryMap: HashMap<String, Any>) {

        if (hasView()) {

            val apiCall = when (pathScheduleId) {
                0 -> dataManager.callLearningPathSectionCourseSlotStamp(pathId, sectionId, classId, slotId, queryMap)
                else -> dataManager.callLearningPathScheduleSectionCourseSlotStamp(pathId, sectionId, classId, slotId, queryMap)
            }

            val subscription = apiCall
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        checkLearningPathStampResponse(it)
                    }, {
                        onLearningPathStampError(it)
                    })

            addDisposable(subscription)
        }

    }

    private fun checkLearningPathStampResponse(response: Response<*>) {

        when (response.code()) {

            in ServiceResult.success.first..ServiceResult.success.last -> {
            }
            in ServiceResult.error.first..ServiceResult.error.last -> {
            }
        }

    }

    /**
     * Unlike the course stamp, a failure here reaches the view's showError. No loading was shown,
     * so none is hidden.
     */
    private fun onLearningPathStampError(it: Throwable) {

        view?.showError(it)

    }

    /**
     * Onboarding variant, with the same chain, threading and handler pattern as the other loads.
     */
    fun loadOnboardSlotDetail(onboardId: Int, onboardSectionId: Int, courseId: Int, slotId: Int) {

        view?.showLoading()

        checkViewAttached()

        val apiCall = dataManager.callOnboardSectionCourseSlotDetail2(onboardId, onboardSectionId, courseId, slotId)

        val subscription = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    return@flatMap mapOnboardSlotDetailResponse(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onOnboardSlotDetailSuccess(it)
                }, {
                    onOnboardSlotDetailError(it)
                })

        addDisposable(subscription)

    }

    /**
     * Same status rules as mapSlotDetailResponse.
     */
    private fun mapOnboardSlotDetailResponse(response: Response<ObviLin>): Single<Response<ResponseBody>> {

        when (response.code()) {

            in ServiceResult.success.first..ServiceResult.success.last -> obviLin = response.body()!!
            in ServiceResult.error.first..ServiceResult.error.last -> statusError(response.code())
        }

        return dataManager.callDownloadPdf(obviLin.url!!).subscribeOn(Schedulers.io())

    }

    private fun onOnboardSlotDetailSuccess(response: Response<ResponseBody>) {

        view?.hideLoading()

        view?.showDocument(obviLin, response.body()!!.byteStream())

    }

    private fun onOnboardSlotDetailError(error: Throwable) {

        view?.hideLoading()

        view?.showError(error)

    }

    /**
     * Same hasView guard and threading as checkSlotStamp, but failures go to onOnboardStampError,
     * which shows them.
     */
    fun checkOnboardSlotStamp(onboardId: Int, onboardSectionId: Int, courseId: Int, slotId: Int, queryMap: HashMap<String, Any>) {

        if (hasView()) {

            val apiCall = dataManager.callOnboardSectionCourseSlotStamp(onboardId, onboardSectionId, courseId, slotId, queryMap)

            val subscription = apiCall
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        checkOnboardStampResponse(it)
                    }, {
                        onOnboardStampError(it)
                    })

            addDisposable(subscription)
        }

    }

    private fun checkOnboardStampResponse(response: Response<*>) {

        when (response.code()) {

            in ServiceResult.success.first..ServiceResult.success.last -> {
            }

            in ServiceResult.error.first..ServiceResult.error.last -> {
            }
        }

    }

    private fun onOnboardStampError(it: Throwable) {

        view?.showError(it)

    }


}
