/*
 * Loads filter data from the DataManager with RxJava, hands it to a FilterLoadView, and passes
 * picker requests straight to that view. Each load method shows loading, subscribes on the io
 * scheduler and observes on the Android main thread, so the shared filters list and every view
 * call are handled on the main thread. The chained loads run the provider, instructor and
 * subcategory requests one after another through flatMap, and each step appends one Filter to the
 * list. Every response is sorted by its code into ServiceResult.success or ServiceResult.error,
 * and stream errors end at showError. Each subscription is registered with addDisposable so the
 * base presenter can dispose it.
 */
package app.filter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class FilterLoadPresenter(val mDataManager: DataManager) : BasePresenter<FilterLoadView>() {

    /**
     * Shared by all load methods: each provider success clears it first, so a repeat load replaces
     * the contents instead of appending. The view receives this same list instance.
     */
    private val filters: ArrayList<Filter> = ArrayList()

    override fun attachView(mvpView: FilterLoadView) {
        super.attachView(mvpView)
    }

    fun loadProviderFilters() {
        view?.showLoading()

        checkViewAttached()

        addDisposable(mDataManager.callFilterProvider()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A code that is in neither ServiceResult.success nor ServiceResult.error
                    // matches no branch, so nothing is added or shown for it.
                    when (it.code()) {
                        in ServiceResult.success -> {
                            filters.clear()
                            // The provider filter goes in at index 0, tagged by target "provider"
                            // with its matching dict. A null body makes !! throw, and the stream
                            // delivers that exception to the error consumer below.
                            filters.add(Filter(null, null, it.body()!!, target = "provider", dict = mDataManager.getDict("provider")))

                            view?.hideLoading()
                            // This flow loads no subcategories, so the view gets none.
                            view?.showLoadedFilters(filters, ArrayList())
                        }
                        in ServiceResult.error -> {
                            view?.hideLoading()
                            view?.showErrorCode(it.code())
                            // After the code is reported, this disposes the subscriptions
                            // registered through the base presenter.
                            clearDisposables()
                        }
                    }
                }, {
                    // Request failures end up here, and so do exceptions thrown inside the success
                    // handler above.
                    view?.hideLoading()
                    view?.showError(it)
                }))
    }

    /**
     * Function to show the Category filter picker.
     */
    fun showCategoryPicker() {
        view?.showCategoryPicker()
    }

    /**
     * Function to show the Instructor filter picker.
     */
    fun showInstructorPicker() {
        view?.showInstructorPicker()
    }

    /**
     * Function to show the Provider filter picker.
     */
    fun showProviderPicker() {
        view?.showProviderPicker()
    }

    /**
     * Function to show the Subcategory filter picker.
     */
    fun showSubcategoryPicker() {
        view?.showSubcategoryPicker()
    }

    /**
     * Function to show the filters.
     */
    fun showFilters() {
        view?.showFilters(mDataManager)
    }

    /**
     * Runs three requests in sequence, and each flatMap starts the next request only after the
     * previous response has been handled. When all three succeed, the list ends as provider,
     * instructor, category.
     */
    fun loadAllFilters() {
        view?.showLoading()

        checkViewAttached()

        addDisposable(mDataManager.callFilterProvider()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    when (it.code()) {
                        in ServiceResult.success -> {
                            filters.clear()
                            filters.add(Filter(null, null, it.body()!!, target = "provider", dict = mDataManager.getDict("provider")))
                        }
                        in ServiceResult.error -> {
                            view?.hideLoading()
                            view?.showErrorCode(it.code())
                            clearDisposables()
                        }
                    }

                    // Returning the instructor call makes flatMap subscribe to it, so this request
                    // starts only after the provider response has been processed.
                    mDataManager.callFilterInstructor().subscribeOn(Schedulers.io())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    when (it.code()) {
                        in ServiceResult.success -> {
                            // Appended after the provider filter, so it sits at index 1 when the
                            // whole chain succeeds.
                            filters.add(Filter(null, null, it.body()!!, target = "instructor", dict = mDataManager.getDict("instructor")))
                        }
                        in ServiceResult.error -> {
                            view?.hideLoading()
                            view?.showErrorCode(it.code())
                            clearDisposables()
                        }
                    }

                    mDataManager.callFilterSubcategory().subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.code()) {
                        in ServiceResult.success -> {
                            // The category filter carries no body of its own, and the subcategory
                            // response body goes to the view as the second argument instead. For
                            // example, if all three requests succeed, the view gets [provider,
                            // instructor, category] plus the subcategory list.
                            filters.add(Filter(null, null, null, target = "category", dict = mDataManager.getDict("category")))

                            view?.hideLoading()
                            view?.showLoadedFilters(filters, it.body()!!)
                        }
                        in ServiceResult.error -> {
                            view?.hideLoading()
                            view?.showErrorCode(it.code())
                        }
                    }
                }, {
                    view?.hideLoading()
                    view?.showError(it)
                }))
    }

    /**
     * A two-step version of loadAllFilters without the instructor request. When both requests
     * succeed, the view gets [provider, category] together with the subcategory body.
     */
    fun loadProviderAndSubcategory() {
        view?.showLoading()

        checkViewAttached()

        addDisposable(mDataManager.callFilterProvider()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    when (it.code()) {
                        in ServiceResult.success -> {
                            filters.clear()
                            filters.add(Filter(null, null, it.body()!!, target = "provider", dict = mDataManager.getDict("provider")))
                        }
                        in ServiceResult.error -> {
                            view?.hideLoading()
                            view?.showErrorCode(it.code())
                            clearDisposables()
                        }
                    }

                    mDataManager.callFilterSubcategory().subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.code()) {
                        in ServiceResult.success -> {
                            filters.add(Filter(null, null, null, target = "category", dict = mDataManager.getDict("category")))

                            view?.hideLoading()
                            view?.showLoadedFilters(filters, it.body()!!)
                        }
                        in ServiceResult.error -> {
                            view?.hideLoading()
                            view?.showErrorCode(it.code())
                        }
                    }
                }, {
                    view?.hideLoading()
                    view?.showError(it)
                }))
    }
}
