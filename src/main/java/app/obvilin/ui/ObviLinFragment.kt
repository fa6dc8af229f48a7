/*
 * Shows one ObviLin item in a single RecyclerView whose detail adapter gets the item, its
 * progress, optional criteria and review list, and three display flags. newInstance packs those
 * values into the arguments bundle, and onAttach takes every listener from the host context.
 * onCreate restores the three parcelables from saved state, onCreateView rereads the arguments,
 * and onViewCreated then hands the data and listeners to the adapter. Review submissions come back
 * through this fragment and go on to the host. Arguments and saved state use the same keys.
 */
package app.obvilin.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.learning.ui2.LearningContentViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailAdapter2
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollmentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper

class ObviLinFragment: BaseFragment(), ReviewDialog2.ReviewListener {
    override fun getLayoutResId(): Int {
        return R.layout.view_recyclerview
    }



    companion object {
        /**
         * Builds a fragment whose arguments carry the item, the nullable criteria and review list,
         * and the three flags. readArguments reads them back under the same keys, so a key renamed
         * here must also be renamed there and in onSaveInstanceState.
         */
        fun newInstance(
            obviLin: ObviLin,
            criteria: Criteria?,
            reviewList: BaseResponseList?,
            showReview: Boolean,
            showGamification: Boolean,
            isStandalone: Boolean,
        ): ObviLinFragment {
            val fragment = ObviLinFragment()

            val bundle = Bundle()
            bundle.putParcelable("STATE_CONTENT", obviLin)
            bundle.putParcelable("STAT_GAMI", criteria)
            bundle.putParcelable("STAT_REVIEW", reviewList)
            bundle.putBoolean("ARG_IS_STANDALONE", isStandalone)
            bundle.putBoolean("ARG_SHOW_REVIEW", showReview)
            bundle.putBoolean("ARG_SHOW_GAMIFICATION", showGamification)

            fragment.also {
                it.arguments = bundle
                // showReview and showGamification are also set on the instance; readArguments
                // rereads both from the bundle when the fragment is rebuilt.
                it.showReview = showReview
                it.showGamification = showGamification
            }

            return fragment
        }
    }

    private lateinit var enrollClickedListener: EnrollClickListener
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    private lateinit var materialListener: EnrollmentListener

    private var showReview = false
    private var showGamification = false
    private var isStandalone = false

    lateinit var adapter: ObviLinDetailAdapter2

    /** The host activity refreshes the progress row through this. */
    fun getMaterialAdapter(): ObviLinDetailAdapter2 = adapter
    lateinit var obviLin: ObviLin
    lateinit var dataManager: DataManager
    private var criteria: Criteria? = null
    private var reviewList: BaseResponseList? = null

    /**
     * Host context cast in onAttach; it receives the review submissions passed on by
     * onReviewSubmitted.
     */
    private lateinit var reviewListener: ReviewListener

    private lateinit var tagClickListener: TagHelper.ObviLinTagClickListener
    private lateinit var filterClickListener: LearningContentViewHolder.FilterClickListener
    private lateinit var playListener: MaterialPlayHolder.PlayListener

    /**
     * Called only from onCreate when saved state exists, so it runs before readArguments in
     * onCreateView. When arguments are present, each of the three values restored here is then
     * replaced by its argument value.
     */
    private fun restoreState(bundle: Bundle) {
        // With a missing key the current value is kept, which requires obviLin to be
        // initialised already.
        obviLin = bundle.getParcelable("STATE_CONTENT") ?: obviLin
        // A missing or null criteria or review list keeps the current value, which is null on a
        // fresh instance.
        criteria = bundle.getParcelable("STAT_GAMI") ?: criteria
        reviewList = bundle.getParcelable("STAT_REVIEW") ?: reviewList
    }

    /**
     * Called from onViewCreated after readArguments, so obviLin and the flags hold argument
     * values. The lateinit adapter must be set before this runs, or it throws. Progress is null
     * when obviLin has no transaction, and the list argument starts empty.
     */
    fun setupRecyclerView() {
        adapter.setData(
            getHostActivity(),
            dataManager,
            obviLin,
            obviLin.transaction?.progress,
            arrayListOf(),
            criteria,
            reviewList,
            showReview,
            showGamification,
            isStandalone
        )

        // The fragment itself, as a ReviewDialog2.ReviewListener, is the second listener; the
        // others are the host-context listeners captured in onAttach.
        adapter.setListeners(
            tagClickListener,
            this,
            filterClickListener,
            playListener,
            enrollClickedListener,
            addToPlaylistListener,
            materialListener
        )

        val lm = LinearLayoutManager(getHostActivity())

        // requireView throws if no view exists yet, which is why this runs from onViewCreated.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).also {
            it.layoutManager = lm
            it.adapter = adapter
        }
    }

    /**
     * Does nothing when arguments is null. Otherwise STATE_CONTENT must be present, since the !!
     * throws on a missing item, while missing flags read as false.
     */
    fun readArguments() {
        arguments?.also {
            obviLin = it.getParcelable("STATE_CONTENT")!!
            criteria = it.getParcelable("STAT_GAMI")
            reviewList = it.getParcelable("STAT_REVIEW")
            isStandalone = it.getBoolean("ARG_IS_STANDALONE")
            showReview = it.getBoolean("ARG_SHOW_REVIEW")
            showGamification = it.getBoolean("ARG_SHOW_GAMIFICATION")
        }
    }

    /**
     * Passes the dialog result unchanged to the host context's ReviewListener.
     */
    override fun onReviewSubmitted(
        dialog: Dialog,
        message: String,
        rating: Int,
        success: Boolean,
    ) {
        reviewListener.onReviewSubmitted(dialog, message, rating, success)
    }

    /**
     * The host context must implement this along with the six other listener types cast in
     * onAttach.
     */
    interface ReviewListener {
        fun onReviewSubmitted(dialog: Dialog, message: String, rating: Int, success: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Each cast throws ClassCastException if the context lacks that interface, so the host
        // must implement all seven.
        this.reviewListener = context as ReviewListener
        this.tagClickListener = context as TagHelper.ObviLinTagClickListener
        this.filterClickListener = context as LearningContentViewHolder.FilterClickListener
        this.enrollClickedListener = context as EnrollClickListener
        this.addToPlaylistListener = context as PlaylistPermissionUtil.OnAddToPlaylistListener
        this.materialListener = context as EnrollmentListener
        this.playListener = context as MaterialPlayHolder.PlayListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragmentComponent.inject(this)
        dataManager = dataManagerUtils.getDataManager()

        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        dataManager = dataManagerUtils.getDataManager()

        // Runs on every view creation, including after a rebuild, so the flags come back from the
        // arguments even though onSaveInstanceState does not store them.
        readArguments()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Stores only the three parcelables. obviLin must be initialised by now, since reading an
     * unset lateinit throws.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable("STATE_CONTENT", obviLin)
        outState.putParcelable("STAT_GAMI", criteria)
        outState.putParcelable("STAT_REVIEW", reviewList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }
}
