/*
 * Shows the explore screen as a list of sections in a RecyclerView and routes taps on sections,
 * content items, categories, calendar, public requests and URLs to other fragments or activities.
 * After injection in onCreate, onViewCreated attaches the presenter, which hands back the
 * DataManager and then triggers toolbar setup through hideProgress. If no data has been shown yet,
 * loadContent runs a network check and asks the presenter to load; the presenter answers with
 * showLoading, showExplore or an error callback. showExplore stores the sections in allExplores
 * and sets visibleFlag, so a later recreated view rebuilds the list without loading again.
 */
package app.explore

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.calendar.CalendarActivity
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListFragment
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment2
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import com.talsazo.hrd.ui.main.content.main.solvofen.list.SolvoFenListFragment
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.PublicRequestListActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListFragment
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyStandaloneFragment
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment
import com.talsazo.hrd.ui.main.drabevex.list.DrabeVexListFragment
import com.talsazo.hrd.ui.main.menu.explore.viewholder.category.CategoryItemAdapter
import com.talsazo.hrd.ui.main.menu.explore.viewholder.explore.CustomMenuViewHolder
import com.talsazo.hrd.ui.main.menu.explore.viewholder.explore.ExploreItemAdapter
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import com.talsazo.hrd.util.NetworkChecker
import com.santalu.emptyview.EmptyView
import content.ContentItemAdapter
import app.explore2.ExploreViewHolder
import extensions.ViewStyler
import logging.Logger
import app.learningpath.LearningPathFragment
import classlist.ClassListFragment
import obrofen.CoursePagerFragment
import javax.inject.Inject

