/*
 * Passes the DataManager and the toolbar title and apply button set-up to the language screen, and
 * sends the chosen language to the server on the io scheduler, answering on the main thread.
 */
package language

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LanguagePresenter(val dataManager: DataManager) : BasePresenter<LanguageView>() {

    fun loadDataManager() {
        view?.onDataManagerReady(dataManager)
    }

    fun loadToolbarTitle() {
        view?.setToolbarTitle()
    }

    fun loadApplyButtonText() {
        view?.setApplyButtonText()
    }

    /** Saves the chosen language on the account; the view applies it once the server accepts. */
    fun updateProfileLanguage(request: UpdateProfileLanguageRequest) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(dataManager.callUpdateProfileLanguage(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()
                // Success lets the view apply the language, error codes get an alert, and a code
                // in neither range only hides the loading.
                when (response.code()) {
                    in ServiceResult.success -> view?.applyLanguage()
                    in ServiceResult.error -> view?.showAlertError(response.code())
                }
            }, { e ->
                view?.hideLoading()
                // A thrown error goes to showThrowableError after the loading is hidden.
                view?.showThrowableError(e)
            }))
    }
}
