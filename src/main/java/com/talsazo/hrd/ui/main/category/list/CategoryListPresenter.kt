/*
 * Runs the category page requests for CategoryListView on an IO thread and delivers the results on
 * the main thread. searchCategories and loadSubCategories differ only in the DataManager call and
 * the keyword, and each shows the view's loading state first. Both success handlers hide it and
 * route by HTTP status: codes in ServiceResult.success pass the body to showCategoryList, codes in
 * ServiceResult.error go to showError, and any other code only hides loading. Thrown errors go to
 * onFailure. onDataManagerReady and onToolbarReady are callbacks the view uses during its setup.
 */
package com.talsazo.hrd.ui.main.category.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import javax.inject.Inject

class CategoryListPresenter @Inject internal constructor(private val mDataManager: DataManager) : BasePresenter<CategoryListView>() {

    override fun attachView(mvpView: CategoryListView) {
        super.attachView(mvpView)
    }

    fun loadSubCategories(page: Int, filter: HashMap<String, Any?>) {
        mvpView?.showLoading4()
        checkViewAttached()
        addDisposable(
            mDataManager.callSubCategoryList(page, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.onSubCategoriesSuccess(it) }, { this.onSubCategoriesError(it) })
        )
    }

    fun searchCategories(page: Int, keyWord: String, filterData: HashMap<String, Any?>) {
        mvpView?.showLoading4()
        checkViewAttached()

        addDisposable(
            mDataManager.callNewSearchCategory(page, filterData, keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.onSearchSuccess(it) }, { this.onSearchError(it) })
        )
    }

    private fun onSubCategoriesSuccess(response: Response<BaseResponseList>) {
        mvpView?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showCategoryList(response.body()!!)
            in ServiceResult.error -> mvpView?.showError(response.code())
        }
    }

    private fun onSubCategoriesError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.onFailure(e)
    }

    private fun onSearchSuccess(response: Response<BaseResponseList>) {
        mvpView?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showCategoryList(response.body()!!)
            in ServiceResult.error -> mvpView?.showError(response.code())
        }
    }

    private fun onSearchError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.onFailure(e)
    }

    fun onToolbarReady() {
        mvpView?.showLoading()
    }

    /**
     * The view gets its dataManager only through this call, so it must come before any other use
     * of that field.
     */
    fun onDataManagerReady() {
        mvpView?.setDataManager(mDataManager)
    }
}
