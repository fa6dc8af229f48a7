/*
 * Loads filter subcategories on an IO thread and delivers the result to the attached CategoryView
 * on the main thread, with a loading state shown until a response or error arrives. The
 * subscription is passed to addDisposable.
 */
package app.ui.filter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.SubCategory as FilterSubcategory
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FilterSubcategoryPresenter(mDataManager: DataManager) : BasePresenter<CategoryView>() {
    private val dataManager = mDataManager

    fun loadFilterSubcategories() {
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callFilterSubcategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        mvpView?.hideLoading()
                        // A code in the success range sends the body, cast to ArrayList, to the
                        // view; a code in the error range shows only the code; a code in neither
                        // range only clears loading.
                        if (response.code() <= ServiceResult.success.last && ServiceResult.success.first <= response.code()) {
                            mvpView?.showFilterSubcategories(response.body() as ArrayList<FilterSubcategory>)
                        } else if (response.code() <= ServiceResult.error.last && ServiceResult.error.first <= response.code()) {
                            mvpView?.showErrorCode(response.code())
                        }
                    },
                    { error ->
                        mvpView?.hideLoading()
                        // Errors emitted by the request reach the view here, after loading is
                        // hidden.
                        mvpView?.showError(error)
                    }
                )
        )
    }
}
