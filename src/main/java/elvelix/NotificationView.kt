package elvelix

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of NotificationPresenter (ElveLixFragment).
 */
interface NotificationView : MvpView {
    fun applyTheme(mDataManager: DataManager)

    fun setupToolbar()
}
