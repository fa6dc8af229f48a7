/*
 * Shows a content provider's or content program's "about" HTML in a WebView, with an EmptyView for
 * the loading state. newInstance stores the id and type as arguments. onCreate injects and
 * attaches the presenter, and onViewCreated reads the arguments and then starts the load. The
 * presenter reports back through the ProviderView callbacks, and onDestroy detaches it.
 */
package app.provider

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.santalu.emptyview.EmptyView
import javax.inject.Inject
import logging.Logger

class ContentProviderFragment : BaseFragment(), ProviderView {

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private var providerId: Int = 0
    /**
     * Stays empty only when there are no arguments. An empty type matches no branch in
     * loadContent, so nothing is requested.
     */
    private var providerType: String = ""

    @Inject
    lateinit var presenter: ContentProviderPresenter

    /**
     * Set in onCreate, which runs before onViewCreated, so loadContent can use it.
     */
    private lateinit var dataManager: DataManager

    override fun getLayoutResId(): Int
         = R.layout.view_webview

    override fun showLoading() {
        view?.findViewById<EmptyView>(ViewIds.emptyViewWebview)?.showLoading()
    }

    override fun hideLoading() {
        view?.findViewById<EmptyView>(ViewIds.emptyViewWebview)?.showContent()
    }

    override fun loadContent() {
        if (NetworkChecker.instance.checkNetworkConnected(hostActivity, true, dataManager)) {
            // Any other type value sends no request, and the loading state is never shown.
            when (providerType) {
                "contentprovider" -> presenter.loadProviderAbout(providerId)
                "contentprogram" -> presenter.loadProgramAbout(providerId)
            }
        }
    }

    override fun showErrorAlert(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, presenter.dataManager)
    }

    /**
     * A throwable with a null message gives the text "null" to both the log and the toast.
     */
    override fun showError(t: Throwable) {
        Logger.logError(t.message.toString())
        showToast(t.message.toString())
        ServiceResult.onThrowableException(hostActivity, t)
    }

    override fun showContentProvider(contentProviderAbout: ContentProviderAbout) {
        view?.findViewById<WebView>(ViewIds.wvWebview)?.settings?.javaScriptEnabled = true
        // The prepended CSS scales inline images to the WebView's width while keeping their aspect
        // ratio.
        view?.findViewById<WebView>(ViewIds.wvWebview)?.loadDataWithBaseURL("", "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + contentProviderAbout.body, "text/html", "UTF-8", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        dataManager = dataManagerUtils.dataManager()

        // Attached after injection, because the presenter is null until inject has run.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before loadContent, which branches on the providerType that readArguments
        // sets.
        readArguments()
        loadContent()
    }

    fun readArguments() {
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent.
            providerId = it.getInt("ARGS_PROVIDER_ID")
            it.getString("ARGS_TYPE")?.let { type ->
                providerType = type
            } ?: run {
                // A missing or null type falls back to the provider request.
                providerType = "contentprovider"
            }
        }
    }

    companion object {
        /**
         * The keys written here must match the ones readArguments reads back.
         */
        fun newInstance(providerId: Int, type: String): ContentProviderFragment {
            return ContentProviderFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARGS_PROVIDER_ID", providerId)
                    putString("ARGS_TYPE", type)
                }
            }
        }
    }
}
