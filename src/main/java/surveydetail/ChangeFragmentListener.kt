package surveydetail

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.survey.Survey

/**
 * The survey detail screen as its presenter sees it. The presenter's loading, detail and error
 * calls hand on to the names the screen implements; the result switch delivers the DataManager
 * and the form switch sets up the toolbar and bottom button; the intro switch does nothing.
 */
interface ChangeFragmentListener : MvpView {
    fun onDataManagerReady(dataManager: DataManager)
    fun setupToolbar()
    fun setupBottomButton()
    fun onSurveyLoaded(survey: Survey, criteria: Criteria?)
    fun showEmptyState()
    fun hideEmptyState()
    fun onAlertError(code: Int)

    // The screen's hideEmptyState puts up the loading view (it runs first, before each load) and
    // showEmptyState brings the content back.
    override fun showLoading() = hideEmptyState()
    override fun hideLoading() = showEmptyState()
    override fun showAlertError(code: Int) = onAlertError(code)
    fun showSurveyDetail(survey: Survey, criteria: Criteria?) = onSurveyLoaded(survey, criteria)
    fun showIntro() {}
    fun showForm() { setupToolbar(); setupBottomButton() }
    fun showResult(dataManager: DataManager) = onDataManagerReady(dataManager)
}
