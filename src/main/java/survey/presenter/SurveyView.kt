package survey.presenter

import android.widget.Button
import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

/**
 * The screen contract of SurveyPresenter (SurveyFormActivity, SurveyActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * goBack, onCompleted, finishSurvey, onRetry, onReload, setupButton, bindButton, onSurveySubmitted: no screen shows these yet.
 */
interface SurveyView : MvpView {
    fun showSurveySections(mSurveySection: List<SurveySection>) = onSectionsLoaded(mSurveySection)

    fun openDashboard(dataManager: DataManager) = applyTheme(dataManager)

    fun applyTheme(dataManager: DataManager) = onDataManagerReady(dataManager)

    fun onError4(error: Throwable) {}

    fun showConfirmDialog() {}

    fun onCloseClicked() {}

    fun enableButton(button: Button) {}

    fun grayOutButton(button: Button) {}

    fun requestSurvey() {}

    fun setupViews() {}

    fun onUploadBegin() {}

    fun loadSurveyData() {}

    fun onSectionsLoaded(mSurveySection: List<SurveySection>) {}

    fun putAnswer(key: String, value: Any?) {}

    fun updateButtonLabels() {}

    fun goToNextPage() {}

    fun goToPreviousPage() {}

    fun saveAnswers() {}

    fun onDataManagerReady(mDataManager: DataManager) {}

    fun showSurveyList(mSurveyList: SurveyList) {}

    fun updateToolbarTitle() {}

    fun bindBottomButtonSimple() {}

    fun bindBottomButton() {}

    fun goBack(vararg args: Any?) {}

    fun onCompleted(vararg args: Any?) {}

    fun finishSurvey(vararg args: Any?) {}

    fun onRetry(vararg args: Any?) {}

    fun onReload(vararg args: Any?) {}

    fun setupButton(vararg args: Any?) {}

    fun bindButton(vararg args: Any?) {}

    fun onSurveySubmitted(vararg args: Any?) {}
}
