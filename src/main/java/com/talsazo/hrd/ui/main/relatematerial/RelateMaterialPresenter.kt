/*
 * Loads the filter options for a related-material screen and then one page of content, handing
 * each result to the attached view. loadFilters chains three requests (provider, then instructor,
 * then subcategory), each started by the previous step's handler, and appends one Filter per step
 * to the shared filters list. When the subcategory step succeeds, the type string picks which
 * content fetch runs next. Every request runs on the io scheduler and delivers its result on the
 * Android main thread, and each subscription is registered through addDisposable. The view is
 * reached through a nullable reference, so calls made while no view is attached do nothing.
 */
package com.talsazo.hrd.ui.main.relatematerial

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber

class RelateMaterialPresenter(mDataManager:DataManager) : BasePresenter<RelateMaterialView>() {
    override fun attachView(mvpView: RelateMaterialView) {
        super.attachView(mvpView)
    }

    /**
     * Built in a fixed order by the loadFilters chain: provider, then instructor, then category.
     * It is cleared only when the provider step succeeds, so each new successful loadFilters
     * starts from an empty list.
     */
    private var filters: ArrayList<Filter> = ArrayList()

    val dataManager : DataManager = mDataManager

    /**
     * Set from the currentPage argument of loadFilters, but only once the provider filters come
     * back with a success code.
     */
    private var currentPage = 0

    fun bindDataManager() {
        this.view?.setDataManager(dataManager)
    }

    fun loadInitialView() {
        this.view?.initView()
    }

    /**
     * Receives any throwable raised in the three-step filter chain, including a failed cast or
     * `!!` inside the step handlers.
     */
    private fun onFilterError(e : Throwable) {
        this.view?.hideLoading()
        this.view?.showError(e)
    }

    /**
     * Handles the subcategory response, which is the last step of the chain. On success it appends
     * the category filter, shows the categories, and then starts at most one content fetch based
     * on type. A type that matches no branch starts no fetch. A code that is in neither
     * ServiceResult set does nothing.
     */
    private fun onFilterTypeResponse(type: String,size:Int,filterData:HashMap<String, Any?>,
                                     contentType:Int,page:Int, currentPage: Int, response: Response<*>) {
        when {
            response.code() in ServiceResult.success -> {
                // The category filter carries no item list of its own. The subcategories go to the
                // view separately as the response body on the next line.
                filters.add(Filter(null, null, null, dict = this.dataManager.getDict("category"), target = "category"))
                view?.showCategories( filters, response.body()!! as ArrayList<SubCategory>)
                when (type) {
                    "contentprogram" -> {
                         this.fetchContentProgram(contentType,page,size, filterData)
                    }
                    "contentprovider" -> {
                        this.fetchContentProvider(contentType,page,size)
                    }
                    "instructor" ->{
                        this.fetchInstructor(contentType,page,size)
                    }
                    "category" ->{
                       this.fetchCategory(contentType,page,size,filterData)
                    }
                    "tag" ->{
                        // A missing key makes toString() return "null", which is why the checks
                        // below compare against that string.
                        var tag_type = filterData["type"].toString()
                        var content_type = filterData["content-type"].toString()
                        // Brackets and spaces are stripped, so a list printed as "[3, 5]" becomes
                        // "3,5".
                        var tags = content_type.replace("[", "").replace("]", "").replace(" ", "")
                        var filterid = ""
                        // filterid stays empty when the "type" key is missing or when it holds the
                        // empty string.
                        if(tag_type != "null" && filterData["type"] != "" ){
                            filterid = tag_type.replace("[", "").replace("]", "").replace(" ", "")
                        }
                        // Without a "content-type" value, both string arguments are sent empty. In
                        // that case the "type" value is ignored.
                        if(tags == "null"){
                            this.fetchRelateMaterialTags(size,filterData,currentPage,"","")
                        }else{
                            // The stripped content-type goes in as the fourth argument and
                            // filterid as the fifth. The page sent is currentPage, not page.
                            this.fetchRelateMaterialTags(size,filterData,currentPage,tags ,filterid)
                        }
                    }
                    ""->{
                       // An empty type sends only size and filterData. No content type or page is
                       // passed.
                       this.fetchLearningMaterials(size,filterData)
                    }
                }
            }
            response.code() in ServiceResult.error -> {
                this.view?.hideLoading()
                this.view?.showError(response.code())
            }
        }

    }

