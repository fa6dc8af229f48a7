package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Loads one page of the content provider summary, of the account or of a team member, filtered by
 * the search keyword (null for none).
 */
class ContentProviderSummaryPresenter constructor(private val mDataManager: DataManager) :
    BasePresenter<ContentProviderSummaryView>() {

    fun loadAccountContentProvider(page: Int, keyword: String?) {
        loadPage(mDataManager.callAccountContentProvider(page, null, keyword))
    }

    fun loadTeamDashboardContentProvider(accountId: Int, page: Int, keyword: String?) {
        loadPage(mDataManager.callTeamDashBoardAccountContentProvider(accountId, page, null, keyword))
    }

    private fun loadPage(request: Single<Response<BaseResponseList>>) {
        // hideEmptyView puts the empty view in its loading state; showEmptyView shows the content.
        view?.hideEmptyView()
        checkViewAttached()

        addDisposable(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                view?.showEmptyView()
                if (result.code() in ServiceResult.success) {
                    view?.showContentProviders(result.body()!!)
                } else if (result.code() in ServiceResult.error) {
                    view?.showAlertError(result.code())
                }
            }, { error ->
                view?.showEmptyView()
                view?.showError(error)
            }))
    }
}
