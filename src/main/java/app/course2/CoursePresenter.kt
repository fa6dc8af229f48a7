/*
 * Builds a course screen through a chain of network calls that run on the io scheduler and deliver
 * their results on the main thread. Each chain starts with one of three loaders: course detail,
 * learning-path section or onboard section. Each of them stores the course and then branches on
 * is_review to reviews or to criteria. Reviews lead to criteria when gamification is enabled and
 * to related content otherwise, and criteria always lead to related content. Only the
 * related-content step hands the collected fields to the view, and every subscription is passed to
 * addDisposable.
 */
package app.course2

import app.app.course2.CourseView
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CoursePresenter(private val dataManager: DataManager) : BasePresenter<CourseView>() {

    /**
     * Set only by the three entry handlers and read in onRelatedContentResponse. A successful
     * related-content response that arrives before any entry handler has stored a course throws on
     * this uninitialized lateinit.
     */
    private lateinit var course: Course
    private lateinit var baseResponseList: BaseResponseList
    /**
     * These stay null when their step is skipped in the chain. Nothing here resets them, so a
     * later load on the same presenter keeps values from an earlier one.
     */
    private var reviewScore: ReviewScore? = null
    private var reviewMessages: ArrayList<ReviewMessage>? = null
    private var criteria: Criteria? = null
    private var relatedContents: ArrayList<Any>? = null

    /**
     * Adds nothing beyond the base class.
     */
    override fun attachView(mvpView: CourseView) {
        super.attachView(mvpView)
    }

    fun loadCourseDetail(courseId: Int) {
        view?.showLoading()

        checkViewAttached()
        // Because of observeOn(mainThread), both handlers run on the main thread, so they can call
        // the view directly.
        dataManager.callCourseDetail(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onCourseDetailResponse(courseId, response) }, { error -> onCourseDetailError(error) })
                .apply { addDisposable(this) }
    }

    fun loadCriteria(courseId: Int) {
        view?.showLoading()

        checkViewAttached()
        dataManager.callCourseCriteria(courseId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onCriteriaResponse(courseId, response) }, { error -> onCriteriaError(error) })
                .apply { addDisposable(this) }
    }

    /**
     * Only forwards to the view. No request is made here.
     */
    fun reloadCourse() {
        view?.reload()
    }

    fun provideDataManager() {
        view?.setDataManager(dataManager)
    }

    fun loadLearningPathSection(pathId: Int, sectionId: Int, scheduleType: Int, courseId: Int) {
        view?.showLoading()

        checkViewAttached()
        // A scheduleType of 0 selects the plain section endpoint. Any other value, including
        // negative ones, selects the schedule variant. Both results go to the same handler.
        val observable = if (scheduleType == 0) {
            dataManager.callLearningPathSectionCourseDetail(pathId, sectionId, courseId)
        } else {
            dataManager.callLearningPathScheduleSectionCourseDetail(pathId, sectionId, courseId)
        }

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onLearningPathSectionResponse(courseId, response) }, { error -> onLearningPathSectionError(error) })
                .apply { addDisposable(this) }
    }

    fun loadOnboardSection(pathId: Int, sectionId: Int, courseId: Int) {
        view?.showLoading()

        checkViewAttached()
        dataManager.callOnboardSectionCourseDetail(pathId, sectionId, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onOnboardSectionResponse(courseId, response) }, { error -> onOnboardSectionError(error) })
                .apply { addDisposable(this) }
    }

    fun loadCourseReviews(courseId: Int) {
        view?.showLoading()

        checkViewAttached()
        dataManager.callCourseReviewList(courseId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onCourseReviewListResponse(courseId, response) }, { error -> onCourseReviewListError(error) })
                .apply { addDisposable(this) }
    }

    fun loadRelatedContent(courseId: Int) {
        view?.showLoading()

        checkViewAttached()
        dataManager.callCourseRelatedContent(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onRelatedContentResponse(response) }, { error -> onRelatedContentError(error) })
                .apply { addDisposable(this) }
    }

    /**
     * A status code in neither range matches no branch, so nothing further is called.
     */
    private fun onCourseDetailResponse(courseId: Int, response: Response<*>) {
        val statusCode = response.code()

        when (statusCode) {
            in ServiceResult.success -> {
                // Both !! and the cast throw if the body is null or is not a Course.
                course = response.body()!! as Course

                // A null is_review throws here. For example, is_review = true goes to reviews, and
                // false goes straight to criteria.
                if (course.is_review!!) {
                    loadCourseReviews(courseId)
                } else {
                    // The loading indicator is hidden here, and loadCriteria then shows it again
                    // at its start.
                    view?.hideLoading()
                    loadCriteria(courseId)
                }
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showStatusError(response.code())
            }
        }
    }

    private fun onCriteriaResponse(courseId: Int, response: Response<*>) {
        val statusCode = response.code()

        when (statusCode) {
            in ServiceResult.success -> {
                view?.hideLoading()
                // Criteria is always followed by related content, whether it was reached from a
                // course handler or from reviews.
                criteria = response.body()!! as Criteria
                loadRelatedContent(courseId)
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showStatusError(response.code())
            }
        }
    }

    private fun onCourseReviewListResponse(courseId: Int, response: Response<*>) {
        val statusCode = response.code()

        when (statusCode) {
            in ServiceResult.success -> {
                baseResponseList = response.body()!! as BaseResponseList
                // The untyped results are written back out as JSON array text so that Gson can
                // rebuild them as typed ReviewMessage objects through the TypeToken.
                val jsonString = JSONArray(baseResponseList.results).toString()
                val reviewList: ArrayList<ReviewMessage> = Gson().fromJson(jsonString, object : TypeToken<ArrayList<ReviewMessage>>() {}.type)
                reviewMessages = reviewList
                // The response must carry a review summary, because !! throws when it is null.
                reviewScore = baseResponseList.review!!

                // When gamification is disabled, criteria is never requested and stays null, or
                // keeps its value from an earlier load, when showCourse is called.
                if (dataManager.gamificationIsEnable) {
                    loadCriteria(courseId)
                } else {
                    loadRelatedContent(courseId)
                }
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showStatusError(response.code())
            }
        }
    }

    private fun onRelatedContentResponse(response: Response<*>) {
        // The indicator is hidden before the status check, so it is cleared on both branches.
        view?.hideLoading()

        val statusCode = response.code()

        when (statusCode) {
            in ServiceResult.success -> {
                relatedContents = response.body() as ArrayList<Any>
                // This is the only place where the view receives course data. Skipped steps reach
                // it as null.
                view?.showCourse(course, reviewScore, reviewMessages, criteria, relatedContents)
            }
            in ServiceResult.error -> {
                view?.showStatusError(response.code())
            }
        }
    }

    /**
     * Handles a learning-path section response with the same branching as onCourseDetailResponse,
     * so both routes end in the same review or criteria chain.
     */
    private fun onLearningPathSectionResponse(courseId: Int, response: Response<*>) {
        val statusCode = response.code()
        when (statusCode) {
            in ServiceResult.success -> {
                course = response.body()!! as Course
                if (course.is_review!!) {
                    loadCourseReviews(courseId)
                } else {
                    view?.hideLoading()
                    loadCriteria(courseId)
                }
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showStatusError(response.code())
            }
        }
    }

    private fun onOnboardSectionResponse(courseId: Int, response: Response<*>) {
        val statusCode = response.code()
        when (statusCode) {
            in ServiceResult.success -> {
                // The course from an onboard section response is stored in the same lateinit field
                // as the other two routes.
                course = response.body()!! as Course
                if (course.is_review!!) {
                    loadCourseReviews(courseId)
                } else {
                    // Unlike the other two entry handlers, this branch calls loadCriteria without
                    // calling hideLoading first.
                    loadCriteria(courseId)
                }
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showStatusError(response.code())
            }
        }
    }

    /**
     * Every error handler clears the indicator and passes the Throwable to the view. A failure at
     * any step ends the chain, and showCourse is not called.
     */
    private fun onCourseReviewListError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    private fun onCriteriaError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    private fun onRelatedContentError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    private fun onCourseDetailError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    private fun onLearningPathSectionError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    private fun onOnboardSectionError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Returns the same instance that provideDataManager passes to the view.
     */
    fun getDataManager(): DataManager {
        return dataManager
    }
}
