/*
 * Loads playlist pages for three screens: explore, the user's own or others' playlists, and a team
 * dashboard. Each loader follows the same sequence: it shows the spinner, checks that a view is
 * attached, runs the DataManager call on the IO scheduler, watches the result on the main thread
 * and passes the subscription to addDisposable. The explore and list responses go to different
 * view methods. The team dashboard response also goes to showPlaylists, and its error codes are
 * ignored. Network failures reach showError in all three flows.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

import retrofit2.Response

class PlaylistListPresenter(private val mDataManager: DataManager) : BasePresenter<PlaylistListView>() {
    /**
     * This only delegates to the base class and adds no behaviour.
     */
    override fun attachView(mvpView: PlaylistListView) {
        super.attachView(mvpView)
    }


    /**
     * The caller's map is changed in place. A missing "ordering" key gets "latest", while an
     * existing key keeps its value, even null, because containsKey is true for a null value.
     */
    fun loadExplorePlaylists(page: Int, filter: HashMap<String, Any?>) {
        if (!filter.containsKey("ordering")) {
            filter["ordering"] = "latest"
        }

        getView()?.showProgress()

        checkViewAttached()

        addDisposable(mDataManager.callLearningPlaylistExploreList(page, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleExploreResponse(this, it) }, { handleExploreError(this, it) }))
    }

    /**
     * This also edits the caller's map. The key is removed when forOthers is false, so a flag left
     * by an earlier call with the same map does not carry over.
     */
    fun loadPlaylists(forOthers: Boolean, page: Int, query: String?, filter: HashMap<String, Any?>) {
        if (forOthers) {
            filter["playlist_for_others"] = true
        } else {
            filter.remove("playlist_for_others")
        }
        getView()?.showProgress()

        checkViewAttached()

        addDisposable(mDataManager.callLearningPlaylistList(page, query, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleListResponse(this, it) }, { handleListError(this, it) }))
    }

    /**
     * Only page and pageSize are sent, with no query or filter map.
     */
    fun loadTeamDashboardPlaylists(page: Int, pageSize: Int) {
        getView()?.showProgress()

        checkViewAttached()

        addDisposable(mDataManager.callTeamDashboardLearningPlaylistList(page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleTeamDashboardResponse(this, it) }, { handleTeamDashboardError(this, it) }))
    }

    /**
     * Codes that fall in neither ServiceResult range only hide the spinner.
     */
    private fun handleExploreResponse(presenter: PlaylistListPresenter, response: Response<BaseResponseList>) {
        presenter.getView()?.hideProgress()

        when (response.code()) {
            in ServiceResult.success -> presenter.getView()?.showExplorePlaylists(response.body()!!)
            in ServiceResult.error -> presenter.getView()?.showErrorCode(response.code())
        }
    }

    private fun handleExploreError(presenter: PlaylistListPresenter, error: Throwable) {
        presenter.getView()?.hideProgress()
        presenter.getView()?.showError(error)
    }

    private fun handleListResponse(presenter: PlaylistListPresenter, response: Response<BaseResponseList>) {
        presenter.getView()?.hideProgress()

        when (response.code()) {
            in ServiceResult.success -> presenter.getView()?.showPlaylists(response.body()!!)
            in ServiceResult.error -> presenter.getView()?.showErrorCode(response.code())
        }
    }

    private fun handleListError(presenter: PlaylistListPresenter, error: Throwable) {
        presenter.getView()?.hideProgress()
        presenter.getView()?.showError(error)
    }

    /**
     * The success case reuses showPlaylists, so the view receives it in the same way as a normal
     * list page.
     */
    private fun handleTeamDashboardResponse(presenter: PlaylistListPresenter, response: Response<BaseResponseList>) {
        presenter.getView()?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> presenter.getView()?.showPlaylists(response.body()!!)
            // Error responses are ignored for the team dashboard list
            in ServiceResult.error -> {}
        }
    }

    private fun handleTeamDashboardError(presenter: PlaylistListPresenter, error: Throwable) {
        presenter.getView()?.hideProgress()
        presenter.getView()?.showError(error)
    }
}
