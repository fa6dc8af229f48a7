package app.app.course2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.criteria.Criteria

/**
 * The screen contract of CoursePresenter (CourseDetailFragment).
 * The presenter's reload after the course is shown binds the screen's bottom (enrol) button.
 */
interface CourseView : MvpView {
    fun setDataManager(mDataManager: DataManager)

    fun showCourse(course: Course, reviewScore: ReviewScore?, reviewMessages: ArrayList<ReviewMessage>?, criteria: Criteria?, itemList: ArrayList<Any>?)

    fun bindBottomButton()

    fun reload(vararg args: Any?) = bindBottomButton()
}
