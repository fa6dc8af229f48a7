package presenter

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of PlaylistPresenter (PhotoDisplayActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * refresh is the close button's call.
 */
interface PhotoDisplayView : MvpView {
    fun showPlaylists(mDataManager: DataManager) = applyTheme(mDataManager)

    fun applyTheme(mDataManager: DataManager)

    fun closeView()

    fun refresh() = closeView()
}
