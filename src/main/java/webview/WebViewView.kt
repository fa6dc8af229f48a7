package webview

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of WebViewPresenter (WebviewActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface WebViewView : MvpView {
    fun onDataManagerReady(mDataManager: DataManager) = setDataManager(mDataManager)

    fun loadWebView() = setupWebView()

    fun setDataManager(mDataManager: DataManager)

    fun updateToolbar()

    fun setupWebView()
}
