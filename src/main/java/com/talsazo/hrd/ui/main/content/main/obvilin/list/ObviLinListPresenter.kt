/*
 * Fetches lists of learning materials and their filter options through DataManager with RxJava and
 * pushes the results to an ObviLinListMvpView. Each loader shows loading, runs its request on the
 * io scheduler, observes on the Android main thread, and hides loading. It then routes by HTTP
 * status code: a success shows the body, an error code goes to onResponseError, and a thrown error
 * goes to onError. loadFilters chains three filter requests into the shared filters list, shows
 * them, and then picks a list loader by a type string. The get*Materials functions and initialize
 * only forward their arguments in order.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every request goes through the DataManager given at construction, and setDataManager hands the
 * same instance to the view.
 */
class ObviLinListPresenter internal constructor(mDataManager: DataManager) : BasePresenter<ObviLinListMvpView>() {
    private val mDataManager: DataManager
    /**
     * Rebuilt by each six-argument loadFilters call: cleared when the provider request succeeds,
     * then holds the provider group first and the instructor group second.
     */
    private var filters: ArrayList<Filter> = arrayListOf()
    private var currentTitle: String? = null
    override fun attachView(mvpView: ObviLinListMvpView) {
        super.attachView(mvpView)
    }
    /**
     * Fetches nothing itself; it only asks the attached view to start its own loading, and does
     * nothing if no view is attached.
     */
    fun loadData() {
        val view = getMvpView()
        if (view != null) {
            view.loadData()
        }
    }
    /**
     * Gives the view the presenter's own DataManager, so both sides use one instance.
     */
    fun setDataManager() {
        val view = getMvpView()
        if (view != null) {
            view.setDataManager(mDataManager)
        }
    }

