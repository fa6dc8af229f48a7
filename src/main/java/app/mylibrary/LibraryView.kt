package app.mylibrary

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.success.account.Profile

/**
 * The screen contract of PointsPresenter (TeamDashboardLibraryActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface LibraryView : MvpView {
    fun showProfile(profile: Profile, position: Int) = onProfileSelected(profile, position)

    fun onProfileSelected(profile: Profile, position: Int)

    fun showTab(tab: Int)
}
