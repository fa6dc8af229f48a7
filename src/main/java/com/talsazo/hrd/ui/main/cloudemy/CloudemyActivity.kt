/*
 * Collects a workspace subdomain from the user, checks its format on the device, and passes the
 * full host to the presenter. When the presenter calls back with a domain, the activity stores it
 * and restarts the splash screen. onCreate must inject and attach the presenter, then create the
 * data manager and progress dialog before initViews attaches the click listener, because every
 * callback uses these lateinit fields. The presenter is detached in onDestroy.
 */
package com.talsazo.hrd.ui.main.cloudemy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import cloudemy.CloudemyPresenter
import cloudemy.CloudemyView
import com.talsazo.bki.R
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import extensions.setBackgroundWithSolidColorStrokeColorAndShape
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_cloudemy.*
import logging.Logger

class CloudemyActivity : BaseMvpActivity(), CloudemyView {

    @Inject
    lateinit var presenter: CloudemyPresenter

    private lateinit var dataManager: DataManager
    private lateinit var progressDialog: CustomProgressDialog

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, CloudemyActivity::class.java)
            // Together these flags clear the existing task, so this screen becomes the only
            // activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }
    }

    override fun openSplashWithDomain(domain: String) {
        // The domain is saved before the application component is set to null and the splash
        // screen starts, so the new path is already stored when that screen runs.
        dataManager.saveLitePackageBaseUrlPath(domain)

        (application as BaseApplication).setAppComponent(null)
        val intent = Intent(this, SplashScreenActivity::class.java)
        // Tells the splash screen that it was opened from this screen.
        intent.putExtra("EXTR_IS_AFTER_CLOUDEMY_ACTIVITY", true)

        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismissIfShowing()
    }

    private fun onSubmitClick(view: View) {
        // Any earlier error is hidden first, so a stale message does not stay visible while a new
        // check runs.
        showDomainError(false)

        val input = edtInput.text.toString()
        // The trimmed input must be one or more ASCII letters, digits or hyphens. For example, "
        // My-School " passes and becomes "my-school.workspace.example", while "my school" or an
        // empty field shows the error instead.
        when (Regex("^[A-Za-z0-9-]+$").matches(input.trim())) {
            true -> presenter.checkDomain(buildDomain(input))
            false -> showDomainError(true, "Domain should be consisted of letters, number or hyphens.")
        }
    }

    // Full workspace host: the lowercased subdomain plus the fixed suffix
    private fun buildDomain(input: String): String = "${input.trim().toLowerCase()}.workspace.example"

    private fun applyLanguage(language: String) {
        // Only "eng" is handled; any other code leaves the layout's own texts unchanged.
        when (language) {
            "eng" -> {
                whats_your_cloudemy_tv.text = "Your workspace URL"
                domain_tv.text = ".workspace.example"
                submit_tv.text = "Get Started"
                talsazo_conglomerate_tv.text = "Learning is the reward"
            }
        }
    }

    override fun initViews() {
        applyLanguage("eng")
        submit_tv.setOnClickListener { onSubmitClick(it) }
    }

    override fun showDomainError(show: Boolean, error: String?) {
        when (show) {
            true -> {
                domain_error_custom_tv.visibility = View.VISIBLE
                domain_error_custom_tv.text = error

                // A red stroke marks the invalid field, and the gray stroke in the other branch
                // restores the normal look.
                edtInput.setBackgroundWithSolidColorStrokeColorAndShape(5, R.color.red, R.color.white)
            }
            else -> {
                domain_error_custom_tv.visibility = View.GONE

                edtInput.setBackgroundWithSolidColorStrokeColorAndShape(5, R.color.gray, R.color.white)
            }
        }
    }

    override fun onServiceError(error: Int) = ServiceResult.onAlertError(this, error, dataManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before attachView, because presenter is lateinit until then.
        activityComponent.inject(this)
        presenter.attachView(this)

        dataManager = dataManagerUtils.provideDataManager()
        progressDialog = CustomProgressDialog(this)

        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onError(error: Throwable) {
        // If the message is null, toString() gives the text "null", which is what gets logged and
        // shown.
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun getLayoutId() = R.layout.activity_cloudemy
}
