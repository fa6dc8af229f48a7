package surveydetail

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.survey.Survey

/**
 * The survey detail screen as its presenter sees it. The presenter's loading, detail and error
 * calls hand on to the names the screen implements; the intro/form/result switches do nothing
 * unless the screen overrides them.
 */
interface ChangeFragmentListener : MvpView {
    fun onDataManagerReady(dataManager: DataManager)
    fun setupToolbar()
    fun setupBottomButton()
    fun onSurveyLoaded(survey: Survey, criteria: Criteria?)
    fun showEmptyState()
    fun hideEmptyState()
    fun onAlertError(code: Int)

    override fun showLoading() = showEmptyState()
    override fun hideLoading() = hideEmptyState()
    override fun showAlertError(code: Int) = onAlertError(code)
    fun showSurveyDetail(survey: Survey, criteria: Criteria?) = onSurveyLoaded(survey, criteria)
    fun showIntro() {}
    fun showForm() {}
    fun showResult(dataManager: DataManager) {}
}
