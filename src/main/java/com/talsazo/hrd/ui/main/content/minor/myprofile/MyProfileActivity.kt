/*
 * Shows the user's profile as a list and lets the user switch into an edit mode, validate and save
 * changed fields, or change the avatar, either by choosing a preset image or by picking a gallery
 * image that is cropped and Base64-encoded. presenter.loadProfile fills mBaseMyProfile, and
 * rebuildInputValues seeds the inputValues map from it. Adapter callbacks then write edits into
 * that same map, which validateProfile checks and saveProfile sends. The editing flag drives the
 * save/cancel bar, the options menu and the adapter, and each successful update reloads the
 * profile. onCreate must inject, attach the presenter and fetch mDataManager before anything reads
 * them.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager

import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import com.canhub.cropper.setGuidelines
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.dialog.custom.ProfileImageDialog
import com.talsazo.hrd.custom.dialog.custom.WarningDialog2
import com.talsazo.hrd.custom.dialog.custom.WarningDialog3
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.account.Avatar
import com.talsazo.hrd.data.model.response.success.account.CountExperience
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.PermissionUtil
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_profile.*
import logging.Logger
import viewholder2.PersonalDetailViewHolder
import viewholder2.ProfileViewHolder
import extensions.applyHeaderBackgroundColor
import extensions.applyHexColor
import extensions.applyPrimaryColor
/**
 * The adapter's view holders, the profile image dialog and the warning dialog all call back into
 * this activity through the implemented listener interfaces.
 */
