package presenter2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of ProfilePresenter (InstructorListActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showProfileForm, the set-up's second call, puts up the toolbar.
 */
interface ProfileView : MvpView {
    fun loadProfile(mDataManager: DataManager) = onDataManagerReady(mDataManager)

    fun onDataManagerReady(mDataManager: DataManager)

    fun setToolbarTitle()

    fun showProfileForm() = setToolbarTitle()
}
