/*
 * Forwards showLoading, the data manager and loadWebView to the attached WebViewView, and does
 * nothing when no view is attached; attachView only delegates to the base class.
 */
package webview

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class WebViewPresenter(private val mDataManager: DataManager) : BasePresenter<WebViewView>() {
    override fun attachView(mvpView: WebViewView) {
        super.attachView(mvpView)
    }

    fun showLoading() {
        if (getView() != null) {
            getView()!!.showLoading()
        }
    }

    fun loadPage() {
        if (getView() != null) {
            getView()!!.onDataManagerReady(mDataManager)
        }
    }

    fun loadWebView() {
        if (getView() != null) {
            getView()!!.loadWebView()
        }
    }
}
