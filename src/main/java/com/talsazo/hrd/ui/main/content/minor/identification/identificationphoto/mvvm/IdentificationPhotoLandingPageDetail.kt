/*
 * Loads an identification description and shows it as HTML in a WebView, with a confirm button
 * that closes the screen. In setupViews the view model's listener starts the load, and the result
 * comes back through the identification LiveData watched in bindObservables. setDescription then
 * configures the WebView, loads the HTML, and starts the confirm timer and button state on the
 * confirm views. Pressing confirm cancels the timer and finishes the activity.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm

import com.talsazo.hrd.base.BaseBindingActivity
import com.talsazo.hrd.base.BaseViewModel
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm.viewmodel.IdentificationPhotoViewModel
import com.talsazo.hrd.util.ConfirmButtonStyler
import com.talsazo.hrd.util.ConfirmTimerHelper
import app.binding.IdentificationPhotoBinding
import extensions.observe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.prefs2.SettingsSource
import session.SessionStore

class IdentificationPhotoLandingPageDetail :
    BaseBindingActivity<IdentificationPhotoBinding>() {
    /**
     * Declared as the base IdentificationPhotoViewModel type, so the Koin module decides which
     * concrete view model is supplied.
     */
    private val viewModel: IdentificationPhotoViewModel by viewModel()

    private val progressHelper: SettingsSource by inject()
    private val buttonHelper: SessionStore by inject()

    override fun getObservables(): List<BaseViewModel> = listOf(viewModel)

    override fun createBinding(): IdentificationPhotoBinding =
        IdentificationPhotoBinding.inflate(layoutInflater)

    override fun setupViews() {
        super.setupViews()
        // Starts the fetch here; its result is handled in setDescription, not returned.
        viewModel.listener.onComplete()

        binding.confirmButton.setOnClickListener {
            // Stops the confirm timer before the activity closes.
            ConfirmTimerHelper.cancelConfirmTimer()
            finish()
        }
    }

    override fun bindObservables() {
        super.bindObservables()
        observe(viewModel.identification, ::setDescription)
    }

    private fun setDescription(data: IdentificationManagement?) {
        // A null emission is skipped, leaving the WebView and button unchanged.
        data?.let {
            val settings = binding.webView.settings
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false

            // The prepended style caps images at the page width and lets long words break
            // anywhere, so the content wraps instead of scrolling sideways.
            binding.webView.loadDataWithBaseURL(
                "",
                "<style>img{display: inline;height: auto;max-width: 100%; align-items: center;} body{word-break: break-all;}</style>${data.description}",
                "text/html",
                "UTF-8",
                ""
            )

            // Passes 60 and 1 to the timer along with the button, text and progress bar. The state
            // update below then uses the same views.
            ConfirmButtonStyler.startConfirmTimer(this, buttonHelper, binding.confirmButton, binding.confirmText, binding.progressBar,
                60, 1
            )

            // 更新按钮状态
            ConfirmButtonStyler.updateConfirmButtonState(
                true,progressHelper,
                binding.confirmButton,
                binding.confirmText,
                binding.progressBar
            )


        }
    }
}
