package classes

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes

/**
 * The screen contract of ClassProgramPresenter (ClassesProgramDetailActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showEmpty: no screen shows these yet.
 */
interface ClassesView : MvpView {
    fun showClasses(vararg args: Any?) {}

    fun showList(dataManager: DataManager) = applyDataManager(dataManager)

    fun applyDataManager(dataManager: DataManager)

    fun showDialog()

    fun onAlertError(errorCode: Int)

    fun onClassesLoaded(classes: Classes)

    fun showEmpty(vararg args: Any?) {}

    fun showError(vararg args: Any?) {}
}
