/*
 * Runs the home screen: it reads the config, profile and from-login flag from its arguments, loads
 * the home sections through the injected presenter and routes every tap to a detail activity or a
 * pushed list fragment. When the view is created, the presenter is attached and asked for home
 * data, and the login and consent check runs only if visibleFlag is still false. The presenter
 * answers through the HomeView callbacks such as showHomeData, showEmpty, showCheckpoint and
 * showError. The news banner dialog waits on two pieces of shared state: newsUpdates, filled by
 * showHomeData, and dataReady, set once no consent prompt is pending. Taps from the highlight
 * banner, the see-more rows, the SolvoFen sources and the news dialog all come back to this one
 * instance.
 */
package com.talsazo.hrd.ui.main.menu.home

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.LinearLayoutManager
import app.banner.HighlightBannerAdapter
import app.decoration.BrowserPackageResolver
import app.decoration.SpacingItemDecoration
import app.learningpath.LearningPathFragment
import classlist.ClassListFragment
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.NewsBannerDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.data.model.response.success.home.HomeResponse
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.calendar.CalendarActivity
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListFragment
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ChooseMaterialTypeActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment2
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import com.talsazo.hrd.ui.main.content.main.solvofen.list.SolvoFenListFragment
import com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource.SolvoFenFragment
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListFragment
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyStandaloneFragment
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment
import com.talsazo.hrd.ui.main.drabevex.list.DrabeVexListFragment
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListActivity
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import com.talsazo.hrd.util.ConnectionChecker
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.HomeSeeMoreClickListener
import consent.ConsentDialog
import consent.ConsentContent
import extensions.applyBackgroundColor
import extensions.loadImage
import kotlinx.android.synthetic.main.view_recyclerview_nestedscrollview_toolbar.*
import logging.Logger
import contenttype.ContentTypeRegistry
import publiclearningsource.SolvoFenSourceViewHolder
import java.util.Calendar
import javax.inject.Inject

/**
 * One instance serves as the HomeView for the presenter and as the highlight, SolvoFen-source and
 * see-more listener passed to the adapter in bindHomeResponse. It is also the banner listener
 * passed to NewsBannerDialog.
 */
