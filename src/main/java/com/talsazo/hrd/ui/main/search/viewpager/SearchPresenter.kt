/*
 * Runs playlist edits and three kinds of content search through the injected DataManager and
 * reports the results to the attached SearchMvpView. Each call subscribes on the io scheduler and
 * delivers results on the Android main thread. Each result is routed by its HTTP status code into
 * the ServiceResult success or error range, and each subscription is passed to addDisposable from
 * BasePresenter. The search methods briefly replace a list filter in the caller's map with its
 * string form and put the list back when a response or error arrives. bindDataManager gives the
 * view this same DataManager.
 */
package com.talsazo.hrd.ui.main.search.viewpager

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.RequestContentRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.LabelUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

/**
 * The injected DataManager is the only source of network calls here and of the CSRF token sent
 * with the playlist calls.
 */
class SearchPresenter
@Inject constructor(private val dataManager: DataManager): BasePresenter<SearchMvpView>(){

    // Does nothing when no view is attached, because mvpView is read with a safe call.
    fun bindDataManager(){
        mvpView?.setDataManager(dataManager)
    }

    // Only delegates to the base class and adds no setup of its own.
    override fun attachView(mvpView: SearchMvpView) {
        super.attachView(mvpView)
    }

    // Does not call showLoading, but still hides the loading indicator on any result or error. The
    // request carries lastContentOrder as its second argument and always an empty list as its
    // third.
    fun addContentToPlaylist(playlistId: Int, contentId: Int, lastContentOrder: Int){
        checkViewAttached()
        val requestBody = AddContentToPlaylistRequest(contentId, lastContentOrder, ArrayList())
        // The token is read from dataManager each time the method runs, so every request sends the
        // current value.
        val addContentDisposable: Disposable = dataManager.callAddSingleContentToSinglePlaylist(
            dataManager.csrfToken,
            playlistId,
            requestBody
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Response<PlaylistContentSetting>> { response ->
                mvpView?.hideLoading()
                // A code in neither range only hides the loading indicator; the view gets no
                // content and no error.
                if (response.code() in ServiceResult.success) {
                    mvpView?.showPlaylistContentSetting(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showErrorCode(response.code())
                }
            }, Consumer<Throwable> { e: Throwable ->mvpView?.hideLoading(); mvpView?.showError(e)})
        // The disposable is handed only to addDisposable; this presenter keeps no other reference
        // to it.
        addDisposable(addContentDisposable)
    }

    // The parameters arrive as playlistId, contentId, bookId, userId, but RequestContentRequest is
    // built as bookId, contentId, userId, so swapping arguments here changes what is sent.
    fun requestContentForPlaylist(playlistId: Int, contentId: Int, bookId: Int, userId: Int){
        checkViewAttached()
        val requestBody = RequestContentRequest(
            bookId, contentId, userId
        )
        // Responses are handled exactly as in addContentToPlaylist: one body on success, the
        // status code on error, and the throwable on failure.
        val requestContentDisposable: Disposable = dataManager.callPlaylistRequestContent(
            dataManager.csrfToken,
            playlistId,
            requestBody
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Response<PlaylistContentSetting>> { response ->
                mvpView?.hideLoading()
                if (response.code() in ServiceResult.success) {
                    mvpView?.showPlaylistContentSetting(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showErrorCode(response.code())
                }
            }, Consumer<Throwable> { e: Throwable ->mvpView?.hideLoading(); mvpView?.showError(e)
            })
        addDisposable(requestContentDisposable)
    }

    // Shows the loading indicator before checkViewAttached runs. A non-null "content-type" value
    // must be an ArrayList, or the cast below throws before any request starts.
    fun searchNewContent(page: Int, keyWords: String, filterMap: HashMap<String, Any?>){
        mvpView?.showLoading()
        checkViewAttached()

        // This stays an empty list when the filter is absent; it is then never written back,
        // because the restore steps check that the key is non-null.
        var selecetedList: ArrayList<*> = ArrayList<String>()
        if(filterMap["content-type"] != null){
            selecetedList = filterMap["content-type"] as ArrayList<*>
            // The caller's map is changed in place: the selected list is swapped for its string
            // form so the request sends one value. It stays a string until the response or error
            // puts the list back.
            filterMap["content-type"] = LabelUtils().convertListToString(selecetedList as ArrayList<Any?>)
        }

        val subscription: Disposable = dataManager.callNewSearchContent(page, filterMap, keyWords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    // onNext
                    Consumer { response ->
                        mvpView?.hideLoading()
                        // After the swap the key holds the string form, so it is non-null and the
                        // restore runs whenever the list was replaced.
                        if(filterMap["content-type"] != null) filterMap["content-type"] = selecetedList //Put back the original list, to make selection display
                        // Codes in neither the success nor the error range only hide the loading
                        // indicator in the view; it gets no content and no error.
                        if (response.code() in ServiceResult.success) {
                            mvpView?.showContentList(response.body()!!)
                        } else if (response.code() in ServiceResult.error) {
                            mvpView?.showErrorCode(response.code())
                        }
                    },
                    // onError
                    Consumer { e: Throwable -> if(filterMap["content-type"] != null) filterMap["content-type"] = selecetedList; mvpView?.hideLoading(); mvpView?.showError(e) }
                );
        // The search subscription is registered like the playlist calls, so the base presenter
        // tracks every request made here.
        addDisposable(subscription)
    }

    // Same flow as searchNewContent, but it uses the "category-content-type" key and passes
    // pageSize. The swap happens before showLoading and checkViewAttached.
    fun searchCategoryContent(page: Int, pageSize: Int, keyWords: String, filterMap: HashMap<String, Any?>){

        var selecetedList: ArrayList<*> = ArrayList<String>()
        if(filterMap["category-content-type"] != null){
            selecetedList = filterMap["category-content-type"] as ArrayList<*>
            filterMap["category-content-type"] = LabelUtils().convertListToString(selecetedList as ArrayList<Any?>)
        }

        mvpView?.showLoading()
        checkViewAttached()
        val subscription: Disposable = dataManager.callNewSubCategorySearch(page, pageSize, keyWords, filterMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                // onNext
                Consumer { response ->
                    mvpView?.hideLoading()
                    // This restores the category list so the view can show the current selection
                    // again, and it mirrors the error branch.
                    if(filterMap["category-content-type"] != null) filterMap["category-content-type"] = selecetedList //Put back the original list, to make selection display
                    if (response.code() in ServiceResult.success) {
                        mvpView?.showContentList(response.body()!!)
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showErrorCode(response.code())
                    }
                },
                // onError
                Consumer { e: Throwable ->  if(filterMap["category-content-type"] != null) filterMap["category-content-type"] = selecetedList; mvpView?.hideLoading(); mvpView?.showError(e) }
            )
        addDisposable(subscription)
    }

    // Unlike the other methods, this one never calls checkViewAttached. Every view call is
    // null-safe, so the request still runs without a view and its results are dropped.
    fun searchPlaylistContent(page: Int, pageSize: Int, keyWords: String, filterMap: HashMap<String, Any?>){

        var selecetedList: ArrayList<*> = ArrayList<String>()
        if(filterMap["content-type"] != null){
            selecetedList = filterMap["content-type"] as ArrayList<*>
            // The list is put back once the response or error arrives.
            filterMap["content-type"] = LabelUtils().convertListToString(selecetedList as ArrayList<Any?>)
        }

        mvpView?.showLoading()

        // Search by playlist takes page and pageSize, in that order, before the keywords and the
        // modified filter map.
        val subscription: Disposable = dataManager.callPlaylistSearchContent(page, pageSize, keyWords, filterMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                // onNext
                Consumer { response ->
                    mvpView?.hideLoading()
                    if(filterMap["content-type"] != null) filterMap["content-type"] = selecetedList //Put back the original list, to make selection display
                    // A success body is passed to showContentList, the same view method that both
                    // other searches use.
                    if (response.code() in ServiceResult.success) {
                        mvpView?.showContentList(response.body()!!)
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showErrorCode(response.code())
                    }
                },
                // onError
                Consumer { e: Throwable ->  if(filterMap["content-type"] != null) filterMap["content-type"] = selecetedList; mvpView?.hideLoading(); mvpView?.showError(e) }
            )
        addDisposable(subscription)
    }

}
