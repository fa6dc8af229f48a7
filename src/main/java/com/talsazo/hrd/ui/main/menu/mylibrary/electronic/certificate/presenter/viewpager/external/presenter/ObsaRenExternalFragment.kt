/*
 * Shows a paged, searchable list of certificate items and lets the user add one by picking and
 * cropping an image or by entering a URL. initData wires the presenter, view model, adapter and
 * listeners, then calls presenter.hideLoading to start the first load. Search, clearing the
 * search, pull-to-refresh and a successful add result all call presenter.showLoading to reload
 * from the first page. The presenter answers through showRefreshing, hideRefreshing, showItems,
 * appendItems and onItemsLoaded. Adding an image runs in this order: permission request (code 5),
 * gallery pick (code 7), cropping through pickImageLauncher, then the upload activity (code 999).
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import com.canhub.cropper.setGuidelines
import com.talsazo.bki.R
import com.talsazo.hrd.base.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.AddCertificateDialog
import com.talsazo.hrd.custom.dialog.custom.ObsaRenDialog
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter.CertificateDetailFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.adapter.ObsaRenAdapter
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.KeyboardUtils
import com.talsazo.hrd.util.PermissionChecker
import app.binding.CertificateListBaseBinding
import extensions.applyStroke
import extensions.setOnSafeClickListener
import javax.inject.Inject
import app.upload2.CertificateItem
import app.upload2.CertificateViewModel as EventViewModel
import com.talsazo.hrd.ui.main.MainActivity

class ObsaRenExternalFragment :
    BaseFragment<CertificateListBaseBinding>(R.layout.fragment_e_certificate_external),
    ExternalCertificateView {

    @Inject lateinit var presenter: ExternalCertificatePresenter
    /**
     * Holds the keyword, the loaded items, the display texts and the cropped image data, which
     * this fragment and the bound layout read.
     */
    @Inject lateinit var obsaRenViewModel: ObsaRenExternalViewModel
    /**
     * Taken from the activity's ViewModelProvider in initData, so other fragments of the same
     * activity share it; it must not be used before initData runs.
     */
    private lateinit var eventViewModel: EventViewModel
    /**
     * Created on the first detail click and reused after that.
     */
    private val loadingDialog2 by lazy { ObsaRenDialog(requireContext()) }

    /**
     * Assigned in initData, so showAddDialog must not run before initData.
     */
    lateinit var dialogAddObsaRen: AddCertificateDialog

    private val adapter by lazy { ObsaRenAdapter() }
    /**
     * Registered when the fragment is constructed, as registerForActivityResult requires. On a
     * successful crop it stores the bitmap and its base64 form, then opens the upload screen,
     * which decodes that base64 back to bytes. A cancelled or failed crop does nothing.
     */
    private val pickImageLauncher = registerForActivityResult(CropImageContract()) {
        if(it.isSuccessful) {
            val imageUri = it.uriContent
            val bitmap = MediaStore.Images.Media.getBitmap(requireContext().contentResolver, imageUri)
            obsaRenViewModel.image = bitmap
            obsaRenViewModel.base64 = ImageEncoder.encodeBitmap(bitmap)
            openUploadFile()
        }

    }

    override fun initView() {}

    override fun initData() {
        lifecycle.addObserver(presenter)
        binding.setPresenter(obsaRenViewModel)

        setupAdapter()
        setupListeners()

        binding.searchEdit.applyStroke(2, R.color.gray68)
        binding.addObsaRenLayout.applyStroke(2, R.color.gray68)
        eventViewModel = ViewModelProvider(requireActivity()).get(EventViewModel::class.java)

        dialogAddObsaRen = AddCertificateDialog(requireContext())

        // In ObsaRenExternalPresenter this loads only when no items are held yet, so items already
        // kept in the view model are not fetched again.
        presenter.hideLoading()
    }

    private fun setupAdapter() {
        binding.recyclerView.adapter = adapter
        adapter.apply {
            // In ObsaRenExternalPresenter, showEmpty requests the next page and steps the page
            // back if that request fails.
            onLoadMore = { presenter.showEmpty() }
            // The presenter sends INTERNAL items to showItems and every other source to
            // appendItems.
            onItemClick = { presenter.showItems(it) }
            // Shows the item's URL as the dialog description, under the certificate name and a
            // close label.
            onClickSeeDetail = {
                loadingDialog2.setupContent(obsaRenViewModel.certificateName, obsaRenViewModel.closeText, desc = it.url)
            }
        }
    }

    /**
     * Opens the detail screen for an internal item, and does nothing if MainActivity has no nav
     * controller.
     */
    override fun showItems(item: CertificateItem) {
        MainActivity.getNavController()?.pushFragment(CertificateDetailFragment.newInstance(item))
    }

    /**
     * Called once the presenter has filled the translated texts, so noText is already set here.
     */
    override fun onItemsLoaded() {
        binding.emptyStateBinding.noContentText.setText(obsaRenViewModel.noText)
    }

    /**
     * Opens an external item's URL in the web view, and is skipped while the fragment has no
     * activity.
     */
    override fun appendItems(item: CertificateItem) {
        activity?.let {
            WebviewActivity.start(it, item.url, titleName = item.title)
        }
    }

    /**
     * Runs after each page is appended. Because items grows across pages, the adapter gets the
     * whole list each time and the view scrolls back to position 0. An empty list shows the empty
     * state instead, and INVISIBLE keeps the list's layout space.
     */
    override fun showRefreshing() {
        binding.refreshLayout.isRefreshing = false
        if (obsaRenViewModel.items.isNotEmpty()) {
            binding.recyclerView.scrollToPosition(0)
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyStateBinding.root.visibility = View.GONE
            // Publishes the count subtitle to the activity-scoped model so other screens can show
            // it.
            eventViewModel.setExternal(obsaRenViewModel.subtitle)
            adapter.replaceItems(obsaRenViewModel.items)
            adapter.notifyDataSetChanged()
        } else {
            binding.recyclerView.visibility = View.INVISIBLE
            binding.emptyStateBinding.root.visibility = View.VISIBLE
        }
    }

    override fun hideRefreshing() {
        // Ends the adapter's load-more state so it can ask for another page.
        adapter.finishLoading()
    }

    /**
     * When needsStoragePermissions returns false, it asks for read and write storage access with
     * code 5 (on API 23 and up only); otherwise it opens the gallery chooser with code 7.
     */
    private fun pickImage() {
        if (!PermissionChecker.needsStoragePermissions(requireActivity())) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE), 5)
            }
        } else {
            val pickPhoto = Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            startActivityForResult(
                Intent.createChooser(pickPhoto, "Select image"),
                7
            )
        }

    }

    private fun openAddUrl() {
        val intent = AddObsaRenUrlActivity.newIntent(requireContext())
        // Shares code 999 with the upload screen, so either one succeeding reloads the list.
        startActivityForResult(intent, 999)
    }

    private fun openUploadFile() {
        // Needs base64 to have been set by pickImageLauncher first.
        val intent = AddObsaRenUploadFileActivity.newIntent(requireContext(), ImageEncoder.decodeToBytes(obsaRenViewModel.base64))
        startActivityForResult(intent, 999)
    }

    private fun showAddDialog() {
        // The first callback starts the image path and the second opens the URL screen.
        dialogAddObsaRen.showDialog({ pickImage() },
            { openAddUrl() }
        )
    }

    private fun setupListeners() {

        // The keyword changes only on the search action, not on each keystroke. Returning false
        // leaves the default editor handling in place.
        binding.searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                obsaRenViewModel.keyword = binding.searchEdit.text.toString()
                KeyboardUtils.hideKeyboard(binding.searchEdit)
                presenter.showLoading()
            }
            false
        }

        binding.searchEdit.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Shows the clear icon only while the field has text.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    binding.imageView.visibility = View.VISIBLE

                } else {
                    binding.imageView.visibility = View.GONE
                }
            }
        })

        binding.addObsaRenLayout.setOnSafeClickListener {
            showAddDialog()
        }

        // Clearing the text also hides this icon through the watcher. The keyword is reset as
        // well, so the reload returns the unfiltered list.
        binding.imageView.setOnSafeClickListener {
            binding.searchEdit.setText("")
            obsaRenViewModel.keyword = ""
            presenter.showLoading()
        }

        // Reloads from the first page, and showRefreshing later stops the spinner.
        binding.refreshLayout.setOnRefreshListener {
            binding.refreshLayout.isRefreshing = true
            presenter.showLoading()
        }
    }

    /**
     * Code 7 reads the picked image's file path into imagePath (empty when no row or column is
     * found), then starts cropping on the same URI. Code 999 reloads only on RESULT_OK, and
     * cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7) {
            if(resultCode == RESULT_OK){
                //data.getData returns the content URI for the selected Image
                val selectedImage = data!!.data!!

                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = requireContext().contentResolver.query(selectedImage, filePathColumn, null, null, null)
                val hasRow = cursor?.moveToFirst() == true

                val columnIndex = cursor?.getColumnIndex(filePathColumn[0])
                // With no row or no such column, imagePath becomes an empty string.
                val imgDecodableString =
                    if (hasRow && columnIndex != null && columnIndex >= 0) cursor?.getString(columnIndex) ?: "" else ""

                obsaRenViewModel.imagePath = imgDecodableString
                // Closed once the path has been read, since the cursor is not needed for cropping.
                cursor?.close()

                // The crop result comes back through pickImageLauncher, not through
                // onActivityResult.
                pickImageLauncher.launch(options(uri = selectedImage) {
                    setGuidelines(CropImageView.Guidelines.ON)
                })
            }
        }

        else if(requestCode==999){
            if(resultCode== RESULT_OK) {
                presenter.showLoading()
            }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, which is the read permission; when it is granted, the
        // same chooser as pickImage opens.
        if (requestCode == 5 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val pickPhoto = Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            startActivityForResult(
                Intent.createChooser(pickPhoto, "Select image"),
                7
            )
        }
    }

    /**
     * Creates a fresh fragment that takes no arguments.
     */
    companion object Factory {
        fun create() =
            ObsaRenExternalFragment()
    }
}
