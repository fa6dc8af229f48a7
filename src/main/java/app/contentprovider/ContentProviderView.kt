/*
 * Contract between the content-provider presenter and its list screen. The presenter delivers the
 * provider with one list per content kind, and each open method takes a title and a filter string
 * for one kind. Header and empty-view callbacks let the presenter control what shows above the
 * list or in its place.
 */
package app.contentprovider

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.survey.Survey

/**
 * The screen contract of ContentProviderPresenter (ContentListFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface ContentProviderView : MvpView {
    /**
     * The thirteen arguments go to showContent in the same order and with the same types, so a
     * change to one signature must be made to both. The lists are non-null types and can be empty
     * but never null.
     */
    fun showContentProvider(mContentProvider: ContentProvider, mHighlight: List<Highlight>, mInstructorList: ArrayList<Instructor>, mCourse: List<Course>, mClass: List<Classes>, mSurvey: List<Survey>, mExam: List<Exam>, mLearningPath: List<LearningPath>, mActivity: List<Activity>, mLive: List<Live>, mObviLin: List<ObviLin>, mSolvoFen: List<SolvoFen>, mCategory: List<Category>) = showContent(mContentProvider, mHighlight, mInstructorList, mCourse, mClass, mSurvey, mExam, mLearningPath, mActivity, mLive, mObviLin, mSolvoFen, mCategory)

    /**
     * The screen gets its DataManager through this call and does not build one itself.
     */
    fun setDataManager(mDataManager: DataManager)

    fun showContent(mContentProvider: ContentProvider, mHighlight: List<Highlight>, mInstructorList: ArrayList<Instructor>, mCourse: List<Course>, mClass: List<Classes>, mSurvey: List<Survey>, mExam: List<Exam>, mLearningPath: List<LearningPath>, mActivity: List<Activity>, mLive: List<Live>, mObviLin: List<ObviLin>, mSolvoFen: List<SolvoFen>, mCategory: List<Category>)

    fun openCourses(title: String, filter: String)

    fun openClasses(title: String, filter: String)

    fun openSurveys(title: String, filter: String)

    fun openEvaluations(title: String, filter: String)

    fun openExams(title: String, filter: String)

    fun openLearningContent(title: String, filter: String)

    fun openSolvoFen(title: String, filter: String)

    /**
     * openLearningPath is the only open method with a third argument, examAttId, which it takes as
     * a plain Int.
     */
    fun openLearningPath(title: String, filter: String, examAttId: Int)

    fun openLive(title: String, filter: String)

    fun openPlaylists(title: String, filter: String)

    fun openActivities(title: String, filter: String)

    fun openCategories(title: String, filter: String)

    /**
     * The header callbacks each receive only the title string of the header concerned.
     */
    fun onHeaderShown(title: String)

    fun onHeaderHidden(title: String)

    fun onHeaderChanged(title: String)

    fun hideEmptyView()

    fun showEmptyView()

    /**
     * onRefreshed carries no data, so any new content has to come through the other calls.
     */
    fun onRefreshed()
}
