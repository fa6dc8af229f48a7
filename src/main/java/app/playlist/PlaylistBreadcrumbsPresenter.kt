package app.playlist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistBreadcrumbs
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class PlaylistBreadcrumbsPresenter(private val dataManager: DataManager) :
    BasePresenter<PlaylistView>() {

    private fun handleBreadcrumbsResponse(
        playlistBreadcrumbsPresenter: PlaylistBreadcrumbsPresenter,
        it: Response<PlaylistBreadcrumbs>
    ) {
        // Codes in neither range cause no view call. A success code assumes a non-null body.
        when (it.code()) {
            in ServiceResult.success -> playlistBreadcrumbsPresenter.view?.showBreadcrumbs(it.body()!!)
            in ServiceResult.error -> playlistBreadcrumbsPresenter.view?.showErrorCode(it.code())
        }
    }

    private fun handleBreadcrumbsError(
        playlistBreadcrumbsPresenter: PlaylistBreadcrumbsPresenter,
        it: Throwable
    ) {
        // Loading is hidden before the error is shown, so the indicator does not stay up after a
        // failure.
        playlistBreadcrumbsPresenter.view?.hideLoading()
        playlistBreadcrumbsPresenter.view?.showError(it)
    }

    /**
     * Results go through view?, so a view detached before the reply arrives receives nothing.
     */
    fun loadPlaylistBreadcrumbs(id: Int, type: Int) {
        // Check if the view is attached
        checkViewAttached()

        // Add the disposable to the presenter
        addDisposable(
            // Call the playlist breadcrumbs API to retrieve the data
            dataManager.callPlaylistBreadcrumbs(id, type)
                // Subscribe on the io scheduler
                .subscribeOn(Schedulers.io())
                // Observe on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                // Subscribe to the response and error
                .subscribe({
                    // Handle the response by showing the data or the error code in the view
                    handleBreadcrumbsResponse(this, it)
                }, {
                    // Handle the error by showing the error in the view
                    handleBreadcrumbsError(this, it)
                })
        )
    }
}
