/*
 * Hosts the screen for adding an e-certificate as a URL link with a name and remark, and relays
 * its input to the presenter. The three text watchers copy the fields into the shared
 * UrlLinkCertificatePresenter state and its counters. The URL and name watchers also ask the
 * presenter to re-check the input, and it answers through the UrlView callbacks below, which
 * toggle error labels, red borders and the submit button. The submit button starts the presenter's
 * check-and-upload, and a successful upload ends the activity with RESULT_OK.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talsazo.bki.R
import com.talsazo.hrd.base.BaseActivityBinding as BaseActivity
import app.binding.UrlLinkBinding
import extensions.applyDisabledStyle
import extensions.applyEnabledStyle
import extensions.setBorder
import extensions.setThrottledClickListener
import app.prefs.SharedPrefsUtility

class AddObsaRenUrlActivity : BaseActivity<UrlLinkBinding>(R.layout.activity_e_certificate_url_link),
    UrlView {


    companion object AddObsaRenUrlNavigator {

        /**
         * Builds an explicit intent for this screen that carries no extras.
         */
        fun newIntent(context: Context): Intent = Intent(context, AddObsaRenUrlActivity::class.java)

    }

    /**
     * These three must be assigned before initView and initData run, since both read them directly
     * and an unassigned lateinit throws.
     */
    lateinit var sharedPref: SharedPrefsUtility

    lateinit var viewModel: UrlLinkCertificatePresenter
    lateinit var presenter: UrlPresenter

    override fun initData() {
        lifecycle.addObserver(presenter)
        // Binds the layout to the shared state object, so hints, labels and counters render from
        // it.
        binding.setPresenter(viewModel)

        setupListeners()
        // Starts with the submit button disabled, which matches the empty URL field.
        finishWithResult()
    }

    override fun initView() {
        viewModel.apply {
            // Each hint fills a translated pattern with a translated word.
            linkHint = String.format(sharedPref.translate("input_xx"), sharedPref.translate("link"))
            nameHint = String.format(sharedPref.translate("input_xx"), sharedPref.translate("name"))
            contentHint = String.format(sharedPref.translate("xx_name"), sharedPref.translate("content"))

            // This nests the already formatted contentHint inside input_xx, so contentHint must be
            // assigned first.
            remarkHint = String.format(sharedPref.translate("input_xx"), contentHint)

            title = String.format(sharedPref.translate("add_xx"), sharedPref.translate("e_certification"))

            headerBackground = sharedPref.getColorPreference("header_background_color")
            headerTextColor = sharedPref.getColorPreference("header_text_color")
            characterLimit = sharedPref.translate("character_limit")
            saveText = sharedPref.translate("save")
            // Joins the two translations with a single space.
            urlLabel = sharedPref.translate("url")+" "+sharedPref.translate("link")
            nameLabel = sharedPref.translate("name")
            primaryColor = sharedPref.getColorPreference("primary_color")
        }
        initToolbar()
    }

    /**
     * The presenter calls this when the upload emits a response, so despite its name it reports
     * success: it sets RESULT_OK for the caller and then closes.
     */
    override fun showUrlError() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun initToolbar(){
        // The !! throws if the binding holds no toolbar layout.
        val toolbar = binding.toolbarLayout!!.toolBar

        setupToolbar(
            toolBar = toolbar,
            titleName = viewModel.title,
            bgColor = viewModel.headerBackground,
            textViewColor = viewModel.headerTextColor
        )
    }

    private fun setupListeners() {

        binding.urlInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // A null Editable gives the string "null", and the counter then reads "null/200".
                // Five typed characters give "5/200".
                viewModel.url = text.toString()
                viewModel.urlCount = text?.length.toString()
                // On every keystroke, onSaveClicked enables or disables submit depending on
                // whether the URL is empty. onDestroyView then refreshes the URL error label and
                // border.
                presenter.onSaveClicked()
                presenter.onDestroyView()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                viewModel.name = text.toString()
                viewModel.nameCount = text?.length.toString()
                // Refreshes the empty-name warning on each edit.
                presenter.onUrlValidated()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.remarkInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // The remark field only updates the state and its counter, and triggers no
                // validation.
                viewModel.contentName = text.toString()
                viewModel.remarkCount = text?.length.toString()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.cancelButton.setThrottledClickListener {
            // Cancel closes without setting a result.
            finish()
        }

        binding.submitButton.setThrottledClickListener {
            // Runs both checks and, when the URL and name pass, the upload.
            presenter.onPreviewClicked()
        }
    }

    /**
     * Despite its name, this only shows or hides the URL error label and switches the URL border
     * between red and gray. For example, "abc" gives (false, true), so the error shows.
     */
    override fun setButtonsEnabled(isEmpty: Boolean, isInvalid: Boolean) {
        // Error if url was blank or not a valid url
        val isError = isEmpty || isInvalid
        binding.linkText.visibility = if (isError) View.VISIBLE else View.INVISIBLE
        binding.urlInput.setBorder(2, if (isError) R.color.red else R.color.gray_medium)
    }

    override fun showValidating() {
        // Enables submit and paints it in the configured primary color.
        binding.submitButton.isEnabled = true
        binding.submitButton.applyEnabledStyle(viewModel.primaryColor)
    }

    override fun showLoading(isLoading: Boolean) {
        // Here the flag means the name is empty, so true shows the name warning text.
        binding.dateText.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
        // Red border marks an empty name
        binding.nameInput.setBorder(2, if (isLoading) R.color.red else R.color.gray_medium)
    }

    /**
     * Disables the save button.
     */
    override fun finishWithResult() {
        binding.submitButton.isEnabled = false
        binding.submitButton.applyDisabledStyle(R.color.color_base)
    }

}
