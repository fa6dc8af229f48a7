package app.course.review

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore

/**
 * The screen contract of CourseReviewPresenter (InformationActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * updateReviewList, closeDialogs, openWriteReview, scrollListToTop, openCourseDetail: no screen shows these yet.
 */
interface InformationView : MvpView {
    fun showCourseReview(mCourse: Course, reviewScore: ReviewScore?, reviewMessages: ArrayList<ReviewMessage>?) = onCourseLoaded(mCourse, reviewScore, reviewMessages)

    fun openCourse(mDataManager: DataManager) = onDataManagerLoaded(mDataManager)

    fun updateCourseView() = setupCourseBottom()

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

    fun closeDialogs(vararg args: Any?) {}

    fun openWriteReview(vararg args: Any?) {}

    fun scrollListToTop(vararg args: Any?) {}

    fun openCourseDetail(vararg args: Any?) {}
}
