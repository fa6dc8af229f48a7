/*
 * Fetches a playlist's collaborator groups and hands them to CollaboratorView.
 * loadCollaboratorList shows the loading state and subscribes on the io scheduler, with results
 * observed on the main thread; either handler then hides the loading before it shows the groups,
 * an error code or the throwable.
 */
package collaborator

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateAccountGroup
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.collaborator.CollaboratorView

import retrofit2.Response

import java.util.ArrayList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CollaboratorPresenter(private val mDataManager: DataManager) : BasePresenter<CollaboratorView>() {

    fun loadCollaboratorList(playlistId: Int) {
        checkViewAttached()
        getView()?.showLoading()

        addDisposable(mDataManager.callPlaylistCollaboratorList(playlistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleCollaboratorResponse(it) }, { handleCollaboratorError(it) }))
    }

    private fun handleCollaboratorResponse(response: Response<ArrayList<CollaborateAccountGroup>>) {
        getView()?.hideLoading()

        // A code in neither ServiceResult range only hides the loading and shows nothing else.
        when (response.code()) {
            in ServiceResult.success -> getView()?.showCollaboratorGroups(response.body()!!)
            in ServiceResult.error -> getView()?.showAlertError(response.code())
        }
    }

    private fun handleCollaboratorError(error: Throwable) {
        getView()?.hideLoading()
        // Reached when the request fails without any HTTP response, such as a network or parse
        // failure, rather than with an error status.
        getView()?.showThrowable(error)
    }
}