    /**
     * contentType, page and size are used only by the content fetch that runs after the filters
     * load. currentPage is stored by the provider step and also used as the page for tag fetches.
     */
    fun loadFilters(type:String,contentType:Int,page:Int,size:Int,filterData:HashMap<String, Any?>, currentPage:Int) {
        this.view?.showLoading()
        checkViewAttached()
        // Each flatMap handler runs on the main thread because it touches the view. The Single it
        // returns is subscribed on io, so each next request leaves the main thread.
        val subscriber = dataManager.callFilterProvider()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onProviderFilterResponse(currentPage, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {  onInstructorFilterResponse(it)}
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({onFilterTypeResponse(type,size,filterData,contentType,page, currentPage,it)},{onFilterError(it)})
        this.addDisposable(subscriber)
    }

    /**
     * On success it clears the filters and then adds the provider filter. On an error code it
     * shows the error and calls clearDisposables. In every case it returns the instructor request,
     * which flatMap subscribes to next.
     */
    private fun onProviderFilterResponse(currentPage: Int, response: Response<*>) : SingleSource<out Response<*>> {
        when {
            response.code() in ServiceResult.success -> {
                filters.clear()
                this.currentPage = currentPage
                filters.add(Filter(null, null, response.body()!! as ArrayList<Filter>, dict = this.dataManager.getDict("provider"), target = "provider"))
            }
            response.code() in ServiceResult.error -> {
                this.view?.hideLoading()
                this.view?.showError(response.code())
              this.clearDisposables()

            }
        }
        return this.dataManager.callFilterInstructor()
            .subscribeOn(Schedulers.io())

    }

    /**
     * Appends the instructor filter after the provider filter when the code is a success. In every
     * case it returns the subcategory request, whose response reaches onFilterTypeResponse.
     */
    private fun onInstructorFilterResponse(response: Response<*>) : SingleSource<out Response<*>> {
        when {
            response.code() in ServiceResult.success -> {
                filters.add(Filter(null, null, response.body()!! as ArrayList<Filter>, dict = this.dataManager.getDict("instructor"), target = "instructor"))
            }
            response.code() in ServiceResult.error -> {
                this.view?.hideLoading()
                this.view?.showError(response.code())
               this.clearDisposables()

            }
        }
        return this.dataManager.callFilterSubcategory()
            .subscribeOn(Schedulers.io())

    }

    /**
     * Passes every argument unchanged to the data manager. The result is shown through the same
     * showData path as the other content fetches.
     */
    fun fetchRelateMaterialTags(size:Int,filterData:HashMap<String, Any?>,page:Int,filterid:String,type:String){
        this.view?.showLoading()
        checkViewAttached()
        val subscriber = dataManager.callRelateMaterialTagList(size,filterData,page,filterid,type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({onRelateTagResponse(it)},{onRelateTagError(it)})
        this.addDisposable(subscriber)
    }

    /**
     * Loading is hidden before the code is checked, so it is cleared for both success and error
     * codes. A null body on a success code makes the `!!` throw.
     */
    private fun onRelateTagResponse(response: Response<*>) {
        this.view?.hideLoading()
        when {
            response.code() in ServiceResult.success -> {
                 this.view?.showData(response.body()!! as BaseResponseList)
            }
            response.code() in ServiceResult.error -> {
                 this.view?.showError(response.code())
            }
        }
    }

    private fun onRelateTagError(e : Throwable) {
        this.view?.hideLoading()
        this.view?.showError(e)
    }

    // Category
    fun fetchCategory(contentType:Int,page:Int,size:Int, filterData: HashMap<String, Any?>) {
        this.view?.showLoading()
        checkViewAttached()
        // Unlike the instructor and provider fetches, this one also forwards filterData to the
        // request.
        val subscriber = dataManager.callCategoryContentType(contentType,page,size,filterData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({onCategoryResponse(it)},{onCategoryError(it)})
        this.addDisposable(subscriber)
    }

    /**
     * Same pattern as the other content handlers: hide loading, then show the body as a
     * BaseResponseList on success or the status code on error.
     */
    private fun onCategoryResponse(response: Response<*>) {
        this.view?.hideLoading()
        when {
            response.code() in ServiceResult.success -> {
               this.view?.showData(response.body()!! as BaseResponseList)
            }
            response.code() in ServiceResult.error -> {
                this.view?.showError(response.code())

            }
        }
    }

    private fun onCategoryError(e : Throwable) {
        this.view?.hideLoading()
        this.view?.showError(e)
    }

    // Instructor
    fun fetchInstructor(contentType:Int,page:Int,size:Int) {
        this.view?.showLoading()
        checkViewAttached()
        // Sends only contentType, page and size. Any filterData held by the caller is not applied
        // to this request.
        val subscriber = dataManager.callInstructorContentType(contentType,page,size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({onInstructorResponse(it)},{onInstructorError(it)})
        this.addDisposable(subscriber)
    }

    /**
     * The body is cast to BaseResponseList, as in every other content handler, so all fetches
     * share one showData entry point on the view.
     */
    private fun onInstructorResponse(response: Response<*>) {
        this.view?.hideLoading()
        when {
            response.code() in ServiceResult.success -> {
               this.view?.showData(response.body()!! as BaseResponseList)
            }
            response.code() in ServiceResult.error -> {
               this.view?.showError(response.code())

            }
        }
    }

    private fun onInstructorError(e : Throwable) {
       this.view?.hideLoading()
       this.view?.showError(e)
    }

    // Content Provider
    fun fetchContentProvider(contentType:Int,page:Int,size:Int) {
       this.view?.showLoading()
        checkViewAttached()
        // Like the instructor fetch, this sends no filterData.
        val subscriber = dataManager.callContentProviderContentType(contentType,page,size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({onContentProviderResponse(it)},{onContentProviderError(it)})
        this.addDisposable(subscriber)
    }

    /**
     * A code outside both ServiceResult sets leaves the view with loading hidden and nothing
     * shown.
     */
    private fun onContentProviderResponse(response: Response<*>) {
       this.view?.hideLoading()
        when {
            response.code() in ServiceResult.success -> {
              this.view?.showData(response.body()!! as BaseResponseList)
            }
            response.code() in ServiceResult.error -> {
                this.view?.showError(response.code())

            }
        }
    }

    private fun onContentProviderError(e : Throwable) {
       this.view?.hideLoading()
       this.view?.showError(e)
    }

    // Content Program by Content Type
    fun fetchContentProgram(contentType:Int,page:Int,size:Int, filterData: HashMap<String, Any?>) {
        this.view?.showLoading()
        checkViewAttached()
        // Uses the detail variant of the content-program call and forwards filterData along with
        // the paging values.
        val subscriber = dataManager.callContentProgramContentTypeDetail(contentType,page,size,filterData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({onContentProgramResponse(it)},{onContentProgramError(it)})
        this.addDisposable(subscriber)
    }

    /**
     * Network or parsing failures do not come here. They go to onContentProgramError instead.
     */
    private fun onContentProgramResponse(response: Response<*>) {
        this.view?.hideLoading()
        when {
            response.code() in ServiceResult.success -> {
                this.view?.showData(response.body()!! as BaseResponseList)
            }
            response.code() in ServiceResult.error -> {
                this.view?.showError(response.code())

            }
        }
    }

    private fun onContentProgramError(e : Throwable) {
        this.view?.hideLoading()
        this.view?.showError(e)
    }

    fun fetchLearningMaterials(size:Int,filterData:HashMap<String, Any?>) {
        this.view?.showLoading()
        checkViewAttached()
        // Sends no page, so the page this request returns depends only on filterData and the data
        // manager.
        val subscriber = dataManager.callObviLinList(size, filterData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({onObviLinResponse(filterData,it)},{onObviLinError(it)})
        this.addDisposable(subscriber)
    }

    /**
     * filterData is passed in only so the success branch can log it.
     */
    private fun onObviLinResponse(filterData:HashMap<String, Any?>,response: Response<*>) {
        this.view?.hideLoading()
        when {
            response.code() in ServiceResult.success -> {
                Timber.d("filterData12"+filterData)
                this.view?.showData(response.body()!! as BaseResponseList)
            }
            response.code() in ServiceResult.error -> {
               this.view?.showError(response.code())

            }
        }
    }

    /**
     * Hides loading before reporting the throwable, as every other error handler in this presenter
     * does.
     */
    private fun onObviLinError(e : Throwable) {
        this.view?.hideLoading()
        this.view?.showError(e)
    }

}
