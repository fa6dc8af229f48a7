/*
 * Loads a program's detail and then its content type list in two chained requests, and delivers
 * both to the attached view. The first response body is stored in mDrabeVex inside flatMap. It is
 * only read when the second request succeeds, so the detail and the content list are shown
 * together. Network work runs on the io scheduler and results are observed on the main thread, so
 * all view calls happen on the UI thread. The whole chain is registered through addDisposable.
 */
package app.drabevex

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DrabeVexPresenter(val mDataManager: DataManager) : BasePresenter<DrabeVexDetailView>() {
    lateinit private var mDrabeVex: DrabeVex
    override fun attachView(mvpView: DrabeVexDetailView) {
        super.attachView(mvpView)
    }

    fun loadProgramDetail(programId: Int) {
        view?.showLoading()

        checkViewAttached()
        // A thrown error at any stage, including a null body hitting `!!`, skips to the error
        // handler below instead of the success path.
        addDisposable(mDataManager.callContentProgramDetail(programId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // This is the only place mDrabeVex is assigned; the success
                            // branch below reads it.
                            mDrabeVex = response.body()!!
                        }
                        in ServiceResult.error -> {
                            view?.hideLoading()
                            view?.showStatusError(response.code())
                            // An error status hides loading, reports the code and clears the held disposables.
                            clearDisposables()
                        }
                    }

                    // flatMap always returns this second request, so it is issued whatever status
                    // the first call returned.
                    mDataManager.callContentProgramContentTypeList(programId)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideLoading()
                    // Loading is hidden before the status check, so it is hidden for success,
                    // error and any other code alike.
                    when (response.code()) {
                        in ServiceResult.success -> {
                            view?.showProgramDetail(mDrabeVex)
                            view?.showContentList(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            view?.showStatusError(response.code())
                        } }
                }, { error ->
                    view?.hideLoading()
                    view?.showError(error)
                })
        )
    }

    /**
     * Asks the view to show its empty state and has no other effect.
     */
    fun showEmptyView() {
        view?.showEmptyState()
    }

    /**
     * Passes the data manager to the view so it can render its data state.
     */
    fun showDataManager() {
        view?.showDataState(mDataManager)
    }
}
