package app.form

import android.widget.Button
import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.form.FormList

/**
 * The screen contract of FormPresenter (EnrollFormActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * The screen's set-up calls (onClose creates its progress dialog, onCancel labels its buttons, onRetry its page
 * indicator), its buttons (onRefresh back, onLoadMore next or submit; onPrimaryButton disables a button,
 * onSecondaryButton enables it) and showSubmitting (the progress dialog) hand on to its methods.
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

    fun onClose(vararg args: Any?) = initDialog()

    fun onFormReady(vararg args: Any?) = openContentDetail()

    fun openContentDetail()

    fun showSubmitting(vararg args: Any?) = showProgress()

    fun onRefresh(vararg args: Any?) = previousPage()

    fun onLoadMore(vararg args: Any?) = nextOrSubmit()

    fun onRetry(vararg args: Any?) = setupPageIndicator()

    fun onCancel(vararg args: Any?) = setButtonTexts()

    fun onPrimaryButton(vararg args: Any?) = disableButton(args[0] as Button)

    fun onSecondaryButton(vararg args: Any?) = enableButton(args[0] as Button)
}
