package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import vk.i_2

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

    private fun loadPage(request: i_2<Response<BaseResponseList>>) {
        // hideEmptyView puts the empty view in its loading state; showEmptyView shows the content.
        view?.hideEmptyView()
        checkViewAttached()

        addDisposable(request
            .k(il.a_2.b())
            .g(xk.a_2.a())
            .i({ result ->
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
