/*
 * Forwards theme and toolbar requests to the attached NotificationView, handing it the injected
 * DataManager, and skips them while no view is attached.
 */
package elvelix

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import javax.inject.Inject

class NotificationPresenter @Inject constructor(private val dataManager: DataManager) : BasePresenter<NotificationView>() {
    override fun attachView(mvpView: NotificationView) {
        super.attachView(mvpView)
    }

    fun loadToolbar() {
        view?.setupToolbar()
    }

    fun loadTheme() {
        view?.applyTheme(dataManager)
    }
}
