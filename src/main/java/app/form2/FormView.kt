package app.form2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.form.FormList

/**
 * The screen contract of FormPresenter.
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * goPrevious, goNext, save, review, openHelp, bindPrimary, bindSecondary, showEmpty: no screen shows these yet.
 */
interface FormView : MvpView {
    fun showSubmitLoading() = showProgress()

    fun hideSubmitLoading() = hideProgress()

    fun showSubmitted()

    fun goPrevious(vararg args: Any?) {}

    fun goNext(vararg args: Any?) {}

    fun save(vararg args: Any?) {}

    fun review(vararg args: Any?) {}

    fun openHelp(vararg args: Any?) {}

    fun bindPrimary(vararg args: Any?) {}

    fun bindSecondary(vararg args: Any?) {}

    fun showEmpty(vararg args: Any?) {}

    fun showUser(mDataManager: DataManager)

    fun showFormInfo(formList: FormList, pageIndex: Int)
}