class MyProfileActivity : BaseMvpActivity(), MyProfileView,
    ProfileViewHolder.ProfileClickListener,
    PersonalDetailViewHolder.PersonalDetailListener,
    ProfileImageDialog.ImageClickListener,
    WarningDialog2.OnSubmitListener {

    @Inject
    lateinit var presenter: MyProfilePresenter

    @Inject
    lateinit var adapter: MyProfileAdapter


    /**
     * Assigned only in the loadProfile callback; validateProfile, rebuildInputValues and
     * bindAdapter read it, so calling them before the first load completes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBaseMyProfile: BaseMyProfile

    private lateinit var mDialogProgressCustom: CustomProgressDialog

    /**
     * Created in onEditClicked; onCropResult writes into it, so a crop result can only be handled
     * once that dialog has been created.
     */
    private lateinit var dialogProfileImageCustom: ProfileImageDialog


    private var editing = false

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, which is why
     * this is a field initializer and not set up later.
     */
    private val cropImageLauncher: ActivityResultLauncher<CropImageContractOptions> =
        registerForActivityResult(CropImageContract()) { result ->
            onCropResult(result)
        }

    /**
     * Holds the last successfully cropped image; it stays empty until a crop succeeds and is read
     * only by onImageSelected.
     */
    private var imageBase64 = ""

    /**
     * Keyed by field key. putInputValue removes a key on null while rebuildInputValues stores an
     * explicit null, and validateProfile treats both the same because inputValues[key] returns
     * null either way.
     */
    private var inputValues = hashMapOf<String, Any?>()

    private lateinit var mDataManager: DataManager

    /**
     * Collects failing keys rather than stopping at the first error, so the adapter can mark every
     * invalid field at once.
     */
    private fun validateProfile() {
        val errorList = ArrayList<String>()
        // Only required, editable fields are checked; account fields are handled elsewhere
        val editableFields = mBaseMyProfile.field_list?.filter {
            it.is_editable!! && !it.is_optional!! && it.key != "username" && it.key != "password" && it.key != "confirm_password" && it.key != "is_subscribe"
        }

        // An empty map skips all checks, so saveProfile runs and sends the empty map.
        if (inputValues.isNotEmpty() && editableFields != null) {
            editableFields.forEach {
                val key = it.key.toString()
                val v = inputValues[key]
                if (v == null) {
                    errorList.add(key)
                } else if (it.min_length != null && v.toString().length < (it.min_length ?: 0)) {
                    errorList.add(key)
                } else if (key == "id_card" && v.toString().contains("+")) {
                    errorList.add(key)
                } else if (key == "phone") {
                    // Example: "0812" passes, "812" is added to errorList.
                    if (v.toString()[0] != '0') {
                        errorList.add(key)
                    }
                }
            }
        }
        if (errorList.isNotEmpty()) {
            Logger.log("errorList = $errorList")
            showValidationErrors(errorList)
        } else {
            saveProfile()
        }
    }

    /**
     * The cropped Uri is decoded into a bitmap, Base64-encoded for upload and previewed in the
     * open dialog; a failed crop leaves any earlier imageBase64 in place.
     */
    private fun onCropResult(result: CropImageView.CropResult) {
        if (result.isSuccessful) {
            val uri = result.uriContent
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            val base64Str = ImageEncoder.encode(bitmap)
            imageBase64 = base64Str

            dialogProfileImageCustom.updateProfileImage(bitmap)
        }
    }

    /**
     * Called again after every change to editing, so the save/cancel bar visibility follows the
     * current mode and the listeners are reattached.
     */
    private fun updateButtons() {
        KeyboardUtil.hideKeyboard(this, rootView)
        tvSave.text = mDataManager.getDict("save").uppercase(Locale.getDefault())
        tvCancel.text = mDataManager.getDict("cancel").uppercase(Locale.getDefault())
        tvSave.applyPrimaryColor(mDataManager.primaryColor)
        tvCancel.applyHexColor("#AFB1B4")
        ll_edit.visibility = if(editing) View.VISIBLE else View.GONE

        tvSave.setOnClickListener { onSaveClicked(it) }
        tvCancel.setOnClickListener { onCancelClicked(it) }
    }

    /**
     * Only asks for confirmation; the dialog's submit reaches onSubmitButtonClicked, which toggles
     * edit mode.
     */
    private fun onCancelClicked(v: View) {
        WarningDialog2(this, mDataManager, this).show(0)
    }

    /**
     * The loading dialog opened here is closed by showValidationErrors when validation fails.
     */
    private fun onSaveClicked(v: View) {
        showLoading()
        KeyboardUtil.hideKeyboard(this, rootView)
        validateProfile()
    }

    override fun bindAdapter() {
        // The cast to HashMap<String, Any> is unchecked, so entries can still hold null at
        // runtime.
        adapter.bind(this, mDataManager, mBaseMyProfile, editing, inputValues as HashMap<String, Any>)
        adapter.setListeners(this, this)
    }

    override fun hideEmptyState() {
        empty_view?.showContent()
    }

    override fun onAnswer(key: String, value: Any?) {
        putInputValue(key, value)
    }

    override fun showEmptyState() {
        empty_view?.showLoading()
    }

    /**
     * Sends only this single key at once, separate from inputValues and whether or not edit mode
     * is on; the adapter is updated only after the update succeeds.
     */
    override fun onToggleField(key: String, enabled: Boolean) {
        hashMapOf<String, Any?>().apply {
            this[key] = enabled
            presenter.updateProfile(this) { adapter.updateSubscribe(enabled) }
        }
    }

    override fun onFieldChanged(key: String, value: Any?) {
        putInputValue(key, value)
    }

    override fun initLoading() {
        mDialogProgressCustom = CustomProgressDialog(this)
    }

    override fun showLoading() {
        mDialogProgressCustom.show()
    }

    override fun bindToolbar() {
        val dict = mDataManager.getDict("my_profile")
        setupToolbar(toolBar, dict, mDataManager)
        toolBar.applyHeaderBackgroundColor(mDataManager.headerBackgroundColor)
    }

    override fun getLayoutId(): Int
         = R.layout.activity_my_profile

    override fun hideLoading() {
        mDialogProgressCustom.dismissIfShowing()
    }

    /**
     * After a save made in edit mode, flipping editing turns it off; the reload then refreshes
     * mBaseMyProfile and the list.
     */
    fun saveProfile() {
        presenter.updateProfile(inputValues) {
            editing = editing.not()
            invalidateOptionsMenu()
            updateButtons()
            loadProfile()
        }
    }

    override fun showError(detail: String) {
        WarningDialog3(this, mDataManager).show(0, detail)
    }

    /**
     * Reached from both the cancel button and back press while editing; toggling leaves edit mode
     * and rebuilds inputValues from the last loaded profile, dropping unsaved edits.
     */
    override fun onSubmitButtonClicked(dialog: Dialog, requestCode: Int?) {
        toggleEditMode()
        dialog.dismiss()
    }

    /**
     * Used as the gallery trigger: without storage permission it requests it with code 5 (API 23
     * and up only), and onRequestPermissionsResult opens the picker; with permission it opens the
     * picker directly with code 7.
     */
    override fun onCancel(dialog: Dialog) {
        if (!PermissionUtil.hasStoragePermissions(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 5
                )
            }
        } else {
            val intent =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(Intent.createChooser(intent, "Select image"), 7)
        }
    }

    /**
     * Order matters: mBaseMyProfile is set before rebuildInputValues reads it, and the adapter is
     * bound only after the map is rebuilt. A missing image is saved as an empty string.
     */
    override fun loadProfile() {
        presenter.loadProfile { profile ->
            mDataManager.saveImageProfile(profile.image ?: "")

            inputValues.clear()
            mBaseMyProfile = profile
            bindToolbar()
            rebuildInputValues()
            bindAdapter()
            setupRecyclerView()
        }
    }

    override fun onExperienceCounted(key: String, value: CountExperience) {
        putInputValue(key, value)
    }

    /**
     * Entering or leaving edit mode resets inputValues from the loaded profile, so edits never
     * carry across modes.
     */
    fun toggleEditMode() {
        editing = editing.not()
        inputValues.clear()
        rebuildInputValues()
        adapter.setSubscribed(editing)
        invalidateOptionsMenu()
        updateButtons()
    }

    /**
     * Avatars are fetched first; a new dialog is created on every click and replaces the previous
     * reference.
     */
    override fun onEditClicked() {
        presenter.loadAvatar { images ->
            dialogProfileImageCustom = ProfileImageDialog(this, mDataManager, this)
            dialogProfileImageCustom.show(images)
        }
    }

    fun showValidationErrors(errorList: ArrayList<String>) {
        adapter.setErrorList(errorList)
        hideLoading()
    }

    /**
     * Unlike validateProfile, this filter keeps optional fields, so they are seeded too.
     */
    fun rebuildInputValues() {
        val editableFields = mBaseMyProfile.field_list?.filter {
            it.is_editable!! && it.key != "username" && it.key != "password" && it.key != "confirm_password" && it.key != "is_subscribe"
        }

        inputValues.clear()
        editableFields?.forEach {
            val key = it.key.toString()
            val v = it.data
            if (v == null || v.toString().isEmpty()) {
                inputValues[key] = null
            } else {
                // Numeric fields arrive as decimal text and are stored as whole numbers
                if (it.type == 2) {
                    // Example: "12.0" becomes 12.0 and then 12; "3.7" is truncated to 3.
                    inputValues[key] = v.toString().toDouble().toInt()
                } else {
                    inputValues[key] = v
                }
            }

        }
    }

    override fun setupRecyclerView() {
        var layoutManager = LinearLayoutManager(this)
        rv.layoutManager = layoutManager
        rv.adapter = adapter
    }

    /**
     * Code 7 is the gallery pick started by onCancel or onRequestPermissionsResult; its Uri is
     * sent to the cropper, whose result arrives in onCropResult.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7 ) {
            if (resultCode == RESULT_OK) {
                val selectedImageUri: Uri = data!!.data!!
                val filePathColumn =
                    arrayOf("_data")

                val cursor: Cursor? = contentResolver.query(
                    selectedImageUri,
                    filePathColumn,
                    null,
                    null,
                    null
                )
                if (cursor != null) {
                    val columnIndex: Int = cursor.getColumnIndex(filePathColumn[0])
                    // The file path is read but not used; cropping works on the Uri
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        cursor.getString(columnIndex)
                    }
                    cursor.close()
                }

                cropImageLauncher.launch(
                    options(selectedImageUri) {
                        setGuidelines(CropImageView.Guidelines.ON)
                    }
                )
            }
        } else if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                // An OK result for code 999 leaves edit mode and reloads the profile.
                editing = false
                updateButtons()
                loadProfile()
            }
        }
    }

    /**
     * While editing, back asks for confirmation instead of leaving; otherwise the caller that used
     * start() receives RESULT_OK.
     */
    override fun onBackPressed() {
        if (editing) {
            WarningDialog2(this, mDataManager, this).show(0)
        } else {
            setResult(RESULT_OK)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because attachView uses presenter and updateButtons reads
        // mDataManager.
        activityComponent.inject(this)
        presenter.attachView(this)

        mDataManager = dataManagerUtils.getDataManager()
        presenter.dismissDialog()
        updateButtons()

        loadProfile()
    }

    /**
     * In edit mode every item is hidden. Each icon is mutated before tinting so the header text
     * color filter applies only to this menu's copy, and every item must have an icon.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_edit, menu)
        if (editing) {
            for (index in 0 until menu.size()) {
                menu.getItem(index).isVisible = false
            }
        }
        for (index in 0 until menu.size()) {
            val drawable = menu.getItem(index).icon
            drawable!!.mutate()
            drawable.setColorFilter(
                Color.parseColor(mDataManager.headerTextColor),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        return true
    }

    /**
     * The edit item and home are handled here, but the result still comes from super for every
     * item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.menu_edit -> {
                toggleEditMode()
            }

            android.R.id.home -> {
                onBackPressed()

            }

            else -> {

            }
        }

        return super.onOptionsItemSelected(item)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant is checked, which is READ_EXTERNAL_STORAGE in the order requested
        // by onCancel.
        if (requestCode == 5 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val intent =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(Intent.createChooser(intent, "Select image"), 7)
        }
    }

    /**
     * Example: ("phone", "0812") stores the value, while ("phone", null) removes the key so
     * validateProfile reports it as missing.
     */
    fun putInputValue(key: String, value: Any?) {
        if (value != null) {
            inputValues[key] = value
        } else {
            inputValues.remove(key)
        }
    }

    override fun onError(error: Throwable) {

    }

    /**
     * A separate local map is built, so the field edits in the activity's inputValues are not sent
     * with the avatar change.
     */
    override fun onImageSelected(dialog: Dialog, image: Avatar.Image) {
        val inputValues = hashMapOf<String, Any?>()
        // Example: preset id 3 sends avatar=3 and is_upload_avatar=false; a null id with a cropped
        // image sends avatar=null, the image and is_upload_avatar=true.
        inputValues["avatar"] = image.id
        inputValues["is_upload_avatar"] = false
        // A cropped upload is sent only when no preset avatar was chosen
        if (image.id == null && imageBase64.isNotEmpty()) {
            inputValues["image"] = imageBase64
            inputValues["is_upload_avatar"] = true
        }

        presenter.updateProfile(inputValues) {
            dialog.dismiss()
            // Success always ends edit mode and reloads, so the new image is read back from the
            // server response.
            editing = false
            invalidateOptionsMenu()
            updateButtons()
            loadProfile()
        }
    }

    fun onIndexChanged(index: Int) {

    }

    companion object {

        /**
         * Starts with request code 999, so the caller receives the RESULT_OK set by onBackPressed
         * under that code.
         */
        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, MyProfileActivity::class.java), 999)
        }
    }
}
