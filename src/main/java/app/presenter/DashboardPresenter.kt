package app.presenter

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.notification.NotificationCount

/**
 * The screen ProfilePresenter reports to (its view type): loading, the dashboard, the profile and
 * the notification count. Loading and errors come from MvpView.
 */
interface DashboardPresenter : MvpView {
    fun onShowLoadingIndicator()

    fun onHideLoadingIndicator()

    fun onShowDashboard(dataManager: DataManager)

    fun showProfile(profile: Profile)

    fun showNotificationCount(notificationCount: NotificationCount)
}
