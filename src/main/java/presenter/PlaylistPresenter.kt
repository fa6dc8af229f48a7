/*
 * Forwards refresh and playlist-display requests to the current PhotoDisplayView, passing the
 * DataManager along. Each call does nothing while view is null.
 */
package presenter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class PlaylistPresenter constructor(private val mDataManager: DataManager) :
        BasePresenter<PhotoDisplayView>() {

    override fun attachView(mvpView: PhotoDisplayView) {
        super.attachView(mvpView)
    }

    fun refreshView() {
        view?.refresh()
    }

    fun showPlaylists() {
        view?.showPlaylists(mDataManager)
    }

}
