/*
 * Runs team-list and filter requests on I/O threads and delivers their results to the attached
 * `TeamListView` on the main thread, registering each subscription through `addDisposable`.
 * `loadTeamList` changes the caller's filter map in place: it takes out the department selection
 * before the request and puts it back when the response or error arrives. `loadFilters` chains a
 * position request into a department request. It calls `showFilters` only when the department call
 * succeeds and the position call did not return an error code.
 */
package com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.filter.Department
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamDashboardListPresenter(private val mDataManager: DataManager): BasePresenter<TeamListView>() {
    val dataManager: DataManager
        get() = mDataManager
    /**
     * Holds the position filter built by `loadFilters`; it is cleared on each successful position
     * response, so repeated taps do not duplicate it.
     */
    private var filters = ArrayList<Filter>()

    override fun attachView(mvpView: TeamListView) {
        super.attachView(mvpView)
    }

    fun loadTeamList(page: Int, keyword: String?, filter: HashMap<String, Any?>) {
        var departmentSelectedList: ArrayList<Int> = arrayListOf()
        // Takes the department selection out of the map before the map is sent with the request;
        // the cast expects an `ArrayList<Int>`.
        if (filter["department-selected-list"] != null) {
            departmentSelectedList = filter["department-selected-list"] as ArrayList<Int>
            filter.remove("department-selected-list")
        }
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            mDataManager.callTeamDashBoardAccountList(page, keyword, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideLoading()
                    // Puts the selection back into the same map the fragment holds. If the key was
                    // absent before, it now holds an empty list.
                    filter["department-selected-list"] = departmentSelectedList
                    when {
                        // Codes outside both the success and error ranges trigger no callback
                        // beyond `hideLoading`.
                        response.code() in ServiceResult.success.first..ServiceResult.success.last -> {
                            view?.showTeamList(response.body()!!)
                        }
                        response.code() in ServiceResult.error.first..ServiceResult.error.last -> {
                            view?.onServiceError(response.code())
                        }
                    }
                }, { throwable ->
                    view?.hideLoading()
                    filter["department-selected-list"] = departmentSelectedList
                    view?.onError(throwable)
                })
        )
    }

    fun loadFilters() {
        checkViewAttached()
        // Set inside `flatMap` and read in `subscribe`, so a position error suppresses the
        // department result.
        var positionFailed = false
        addDisposable(
            mDataManager.callFilterTeamDashBoardPosition()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        // Wraps the whole position response into a single `Filter` of type
                        // "position".
                        response.code() in ServiceResult.success.first..ServiceResult.success.last -> {
                            filters.clear()
                            filters.add(
                                Filter(
                                    null,
                                    null,
                                    response.body()!! as ArrayList<Filter>,
                                    type = "position",
                                    title = dataManager.getDict("position")
                                )
                            )
                        }
                        response.code() in ServiceResult.error.first..ServiceResult.error.last -> {
                            view?.hideLoading()
                            view?.onServiceError(response.code())
                            positionFailed = true
                        }
                    }
                    // The department request runs whatever the position outcome was. If the
                    // position code fell in neither range, `filters` keeps its earlier contents.
                    dataManager.callFilterTeamDashBoardDepartment()
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when {
                        // The position error was already reported, so the department response is
                        // ignored.
                        positionFailed -> {}
                        response.code() in ServiceResult.success.first..ServiceResult.success.last -> {
                            view?.showFilters(
                                filters,
                                response.body()!! as ArrayList<Department>
                            )
                        }
                        response.code() in ServiceResult.error.first..ServiceResult.error.last -> {
                            view?.hideLoading()
                            view?.onServiceError(response.code())
                        }
                    }
                }, { throwable ->
                    view?.hideLoading()
                    // Errors thrown by either request arrive here.
                    view?.onError(throwable)
                })
        )
    }
}
