/*
 * Loads one category screen in two chained network steps: the category's detail, then its
 * sub-category children, and on success of the second it starts a third request for the category's
 * content. Each request runs on the IO scheduler and is observed on the Android main thread, and
 * each subscription is registered through addDisposable. HTTP codes are sorted into the
 * ServiceResult success and error ranges; success feeds the view, and error shows the code and
 * clears the presenter's disposables. The presenter keeps the last loaded category and
 * sub-category list for reuse across reloads.
 */
package com.talsazo.hrd.ui.main.category.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.LabelUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CategoryDetailPresenter(val dataManager: DataManager): BasePresenter<CategoryDetailView>() {

    /**
     * Assigned only when the detail response is in the success range, so reading it before such a
     * response throws UninitializedPropertyAccessException.
     */
    private lateinit var category: Category

    /**
     * One list instance is kept for the presenter's life; it is cleared and refilled on each load,
     * so the view always receives the same object.
     */
    private val subCategories = ArrayList<SubCategory>()

    override fun attachView(mvpView: CategoryDetailView) {
        super.attachView(mvpView)
    }

    /**
     * When parentId is given, detail and children are fetched for the parent; with parentId null
     * and categoryId 7, both requests use 7, while the content request always uses categoryId.
     */
    fun loadCategoryDetail (type: Int, parentId: Int?, categoryId: Int) {
        getView()?.showProgress()
        checkViewAttached()
        // flatMap waits for the detail response before the child-list request is made, so the two
        // calls run one after the other, never in parallel.
        addDisposable (dataManager.callCategoryDetail(parentId ?: categoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->

                when (response.code()) {
                    in ServiceResult.success -> {
                        category = response.body()!!
                        getView()?.showCategory(category)
                    }
                    in ServiceResult.error -> {
                        getView()?.hideProgress()
                        getView()?.showHttpError(response.code())
                        clearDisposables()
                    }
                }
                dataManager.callSubCategoryChildList(parentId ?: categoryId)
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {

                        // A null body leaves the list empty, and the view is still told to show
                        // it.
                        subCategories.clear()
                        response.body()?.let { subCategories.addAll(it) }
                        getView()?.showSubCategories(subCategories)

                        // Called with the default empty filter, so no content-type label
                        // conversion happens on this first load.
                        loadSubCategoryContent(type, categoryId)

                    }
                    in ServiceResult.error -> {
                        getView()?.hideProgress()
                        getView()?.showHttpError(response.code())
                        clearDisposables()
                    }
                }

            },{ throwable ->
                getView()?.hideProgress()
                getView()?.showError(throwable)
            })
        )
    }

    /**
     * The caller's filter map is changed in place: the content-type entry is swapped for its label
     * form before the request and set back to the raw list on a success response.
     */
    fun loadSubCategoryContent (type: Int, categoryId: Int, filter: HashMap<String, Any> = HashMap()) {
        var contentSelectedList: ArrayList<String> = ArrayList()

        // The request sends the selected content types as labels; the raw list is put back on success
        if (filter["category-content-type"] != null)
        {
            contentSelectedList = filter["category-content-type"] as ArrayList<String>
            val contentLookupJson = LabelUtils().toLabels(contentSelectedList)
            filter["category-content-type"] = contentLookupJson
        }

        getView()?.showProgress()
        checkViewAttached()
        addDisposable (
            dataManager.callSubCategoryDetailContent(type, categoryId, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({ response ->
                    getView()?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {

                            // Puts the caller's raw selection back so a later call can convert it
                            // to labels again.
                            if (filter["category-content-type"] != null)
                                filter["category-content-type"] = contentSelectedList

                            getView()?.showCategories(response.body()!!)

                        }
                        in ServiceResult.error -> {
                            getView()?.showHttpError(response.code())
                        }
                    }
                },{ throwable ->
                    getView()?.hideProgress()
                    getView()?.showError(throwable)
                })
        )
    }

    /**
     * Only forwards to the view's showLoading; no request is made.
     */
    fun showEmptyView() {
        getView()?.showLoading()
    }

    fun bindDataManager() {
        getView()?.setDataManager(dataManager)
    }
}
