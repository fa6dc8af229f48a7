/*
 * Loads one news update by id for a NewsUpdateDetailView and reports the outcome to it. loadDetail
 * shows loading, runs the DataManager call on the io scheduler and delivers the result on the
 * Android main thread. The result goes to handleResponse or handleError, and both hide loading
 * first.
 */
package newsupdate2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class NewsUpdateDetailPresenter(private val mDataManager: DataManager) :
    BasePresenter<NewsUpdateDetailView>() {

    override fun attachView(mvpView: NewsUpdateDetailView) {
        super.attachView(mvpView)
    }

    private fun handleResponse(response: Response<NewsUpdate>) {
        view?.hideLoading()

        // A code in neither ServiceResult range only hides loading. A success code requires a
        // body, because the !! throws on null.
        if (response.code() in ServiceResult.success) {
            view?.showNewsUpdate(response.body()!!)
        } else if (response.code() in ServiceResult.error) {
            view?.showErrorCode(response.code())
        }
    }

    private fun handleError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    fun loadDetail(id: Int) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callNewsUpdateDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleResponse(response) })
            { error -> handleError(error) })
    }

    fun clearView() {
        view?.showLoading()
    }

    /**
     * Hands the view the same DataManager the presenter uses for loading.
     */
    fun initView() {
        view?.setDataManager(mDataManager)
    }
}
