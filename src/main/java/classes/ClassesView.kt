package classes

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes

/**
 * The screen contract of ClassProgramPresenter (ClassesProgramDetailActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showEmpty: no screen shows these yet. showClasses hands the loaded class program (a Classes) to onClassesLoaded.
 */
interface ClassesView : MvpView {
    fun showClasses(vararg args: Any?) = onClassesLoaded(args[0] as Classes)

    fun showList(dataManager: DataManager) = applyDataManager(dataManager)

    fun applyDataManager(dataManager: DataManager)

    fun showDialog()

    fun onAlertError(errorCode: Int)

    fun onClassesLoaded(classes: Classes)

    fun showEmpty(vararg args: Any?) {}

    fun showError(vararg args: Any?) {}
}
