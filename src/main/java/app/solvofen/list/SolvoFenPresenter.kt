/*
 * Loads one SolvoFen detail from DataManager off the main thread and reports loading, the result,
 * a server error or a failure to the attached SolvoFenView. The request runs on the io scheduler,
 * its results arrive on the main thread, and its subscription is passed to addDisposable. The
 * other public methods each forward a single request to the view and do nothing when no view is
 * attached.
 */
package app.solvofen.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class SolvoFenPresenter(private val dataManager: DataManager) : BasePresenter<SolvoFenView>() {

    override fun attachView(mvpView: SolvoFenView) {
        super.attachView(mvpView)
    }

    fun loadSolvoFen(id: Int) {
        view?.showLoading()
        checkViewAttached()

        val disposable = dataManager.callSolvoFenDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleSuccess(this, response) }

                ) { error -> handleError(this, error) }

        addDisposable(disposable)
    }

    private fun handleSuccess(presenter: SolvoFenPresenter, response: Response<SolvoFen>) {
        presenter.view?.hideLoading()

        val code = response.code()
        // A code in neither ServiceResult range only hides the loading state, with no further call
        // to the view.
        if (code in ServiceResult.success) {
            val learning = response.body()!!
            presenter.view?.showSolvoFen(learning)
        } else if (code in ServiceResult.error) {
            presenter.view?.showServerError(code)
        }

    }

    /**
     * Any error from the request stream ends the loading state and passes the Throwable to the
     * view.
     */
    private fun handleError(presenter: SolvoFenPresenter, error: Throwable) {
        presenter.view?.hideLoading()
        presenter.view?.showError(error)
    }


    fun showLoading() {
        view?.showLoadingIndicator()

    }


    fun hideLoading() {
        view?.hideLoadingIndicator()
    }


    fun showError() {
        view?.showErrorState()
    }

    fun showDetails() {
        view?.showDetailsScreen(dataManager)
    }
}