class ExploreFragment : BaseFragment(), ExploreView,
        ContentItemAdapter.ContentClickListener,
        ExploreItemAdapter.ExploreClickListener,
        CategoryItemAdapter.CategoryClickListener,
        ExploreViewHolder.ExploreClickListener,
        CustomMenuViewHolder.CustomMenuClickListener {

    companion object {
        /**
         * Returns a fragment with an empty arguments Bundle; nothing is read from it here.
         */
        fun newInstance(): ExploreFragment {
            val args = Bundle()
            val fragment = ExploreFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onPublicRequestClick() {
        PublicRequestListActivity.launch(getHostActivity())
    }

    override fun onCalendarClick() {
        CalendarActivity.start(getHostActivity())
    }

    /**
     * Filled by fragmentComponent.inject in onCreate, so it is ready before onViewCreated attaches
     * it.
     */
    @Inject
    lateinit var presenter: ExplorePresenter

    /**
     * Injected once but set up again by initAdapter on each showExplore and on each view rebuild.
     */
    @Inject
    lateinit var adapter: ExploreAdapter

    /**
     * Assigned only in setDataManager, which the presenter calls from setupViews. Any use before
     * that, such as hideProgress, showError, initAdapter or onCreateOptionsMenu, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager

    override fun getLayoutResId() = R.layout.view_recyclerview_toolbar

    /**
     * Holds only the most recent batch passed to addExplores; the adapter is fed from allExplores
     * instead.
     */
    private var exploreList: List<Explore>? = null

    /**
     * Count from the presenter's status request, 0 when none was read; passed unchanged to
     * adapter.setup.
     */
    private var totalCount = 0

    /**
     * Grows with every addExplores call and is never cleared. Because it outlives the view,
     * onViewCreated can rebuild the list from it.
     */
    private val allExplores = ArrayList<Explore>()

    /**
     * menangani klik pada section di explore page
     */
    override fun openExploreSection(exploreContentList: Explore.Content) {

        // Codes not listed are ignored because the when has no else branch; if fragmentNavigation
        // is null, nothing is pushed either.
        when (exploreContentList.code) {

            "category" -> {
                fragmentNavigation?.pushFragment(CategoryListFragment.newInstance())
            }

            "provider" -> {
                fragmentNavigation?.pushFragment(ContentProviderListFragment.newInstance())
            }

            "content_program" -> {
                fragmentNavigation?.pushFragment(DrabeVexListFragment.newInstance())
            }

            "instructor" -> {

                val fragment = InstructorListFragment.newInstance(
                        0,
                        "explore.explore",
                        true
                )

                fragmentNavigation?.pushFragment(fragment)
            }
        }

    }

    /**
     * langkah pertama ketika membuka halaman
     */
    fun loadContent() {
        // The presenter is asked to load only when the check passes; otherwise no request is made
        // and no loading state is shown.
        if (NetworkChecker.instance.checkNetworkConnected(getHostActivity(), true, dataManager)) {
            presenter.loadContent()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After detaching, the presenter's view?. calls reach nothing, so late results cannot
        // touch a destroyed view.
        presenter.detachView()
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        // Relies on the view existing; this is safe here because it is reached from onViewCreated
        // through setupViews.
        ViewStyler.applyBackgroundColor(requireView().findViewById<View>(ViewIds.toolBar), dataManager.headerBackgroundColor)
    }

    fun setupViews() {
        // Order matters: setupToolbar leads to hideProgress, which reads dataManager, so
        // setupDataManager must run first.
        presenter.setupDataManager()
        presenter.setupToolbar()
    }

    override fun hideProgress() {
        // Reached through presenter.setupToolbar; it builds the toolbar titled with the dictionary
        // entry for "explore" and does not touch any progress view.
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolBar)
        setupToolbar(toolbar, dataManager.getDict("explore"), dataManager)
    }

    override fun showLoading() {
        requireView().findViewById<EmptyView>(ViewIds.emptyView).showLoading()
    }

    override fun hideLoading() {
        requireView().findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    override fun showLoadError(error: Throwable) {
        // The same message is logged, shown as a toast, and the throwable is then passed to
        // ServiceResult for its own handling.
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(getHostActivity(), error)
    }

    override fun showError(code: Int) {
        ServiceResult.onAlertError(getHostActivity(), code, dataManager)
    }

    override fun showExplore(exploreList: List<Explore>, totalCount: Int) {
        // Marks data as loaded, so onViewCreated skips loadContent the next time the view is
        // created.
        visibleFlag = true
        this.totalCount = totalCount
        // The items must be added before initAdapter, because the adapter is set up from
        // allExplores.
        addExplores(exploreList)
        initAdapter()
        setupRecyclerView()
    }

    /**
     * @param exploreList list of different explore section.
     */
    fun addExplores(exploreList: List<Explore>) {
        this.exploreList = exploreList
        allExplores.addAll(exploreList)
    }

    /**
     * Inside each branch, code equals that branch's literal, so a filter built from code is that
     * literal. For example, the "test" branch passes "test" and the "exam" branch passes "exam" to
     * the same ExamListFragment factory. Unmatched codes do nothing.
     */
    override fun openContent(exploreContent: Explore.Content) {

        when (exploreContent.code) {

            "course" -> {
                // A null title becomes an empty string.
                val title = exploreContent.title ?: ""
                val fragment = CourseListFragment.newInstanceWithTitle(title, hashMapOf(), false, false)
                fragmentNavigation?.pushFragment(fragment)
            }

            "event" -> {

                val fragment = ClassListFragment.newInstance(
                        exploreContent.code.orEmpty()
                )
                fragmentNavigation?.pushFragment(fragment)
            }

            "learning_content" -> {

                // Unlike most branches, code is passed here without orEmpty.
                val fragment = ObviLinListFragment2.newInstanceWithFilter(
                        exploreContent.code, null, true)

                fragmentNavigation?.pushFragment(fragment)
            }

            "public_learning" -> {

                val fragment = SolvoFenListFragment.newInstanceWithFilter(
                        exploreContent.code.orEmpty(),
                        0)

                fragmentNavigation?.pushFragment(fragment)

            }

            "activity" -> {
                val fragment = ActivityListFragment.newInstanceWithFilter(
                        exploreContent.code.orEmpty())
                fragmentNavigation?.pushFragment(fragment)
            }

            "content_program" -> {
                val fragment = DrabeVexListFragment.newInstance()
                fragmentNavigation?.pushFragment(fragment)
            }

            "learning_path"-> {
                val fragment = LearningPathFragment.newInstance()
                fragmentNavigation?.pushFragment(fragment)
            }

            "playlist" -> {
                val fragment = PlaylistListFragment.newFilteredInstance()
                fragmentNavigation?.pushFragment(fragment)
            }

            "test" -> {
                val fragment = ExamListFragment.newInstanceWithFilter(exploreContent.code.orEmpty())
                fragmentNavigation?.pushFragment(fragment)
            }

            "exam" -> {
                val fragment = ExamListFragment.newInstanceWithFilter(exploreContent.code.orEmpty())
                fragmentNavigation?.pushFragment(fragment)
            }

            "live" -> {
                val fragment = LiveListFragment.newInstanceWithFilter(exploreContent.code)
                fragmentNavigation?.pushFragment(fragment)
            }

            "survey" -> {
                val fragment = SurveyStandaloneFragment.newInstanceByTitle(
                        exploreContent.code.orEmpty())

                fragmentNavigation?.pushFragment(fragment)
            }

            "coniclex" -> {
                // This is the only branch whose fragment is built without any value from the
                // content.
                val fragment = CoursePagerFragment.create()
                fragmentNavigation?.pushFragment(fragment)
            }
        }
    }

    override fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // An implicit ACTION_VIEW intent lets the system choose an app that handles the URL's
        // scheme.
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    override fun openCategoryDetail(exploreContent: Explore.Content) {
        // Passes only the content id, as the named categoryId argument.
        NewCategoryDetailActivity.start(getHostActivity(), categoryId = exploreContent.id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here so presenter and adapter exist before onViewCreated.
        fragmentComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter reaches the fragment only through its attached view, so attaching must
        // come before setupViews.
        presenter.attachView(this)
        setupViews()

        // On the first view, data is fetched. When the view is recreated after showExplore, the
        // stored allExplores is rebound to a fresh RecyclerView.
        if (!visibleFlag) {
            loadContent()
        } else {
            initAdapter()
            setupRecyclerView()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        val length = menu.size()
        if (length > 0) {
            for (i in 0 until length) {
                val item = menu.getItem(i)
                val drawable = item.getIcon()
                // mutate keeps the tint from changing other users of the same drawable.
                // Color.parseColor expects a string such as "#FFFFFF" and throws
                // IllegalArgumentException for text it cannot parse.
                drawable.mutate()
                drawable.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_search -> {
                // The value 1 is passed through unchanged.
                SearchSuggestionActivity.launch(getHostActivity(), 1)
            }
        }
        // The super result is returned even when the search item was handled above.
        return super.onOptionsItemSelected(item)
    }

    fun initAdapter() {
        // The fragment registers itself for all five click listener types the adapter accepts.
        adapter.setup(getHostActivity(), dataManager, allExplores, totalCount)
        adapter.setContentClickListener(this)
        adapter.setExploreClickListener(this)
        adapter.setCategoryClickListener(this)
        adapter.setCalendarClickListener(this)
        adapter.setCustomMenuClickListener(this)
    }

    fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        // A new LinearLayoutManager is created on each call, because the RecyclerView may belong
        // to a freshly created view.
        recyclerView.layoutManager = LinearLayoutManager(getHostActivity())
        recyclerView.adapter = adapter
    }

}
