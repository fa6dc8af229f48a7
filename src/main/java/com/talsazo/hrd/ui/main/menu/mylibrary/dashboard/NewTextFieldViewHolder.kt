/*
 * Shows a personal or team library dashboard as a single RecyclerView list and handles the
 * screen's navigation and profile image upload. onViewCreated attaches the presenter and starts
 * loadData, which asks it for competency data; the presenter answers through showDashboardData,
 * which stores every section in fields, then refreshAdapter hands them all to the adapter and
 * setupRecyclerView binds it to the list. Clicks from the adapter's holders come back here through
 * the implemented listener interfaces and open activities or push fragments. A picked or captured
 * image goes through the crop launcher, is encoded as base64 and uploaded. Every resume after the
 * first, and result code 999, clears the cached lists and loads again.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import com.canhub.cropper.setGuidelines
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadProfileImageRequest
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.RequestApprovalActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc.UGCMaterialCreateActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ChooseMaterialTypeActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment
import com.talsazo.hrd.ui.main.content.minor.dashboard.DashboardItemHolder
import com.talsazo.hrd.ui.main.content.minor.dashboard.GamificationViewHolder
import com.talsazo.hrd.ui.main.content.minor.dashboard.session.SessionAdapter
import com.talsazo.hrd.ui.main.content.minor.learninghistory.LearningHistoryExportActivity
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryFragment
import com.talsazo.hrd.util.ChangeFragmentListener
import com.talsazo.hrd.util.FilePathResolver
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView

import competency.adapter.CompetencyAdapter

import app.decoration.ItemMoveCallback

import logging.Logger

import mymaterial.MyMaterialAddCardViewHolder
import mymaterial.MyMaterialSetCardViewHolder
import mymaterial.MyMaterialViewHolder

import org.json.JSONArray

import app.profile.ProfileViewHolder

import badge.StatusBadge

import java.io.File
import java.util.ArrayList

import webview.WebViewFragment

/**
 * Implements the presenter's view plus eight click listener interfaces; refreshAdapter passes this
 * fragment eight times to setClickListeners, once for each listener slot.
 */
