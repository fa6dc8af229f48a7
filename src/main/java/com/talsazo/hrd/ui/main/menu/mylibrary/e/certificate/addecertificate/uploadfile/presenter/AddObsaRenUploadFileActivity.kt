/*
 * Shows a form that pairs an image from the launching intent with a name, content and description,
 * then passes the save to the injected presenter. The image bytes are decoded into the view model
 * and displayed. Each text field's listener copies its text and length into the view model.
 * initView fills the view model with translated labels, colors and title before styling the
 * toolbar and save button, because those read the values. initData binds the view model and wires
 * the listeners.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talsazo.bki.R
import com.talsazo.hrd.base.BaseActivityBinding as BaseActivity
import com.talsazo.hrd.util.ImageEncoder
import app.binding.AddObsaRenBinding
import extensions.applyButtonStyle
import extensions.setBorder
import extensions.setSafeClickListener
import app.prefs.SharedPrefsUtility
import javax.inject.Inject

class AddObsaRenUploadFileActivity :
    BaseActivity<AddObsaRenBinding>(R.layout.activity_e_certificate_upload_file),
    UploadFileView {

    @Inject lateinit var viewModel: AddObsaRenUploadFileViewModel

    @Inject lateinit var presenter: UploadFilePresenter

    @Inject lateinit var sharedPref: SharedPrefsUtility



    private fun setupListeners() {
        binding.nameInput.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Both text and length go to the view model, and the counter setter appends
                    // "/200" and notifies, so typing five characters shows "5/200".
                    viewModel.setNameText(editable.toString())
                    viewModel.setNameCounter(editable?.length.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })
        }
        binding.dateInput.apply {
            addTextChangedListener(object : TextWatcher {
                // This date field feeds the view model's content text and counter.
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.setContentText(editable.toString())
                    viewModel.setContentCounter(editable?.length.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })
        }
        binding.numberInput.apply {
            addTextChangedListener(object : TextWatcher {
                // This number field feeds the description text and counter.
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.setDescriptionText(editable.toString())
                    viewModel.setDescriptionCounter(editable?.length.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })
        }
        binding.submitButton.setSafeClickListener {

            // Encoding happens at click time from the bitmap held by the view model. With no
            // bitmap the encoded image is set to an empty string, so a value from an earlier click
            // is replaced before onSaveClicked runs.
            val encoded = viewModel.getBitmap()?.let { ImageEncoder.FileUtilsInstance.encodeBitmap(it) }
            encoded?.let { viewModel.setEncodedImage(it) } ?: viewModel.setEncodedImage("")
            presenter.onSaveClicked()
        }
        binding.cancelButton.setSafeClickListener {
            finish()
        }
    }

    private fun readBitmapFromIntent() {
        // Nothing happens when the extra is absent or newIntent stored null, and the bitmap then
        // stays null. The image view is filled from the view model, so both hold the same bitmap.
        intent.extras?.getByteArray(EXTRA_BITMAP)?.let {
            var bitmap = ImageEncoder.FileUtilsInstance.decodeBitmap(it)
            viewModel.setBitmap(bitmap)

            binding.certificateImage.setImageBitmap(viewModel.getBitmap())

        }
    }

    private fun initViews() {
        setupToolbar()
        updateSaveButton()
    }

    /**
     * The button is enabled unconditionally and styled with the primary color, so this depends on
     * initView having stored that color first.
     */
    override fun updateSaveButton() {

            binding.submitButton.isEnabled = true
            val saveButton = binding.submitButton
            saveButton.applyButtonStyle(viewModel.getPrimaryColor())

    }
    /**
     * This method provides the user with a visual feedback when the input he/she entered
     * is invalid.
     */
    override fun showNameError(isError: Boolean) {
        // INVISIBLE, unlike GONE, keeps the error text's space, so the layout does not shift when
        // the error toggles.
        binding.fileNameText.visibility = if (isError) View.VISIBLE else View.INVISIBLE
        binding.nameInput.setBorder(
            width = 2,
            colorRes = if (isError) R.color.red else R.color.gray_medium
        )
    }

    override fun initView() {
        viewModel.setUploadFileText(sharedPref.translate("upload_file"))
        viewModel.setNameLabel(sharedPref.translate("name"))
        // Each hint or label is a translated template that String.format fills with another
        // translated word.
        var todo = String.format(sharedPref.translate("input_xx"),sharedPref.translate("name"))
        viewModel.setNameHint(todo)
        todo = String.format(sharedPref.translate("xx_name"),sharedPref.translate("content"))
        viewModel.setContentLabel(todo)
        // This reads the content label set on the line above, so those two lines must keep their
        // order.
        todo = String.format(sharedPref.translate("input_xx"),viewModel.getContentLabel())
        viewModel.setContentHint(todo)
        viewModel.setDescriptionLabel(sharedPref.translate("description"))
        todo = String.format(sharedPref.translate("input_xx"),sharedPref.translate("description"))
        viewModel.setDescriptionHint(todo)
        viewModel.setCharacterLimitLabel(sharedPref.translate("character_limit"))
        viewModel.setSaveButtonText(sharedPref.translate("save"))
        viewModel.setPrimaryColor(sharedPref.getColorPreference("primary_color"))

        todo = String.format(sharedPref.translate("add_xx"),sharedPref.translate("e_certification"))
        viewModel.setTitle(todo)
        viewModel.setHeaderBackgroundColor(sharedPref.getColorPreference("header_background_color"))
        viewModel.setHeaderTextColor(sharedPref.getColorPreference("header_text_color"))
        // The label, hint, color and title setters do not notify on their own, so this one call
        // announces all of them. initViews comes after it because the toolbar and save button read
        // these values.
        viewModel.notifyChange()
        initViews()
    }

    override fun initData() {
        // Registering the presenter as an observer lets it follow this screen's lifecycle.
        lifecycle.addObserver(presenter)
        binding.setPresenter(viewModel)
        readBitmapFromIntent()

        setupListeners()
    }

    override fun onUploadSuccess() {
        // RESULT_OK tells the launching screen the upload succeeded before this one closes.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Toolbar connectivity with the view.
     */
    fun setupToolbar() {
        // The !! throws if the binding has no toolbar layout.
        val toolbar = binding.toolbarLayout!!.toolBar
        setupToolbar(toolbar, viewModel.getTitle(),viewModel.getHeaderBackgroundColor(),viewModel.getHeaderTextColor())
    }

    companion object {
        /**
         * This is the shared key under which newIntent stores the image bytes and
         * readBitmapFromIntent reads them.
         */
        private const val EXTRA_BITMAP = "EXTRA_BITMAP"


        /**
         * Callers pass the image as encoded bytes. Null is allowed and leads to a screen without
         * an image.
         */
        fun newIntent(context: Context, bitmap: ByteArray?) =
            Intent(context, AddObsaRenUploadFileActivity::class.java).apply {
                putExtras(
                    Bundle().apply {
                        putByteArray(EXTRA_BITMAP, bitmap)
                    }
                )
            }
    }
}
