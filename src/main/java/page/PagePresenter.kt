/*
 * Fetches the home informative list from the DataManager on the io scheduler, receives it on the
 * main thread, and hands the entry with the requested id to the attached PageView. Loading is
 * shown first and hidden on every answer or failure.
 */
package page

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PagePresenter(private val dataManager: DataManager) : BasePresenter<PageView>() {

    fun getDataManager(): DataManager = dataManager

    fun loadDataManager() {
        view?.onDataManagerReady(dataManager)
    }

    /** The informative pages come with the More menu's list; this shows the one with the id. */
    fun loadInformative(informativeId: Int) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(dataManager.callHomeInformative()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()
                // A success with no body, or with no entry of that id (say id 7 absent from the
                // list), shows nothing; a code in neither range also shows nothing.
                when (response.code()) {
                    in ServiceResult.success -> response.body()?.firstOrNull { it.id == informativeId }
                        ?.let { view?.showInformative(it) }
                    in ServiceResult.error -> view?.showAlertError(response.code())
                }
            }, { e ->
                view?.hideLoading()
                view?.showThrowableError(e)
            }))
    }
}
