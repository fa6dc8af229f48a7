package app.checkin2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of CheckInPresenter (CheckInActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface CheckInView : MvpView {
    fun showResults(dataManager: DataManager) = applyTheme(dataManager)

    fun showIntro() = onDataReady()

    fun showError() = setupToolbar()

    fun setupToolbar()

    fun applyTheme(dataManager: DataManager)

    fun onDataReady()

    fun loadContent()

    fun setupListeners()
}
