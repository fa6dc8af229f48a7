/*
 * Runs two request types, provider about and program about, with the same handling. Work is
 * subscribed on the io scheduler and delivered on the Android main thread. Each subscription is
 * handed to addDisposable. Response codes are matched against the ServiceResult success and error
 * ranges and mapped to view callbacks. Every view call goes through view?., so results arriving
 * after detachView reach no view.
 */
package app.provider

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContentProviderPresenter(val dataManager: DataManager) : BasePresenter<ProviderView>() {

    override fun attachView(mvpView: ProviderView) {
        super.attachView(mvpView)
    }

    fun loadProgramAbout(contentProviderId: Int) {
        // Loading is shown before the request starts and hidden first in both the success and
        // error callbacks.
        view?.showLoading()

        checkViewAttached()
        addDisposable(dataManager.callContentProgramAbout(contentProviderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            // A success code shows the body and an error-range code shows an
                            // alert. A code in neither range only hides the loading state.
                            when (response.code()) {
                                in ServiceResult.success -> view?.showContentProvider(response.body()!!)
                                in ServiceResult.error -> view?.showErrorAlert(response.code())
                            }
                        },
                        { error ->
                            view?.hideLoading()
                            // Transport failures and exceptions thrown upstream arrive here rather
                            // than as a response code.
                            view?.showError(error)
                        }
                )
        )
    }

    fun loadProviderAbout(contentProviderId: Int) {
        // Same flow as loadProgramAbout; only the DataManager call differs.
        view?.showLoading()

        checkViewAttached()
        addDisposable(dataManager.callContentProviderAbout(contentProviderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            view?.hideLoading()
                            // Handles codes the same way as loadProgramAbout.
                            when (response.code()) {
                                in ServiceResult.success -> view?.showContentProvider(response.body()!!)
                                in ServiceResult.error -> view?.showErrorAlert(response.code())
                            }
                        },
                        { error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        )
    }
}
