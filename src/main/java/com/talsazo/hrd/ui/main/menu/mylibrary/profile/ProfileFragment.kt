/*
 * Shows a library profile screen, either the user's own or a team dashboard view, with a header of
 * name, photo and points above a tabbed pager of library sections. newInstance packs the profile,
 * team flag and points into arguments, and onCreate injects dependencies and reads them back.
 * onViewCreated attaches the presenter and asks it for data. The presenter answers through the
 * view callbacks: setDataManager, showProfile and showContentTypes, the last of which builds the
 * tabs with setupPages and then setupViewPager. Most callbacks read dataManager, so setDataManager
 * must run before them or the lateinit field throws.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.profile

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.talsazo.bki.R
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.PlaylistMenuDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.ui.main.content.minor.learninghistory.LearningHistoryExportActivity
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListFragment
import com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListListener
import com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.DashboardFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificateFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryFragment
import com.talsazo.hrd.util.FilePathResolver
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.NetworkChecker
import app.decoration.PluralFormatter
import extensions.load
import extensions.setBackgroundColor
import extensions.setOnSingleClickListener
import extensions.setOutline
import extensions.setTint
import java.io.File
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_mylibrary.*

class ProfileFragment : BaseFragment(), ProfileView, PlaylistListListener, PlaylistMenuDialog.PlaylistMenuListener {

    @Inject
    lateinit var presenter: MyLibraryProfilePresenter


    // Rebuilt by every setupPages call; setupViewPager and setPlaylistTabVisible read it, so
    // setupPages must run first.
    private lateinit var adapter : TabPagerAdapter

    // When true the screen shows another profile's dashboard: the toolbar, view-detail link and
    // export row are hidden, and the tabs are built without waiting for content types.
    private var isTeamDashboard = false
    // Starts from the arguments and is replaced by the count the presenter passes to
    // showContentTypes.
    private var gamiPoint = 0
    // Remembered so that later page changes still respect the last setPlaylistTabVisible call.
    private var playlistVisible = true

    private lateinit var dataManager: DataManager
    private lateinit var mProfile : Profile
    private lateinit var mBaseContentType : List<BaseContentType>

    // Set by showEmpty before the camera intent is sent.
    private lateinit var outputFileUri: Uri

    override fun getLayoutResId(): Int
         = R.layout.fragment_mylibrary

    // Set through setCurrentTab; onMenuItemSelected uses it to choose the playlist source.
    private var currentTab = "MY_PLAYLIST"

    companion object {
        /**
         * The fragment must be built here: readArguments expects "ARGS_PROFILE" to be present and
         * fails on the !! if it is not.
         */
        fun newInstance(
                mProfile: Profile,
                isTeamDashboard: Boolean = false,
                gamiPoint: Int = 0
        ): ProfileFragment {

            val fragment = ProfileFragment()

            val bundle = Bundle()
            bundle.putParcelable("ARGS_PROFILE", mProfile)
            bundle.putBoolean("ARGS_IS_TEAM_DASHBOARD", isTeamDashboard)
            bundle.putInt("ARGS_GAMI_POINT", gamiPoint)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before readArguments and before onViewCreated, because both lead to
        // use of the injected presenter.
        fragmentComponent.inject(this)
        readArguments()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before fetchData so the presenter has a target for its callbacks.
        presenter.attachView(this)
        fetchData()
        // visibleFlag is set true by showContentTypes, so a view recreated after content arrived
        // skips the extra load.
        if(!visibleFlag){
            loadContent()
        }
    }

    override fun fetchData() {
        presenter.openGamification()
        presenter.openProfileEdit()
        presenter.openBadges()
        presenter.openContentList()
    }

    // With null arguments every field keeps its default and mProfile stays uninitialized, so later
    // reads of it throw.
    fun readArguments() {
        val bundle = arguments
        if (bundle != null) {
            mProfile = bundle.getParcelable("ARGS_PROFILE")!!
            isTeamDashboard = bundle.getBoolean("ARGS_IS_TEAM_DASHBOARD")
            gamiPoint = bundle.getInt("ARGS_GAMI_POINT")
        }
    }

    /**
     * Loads the content only when the network is connected.
     */
    override fun loadContent() {
        // Nothing happens when the network check fails; the screen keeps whatever it last showed.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            // A team dashboard builds its tabs straight away, while an own profile first asks the
            // presenter, which later calls showContentTypes.
            if (isTeamDashboard) {
                tv_no_content.visibility = View.GONE
                setupPages()
                setupViewPager()
            } else {
                presenter.loadProfileData()
            }
        }
    }

    override fun showProfile() {
        // Missing name parts become empty strings, so first "Ann" with no last name gives "Ann "
        // with a trailing space.
        tv_name.text = String.format("%s %s", mProfile.first_name?: "", mProfile.last_name?: "")

        if (!isTeamDashboard) {
            ll_view_detail.visibility = View.VISIBLE
            tv_view_detail.text =  dataManager.getDict("view_profile")
            tv_view_detail.setOnClickListener { MyProfileActivity.start(hostActivity) }

        } else {

            ll_view_detail.visibility = View.GONE

            if (mProfile.position != null) {
                tv_designation.text = mProfile.position
            } else {
                tv_designation.visibility = View.GONE
            }
        }

        imgProfile.load(dataManager.imageProfile)

        // When both learning history and gamification are off, neither ll_export nor btnPoint is
        // touched, so both keep their layout visibility.
        if (dataManager.learningHistoryIsEnabled || dataManager.gamificationIsEnable) {

            if (dataManager.learningHistoryIsEnabled && !isTeamDashboard) {

                ll_export.visibility = View.VISIBLE
                ll_export.setOnClickListener {
                    LearningHistoryExportActivity.launch(hostActivity)
                }
            } else {
                ll_export.visibility = View.GONE
            }

            if (dataManager.gamificationIsEnable) {

                btnPoint.visibility = View.VISIBLE
                btnPoint.setOutline(2, R.color.gray, R.color.background)
                // Locale.US groups digits with commas, so 12345 points shows as "12,345".
                tv_point.text = NumberFormat.getNumberInstance(Locale.US).format(gamiPoint).toString()
                tv_label_point.text = PluralFormatter.pickChoice(dataManager.getDict("point_unit"), gamiPoint)
            } else {
                btnPoint.visibility = View.GONE
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // check has given permission
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            when (requestCode) {

                // Request code 5 opens a gallery chooser whose result returns under code 7; code 2
                // defers to the presenter.
                5 -> {
                    val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(Intent.createChooser(galleryIntent, "Select image"), 7)
                }
                2 -> {
                    presenter.openLibraryDetail()
                }
            }
        }

    }


    override fun setDataManager(mDataManager: DataManager) {
        this.dataManager = mDataManager

        // The colours come as strings; Color.parseColor throws IllegalArgumentException on any
        // value it cannot parse.
        toolBar.setBackgroundColor(mDataManager.headerBackgroundColor)

        BtnAddNewPlaylistBottomMain.setTint(this.dataManager.primaryColor)

        tab_layout.setSelectedTabIndicatorColor(Color.parseColor(mDataManager.primaryColor))
        tab_layout.setTabTextColors(Color.parseColor(mDataManager.blackColor),
                Color.parseColor(mDataManager.primaryColor))

    }


    override fun showLoading() {

        // For a team dashboard the toolbar is hidden instead of configured.
        if (isTeamDashboard) {
            toolBar.visibility = View.GONE
        } else {
            setupToolbar(toolBar, dataManager.getDict("my_library"), dataManager)
        }

    }


    // A null empty_view, such as after the view is gone, makes both empty-state calls do nothing.
    override fun hideEmptyState() {
        empty_view?.showLoading()
    }

    override fun showEmptyState() {
        empty_view?.showContent()
    }

    // Starts a camera capture with result code 6, writing the picture to a new image uri from
    // ImageEncoder.
    override fun showEmpty() {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        outputFileUri = ImageEncoder.getImageUri(hostActivity, 1)

        outputFileUri.path

        // the captured image is delivered to onActivityResult(); the camera is handed the file
        // through the app's file provider, as a file uri may not leave the app
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FilePathResolver.getUriForFile2(hostActivity, File(outputFileUri.path!!)))
        startActivityForResult(captureIntent, 6)

    }


    override fun hideLoading() {
        tv_no_content.text = dataManager.getDict("no_contents")


        tv_cntent_playlist.text = dataManager.getDict("new_playlist")


        // The single-click listener guards against opening the playlist menu twice on a quick
        // double tap.
        BtnAddNewPlaylistBottomMain.setOnSingleClickListener {
            PlaylistMenuDialog(hostActivity, dataManager, this, PlaylistMenuDialog.getPlaylistMenuItems()).show()
        }
    }

    override fun showContentTypes(mBaseContentType: MutableList<BaseContentType>, gamiPoint: Int) {
        visibleFlag = true
        this.mBaseContentType = mBaseContentType
        this.gamiPoint = gamiPoint

        // An empty list on a team dashboard still builds the tabs, since the team pages do not
        // depend on content types.
        if (this.mBaseContentType.isEmpty() && !isTeamDashboard) {
            showEmptyMessage()
        } else {
            tv_no_content.visibility = View.GONE
            setupPages()
            setupViewPager()
        }

        // The points label is refreshed in every case, including when the no-content message is
        // shown.
        tv_point.text = NumberFormat.getNumberInstance(Locale.US).format(gamiPoint).toString()
        tv_label_point.text = PluralFormatter.pickChoice(dataManager.getDict("point_unit"), gamiPoint)

    }

    private fun showEmptyMessage() {
        tv_no_content.visibility = View.VISIBLE
    }

    fun setupViewPager() {

        view_pager.adapter = adapter
        tab_layout.setupWithViewPager(view_pager)
        tab_layout.visibility = View.VISIBLE


        // Only page selection is handled; ll_playlist, the add-playlist bar, is shown only on a
        // playlist-list page while playlistVisible is true.
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {

                if (adapter.getItem(position) is PlaylistListFragment) {
                    if (playlistVisible) {
                        ll_playlist.visibility = View.VISIBLE
                    } else {
                        ll_playlist.visibility = View.GONE
                    }
                } else {
                    ll_playlist.visibility = View.GONE
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // do nothing
            }

            override fun onPageScrollStateChanged(state: Int) {
                // do nothing
            }

        })

    }



    // Tab order for an own profile is certificates, then learning playlist when enabled, then one
    // tab per content type in list order; a team dashboard gets an optional dashboard tab followed
    // by the playlist tab.
    fun setupPages() {
        adapter = TabPagerAdapter(childFragmentManager)

        if (isTeamDashboard) {

            if (dataManager.enableUserDashboard) {
                val frag = DashboardFragment.newInstance(mProfile, true)
                adapter.addFragment(frag, dataManager.getDict("dashboard"))
            } else {
                // With no dashboard tab the playlist list is the first page, and onPageSelected is
                // not called for the first page, so the bar is shown here.
                if (dataManager.learningPlaylistIsEnable) {
                    ll_playlist.visibility = View.VISIBLE
                }
            }

            if (dataManager.learningPlaylistIsEnable) {
                val frag = PlaylistListFragment.newOwnerInstance(mProfile.id, true, this)
                adapter.addFragment(frag, dataManager.getDict("learning_playlist"))
            }

        } else {


            val certificateFrag = CertificateFragment.newInstance()
            adapter.addFragment(certificateFrag, dataManager.getDict("e_certification"))

            if (dataManager.learningPlaylistIsEnable) {
                val playlistFrag = PlaylistListFragment.newOwnerInstance(mProfile.id, false, this)
                adapter.addFragment(playlistFrag, dataManager.getDict("learning_playlist"))
            }

            // Only types with a count above zero get a tab, so counts of 3, 0 and 5 yield two
            // content tabs; a null count throws on the !!.
            mBaseContentType
                    .filter { it.count!! > 0 }
                    .map {



                        val frag: Fragment
                        // The learning-history code gets its own fragment; every other code opens
                        // a generic content list titled by the dictionary entry for that code.
                        if (it.code == "learning_history.learninghistory") {
                            frag = LearningHistoryFragment.newInstance()
                            adapter.addFragment(frag, dataManager.getDict(it.code))
                        } else {
                            val menuName = it.code
                            frag = MyLibraryContentFragment.newInstance(it.id, menuName!!)
                            adapter.addFragment(frag, dataManager.getDict(menuName))
                        }

                    }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here matches the attach in onViewCreated, so the presenter never calls back
        // into a destroyed view.
        presenter.detachView()
    }

    override fun onMenuItemSelected(itemClickedName: String, setting: PlaylistContentSetting?, position: Int) {

        val isDuplicating = itemClickedName == "duplicate_playlist"
        // The source is 0 for a team dashboard or while currentTab is "MY_PLAYLIST" and 99
        // otherwise; for example an own profile with currentTab "SHARED" passes 99.
        val source = if (isTeamDashboard || currentTab == "MY_PLAYLIST") 0 else 99

        CreatePlaylistActivity.start(
                hostActivity,
                mProfile.id,
                source,
                isDuplicating,
                isTeamDashboard,
                false
        )
    }

    override fun setPlaylistTabVisible(visible: Boolean) {
        playlistVisible = visible
        // Showing the bar only when the current page is a playlist list avoids showing it on other
        // tabs, while hiding applies at once on any page.
        if (visible) {
            val currentFragmentIndex = view_pager.currentItem
            val currentFragment = adapter.getItem(currentFragmentIndex)
            if (currentFragment is PlaylistListFragment) {
                ll_playlist.visibility = View.VISIBLE
            }
        } else {
            ll_playlist.visibility = View.GONE
        }
    }

    override fun setCurrentTab(currentTab: String) {
        this.currentTab = currentTab
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only result code 999 with RESULT_OK is handled, and it reloads the whole screen through
        // loadContent.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                loadContent()
            }
        }
    }
}
