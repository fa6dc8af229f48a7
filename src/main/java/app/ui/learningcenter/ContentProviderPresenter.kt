/*
 * Drives a content provider screen. It fetches a provider's detail, then that provider's content
 * type list, and hands both to the view together once the list call succeeds. The two requests run
 * in sequence through flatMap, with network work on the io scheduler and view calls on the main
 * thread. The detail result is parked in a field between the two steps. The chain's subscription
 * is registered with the base presenter so it can be cleared, and the three show methods just
 * forward to the attached view.
 */
package app.ui.learningcenter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContentProviderPresenter(val dataManager: DataManager) :
    BasePresenter<ContentProviderView>() {

    /**
     * Set only when the detail call returns a success code, and read only after the list call also
     * succeeds; as a lateinit property, reading it before it is set throws.
     */
    private lateinit var contentProvider: ContentProvider

    override fun attachView(mvpView: ContentProviderView) {
        super.attachView(mvpView)
    }

    /**
     * Loads the provider detail, then the provider's content type list.
     */
    fun loadContentProvider(id: Int) {
        // The empty view stays shown until a response or error arrives, and each handler below
        // hides it again.
        getView()?.showEmpty()
        checkViewAttached()

        val disposable = dataManager.callContentProviderDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        contentProvider = response.body()!!
                    }
                    in ServiceResult.error -> {
                        getView()?.hideEmpty()
                        getView()?.onServiceError(response.code())
                        clearDisposables()
                    }
                }
                // An error code above hides the empty view and ends the chain. Otherwise the list's
                // response, not the detail's, decides what the handlers below show.
                dataManager.callContentProviderContentTypeList(id)
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    getView()?.hideEmpty()

                    when (response.code()) {
                        in ServiceResult.success -> {
                            getView()?.showContentProvider(contentProvider)
                            getView()?.showContentTypeList(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            getView()?.onServiceError(response.code())
                        }
                    }
                },
                { e ->
                    getView()?.hideEmpty()
                    getView()?.onError(e)
                }
            )

        addDisposable(disposable)
    }

    fun showEmptyState() {
        getView()?.showEmptyState()
    }

    fun showRetryState() {
        getView()?.showRetryState()
    }

    fun showContentProviderDetail() {
        getView()?.showContentProviderDetail(dataManager)
    }

}
