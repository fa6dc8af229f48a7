/*
 * Shows one electronic certificate passed in through the fragment arguments and lets the user save
 * the image in its icon view to the gallery. Translated labels and colour strings are copied from
 * SharedPrefsUtility into CertificateDetailViewModel. The toolbar and action button are then
 * styled from those fields, and the view model is bound to the layout. A tap on the action button
 * goes through a storage-permission check. The image is saved either at once or after a granted
 * result for request code 5 comes back.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import app.binding.CertificateDetailBaseBinding
import app.prefs.SharedPrefsUtility
import app.upload2.CertificateItem
import extensions.ClickUtils
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.base.BaseFragment
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.PermissionChecker

class CertificateDetailFragment : BaseFragment<CertificateDetailBaseBinding>(R.layout.fragment_e_certificate_detail) {

    lateinit var viewModel: CertificateDetailViewModel
    lateinit var sharedPref: SharedPrefsUtility

    /**
     * All labels and colours are written first and notifyChange is called once, because only the
     * certificate setter notifies by itself; bindToolbarAndButton reads these fields, so it has to
     * run after them.
     */
    override fun initView() {
        viewModel.title = sharedPref.translate("e_certification")
        // Two translations joined by one space, e.g. "Content" and "Name" give "Content Name".
        viewModel.content = "${sharedPref.translate("content")} ${sharedPref.translate("name")}"
        viewModel.description = sharedPref.translate("description")
        viewModel.downloadText = sharedPref.translate("download")
        viewModel.headerBackgroundColor = sharedPref.getColorPreference("header_background_color")
        viewModel.headerTextColor = sharedPref.getColorPreference("header_text_color")
        viewModel.primaryColor = sharedPref.getColorPreference("primary_color")
        viewModel.notifyChange()

        bindToolbarAndButton()
    }


    override fun initData() {
        initArguments()
        setupClickListeners()
        binding.setPresenter(viewModel)
    }

    private fun initArguments() {
        // With no arguments or no parcel under the key, certificate keeps its default empty
        // CertificateItem.
        arguments?.let {
            it.getParcelable<CertificateItem>("EXTRA_E_CERTIFICATE")?.let { item: CertificateItem ->
                viewModel.certificate = item
            }
        }
    }

    private fun checkStoragePermissionAndSave() {
        val activity = requireActivity()

        if (!PermissionChecker.needsStoragePermissions(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 5 is the value onRequestPermissionsResult checks before it saves.
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 5)
            }
        } else {
            saveBitmap()
        }
    }


    private fun bindToolbarAndButton() {
        ViewStyler.tintIcon(binding.toolbarBinding.backButton, viewModel.headerTextColor)
        ViewStyler.setTextColor(binding.toolbarBinding.titleView, viewModel.headerTextColor)
        binding.toolbarBinding.titleView.text = viewModel.title

        ViewStyler.setBackgroundColor(binding.toolbarBinding.root, viewModel.headerBackgroundColor)

        ViewStyler.setButtonColor(binding.actionButton, viewModel.primaryColor)
    }

    private fun setupClickListeners() {
        ClickUtils.setThrottledClickListener(binding.toolbarBinding.backButton) {
            MainActivity.getInstance()?.navigateBack()
        }
        ClickUtils.setThrottledClickListener(binding.actionButton) {
            checkStoragePermissionAndSave()
        }
    }



    fun saveBitmap(){

        // Saves whatever bitmap the icon view holds at the moment of the tap, so the image has to
        // be loaded into that view before the button is used.
        val bitmapDrawable: BitmapDrawable = binding.iconView.drawable as BitmapDrawable
        val bitmap: Bitmap = bitmapDrawable.bitmap

        ImageEncoder.saveToGallery(
            requireContext(),
            bitmap
        )
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is read; an empty result array or any other request code
        // saves nothing.
        if (requestCode == 5 && grantResults.isNotEmpty() && grantResults.get(0) == PackageManager.PERMISSION_GRANTED)  {
            saveBitmap()
        }
    }

    companion object {
        fun newInstance(item: CertificateItem): CertificateDetailFragment {
            val bundle = Bundle()
            // The key must match the one initArguments reads, or the detail screen falls back to
            // the default certificate.
            bundle.putParcelable("EXTRA_E_CERTIFICATE", item)
            val fragment = CertificateDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