    /**
     * Reached directly or from loadFilters with type "contentprogram". For example,
     * getContentProgramMaterials(5, 2, 1, opts) arrives here with id 5, sortBy 2 and filter 1.
     */
    fun loadContentProgramContentType(id: Int, sortBy: Int, filter: Int, options: HashMap<String, Any>) {
        val view = getMvpView()
        if (view != null) {
            view.showLoading()
        }
        // Runs after showLoading, so the null check above is what keeps showLoading from failing
        // on a detached view.
        checkViewAttached()
        // The request runs on the io thread while the callbacks below run on the main thread, so
        // every view call happens on the UI thread.
        addDisposable(mDataManager.callContentProgramContentTypeDetail(id, sortBy, filter, options)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response: Response<BaseResponseList> ->
                    val view = getMvpView()
                    if (view != null) {
                        view.hideLoading()
                    }
                    // Both range checks are inclusive. A code that falls in neither range only
                    // hides loading, with no other call to the view.
                    if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        val view = getMvpView()
                        if (view != null) {
                            // A null body makes !! throw inside this consumer. RxJava 2 passes
                            // that exception to the error consumer below, so the view gets onError
                            // rather than a crash.
                            view.showObviLinList(response.body()!!)
                        }
                    } else if ((ServiceResult.error.first <= response.code()) && (response.code() <= ServiceResult.error.last)) {
                        val view = getMvpView()
                        view?.onResponseError(response.code())
                    }
                }) { throwable: Throwable ->
                    val view = getMvpView()
                    if (view != null) {
                        view.hideLoading()
                    }
                    val view1 = getMvpView()
                    view1?.onError(throwable)
                })
    }
    /**
     * Same flow as the content-program loader, but without an options map. loadFilters reaches it
     * with type "contentprovider".
     */
    fun loadContentProviderContentType(id: Int, sortBy: Int, filter: Int) {
        val view = getMvpView()
        if (view != null) {
            view.showLoading()
        }
        checkViewAttached()
        addDisposable(mDataManager.callContentProviderContentType(id, sortBy, filter)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response: Response<BaseResponseList> ->
                    val view = getMvpView()
                    if (view != null) {
                        view.hideLoading()
                    }
                    if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        val view = getMvpView()
                        if (view != null) {
                            view.showObviLinList(response.body()!!)
                        }
                    } else if ((ServiceResult.error.first <= response.code()) && (response.code() <= ServiceResult.error.last)) {
                        val view = getMvpView()
                        view?.onResponseError(response.code())
                    }
                }) { throwable: Throwable ->
                    val view = getMvpView()
                    if (view != null) {
                        view.hideLoading()
                    }
                    val view1 = getMvpView()
                    view1?.onError(throwable)
                })
    }

    // Loads the provider, instructor and subcategory filters in turn, then the content list for the given type.
    fun loadFilters(type: String, id: Int, sortBy: Int, filter: Int, options: HashMap<String, Any>, title: String) {
        // loadFilters never calls hideLoading on its success path. The list loader chosen at the
        // end shows loading again and hides it when its own response arrives.
        val view = getMvpView()
        if (view != null) {
            view.showLoading()
        }
        checkViewAttached()
        addDisposable(
                mDataManager
                        .callFilterProvider()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap { response: Response<ArrayList<Filter>> ->
                            if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
                                // The clear happens only after a successful provider response, so
                                // the provider group always lands at index 0 of the rebuilt list.
                                currentTitle = title
                                filters.clear()
                                filters.add(Filter(null, null, array = response.body()!!, type = "provider", title = getDataManager().getDict("provider")))
                            } else if ((ServiceResult.error.first <= response.code()) && (response.code() <= ServiceResult.error.last)) {
                                // This branch reports the code and calls clearDisposables. The
                                // lambda still returns the instructor request below whichever
                                // branch ran.
                                val view = getMvpView()
                                if (view != null) {
                                    view.hideLoading()
                                }
                                val view1 = getMvpView()
                                view1?.onResponseError(response.code())
                                clearDisposables()
                            }
                            // The inner request is subscribed on io, and its response becomes the
                            // input of the next flatMap.
                            getDataManager().callFilterInstructor().subscribeOn(Schedulers.io())
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap { response: Response<ArrayList<Filter>> ->
                            if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
                                // Appended after the provider group, so a full success leaves two
                                // groups, provider then instructor.
                                filters.add(Filter(null, null, array = response.body()!!, type = "instructor", title = getDataManager().getDict("instructor")))
                            } else if ((ServiceResult.error.first <= response.code()) && (response.code() <= ServiceResult.error.last)) {
                                val view = getMvpView()
                                if (view != null) {
                                    view.hideLoading()
                                }
                                val view1 = getMvpView()
                                view1?.onResponseError(response.code())
                                clearDisposables()
                            }
                            // The subcategory response has a different type, List of SubCategory,
                            // so it is passed to showFilters separately instead of being added to
                            // filters.
                            getDataManager().callFilterSubcategory().subscribeOn(Schedulers.io())
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response: Response<ArrayList<SubCategory>> ->
                            if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
                                val view = getMvpView()
                                // The view gets the two filter groups together with the
                                // subcategory list before any content request starts.
                                view?.showFilters(filters, response.body()!!)
                                // The when has no else branch, so a type matching none of the
                                // strings requests no list. For example, type "instructor" with id
                                // 7 calls loadInstructorContentType(7, sortBy, filter), and
                                // options and title are dropped.
                                when (type) {
                                    "contentprogram" -> {
                                        loadContentProgramContentType(id, sortBy, filter, options)
                                    }
                                    "contentprovider" -> {
                                        loadContentProviderContentType(id, sortBy, filter)
                                    }
                                    "instructor" -> {
                                        loadInstructorContentType(id, sortBy, filter)
                                    }
                                    "coniclex" -> {
                                        // The filter value is passed in the sortBy position of
                                        // loadObviLinList.
                                        loadObviLinList(filter, options)
                                    }
                                    "category" -> {
                                        // The only branch besides "contentprogram" that forwards
                                        // id, sortBy, filter and options unchanged.
                                        loadCategoryContentType(id, sortBy, filter, options)
                                    }
                                    "tag" -> {
                                        // Passes filter in the sortBy position and forwards title,
                                        // which becomes part of the tag-list request.
                                        loadObviLinTagList(filter, options, title)
                                    }
                                    "" -> {
                                        // An empty type takes the same call as "coniclex".
                                        loadObviLinList(filter, options)
                                    }
                                }
                            } else if ((ServiceResult.error.first <= response.code()) && (response.code() <= ServiceResult.error.last)) {
                                val view = getMvpView()
                                if (view != null) {
                                    view.hideLoading()
                                }
                                // Uses the view read two lines above, so nothing is called if it
                                // was detached.
                                view?.onResponseError(response.code())
                            }
                        }) { throwable: Throwable ->
                            val view = getMvpView()
                            if (view != null) {
                                view.hideLoading()
                            }
                            val view1 = getMvpView()
                            view1?.onError(throwable)
                        })
    }


    /**
     * Reached from loadFilters with type "instructor". It takes no options map, and success shows
     * the body through showObviLinList.
     */
    fun loadInstructorContentType(id: Int, sortBy: Int, filter: Int) {
        val view = getMvpView()
        if (view != null) {
            view.showLoading()
        }
        checkViewAttached()
        addDisposable(mDataManager.callInstructorContentType(id, sortBy, filter)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response: Response<BaseResponseList> ->
                    val view = getMvpView()
                    if (view != null) {
                        view.hideLoading()
                    }
                    if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        val view = getMvpView()
                        if (view != null) {
                            view.showObviLinList(response.body()!!)
                        }
                    } else if ((ServiceResult.error.first <= response.code()) && (response.code() <= ServiceResult.error.last)) {
                        val view = getMvpView()
                        view?.onResponseError(response.code())
                    }
                }) { throwable: Throwable ->
                    val view = getMvpView()
                    if (view != null) {
                        view.hideLoading()
                    }
                    val view1 = getMvpView()
                    view1?.onError(throwable)
                })
    }

    /**
     * The single Int is the only paging or sorting value sent. From loadFilters and
     * getConiclexMaterials it carries the filter or page value.
     */
    fun loadObviLinList(sortBy: Int, options: HashMap<String, Any>) {
        val view = getMvpView()
        if (view != null) {
            view.showLoading()
        }
        checkViewAttached()
        addDisposable(mDataManager.callObviLinList(sortBy, options)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response: Response<BaseResponseList> ->
                    val view = getMvpView()
                    if (view != null) {
                        view.hideLoading()
                    }
                    if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        val view = getMvpView()
                        if (view != null) {
                            view.showObviLinList(response.body()!!)
                        }
                    } else if ((ServiceResult.error.first <= response.code()) && (response.code() <= ServiceResult.error.last)) {
                        val view = getMvpView()
                        view?.onResponseError(response.code())
                    }
                }) { throwable: Throwable ->
                    val view = getMvpView()
                    if (view != null) {
                        view.hideLoading()
                    }
                    val view1 = getMvpView()
                    view1?.onError(throwable)
                })
    }

    /**
     * Unlike the other loaders, this one expects a LearningContent body and passes it to
     * showLearningContent instead of showObviLinList.
     */
    fun loadObviLinTagList(sortBy: Int, options: HashMap<String, Any>, title: String) {
        val view = getMvpView()
        if (view != null) {
            view.showLoading()
        }
        checkViewAttached()
        // The title goes into the request together with sortBy and options, and the response type
        // is LearningContent rather than BaseResponseList.
        addDisposable(mDataManager.callObviLinTagList(sortBy, options, title)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response: Response<LearningContent> ->
                    val view = getMvpView()
                    if (view != null) {
                        view.hideLoading()
                    }
                    if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        val view = getMvpView()
                        if (view != null) {
                            view.showLearningContent(response.body()!!)
                        }
                    } else if ((ServiceResult.error.first <= response.code()) && (response.code() <= ServiceResult.error.last)) {
                        val view = getMvpView()
                        view?.onResponseError(response.code())
                    }
                }) { throwable: Throwable ->
                    val view = getMvpView()
                    if (view != null) {
                        view.hideLoading()
                    }
                    val view1 = getMvpView()
                    view1?.onError(throwable)
                })
    }

    /**
     * Reached from loadFilters with type "category". Its success path calls showObviLinList
     * through a safe call instead of an explicit null check.
     */
    fun loadCategoryContentType(id: Int, sortBy: Int, filter: Int, options: HashMap<String, Any>) {
        val view = getMvpView()
        if (view != null) {
            view.showLoading()
        }
        checkViewAttached()
        addDisposable(mDataManager.callCategoryContentType(id, sortBy, filter, options)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response: Response<BaseResponseList> ->
                    val view = getMvpView()
                    if (view != null) {
                        view.hideLoading()
                    }
                    if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        val view = getMvpView()
                        view?.showObviLinList(response.body()!!)
                    } else if ((ServiceResult.error.first <= response.code()) && (response.code() <= ServiceResult.error.last)) {
                        val view = getMvpView()
                        view?.onResponseError(response.code())
                    }
                }) { throwable: Throwable ->
                    val view = getMvpView()
                    if (view != null) {
                        view.hideLoading()
                    }
                    val view1 = getMvpView()
                    view1?.onError(throwable)
                })
    }

    /**
     * Returns the same instance as mDataManager. The loadFilters lambdas use it to start the
     * chained filter requests.
     */
    internal fun getDataManager(): DataManager {
        return mDataManager
    }

    // The names ObviLinListFragment2 calls: the content type goes in the sortBy position and the
    // page in the filter position, as loadFilters passes them on.
    fun initialize() = setDataManager()

    /**
     * This overload takes no arguments, so Kotlin resolves it apart from the six-argument
     * loadFilters. It only asks the view to loadData and loads no filters.
     */
    fun loadFilters() = loadData()

    /**
     * For example, getLearningMaterials("category", 3, 2, 1, opts, "t") calls loadFilters with
     * sortBy 2 and filter 1. After the filters load, it calls loadCategoryContentType(3, 2, 1,
     * opts).
     */
    fun getLearningMaterials(type: String, id: Int, contentTypeID: Int, page: Int, option: HashMap<String, Any>, title: String) =
        loadFilters(type, id, contentTypeID, page, option, title)

    fun getContentProgramMaterials(id: Int, contentTypeID: Int, page: Int, option: HashMap<String, Any>) =
        loadContentProgramContentType(id, contentTypeID, page, option)

    fun getContentProviderMaterials(id: Int, contentTypeID: Int, page: Int) = loadContentProviderContentType(id, contentTypeID, page)

    fun getInstructorMaterials(id: Int, contentTypeID: Int, page: Int) = loadInstructorContentType(id, contentTypeID, page)

    fun getCategoryMaterials(id: Int, contentTypeID: Int, page: Int, option: HashMap<String, Any>) =
        loadCategoryContentType(id, contentTypeID, page, option)

    /**
     * The page goes in the sortBy position, because loadObviLinList has only one Int parameter.
     */
    fun getConiclexMaterials(page: Int, option: HashMap<String, Any>) = loadObviLinList(page, option)

    /**
     * Generic types are erased at runtime, so this cast checks nothing. Null values in the map are
     * forwarded as they are.
     */
    @Suppress("UNCHECKED_CAST")
    fun getTagMaterials(page: Int, option: HashMap<String, Any?>, title: String) =
        loadObviLinTagList(page, option as HashMap<String, Any>, title)

    /**
     * Needed because the val at the top of the class has no initializer, and it must be assigned
     * before any loader reads it.
     */
    init {
        this.mDataManager = mDataManager
    }
}
