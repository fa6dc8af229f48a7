/*
 * Loads a document for the view in two ways: by content id, which requests a report, or by a
 * Content whose url is downloaded. Each load shows loading, runs the DataManager call on the IO
 * scheduler and switches back to the main thread. It then hides loading and passes either a
 * document stream or the error to the view. Each subscription goes to addDisposable.
 */
package app.learning

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response

class ContentPresenter constructor(private val dataManager: DataManager) : BasePresenter<ContentView>() {

    override fun attachView(mvpView: ContentView) {

        super.attachView(mvpView)

    }

    /**
     * Calls the view's setup with no arguments, while onStart passes the DataManager.
     */
    fun onStop() {

        view?.setup()

    }

    fun requestContentReport(contentId: Int) {

        view?.showLoading()

        checkViewAttached()

        val subscription = dataManager.callContentRequestReport(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onContentReportSuccess(it)
                }, {
                    onContentReportError(it)
                })

        addDisposable(subscription)

    }

    /**
     * The url given to the view is that of the request behind this response, read from the raw
     * OkHttp response. The body must be non-null.
     */
    private fun onContentReportSuccess(response: Response<ResponseBody>) {

        view?.hideLoading()

        view?.showDocument(response.raw().request.url.toString(), response.body()!!.byteStream())

    }

    private fun onContentReportError(error: Throwable) {

        view?.hideLoading()

        view?.showError(error)

    }

    fun onStart() {

        view?.setup(dataManager)

    }

    /**
     * content.url must be non-null. On success the whole Content goes to the view, not a url.
     */
    fun downloadContent(content: Content) {

        view?.showLoading()

        checkViewAttached()

        val subscription = dataManager.callDownloadPdf(content.url!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onDownloadSuccess(content, it)
                }, {
                    onDownloadError(it)
                })

        addDisposable(subscription)

    }

    private fun onDownloadSuccess(content: Content, response: Response<ResponseBody>) {

        view?.hideLoading()

        view?.showDocument(content, response.body()!!.byteStream())

    }

    private fun onDownloadError(error: Throwable) {

        view?.hideLoading()

        view?.showError(error)

    }


}
