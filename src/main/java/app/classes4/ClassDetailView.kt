package app.classes4

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList

/**
 * The screen contract of ClassDetailPresenter (ScheduleFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface ClassDetailView : MvpView {
    fun showClassDetail(mClasses: Classes, mSessionList: List<Curriculum.DateList>, list: ScheduleList?, obsaren: Obsaren?, mSurveyList: SurveyList, request: PublicRequest?, isEventContent: Boolean, criteria: Criteria?, extraList: ArrayList<Any>?) = onClassDataLoaded(mClasses, mSessionList, list, obsaren, mSurveyList, request, isEventContent, criteria, extraList)

    // The presenter's refresh after the data is shown binds the bottom bar (loading again here re-requested the
    // detail for ever).
    fun refresh() = updateBottomBar()

    fun bindViews()

    fun showEmptyState()

    fun hideEmptyState()

    fun loadData()

    fun onClassDataLoaded(mClasses: Classes, mSessionList: List<Curriculum.DateList>, list: ScheduleList?, obsaren: Obsaren?, mSurveyList: SurveyList, request: PublicRequest?, isEventContent: Boolean, criteria: Criteria?, extraList: ArrayList<Any>?)

    fun setDataManager(mDataManager: DataManager)

    fun updateBottomBar()
}
