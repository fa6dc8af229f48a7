/*
 * Shows one content provider's sections in a single scrolling list and routes taps on them to the
 * host activity or to detail screens. newInstance packs a provider id and a list of content types
 * into the arguments. On view creation the fragment attaches the presenter, reads those arguments,
 * asks the presenter for the DataManager and then starts a load. The presenter answers through
 * showContent, which fills the adapter and attaches it to the RecyclerView. The fragment is passed
 * to the adapter as its click listener, so section "see more" taps, the instructor "see all" tap
 * and highlight taps all come back here.
 */
package app.contentprovider

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.banner.HighlightBannerAdapter
import contenttype.ContentTypeRegistry
import app.decoration.SpacingItemDecoration
import app.instructor.InstructorSectionViewHolder
import logging.Logger
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.HomeSeeMoreClickListener
import com.talsazo.hrd.util.NetworkChecker
import kotlinx.android.synthetic.main.view_recyclerview_not_center.*

class ContentListFragment : BaseFragment(), ContentProviderView,
    HighlightBannerAdapter.HighlightClickListener, InstructorSectionViewHolder.OnSeeAllListener,
    HomeSeeMoreClickListener {

    // Neither presenter nor adapter is assigned in this file; both must be set before
    // onViewCreated first uses them.
    lateinit var presenter: ContentProviderPresenter
    lateinit var adapter: HomeAdapter

    // Set in onAttach from the host context and used for all navigation that leaves this screen.
    private lateinit var listener: Listener
    // Stays 0 when the fragment has no arguments.
    private var providerId: Int = 0
    // Decides in loadContentList whether one content type is loaded or the whole provider detail.
    private lateinit var contentTypes: ArrayList<BaseContentType>

    // Filled only through the setDataManager callback; reading it before that throws because it is
    // lateinit.
    private lateinit var dataManager: DataManager


    // The host activity must implement this; openContentType receives one of the fixed type codes
    // used by the open methods below.
    interface Listener {
        fun openContentType(contentType: String)
        fun onBack()
    }

    companion object {
        /**
         * The argument keys written here must match the ones readArguments reads back.
         */
        fun newInstance(
            providerId: Int,
            mBaseContentTypeList: ArrayList<BaseContentType>
        ): ContentListFragment {
            val fragment = ContentListFragment()
            val bundle = Bundle()
            bundle.putInt("ARGS_PROVIDER_ID", providerId)
            bundle.putParcelableArrayList("ARGS_CONTENT_LIST", mBaseContentTypeList)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview_not_center
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host activity does not implement Listener.
        listener = context as Listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this@ContentListFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attachView call in onViewCreated, so the presenter is detached each time
        // the view is torn down and attached again when it is recreated.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.attachView(this@ContentListFragment)
        // The order matters: arguments and the DataManager must both be in place before
        // loadContentList reads contentTypes and dataManager.
        readArguments()
        loadData()
        loadContentList()


    }

    // With null arguments nothing is assigned, so contentTypes stays uninitialized and
    // loadContentList would then throw; newInstance always sets arguments.
    fun readArguments() {
        val extras = arguments

        if (extras != null) {
            providerId = extras.getInt(
                "ARGS_PROVIDER_ID"
            )

            val temp = extras.getParcelableArrayList<BaseContentType>(
                "ARGS_CONTENT_LIST"
            )
            // A missing list becomes an empty one, which sends loadContentList down the
            // provider-details path.
            contentTypes = temp ?: ArrayList()
        }

    }

    fun loadData() {
        // Expected to call setDataManager back before loadContentList runs, because the next step
        // reads dataManager.
        presenter.sendDataManagerToView()
    }

    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
    }

    fun loadContentList() {

        // When this check returns false, no request is made and the list stays unloaded.
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) {
            // Only the first content type is requested. With types [id 5, code "course.course"]
            // and [id 9, ...], the call is loadContentType(providerId, 5, 1, "course.course",
            // contentTypes). A null code on the first type makes the !! throw.
            if (contentTypes.isNotEmpty()) {
                presenter.loadContentType(
                    providerId,
                    contentTypes.first().id,
                    1,
                    contentTypes.first().code!!,
                    contentTypes
                )
            } else {
                presenter.loadProviderDetails(providerId)
            }

        }

    }

    // Called by the presenter with all section data. It binds first so the adapter already holds
    // the data when setupRecyclerView attaches it.
    override fun showContent(
        mContentProvider: ContentProvider,
        mHighlight: List<Highlight>,
        mInstructorList: ArrayList<Instructor>,
        mCourse: List<Course>,
        mClass: List<Classes>,
        mSurvey: List<Survey>,
        mExam: List<Exam>,
        mLearningPath: List<LearningPath>,
        mActivity: List<Activity>,
        mLive: List<Live>,
        mObviLin: List<ObviLin>,
        mSolvoFen: List<SolvoFen>,
        mCategory: List<Category>
    ) {

        bindContent(
            mContentProvider,
            mHighlight,
            mInstructorList,
            mCourse,
            mClass,
            mSurvey,
            mExam,
            mLearningPath,
            mActivity,
            mLive,
            mObviLin,
            mSolvoFen,
            mCategory
        )
        setupRecyclerView()

    }

    fun bindContent(
        mContentProvider: ContentProvider,
        mHighlight: List<Highlight>,
        mInstructorList: ArrayList<Instructor>,
        mCourse: List<Course>,
        mClass: List<Classes>,
        mSurvey: List<Survey>,
        mExam: List<Exam>,
        mLearningPath: List<LearningPath>,
        mActivity: List<Activity>,
        mLive: List<Live>,
        mObviLin: List<ObviLin>,
        mSolvoFen: List<SolvoFen>,
        mCategory: List<Category>
    ) {
        // The adapter takes the host activity and the DataManager along with every section list.
        adapter.setData(
            hostActivity,
            dataManager,
            mContentProvider,
            mHighlight,
            mInstructorList,
            mCourse,
            mClass,
            mSurvey,
            mExam,
            mLearningPath,
            mActivity,
            mLive,
            mObviLin,
            mSolvoFen,
            mCategory
        )
        adapter.apply {
            // The fragment is passed three times because it implements the highlight, instructor
            // see-all and see-more listener interfaces itself.
            setClickListeners(this@ContentListFragment, this@ContentListFragment, this@ContentListFragment)
        }
    }

    fun setupRecyclerView() {
        // recyclerView comes from the synthetic layout binding and may be null when the view is
        // gone; the safe call then skips the setup.
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(hostActivity)
            isNestedScrollingEnabled = false

            addItemDecoration(SpacingItemDecoration(8))
            // The qualified this is needed because, inside apply, a bare adapter would be the
            // RecyclerView's own adapter property.
            adapter = this@ContentListFragment.adapter
        }
    }

    override fun showError(error: Throwable) {
        // A null message is turned into the text "null" by toString, both in the log and in the
        // toast.
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    override fun showServiceError(status: Int) {
        ServiceResult.onAlertError(hostActivity, status, dataManager)
    }

    // Each open method ignores title and filter and sends a fixed type code to the host.
    override fun openCourses(title: String, filter: String) {
        listener.openContentType("course.course")
    }

    override fun openClasses(title: String, filter: String) {
        listener.openContentType("event.event")
    }

    override fun openSurveys(title: String, filter: String) {
        listener.openContentType("survey.survey")
    }

    // The evaluation section has no type code here, so tapping it does nothing.
    override fun openEvaluations(title: String, filter: String) {

    }

    override fun openExams(title: String, filter: String) {
        listener.openContentType("exam.exam")
    }

    override fun openLearningContent(title: String, filter: String) {
        listener.openContentType("learning_content.learningcontent")
    }

    override fun openSolvoFen(title: String, filter: String) {
        listener.openContentType("public_learning.solvofen")
    }

    // examAttId is not used; every learning path section opens the same type.
    override fun openLearningPath(title: String, filter: String, examAttId: Int) {
        listener.openContentType("learning_path.learningpath")
    }

    override fun openLive(title: String, filter: String) {
        listener.openContentType("live.live")
    }

    override fun openPlaylists(title: String, filter: String) {
        listener.openContentType("playlist.playlist")
    }

    override fun openActivities(title: String, filter: String) {
        listener.openContentType("activity.activity")
    }

    override fun openCategories(title: String, filter: String) {
        listener.openContentType("category.category")
    }

    // The home section holders call the see-more listener under these names; the sections this
    // screen shows hand on to the open methods above, the others open nothing here.
    override fun openActivityList(title: String, filter: String) = openActivities(title, filter)

    override fun openCatalogList(title: String, filter: String) = openClasses(title, filter)

    override fun openInstructorList(title: String, filter: String) {}

    override fun openSurveyList(title: String, filter: String) = openSurveys(title, filter)

    override fun openCourseList(title: String, filter: String) = openCourses(title, filter)

    // nestedScrollId is passed on as examAttId, which openLearningPath then ignores.
    override fun openPagedList(title: String, filter: String, nestedScrollId: Int) =
        openLearningPath(title, filter, nestedScrollId)

    override fun openExamList(title: String, filter: String) = openExams(title, filter)

    override fun openObviLinList(title: String, filter: String) = openLearningContent(title, filter)

    override fun openDictionary(title: String) {}

    override fun openCategoryList(title: String, filter: String) = openCategories(title, filter)

    override fun openNewsUpdateList() {}

    override fun openDrabeVexList(title: String) {}

    override fun openPlaylistList(title: String, filter: String) = openPlaylists(title, filter)

    override fun openLiveList(title: String, filter: String) = openLive(title, filter)

    override fun openSolvoFenList(title: String, filter: String) = openSolvoFen(title, filter)

    override fun openContentSourceList(title: String) {}

    override fun openContentProviderList(title: String) {}


    // The header visibility callbacks from the list take no action on this screen.
    override fun onHeaderShown(title: String) {

    }

    override fun onHeaderHidden(title: String) {

    }

    override fun onHeaderChanged(title: String) {

    }

    // Hiding the empty view switches it to its content state.
    override fun hideEmptyView() {
        emptyView?.showContent()
    }

    override fun showEmptyView() {
        // Showing the empty view puts it into its loading state, not an empty-message state.
        emptyView?.showLoading()
    }

    // The instructor section's "see all" does not open a list; it asks the host to go back.
    override fun onSeeAll() {
        listener.onBack()
    }

    // An external link wins; otherwise the content type picks the detail screen to open
    override fun onHighlightClick(highlight: Highlight) {
        if (highlight.external_link != null && highlight.external_link!!.isNotEmpty()) {
            // Opens the link in whichever app handles ACTION_VIEW for it; startActivity throws
            // ActivityNotFoundException when no app can handle the link.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(highlight.external_link))
            hostActivity.startActivity(intent)
        } else if (highlight.content_type != null) {
            // Branches are tried top to bottom, so a type in obviLinTypes opens the
            // generic material screen even if it is also "material.article"; a type matching no
            // branch opens nothing. Every branch needs a non-null content_id or the !! throws.
            when (highlight.content_type) {
                "event.event" ->
                    ClassesDetailActivity.start(hostActivity, highlight.content_id!!)
                "survey.survey" ->
                    SurveyDetailActivity.launchForSurvey(hostActivity, highlight.content_id!!, "survey.survey")
                "exam.exam" ->
                    ExamDetailActivity.startExamDetail(hostActivity, highlight.content_id!!, "exam.exam")
                "course.course" ->
                    CourseDetailActivity.start(hostActivity, highlight.content_id!!)
                "learning_path.learningpath" ->
                    LearningPathScheduleDetailActivity.start(hostActivity, highlight.content_id!!, 0)
                "activity.activity" ->
                    ActivityDetailActivity.start(hostActivity, highlight.content_id!!, learningPathType = 0)
                "public_learning.solvofen" ->
                    SolvoFenActivity.start(hostActivity, highlight.content_id!!)
                "live.live" ->
                    LiveDetailActivity.launcher.startLive(hostActivity, highlight.content_id!!)
                in ContentTypeRegistry.obviLinTypes ->
                    ObviLinDetailActivity.start(
                        hostActivity,
                        highlight.content_id!!,
                        highlight.content_type,
                        1
                    )
                "material.article" ->
                    ObviLinArticleDetailActivity.startMaterial(hostActivity, highlight.content_id!!)
            }
        }
    }

    // Refresh needs no work here, because data is loaded only from onViewCreated.
    override fun onRefreshed() {

    }


}