class HomeFragment : BaseFragment(), HomeView, HighlightBannerAdapter.HighlightClickListener,
    SolvoFenSourceViewHolder.SolvoFenSourceClickListener,
    NewsBannerDialog.OnBannerClickListener, HomeSeeMoreClickListener {
    override fun getLayoutResId(): Int = R.layout.view_recyclerview_nestedscrollview_toolbar

    /**
     * Set through setDataManager rather than injected; the options menu, toolbar setup, consent
     * checks and click handlers all read it, so any of them running before setDataManager throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager

    /**
     * toolBar comes from the synthetic layout import, so this method needs the fragment's view to
     * exist when it tints the toolbar.
     */
    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        toolBar.applyBackgroundColor(dataManager.headerBackgroundColor)
    }

    @Inject
    lateinit var presenter: HomePresenter

    @Inject
    lateinit var adapter: HomeAdapter

    /**
     * Gates the news update dialog; it turns true in checkLoginAndConsent when no consent prompt
     * is needed, or in showEmpty.
     */
    private var dataReady = false
    /**
     * Only when this is true can a profile with refused data consent trigger the terms and privacy
     * check.
     */
    private var fromLogin = false
    /**
     * Replaced by each showHomeData call and read by maybeShowNewsUpdate.
     */
    private var newsUpdates: ArrayList<NewsUpdate> = arrayListOf()

    /**
     * Both are filled only by readArguments, so a fragment built without newInstance leaves them
     * uninitialized and showLoading or checkLoginAndConsent will throw.
     */
    private lateinit var configResponse: ConfigResponse
    private lateinit var profile: Profile

    /**
     * Injection must come before anything touches presenter or adapter; reading arguments here
     * makes profile and configResponse ready before onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragmentComponent.inject(this)

        readArguments()
    }

    /**
     * newInstance always writes all three keys; if arguments are absent nothing is assigned, and
     * the !! throws if a parcelable key holds no value.
     */
    fun readArguments() {
        // Read arguments
        this.arguments?.let { bundle ->
            // Config Response
            ARGS_CONFIG_RESPONSE.let { args ->
                configResponse = bundle.getParcelable(args)!!
            }

            // Profile
            ARGS_PROFILE.let { args ->
                profile = bundle.getParcelable(args)!!
            }

            // from Login
            ARGS_IS_FROM_LOGIN.let { args ->
                fromLogin = bundle.getBoolean(args)
            }
        }
    }

    /**
     * These keys must stay identical between newInstance, which writes them, and readArguments,
     * which reads them back.
     */
    companion object {

        // ARGS
        private const val ARGS_CONFIG_RESPONSE = "ARGS_CONFIG_RESPONSE"
        private const val ARGS_PROFILE = "ARGS_PROFILE"
        private const val ARGS_IS_FROM_LOGIN = "ARGS_IS_FROM_LOGIN"

        /**
         * The intended way to build this fragment, since readArguments expects all three values in
         * the bundle.
         */
        fun newInstance(
            configResponse: ConfigResponse,
            profile: Profile,
            isFromLogin: Boolean
        ): HomeFragment {
            val homeFragment = HomeFragment()

            // Arguments
            val args = Bundle()

            // Config Response
            args.putParcelable(ARGS_CONFIG_RESPONSE, configResponse)

            // Profile
            args.putParcelable(ARGS_PROFILE, profile)

            // Is From Login?
            args.putBoolean(ARGS_IS_FROM_LOGIN, isFromLogin)

            homeFragment.arguments = args
            return homeFragment
        }

    }

    /**
     * Every icon is mutated before tinting, so the color filter is applied to this item's own
     * drawable state rather than a drawable shared with other users of the same resource.
     * Color.parseColor throws IllegalArgumentException if headerTextColor is not a parseable color
     * string.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search_calendar, menu)

        val size = menu.size()
        if (size > 0) {

            for (i in 0 until size) {
                val drawable = menu.getItem(i).icon
                drawable.mutate()
                drawable.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)

                // Only the first item of the inflated menu is subject to hiding: it stays visible
                // when KMS is enabled and is_creator is not false. For example, KMS enabled with
                // is_creator null keeps it shown.
                if (i == 0){
                    // Creator
                    if (dataManager.getKMSIsEnable()) {
                        // Comparing with == false means a null is_creator counts as allowed.
                        if (profile.is_creator == false) {
                            menu.getItem(i).isVisible = false
                        }
                    } else {
                        menu.getItem(i).isVisible = false
                    }
                }
            }
        }
    }

    /**
     * Whatever item is handled, the super result is returned, so handling here does not mark the
     * event as consumed by this override.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle navigation
        when (item.itemId) {
            R.id.menu_search -> {
                SearchSuggestionActivity.launch(hostActivity, 1)
            }
            R.id.menu_calendar -> {
                CalendarActivity.start(hostActivity)
            }
            R.id.menu_create_material -> {
                ChooseMaterialTypeActivity.launch(hostActivity, false)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The presenter is attached before loadHomeData so its callbacks reach this view. visibleFlag,
     * set to true in showHomeData, skips the login and consent check when the view is recreated
     * after data was already shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attach view
        presenter.attachView(this)

        // Load home data
        loadHomeData()

        // Setup data if not already from view successfully
        if (!visibleFlag) checkLoginAndConsent()
    }

    /**
     * Detaching keeps presenter callbacks from touching a destroyed view; the consent dialog
     * callback checks isViewAttached for the same reason.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Detach view
        presenter.detachView()
    }

    /**
     * Called from onViewCreated before checkLoginAndConsent; initView is always followed by
     * detachView2 in that order.
     */
    override fun loadHomeData(){
        presenter.initView()

        presenter.detachView2()
    }
    /**
     * The date is saved as soon as the dialog is shown, not when it is dismissed, using
     * DateTimeHelper to format the current time.
     */
    private fun showNewsUpdateDialog(newsUpdates: ArrayList<NewsUpdate>){
        // Display news update
        NewsBannerDialog(hostActivity, dataManager)
            .show(newsUpdates, this)

        // Save the displayed date
        val todayDate = Calendar.getInstance().time
        val todayDateFormatted = DateTimeHelper.formatDateTimeString(todayDate)

        dataManager.saveNewsUpdateDateTime(todayDateFormatted)
    }

    /**
     * loadCheckpoint is requested only when both identification flags are on; its result comes
     * back through showCheckpoint.
     */
    fun checkIdentification(){
        val identificationIsEnabled = dataManager.identificationIsEnabled
        val identificationTypePhotoDisplay = dataManager.identificationTypePhotoDisplay
        if (identificationIsEnabled && identificationTypePhotoDisplay) {
            presenter.loadCheckpoint()
        }
    }

    /**
     * Without a network connection nothing happens and dataReady stays false, so no news dialog
     * appears. Otherwise loadNewHome always runs. The terms check is taken only when
     * isAcceptedDataConsent is exactly false and fromLogin is true; a null consent value with
     * fromLogin true takes the else branch.
     */
    override fun checkLoginAndConsent(){
        if (ConnectionChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            if (profile.isAcceptedDataConsent == false && fromLogin) presenter.checkTermsAndPrivacy()
            else {
                dataReady = true
                checkIdentification()
            }

            presenter.loadNewHome()
        }
    }

    // Turns "key=value&key2=value2" into a map of keys to values
    private fun parseFilter(filter: String): HashMap<String, String> {
        // Pairs are split on & and then on =, keeping the first and last pieces. For example
        // "type=1&sort=new" gives {type=1, sort=new}, "a" gives {a=a}, "a=b=c" gives {a=c}, a
        // repeated key keeps its last value, and an empty filter gives an empty map.
        val params = hashMapOf<String, String>()
        val filterList: MutableList<String> = mutableListOf()

        if (filter.isNotEmpty()) {
            // Split filter
            if (filter.split("&").isNotEmpty()){
                filterList.addAll(filter.split("&"))
            }else filterList.add(filter)

            // Parsing
            for (item in filterList) {
                val param = item.split("=")
                // A trailing & yields an empty piece, which is stored as an empty key with an
                // empty value.
                params[param.first()] = param.last()
            }
        }
        return params
    }

    /**
     * Called from both showHomeData and showEmpty; nothing here clears newsUpdates, so the dialog
     * appears on every call where both conditions hold.
     */
    private fun maybeShowNewsUpdate() {
        if (newsUpdates.isNotEmpty() && dataReady) {
            showNewsUpdateDialog(newsUpdates)
        }
    }

    /*
    * -- HomeView Implementation --
    * */
    fun setupRecyclerView() {
        // Runs on every showHomeData call, setting the layout manager, decoration and adapter each
        // time.
        homeRecyclerView.layoutManager = LinearLayoutManager(hostActivity)
        homeRecyclerView.isNestedScrollingEnabled = false
        homeRecyclerView.addItemDecoration(SpacingItemDecoration(8))

        // Set adapter
        homeRecyclerView.adapter = adapter
    }

    /**
     * An empty home still counts as ready, so the identification check and the news dialog go
     * ahead without sections.
     */
    override fun showEmpty() {
        dataReady = true
        checkIdentification()
        maybeShowNewsUpdate()
    }

    /**
     * Despite the name, this switches homeEmptyView to its loading display; hideEmptyState
     * switches it back to content.
     */
    override fun showEmptyState() {
        // Show empty state
        homeEmptyView.showLoading()
    }

    override fun hideEmptyState() {
        // Hide empty State
        homeEmptyView.showContent()
    }

    /**
     * A Throwable without a message is logged and toasted as the text "null", because toString is
     * called on the null message.
     */
    override fun onError(error: Throwable) {
        // Log error
        Logger.error(error.message.toString())

        // Show error message
        showToast(error.message.toString())

        ServiceResult.onThrowableException(hostActivity, error)
    }

    /**
     * Shows the logo from configResponse instead of a text title, which is why setupToolbar gets
     * an empty string.
     */
    override fun showLoading() {
        // Set up toolbar
        setupToolbar(toolBar, "", dataManager)

        // Toolbar logo
        toolBarLogo.visibility = View.VISIBLE
        toolBarLogo.loadImage(configResponse.config_dict.config_logo.value)

    }

    /**
     * visibleFlag is set first so that a later onViewCreated skips checkLoginAndConsent. The
     * adapter is filled before it is attached to the list, and the news dialog is considered last.
     */
    override fun showHomeData(homeResponse: List<HomeResponse>, newsUpdateList: ArrayList<NewsUpdate>) {
        visibleFlag = true

        newsUpdates = newsUpdateList

        // process homeResponse
        bindHomeResponse(homeResponse)

        // setup recyclerView
        setupRecyclerView()

        // Show news update dialog
        maybeShowNewsUpdate()
    }

    /**
     * A null is_creator is saved as false. The same instance is passed as all three click
     * listeners, so every tap from the adapter arrives at the open* and on* methods here.
     */
    fun bindHomeResponse(homeResponse: List<HomeResponse>){

        // save isCreator
        val isCreator = profile.is_creator
        dataManager.saveIsCreator(isCreator == true)

        // set home sub module
        adapter.setData(hostActivity, dataManager, homeResponse)

        // set click listener
        adapter.setClickListeners(this, this, this)
    }

    /**
     * The parsed map is copied into a HashMap<String, String?> because that is the type this
     * factory takes.
     */
    override fun openActivityList(title: String, filter: String) {
        val params = parseFilter(filter)
        fragmentNavigation?.pushFragment(ActivityListFragment.factory.newInstanceWithFilter(title, HashMap<String, String?>(params), true))
    }

    override fun openCatalogList(title: String, filter: String) {
        val params = parseFilter(filter)
        fragmentNavigation?.pushFragment(ClassListFragment.Factory.newInstance(title, params, false))
    }

    /**
     * Title and filter are ignored; the list always opens with the fixed arguments 0 and
     * "explore.explore".
     */
    override fun openInstructorList(title: String, filter: String) {
        fragmentNavigation?.pushFragment(InstructorListFragment.Factory.newInstance(0, "explore.explore", true))
    }

    override fun openSurveyList(title: String, filter: String) {
        val params = parseFilter(filter)
        fragmentNavigation?.pushFragment(SurveyStandaloneFragment.Factory.newInstanceByTitle(title, params, true))
    }

    /**
     * enableContentProvider is read from the raw filter text, not from the parsed map. For example
     * "is_coniclex=true&x=1" gives true, while "is_coniclex=True" gives false.
     */
    override fun openCourseList(title: String, filter: String) {
        val params = parseFilter(filter)
        val enableContentProvider = filter.contains("is_coniclex=true")
        fragmentNavigation?.pushFragment(CourseListFragment.factory.newInstanceWithTitle(title, params, true, enableContentProvider))
    }

    override fun openPagedList(title: String, filter: String, nestedScrollId: Int) {
        val params = parseFilter(filter)
        fragmentNavigation?.pushFragment(LearningPathFragment.Factory.newInstance(title, params, nestedScrollId))
    }

    override fun openExamList(title: String, filter: String) {
        val params = parseFilter(filter)
        fragmentNavigation?.pushFragment(ExamListFragment.newInstanceWithFilter(title, params, true))
    }

    /**
     * The same raw-text is_coniclex=true check as in openCourseList decides enableContentProvider.
     */
    override fun openObviLinList(title: String, filter: String) {
        val params = parseFilter(filter)
        val enableContentProvider = filter.contains("is_coniclex=true")
        fragmentNavigation?.pushFragment(ObviLinListFragment2.newInstanceWithFilter(title, params, true, enableContentProvider))
    }

    /**
     * The title argument is unused; the class list is built from the "event" dictionary entry.
     */
    override fun openDictionary(title: String) {
        fragmentNavigation?.pushFragment(ClassListFragment.Factory.newInstance(dataManager.getDict("event"), isFromClassProgram = true))
    }

    /**
     * Title and filter are ignored; the category list always opens unfiltered.
     */
    override fun openCategoryList(title: String, filter: String) {
        fragmentNavigation?.pushFragment(CategoryListFragment.newInstance())
    }

    override fun openNewsUpdateList() {
        NewsUpdateListActivity.launch(hostActivity)
    }

    /**
     * A non-empty external link takes priority over any content type. A missing content_id becomes
     * 0, and content types that match no branch do nothing. The registry check comes before
     * "material.article", so an article type listed in the registry opens ObviLinDetailActivity
     * instead.
     */
    override fun onHighlightClick(highlight: Highlight) {
        val externalLink = highlight.external_link
        val contentType = highlight.content_type
        when {
            !externalLink.isNullOrEmpty() -> {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(externalLink))
                hostActivity.startActivity(i)
            }
            contentType != null -> {
                val contentId = highlight.content_id ?: 0
                when (contentType) {
                    "event.event" -> {
                        ClassesDetailActivity.launcher.startWithContentType(hostActivity, contentId)
                    }
                    "survey.survey" -> {
                        SurveyDetailActivity.launchForSurvey(hostActivity, contentId, "survey.survey")
                    }
                    "exam.exam" -> {
                        ExamDetailActivity.launcher.startExamDetail(hostActivity, contentId, "exam.exam")
                    }
                    "course.course" -> {
                        // "course.course" and "course.coniclex" both open the same course detail
                        // screen.
                        CourseDetailActivity.start(hostActivity, contentId)
                    }
                    "course.coniclex" -> {
                        CourseDetailActivity.start(hostActivity, contentId)
                    }
                    "learning_path.learningpath" -> {
                        LearningPathScheduleDetailActivity.launcher.launch(hostActivity, contentId, 0)
                    }
                    "category.category" -> {
                        NewCategoryDetailActivity.start(hostActivity, contentId)
                    }
                    "activity.activity" -> {
                        ActivityDetailActivity.startWithFragment(hostActivity, contentId)
                    }
                    "live.live" -> {
                        LiveDetailActivity.launcher.startLive(hostActivity, contentId)
                    }
                    in ContentTypeRegistry.getMaterialTypes() -> {
                        ObviLinDetailActivity.start(hostActivity, contentId, contentType, 1)
                    }
                    "material.article" -> {
                        ObviLinArticleDetailActivity.startMaterial(hostActivity, contentId)
                    }
                }
            }
        }
    }

    override fun openDrabeVexList(title: String) {
        fragmentNavigation?.pushFragment(DrabeVexListFragment.newInstance())
    }

    override fun openPlaylistList(title: String, filter: String) {
        val params = parseFilter(filter)
        fragmentNavigation?.pushFragment(PlaylistListFragment.newFilteredInstance(title, params))
    }

    override fun openLiveList(title: String, filter: String) {
        val params = parseFilter(filter)
        fragmentNavigation?.pushFragment(LiveListFragment.newInstanceWithFilter(title, params, true))
    }

    override fun openSolvoFenList(title: String, filter: String) {
        val params = parseFilter(filter)
        fragmentNavigation?.pushFragment(SolvoFenListFragment.newInstanceWithFilter(title, 0, params, true))
    }

    /**
     * The detail screen is started before the banner dialog is dismissed.
     */
    override fun onItemSelected(mNewsUpdate: NewsUpdate, dialog: Dialog) {
        NewsUpdateDetailActivity.start(hostActivity, mNewsUpdate.id)
        dialog.dismiss()
    }

    override fun showAlertError(mErrorCode: Int) {
        ServiceResult.onAlertError(hostActivity, mErrorCode, dataManager)
    }

    override fun openContentSourceList(title: String) {
        fragmentNavigation?.pushFragment(SolvoFenFragment.newInstance(title))
    }

    override fun openContentProviderList(title: String) {
        fragmentNavigation?.pushFragment(ContentProviderListFragment.newInstance())
    }

    /**
     * Type 1 opens the source URL in a Custom Tab tinted with primaryColor, and a null URL becomes
     * an empty string. Every other type pushes a SolvoFen list filtered by this source's id, with
     * no filter map.
     */
    override fun onSolvoFenClicked(mSolvoFen: SolvoFen) {
        if (mSolvoFen.type == 1){
            val customTabsIntent = CustomTabsIntent.Builder().apply {
                setShowTitle(true)
                setToolbarColor(Color.parseColor(dataManager.primaryColor))
            }.build()

            val packageName = BrowserPackageResolver().resolve(hostActivity, mSolvoFen.url ?: "")
            // let runs unconditionally here, so whatever resolve returns is set as the package for
            // the Custom Tab intent.
            packageName.let { customTabsIntent.intent.setPackage(it) }

            customTabsIntent.launchUrl(hostActivity, Uri.parse(mSolvoFen.url ?: ""))
        }else{
            val title = mSolvoFen.name ?: ""
            val id = mSolvoFen.id

            fragmentNavigation?.pushFragment(SolvoFenListFragment.newInstanceWithFilter(title, id, null, true))
        }
    }

    /**
     * No screen opens when status is null or 30; any other value starts
     * IdentificationPhotoActivity.
     */
    override fun showCheckpoint(identificationManagementProgress: Checkpoint) {
        val status = identificationManagementProgress.status
        if (status != null && status != 30) {
            IdentificationPhotoActivity.start(hostActivity)
        }
    }

    /**
     * Accepting submits the selected subscription ids and declining submits an empty list; any
     * other action is ignored. Nothing is submitted once the view has been detached.
     */
    override fun showError(consentContent: ConsentContent?) {
        // Trigger consent
        ConsentDialog(hostActivity, dataManager,
            type = "DIALOG_TYPE_DATA_CONSENT",
            content = consentContent, actionEvent = { action, selectedSubscribeIdList ->

                // Process submit data consent
                if (presenter.isViewAttached()) {
                    if (action == "ACTION_ACCEPT_DATA_CONSENT") {
                        presenter.submitDataConsent(true, selectedSubscribeIdList)
                    } else if (action == "ACTION_DECLINE_DATA_CONSENT") {
                        presenter.submitDataConsent(false, arrayListOf())
                    }
                }
            })
            .show()
    }

}
