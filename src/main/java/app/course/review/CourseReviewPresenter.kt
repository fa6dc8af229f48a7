/*
 * Presenter for a course review screen that loads a course together with the first page of its
 * reviews and lets the user post a new review. Each of the three load methods fetches course
 * detail from a different endpoint, keeps it in mCourse, then chains the same review-list request
 * and hands course, score summary and parsed messages to the view together. Posting a review
 * reuses loadCourseDetail to refresh the screen afterwards. The remaining methods only forward UI
 * commands to the attached view, doing nothing when no view is attached.
 */
package app.course.review

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ReviewMessageRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseReviewPresenter(private val mDataManager: DataManager) : BasePresenter<InformationView>() {

    /**
     * Set only on a course-detail success path; reading it before then throws
     * UninitializedPropertyAccessException, as with the other lateinit fields below.
     */
    private lateinit var mCourse: Course
    /**
     * Rebuilt from mBaseResponseList.results on every successful review-list response, replacing
     * the previous list rather than appending.
     */
    private lateinit var mReviewMessageList: ArrayList<ReviewMessage>
    private lateinit var mReviewScore: ReviewScore
    /**
     * Raw review-list body from which both mReviewMessageList and mReviewScore are derived.
     */
    private lateinit var mBaseResponseList: BaseResponseList

    /**
     * Exposes the same DataManager instance the presenter was built with.
     */
    val dataManager: DataManager
        get() = mDataManager

    /**
     * These forwarders use view?. so a call made while no view is attached is silently skipped.
     */
    fun refreshCourseView() {
        view?.updateCourseView()
    }

    fun refreshReviewList() {
        view?.updateReviewList()
    }

    fun dismissDialogs() {
        view?.closeDialogs()
    }

    fun showWriteReview() {
        view?.openWriteReview()
    }


    fun scrollToTop() {
        view?.scrollListToTop()
    }

    /**
     * Adds nothing beyond the base attach behaviour.
     */
    override fun attachView(mvpView: InformationView) {
        super.attachView(mvpView)
    }

    fun showCourseDetail() {
        view?.openCourseDetail()
    }

    fun openCourse() {
        // The view receives the presenter's DataManager so it can make its own calls with it.
        view?.openCourse(mDataManager)
    }

    /**
     * Shows progress before the network call; on a success code it reloads the course so the new
     * review appears in the refreshed first page.
     */
    fun postReview(message: String, score: Int, courseId: Int) {
        view?.showProgress()
        checkViewAttached()
        // The CSRF token is read from the DataManager at call time, and the request is built with
        // score first, then message.
        addDisposable(mDataManager.callCourseReviewPost(mDataManager.csrfToken, courseId, ReviewMessageRequest(score, message))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    // Progress is hidden before branching, so a code in neither range just ends
                    // with no further UI change; a success then shows progress again through
                    // loadCourseDetail.
                    when (response.code()) {
                        in ServiceResult.success -> {
                            loadCourseDetail(courseId)
                        }
                        in ServiceResult.error -> {
                            view?.showStatusError(response.code())
                        }
                    }
                }) { throwable ->
                    view?.hideProgress()
                    view?.showError(throwable)
                })
    }

    /**
     * Also called after a successful post, so it must be safe to run repeatedly; each run
     * overwrites all four cached fields.
     */
    fun loadCourseDetail(courseId: Int) {
        view?.showProgress()
        checkViewAttached()
        // Load the course first, then chain the first page of its reviews
        addDisposable(mDataManager.callCourseDetail(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // Stored in a field because the course and the review list arrive in
                            // different stages of the chain and are shown together later.
                            mCourse = response.body()!!
                        }
                        in ServiceResult.error -> {
                            view?.showStatusError(response.code())
                            view?.hideProgress()
                            clearDisposables()
                        }
                    }
                    // This is returned for every course-response code, but after an error status
                    // the chain is already cleared, so the review list is not requested.
                    dataManager.callCourseReviewList(courseId, 1).subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    // Progress is hidden for every outcome, including codes outside both ranges.
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mBaseResponseList = response.body()!!
                            // results is wrapped in a JSONArray and turned back into text so Gson
                            // can parse it; the anonymous TypeToken keeps the
                            // ArrayList<ReviewMessage> element type available at runtime.
                            mReviewMessageList = Gson().fromJson<ArrayList<ReviewMessage>>(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<ArrayList<ReviewMessage>>() {}.type)
                            // A null review summary in a success body makes this throw a
                            // NullPointerException before the view is updated.
                            mReviewScore = mBaseResponseList.review!!
                            view?.showCourseReview(mCourse, mReviewScore, mReviewMessageList)
                        }
                        in ServiceResult.error -> {
                            view?.showStatusError(response.code())
                        }
                    }
                }) { throwable ->
                    view?.hideProgress()
                    view?.showError(throwable)
                })
    }

    /**
     * Same flow as loadCourseDetail, but the course comes from the onboarding section and unit
     * endpoint; the review list still uses only courseId.
     */
    fun loadOnboardSectionCourse(sectionId: Int, unitId: Int, courseId: Int) {
        view?.showProgress()
        checkViewAttached()
        addDisposable(mDataManager.callOnboardSectionCourseDetail(sectionId, unitId, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mCourse = response.body()!!
                        }
                        in ServiceResult.error -> {
                            view?.showStatusError(response.code())
                            view?.hideProgress()
                            clearDisposables()
                        }
                    }
                    // Always requests page 1, so the screen starts from the first review page
                    // regardless of which endpoint supplied the course.
                    dataManager.callCourseReviewList(courseId, 1).subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mBaseResponseList = response.body()!!
                            mReviewMessageList = Gson().fromJson<ArrayList<ReviewMessage>>(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<ArrayList<ReviewMessage>>() {}.type)
                            mReviewScore = mBaseResponseList.review!!
                            view?.showCourseReview(mCourse, mReviewScore, mReviewMessageList)
                        }
                        in ServiceResult.error -> {
                            view?.showStatusError(response.code())
                        }
                    }
                }) { throwable ->
                    view?.hideProgress()
                    view?.showError(throwable)
                })
    }

    /**
     * Same two-stage flow, with the course-detail endpoint chosen by previewUser.
     */
    fun loadLearningPathSection(pathId: Int, sectionId: Int, previewUser: Int, courseId: Int) {
        view?.showProgress()
        checkViewAttached()
        // previewUser 0 selects the learning path section endpoint; any other value, for example 1
        // or -1, selects the schedule section endpoint.
        addDisposable((if (previewUser == 0) mDataManager.callLearningPathSectionCourseDetail(pathId, sectionId, courseId) else mDataManager.callLearningPathScheduleSectionCourseDetail(pathId, sectionId, courseId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mCourse = response.body()!!
                        }
                        in ServiceResult.error -> {
                            view?.showStatusError(response.code())
                            view?.hideProgress()
                            clearDisposables()
                        }
                    }
                    // The review request ignores pathId and sectionId and depends only on
                    // courseId.
                    dataManager.callCourseReviewList(courseId, 1).subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mBaseResponseList = response.body()!!
                            mReviewMessageList = Gson().fromJson<ArrayList<ReviewMessage>>(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<ArrayList<ReviewMessage>>() {}.type)
                            mReviewScore = mBaseResponseList.review!!
                            // The view receives all three values in one call, so mCourse must
                            // already hold this course from the first stage.
                            view?.showCourseReview(mCourse, mReviewScore, mReviewMessageList)
                        }
                        in ServiceResult.error -> {
                            view?.showStatusError(response.code())
                        }
                    }
                }) { throwable ->
                    view?.hideProgress()
                    view?.showError(throwable)
                })
    }
}