class DashboardFragment : BaseFragment(), MyLibraryDashboardView,
        ProfileViewHolder.ProfileClickListener, SessionAdapter.SessionListener,
        CompetencyAdapter.StatusClickListener, MyMaterialViewHolder.ViewAllListener,
        MyMaterialAddCardViewHolder.AddCardClickListener, MyMaterialSetCardViewHolder.SetCardClickListener,
        DashboardItemHolder.SectionListener, GamificationViewHolder.ViewAllListener {


    /**
     * These fields keep the last data delivered by showDashboardData, so refreshDashboard can
     * rebuild the adapter without a new request; the list fields are cleared before each reload.
     */
    private var profile : Profile? = null
    private var isTeamDashboard = false
    private var contentTypes: ArrayList<BaseContentType>? = null
    private var transactions: java.util.ArrayList<Transaction>? = null
    private var sessionItems: ArrayList<Any>? = null
    private var contentDuration: ContentDuration? = null
    private var continueLearningList: java.util.ArrayList<ContinueLearning>? = null
    private var profileResponse: BaseResponseList? = null
    private var totalCount = 0
    private var extraResponse: BaseResponseList? = null
    private var ugcItems: ArrayList<UgcMainResponse>? = null
    private var teamDashboardData: BaseResponseList? = null

    /**
     * presenter and adapter are lateinit and never assigned in this class, so they must come from
     * the injection in onCreate before any other use.
     */
    lateinit var presenter: DashboardPresenter

    lateinit var adapter: DashboardAdapter

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Assigned only through setDataManager, which the presenter is expected to call; loadData, the
     * crop callback and the navigation handlers read it, so it must be set before any of them run.
     */
    private lateinit var dataManager: DataManager
    private lateinit var progressDialog: ProgressDialog
    private lateinit var sessionAdapter: SessionAdapter
    /**
     * setupRecyclerView runs on every data delivery and refresh; this flag stays true once set, so
     * repeated calls attach only one drag helper.
     */
    private var layoutInitialized = false
    /**
     * Holds the one status badge currently open, set by onStatusSelected and cleared when it is
     * dismissed by a tap or a scroll.
     */
    private var tooltip: StatusBadge? = null

    // Flag to skip the reload on the first resume
    private var isFirstResume = true

    companion object {
        /**
         * The profile may be null, but a team dashboard needs one, because loadData reads
         * profile!!.id on that path.
         */
        fun newInstance(profile: Profile?, isTeamDashboard: Boolean = false) = DashboardFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ARGS_PROFILE", profile)
                putBoolean("ARGS_IS_TEAM_DASHBOARD", isTeamDashboard)
            }
        }
    }

    override fun getLayoutResId() = R.layout.view_recyclerview_dashboard

    private lateinit var activityListener: ChangeFragmentListener

    /**
     * With no arguments bundle, profile stays null and isTeamDashboard stays false.
     */
    fun readArguments() {
        arguments?.let {
            profile = it.getParcelable("ARGS_PROFILE")
            isTeamDashboard = it.getBoolean("ARGS_IS_TEAM_DASHBOARD")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, since later lifecycle calls use the injected presenter and
        // adapter.
        fragmentComponent.inject(this)
        readArguments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here keeps presenter callbacks from reaching methods that call requireView
        // after the view is gone.
        presenter.detachView()
    }

    private lateinit var outputFileUri: Uri
    private var outputFilePath: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            6 -> { // image from camera
                if (resultCode == Activity.RESULT_OK) {
                    val file = File(outputFilePath)
                    ImageEncoder.addToGallery(hostActivity, file)
                    // Crops the camera file through outputFileUri, which showProgress stored
                    // before the capture started.
                    cropImageLauncher.launch(options(outputFileUri) { setGuidelines(CropImageView.Guidelines.ON) })
                }
            }
            7 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Result code 7 is the gallery picker started from onRequestPermissionsResult
                    // after code 5 is granted.
                    val selectedImage: Uri = data!!.data!!
                    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                    @SuppressLint("Recycle")
                    val cursor = hostActivity.contentResolver.query(selectedImage, filePathColumn, null, null, null)
                    val hasRow = cursor?.moveToFirst() == true
                    // With no cursor, no row or no such column, the path becomes an empty string.
                    // Cropping below still uses selectedImage, so the stored path is not what gets
                    // uploaded.
                    val columnIndex = cursor?.getColumnIndex(filePathColumn[0]) ?: -1
                    outputFilePath = if (hasRow && columnIndex >= 0) cursor?.getString(columnIndex) ?: "" else ""
                    cursor?.close()

                    cropImageLauncher.launch(options(selectedImage) { setGuidelines(CropImageView.Guidelines.ON) })
                }
            }
            999 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Same reset as in onResume, so the data is loaded fresh rather than appended
                    // to old lists.
                    contentTypes?.clear()
                    transactions?.clear()
                    sessionItems?.clear()
                    continueLearningList?.clear()
                    ugcItems?.clear()
                    loadData()
                }
            }
        }
    }

    /**
     * Registered as a property initializer, so it is in place before the fragment starts, as the
     * Activity Result API requires. A failed or cancelled crop does nothing; a successful one is
     * decoded to a bitmap, encoded as base64 and uploaded only when the network check passes.
     */
    private val cropImageLauncher = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            val imageUri = result.uriContent
            val bitmap = MediaStore.Images.Media.getBitmap(hostActivity.contentResolver, imageUri)

            val base64 = ImageEncoder.bitmapToBase64(bitmap)

            if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
                presenter.uploadProfileImage(UploadProfileImageRequest(base64))
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first grant result is checked; when it is denied or the array is empty, nothing
        // happens for either request code.
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                when (requestCode) {
                    2 -> {
                        presenter.showCompetencyEmpty()
                    }
                    5 -> {//upload image profile from library
                        val intent = Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                        startActivityForResult(
                            Intent.createChooser(intent, "Select image"),
                            7
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs once from onViewCreated, before the data request in loadData.
     */
    override fun loadDashboard() {
        presenter.showAccountData()
        presenter.hideCompetencyEmpty()
    }

    override fun onResume() {
        super.onResume()
        // Skip reload on first resume (when fragment is first launched)
        if (isFirstResume) {
            isFirstResume = false
        } else {
            // Reload data when returning from other activities/fragments
            visibleFlag = false
            contentTypes?.clear()
            transactions?.clear()
            sessionItems?.clear()
            continueLearningList?.clear()
            ugcItems?.clear()
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // attachView must come before the loads so the presenter's answers have a view to reach.
        presenter.attachView(this)
        loadDashboard()
        loadData()
    }

    @SuppressLint("CheckResult")
    override fun showDashboardData(
        accountResponse: BaseResponseList?,
        transactionResponse: BaseResponseList?,
        contentTypeResponse: BaseResponseList?,
        sessionItemList: ArrayList<Any>?,
        duration: ContentDuration?,
        continueLearningList: ArrayList<ContinueLearning>?,
        profileResponse: BaseResponseList?,
        totalCount: Int,
        ugcItems: ArrayList<UgcMainResponse>?,
        extraResponse: BaseResponseList?
    ) {
        teamDashboardData = accountResponse
        // Each result set is written back to JSON text through JSONArray and parsed by Gson into a
        // typed list; the transaction and content type responses must not be null here.
        transactions = Gson().fromJson(JSONArray(transactionResponse!!.results).toString(), object : TypeToken<ArrayList<Transaction>>() {}.type)
        contentTypes = Gson().fromJson(JSONArray(contentTypeResponse!!.results).toString(), object : TypeToken<ArrayList<BaseContentType>>() {}.type)
        sessionItems = sessionItemList
        contentDuration = duration
        this.continueLearningList = continueLearningList
        this.profileResponse = profileResponse
        this.totalCount = totalCount
        this.ugcItems = ugcItems
        this.extraResponse = extraResponse

        // The adapter is filled first, so it already holds the data when it is set on the
        // RecyclerView.
        refreshAdapter()
        setupRecyclerView()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupRecyclerView() {
        // A new layout manager is created and the adapter is set again on every call, which also
        // resets the list's position.
        layoutManager = LinearLayoutManager(hostActivity)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter

        // Only attach the drag helper once
        if (!isTeamDashboard && !layoutInitialized) {
            layoutInitialized = true
            val callback: ItemTouchHelper.Callback = ItemMoveCallback(adapter)
            val touchHelper = ItemTouchHelper(callback)
            touchHelper.attachToRecyclerView(requireView().findViewById(ViewIds.recyclerView))
        }

        // Any touch down or move closes an open badge; returning false leaves the event to the
        // RecyclerView, so scrolling and dragging still work.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                if (tooltip != null) {
                    if (tooltip!!.isShowing()) {
                        tooltip!!.dismiss()
                        tooltip = null
                    }
                }
            }
            false
        }
    }

    /**
     * Rebuilds the list from the stored fields with no new request.
     */
    override fun refreshDashboard() {
        refreshAdapter()
        setupRecyclerView()
    }

    fun refreshAdapter() {
        // Passes all stored state in one call, including isTeamDashboard, so the adapter can
        // choose sections for both dashboard kinds.
        adapter.setDashboardData(
            hostActivity,
            dataManager,
            profile,
            teamDashboardData,
            transactions,
            contentTypes,
            sessionItems,
            contentDuration,
            continueLearningList,
            profileResponse,
            totalCount,
            isTeamDashboard,
            ugcItems,
            extraResponse
        )

        adapter.setClickListeners(
            this, this, this, this,
            this, this, this,  this
        )
    }

    override fun onAddCard() {
        ChooseMaterialTypeActivity.launch(hostActivity, false)
    }

    override fun onLearningHistoryClicked() {
        LearningHistoryExportActivity.launch(hostActivity)
    }

    override fun onProfileClicked() {
        MyProfileActivity.start(hostActivity)
    }

    /**
     * viewType is not used; every section opens the content provider summary with the profile id,
     * or 0 without a profile. Without fragment navigation, the host context must implement
     * ChangeFragmentListener or the cast throws.
     */
    override fun onSectionSelected(viewType: String) {
        if (fragmentNavigation != null) {
            fragmentNavigation?.let {
                it.pushFragment(ContentProviderSummaryFragment.newInstance(isTeamDashboard, profile?.id ?: 0))
            }
        } else {
            activityListener = context as ChangeFragmentListener
            activityListener.changeFragment(2)
        }
    }

    /**
     * Builds a relative web view address for a 30 day period in the current locale; nothing
     * happens when there is no fragment navigation.
     */
    override fun onViewAllClick() {
        fragmentNavigation?.let {
            val url =
                "/profile/point-gamification/?is_app_webview=true&date_period=30&lang=" + dataManager.getLocale()
            it.pushFragment(
                WebViewFragment.create(
                    url,
                    dataManager.getDict("point_gamification")
                )
            )
        }
    }

    /**
     * Content codes other than the three listed are ignored. For video and audio, an item with no
     * url opens the creation screen, while one with a url opens the approval screen.
     */
    override fun onSetCardClicked(contentId: Int, contentCode: String) {
        when (contentCode) {
            "flashcard.flashcard" -> {
                presenter.loadFlashCardUgc(contentId) {
                    RequestApprovalActivity.start(hostActivity, it, "flashcard.flashcard", false)
                }
            }
            "video.video" -> {
                presenter.loadVideoUgc(contentId) {
                    if (it.url == null) {
                        UGCMaterialCreateActivity.startWithoutSelection(hostActivity, it, false, "video")
                    } else {
                        RequestApprovalActivity.start(hostActivity, it, "video.video", false)
                    }
                }
            }
            "audio.audio" -> {
                presenter.loadAudioUgc(contentId) {
                    if (it.url == null) {
                        UGCMaterialCreateActivity.startWithoutSelection(hostActivity, it, false, "audio")
                    } else {
                        RequestApprovalActivity.start(hostActivity, it, "audio.audio", false)
                    }
                }
            }
        }
    }

    /**
     * Each call makes a new dialog, and this is the only place progressDialog is assigned, so it
     * must run before hideLoading, hideProgress or the indicator methods touch the lateinit field.
     */
    override fun showLoading() {
        progressDialog = ProgressDialog(hostActivity)
    }

    override fun showProgress() {
        // The output URI and path are stored before launching so result code 6 can find the
        // captured file. The camera is handed the file through the app's file provider, as a
        // file uri may not leave the app.
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        outputFileUri = ImageEncoder.getOutputMediaFileUri(hostActivity, 1)
        outputFilePath = outputFileUri.path ?: ""
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FilePathResolver.getUriForFile2(hostActivity, File(outputFilePath)))
        startActivityForResult(cameraIntent, 6)
    }

    override fun hideProgress() {
        progressDialog.dismissIfShowing()
    }

    override fun hideLoading() {
        progressDialog.show()
    }

    // The presenter's loading calls show the dialog here (hideLoading) and its ends dismiss it (hideProgress);
    // showProgress opens the camera.
    override fun showProgressIndicator() = hideLoading()

    override fun hideProgressIndicator() = hideProgress()

    /**
     * When the network check fails nothing is requested, and the list keeps its current contents.
     */
    override fun loadData() {
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            if (isTeamDashboard) {
                presenter.loadTeamCompetency(profile!!.id)
            } else {
                presenter.loadCompetency()
            }
        }
    }

    /**
     * Shows the EmptyView's content state, and only while visibleFlag is false.
     */
    override fun showEmptyState() {
        if (!visibleFlag) {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showContent()
        }
    }

    /**
     * Puts the EmptyView into its loading state, under the same visibleFlag condition as
     * showEmptyState.
     */
    override fun hideEmptyState() {
        if (!visibleFlag) {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showLoading()
        }
    }

    /**
     * Logs and shows the message before ServiceResult handles the error; a null message turns into
     * the text null.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, dataManager)
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
    }

    /**
     * The adapter is stored before sessions are requested, since showCategories fills it when the
     * presenter answers.
     */
    override fun setSessionAdapter(adapter: SessionAdapter, dateStart: String, dateEnd: String) {
        this.sessionAdapter = adapter
        presenter.loadAccountSession(dateStart, dateEnd)
    }

    /**
     * A null list leaves the session adapter unchanged.
     */
    override fun showCategories(categories: java.util.ArrayList<Any>?) {
        categories?.let {
            sessionAdapter.setItems(it)
        }
    }

    /**
     * Three cases: with no stored badge, the tapped one is stored and shown; if the stored one is
     * showing, it is dismissed and replaced by the tapped one, which is shown; if one is stored
     * but hidden, that stored badge is shown again and the tapped one is ignored.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onStatusSelected(view: StatusBadge) {
        if (tooltip == null) {
            tooltip = view
            view.show()
        } else {
            when {
                tooltip!!.isShowing() -> {
                    tooltip!!.dismiss()
                    tooltip = null

                    tooltip = view
                    view.show()
                }
                else -> tooltip!!.show()
            }
        }
    }

    /**
     * Opens the material list through fragment navigation, and does nothing when none is
     * available.
     */
    override fun onViewAll() {
        fragmentNavigation?.let { it.pushFragment(ObviLinListFragment.newInstance()) }
    }

}
