/*
 * Loads explore data by first fetching a request status and then the explore sections, running
 * both calls on the io scheduler and reporting to ExploreView on the main thread. count carries
 * the status's count_inquiry from the first call to showExplore. The presenter also gives the view
 * its DataManager and triggers toolbar setup.
 */
package app.explore

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Status
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ExplorePresenter @Inject constructor(
        private val mDataManager: DataManager) : BasePresenter<ExploreView>() {

    /**
     * Holds the last count_inquiry read; it is 0 for a null body and keeps its old value when the
     * status code is neither success nor error.
     */
    private var count = 0

    override fun attachView(mvpView: ExploreView) {
        super.attachView(mvpView)
    }


    fun loadContent() {
        // Loading is shown before checkViewAttached runs.
        view?.showLoading()
        checkViewAttached()

        // reads the request status first, then loads the explore content
        val disposable = mDataManager.callContentRequestStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Every branch of this flatMap returns the explore call, so the second request
                    // is subscribed whatever the status code.
                    if (it.code() in ServiceResult.success) {
                        val status = it.body() as Status?
                        count = status?.count_inquiry ?: 0
                    } else if (it.code() in ServiceResult.error){
                        view?.hideLoading()
                        view?.showError(it.code())
                        clearDisposables()
                    }
                    getDataManager().callNewExplore().subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ content ->
                    view?.hideLoading()
                    if (content.code() in ServiceResult.success) {
                        // When the status call fails, count stays 0 or keeps its earlier value,
                        // and that value is what showExplore receives.
                        view?.showExplore(content.body()!!, count)
                    } else if (content.code() in ServiceResult.error){
                        view?.showError(content.code())
                    }
                }, { error ->
                    view?.hideLoading()
                    // Exceptions from either request, such as network failures, end up here.
                    view?.showLoadError(error)
                }
                )

        // Tracked so the presenter can dispose the chain along with its other subscriptions.
        addDisposable(disposable)
    }

    fun getDataManager(): DataManager {
        return mDataManager
    }

    fun setupToolbar() {
        // In the fragment, hideProgress builds the toolbar.
        view?.hideProgress()
    }

    fun setupDataManager() {
        view?.setDataManager(mDataManager)
    }
}
