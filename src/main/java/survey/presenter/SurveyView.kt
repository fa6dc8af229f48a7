package survey.presenter

import android.widget.Button
import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

/**
 * The screen contract of SurveyPresenter (SurveyFormActivity, SurveyActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * finishSurvey: no screen shows it yet. The form's calls: goBack labels its buttons, onCompleted sets up its pages,
 * onReload and onRetry go to the next and previous page, setupButton and bindButton enable and gray out a button,
 * onSurveySubmitted confirms the sent answers.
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

    fun goBack(vararg args: Any?) = updateButtonLabels()

    fun onCompleted(vararg args: Any?) = setupViews()

    fun finishSurvey(vararg args: Any?) {}

    fun onRetry(vararg args: Any?) = goToPreviousPage()

    fun onReload(vararg args: Any?) = goToNextPage()

    fun setupButton(vararg args: Any?) = enableButton(args[0] as Button)

    fun bindButton(vararg args: Any?) = grayOutButton(args[0] as Button)

    fun onSurveySubmitted(vararg args: Any?) = showConfirmDialog()
}
