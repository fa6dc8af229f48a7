package com.talsazo.hrd.ui.landing.splashscreen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.login2.LoginPresenter
import app.login2.LoginView
import com.talsazo.bki.BuildConfig
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.VersionUpdateDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.model.response.success.dict.DictResponse
import com.talsazo.hrd.data.model.response.success.version.Version
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.cloudemy.CloudemyActivity
import kotlinx.android.synthetic.main.activity_splash.*
import java.net.Inet4Address
import java.net.NetworkInterface
import javax.inject.Inject

/**
 * Launcher. Loads the config, the dictionary when it changed and the version, then checks the
 * session: the login page when nobody is logged in, the main page otherwise, or a login with the
 * deep link's token when the app was opened from one.
 */
class SplashScreenActivity : BaseMvpActivity(), LoginView {

    @Inject
    lateinit var presenter: LoginPresenter

    private lateinit var dataManager: DataManager

    private var deepLinkUri: String? = null

    companion object {
        const val EXTR_IS_AFTER_CLOUDEMY_ACTIVITY = "EXTR_IS_AFTER_CLOUDEMY_ACTIVITY"

        /** Restarts the app from the splash, as the only screen of a new task. */
        fun start(activity: Activity) {
            val intent = Intent(activity, SplashScreenActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        dataManager = dataManagerUtils.dataManagerRef
        presenter.attachView(this)
        deepLinkUri = intent?.data?.toString()

        // The lite flavour asks for its workspace first, unless one is stored or was just chosen.
        if (BuildConfig.FLAVOR == "talsazoLitePackageFlavor" &&
            dataManager.getLitePackageBaseUrlPath().isEmpty() &&
            !intent.getBooleanExtra(EXTR_IS_AFTER_CLOUDEMY_ACTIVITY, false)
        ) {
            CloudemyActivity.start(this)
            finish()
            return
        }

        showLoading()
        presenter.fetchConfig(BuildConfig.VERSION_NAME, "android")
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() {
        progressSplash.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressSplash.visibility = View.GONE
    }

    override fun onConfigLoaded(dataManager: DataManager, configResponse: ConfigResponse) {
        this.dataManager = dataManager
    }

    override fun onDictLoaded(dictResponse: DictResponse) {
    }

    /**
     * A forced update stops here: update opens the store page, the other button closes the app.
     * Otherwise the session check follows.
     */
    override fun onVersionLoaded(version: Version) {
        if (version.is_force_update) {
            VersionUpdateDialog(this, dataManager).show(2, object : VersionUpdateDialog.VersionUpdateListener {
                override fun onUpdateSelected(type: Int) {
                    version.url?.let { presenter.openUrl(it) }
                    finishAffinity()
                }

                override fun onSkipSelected(type: Int) {
                    finishAffinity()
                }
            })
        } else if (callingActivity != null) {
            // Started for its result by a screen opened first (the example module): config and dictionary are stored.
            setResult(RESULT_OK)
            finish()
        } else {
            presenter.verifySession(deepLinkUri)
        }
    }

    override fun onHttpError(code: Int) {
        hideLoading()
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun onError(error: Throwable) {
        hideLoading()
        ServiceResult.onThrowableException(this, error)
    }

    override fun openLoginPage(dataManager: DataManager) {
        if (dataManager.getConfigLoginLayout() == "0") {
            LoginActivity.start(this)
        } else {
            NewLoginActivity.start(this)
        }
        finish()
    }

    override fun openMenu() {
        presenter.reportAnalyticSession(ipAddress(), deepLinkUri)
    }

    override fun openMainPage() {
        MainActivity.start(this, false)
        finish()
    }

    override fun openWebPage(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onJwtLoginSuccess() {
        presenter.loadDictionary()
    }

    /** First IPv4 address of this device that is not loopback, or "" when there is none. */
    private fun ipAddress(): String {
        return NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
            ?.hostAddress ?: ""
    }
}
