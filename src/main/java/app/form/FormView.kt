package app.form

import android.widget.Button
import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.form.FormList

/**
 * The screen contract of FormPresenter (EnrollFormActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * onClose, showSubmitting, onRefresh, onLoadMore, onRetry, onCancel, onPrimaryButton, onSecondaryButton: no screen shows these yet.
 */
interface FormView : MvpView {
    fun onDataManagerReady(dataManager: DataManager) = applyTheme(dataManager)

    fun showFormList(formList: FormList) = onFormLoaded(formList)

    fun onActivityEnrolled() = openActivityDetail()

    fun onLearningPathReady() = openLearningPathDetail()

    fun onClassesReady() = openClassesDetail()

    fun onCourseReady() = openCourseDetail()

    fun applyTheme(dataManager: DataManager)

    fun onFormLoaded(formList: FormList)

    fun openCourseDetail()

    fun openClassesDetail()

    fun openActivityDetail()

    fun openLearningPathDetail()

    fun setupPageIndicator()

    fun setButtonTexts()

    fun initDialog()

    fun enableButton(primaryButton: Button)

    fun disableButton(primaryButton: Button)

    fun nextOrSubmit()

    fun previousPage()

    fun onClose(vararg args: Any?) {}

    fun onFormReady(vararg args: Any?) = openContentDetail()

    fun openContentDetail()

    fun showSubmitting(vararg args: Any?) {}

    fun onRefresh(vararg args: Any?) {}

    fun onLoadMore(vararg args: Any?) {}

    fun onRetry(vararg args: Any?) {}

    fun onCancel(vararg args: Any?) {}

    fun onPrimaryButton(vararg args: Any?) {}

    fun onSecondaryButton(vararg args: Any?) {}
}
