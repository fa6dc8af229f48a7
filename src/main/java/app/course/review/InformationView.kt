package app.course.review

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore

/**
 * The screen contract of CourseReviewPresenter (InformationActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * The set-up calls join the toolbar (openCourseDetail, every kind) and the bottom bar of a class
 * (closeDialogs), a course (openWriteReview) and a learning path (scrollListToTop). An activity's two
 * (updateCourseView when it is blocked from enrolling, updateReviewList when open to it): which of its
 * two bottom bars each means is not known, so no screen shows these yet.
 */
interface InformationView : MvpView {
    fun showCourseReview(mCourse: Course, reviewScore: ReviewScore?, reviewMessages: ArrayList<ReviewMessage>?) = onCourseLoaded(mCourse, reviewScore, reviewMessages)

    fun openCourse(mDataManager: DataManager) = onDataManagerLoaded(mDataManager)

    fun updateCourseView(vararg args: Any?) {}

    fun onLoadError(error: Throwable)

    fun onDataManagerLoaded(mDataManager: DataManager)

    fun setupToolbarTitle()

    fun setupActivityBottom()

    fun setupClassesBottom()

    fun setupCourseBottom()

    fun setupLearningPathBottom()

    fun setupActivityFooter()

    fun onCourseLoaded(mCourse: Course, reviewScore: ReviewScore?, reviewMessages: ArrayList<ReviewMessage>?)

    fun updateReviewList(vararg args: Any?) {}

    fun closeDialogs() = setupClassesBottom()

    fun openWriteReview() = setupCourseBottom()

    fun scrollListToTop() = setupLearningPathBottom()

    fun openCourseDetail() = setupToolbarTitle()
}
