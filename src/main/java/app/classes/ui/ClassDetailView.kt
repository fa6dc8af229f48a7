/*
 * Defines what the class-detail presenter can ask of its screen. Three default methods turn
 * presenter-side calls into the abstract ones, so a screen implements only the five abstract
 * methods.
 */
package app.classes.ui

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria

/**
 * The screen contract of ClassDetailPresenter (ClassDetailFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface ClassDetailView : MvpView {
    /**
     * All six arguments pass through unchanged, so a null scheduleList, criteria or items reaches
     * onClassesLoaded as null.
     */
    fun showClassDetail(mClasses: Classes, mSessionList: List<Curriculum.DateList>, scheduleList: ScheduleList?, isEnrolled: Boolean, criteria: Criteria?, items: ArrayList<Any>?) = onClassesLoaded(mClasses, mSessionList, scheduleList, isEnrolled, criteria, items)

    fun setDataManager(mDataManager: DataManager) = onDataManagerReady(mDataManager)

    /**
     * refresh only redraws the empty view and requests no data.
     */
    fun refresh() = refreshEmptyView()

    fun onClassesLoaded(mClasses: Classes, mSessionList: List<Curriculum.DateList>, scheduleList: ScheduleList?, isEnrolled: Boolean, criteria: Criteria?, items: ArrayList<Any>?)

    fun showEmptyState()

    fun refreshEmptyView()

    fun onDataManagerReady(mDataManager: DataManager)

    fun bindBottomBar()
}
