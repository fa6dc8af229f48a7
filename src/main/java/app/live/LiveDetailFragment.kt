/*
 * Shows the detail panel for one live item: its content type, category, provider, instructors and
 * tags, each labeled with dictionary strings from the DataManager. The three fields must be set
 * before onCreateView runs, either by newInstance or by onCreate reading them back after
 * recreation. Taps on the category, provider or an instructor open that item's detail activity,
 * and tag taps go to the listener handed to TagHelper. The category, instructor and tag sections
 * are hidden when their data is absent.
 */
package app.live

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.talsazo.bki.R
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import de.hdodenhof.circleimageview.CircleImageView
import extensions.loadCircleImage
import extensions.loadImage

/**
 * newInstance sets the fields and keeps the live in the arguments. A fragment the system recreates
 * with the empty constructor reads them again in onCreate: the live from the arguments, the
 * DataManager from the application and the tag listener from the host activity.
 */
class LiveDetailFragment : Fragment() {

    lateinit var mLive: Live
    lateinit var mDataManager: DataManager
    lateinit var tagContentClickListener: TagHelper.TagClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only mLive is tested, so this relies on all three fields being set together. The !!
        // throws if the arguments hold no live, and the cast throws ClassCastException if the host
        // activity does not implement TagClickListener.
        if (!::mLive.isInitialized) {
            mLive = requireArguments().getParcelable(ARGS_LIVE)!!
            mDataManager = BaseApplication[requireContext()].getAppComponent().dataManager()
            tagContentClickListener = requireActivity() as TagHelper.TagClickListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so the root's own layout_* attributes are dropped
        // and the container argument goes unused.
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.vh_detail_content_provider_detail, null, false)

        // The label reads "<content_type>: <dictionary entry for the code>". The !! throws if the
        // live has no content type or its code is null.
        rootView.findViewById<TextViewCustom>(ViewIds.tv_activity_type).text = "%s: %s".format(
            mDataManager.getDict("content_type"),
            mDataManager.getDict(mLive.content_type?.code!!)
        )

        if (mLive.category?.name.isNullOrEmpty()) {
            rootView.findViewById<LinearLayout>(ViewIds.ll_category).visibility = View.GONE
        } else {
            rootView.findViewById<TextViewCustom>(ViewIds.tv_category).text = "%s:".format(mDataManager.getDict("category"))
            rootView.findViewById<TextViewCustom>(ViewIds.tv_category_name).text = mLive.category?.name
            rootView.findViewById<TextViewCustom>(ViewIds.tv_category_name).setOnClickListener {
                // The category id is read when the tap happens, and a null id falls back to 0. The
                // cast assumes the view's context is an Activity.
                NewCategoryDetailActivity.start(rootView.context as Activity, mLive.category?.id ?: 0)
            }
        }

        rootView.findViewById<TextViewCustom>(ViewIds.tv_provider_name_title).text = mDataManager.getDict("content_provider")
        rootView.findViewById<ImageView>(ViewIds.imgProvider).loadImage(mLive.provider?.image)
        rootView.findViewById<TextViewCustom>(ViewIds.tv_provider_name).text = mLive.provider?.name
        rootView.findViewById<LinearLayout>(ViewIds.ll_category_provider).setOnClickListener {
            // The provider id arrives as a string. Without a provider the tap does nothing; a
            // missing id falls back to "0", and a non-numeric value throws NumberFormatException.
            mLive.provider?.let { ContentProviderDetailActivity.start(rootView.context as Activity, (it.id ?: "0").toInt()) }
        }

        // For three instructors the header reads "<instructor> (3)". An empty list shows "(0)" and
        // keeps the section visible with no rows. A null list makes the count null, but that
        // header is hidden just below.
        val countInstructor = mLive.instructor_list?.size
        rootView.findViewById<TextViewCustom>(ViewIds.tv_instructor).text = "%s (%d)".format(mDataManager.getDict("instructor"), countInstructor)

        if (mLive.instructor_list == null) {
            rootView.findViewById<View>(ViewIds.rl_instructor).visibility = View.GONE
            rootView.findViewById<TextViewCustom>(ViewIds.tv_instructor).visibility = View.GONE
            rootView.findViewById<LinearLayout>(ViewIds.ll_instructors_container).visibility = View.GONE
        } else {
            // Each instructor gets its own row, inflated with no parent and appended in list
            // order. The container is not cleared first, which is fine because rootView is freshly
            // inflated on every call.
            mLive.instructor_list?.forEach {
                val instructorView = LayoutInflater.from(rootView.context)
                    .inflate(R.layout.vh_item_instructors, null, false)
                instructorView.findViewById<CircleImageView>(ViewIds.imgInstructor).loadCircleImage(it.image)
                instructorView.findViewById<TextViewCustom>(ViewIds.tv_instructors_name).text = it.name
                // The click parameter is named _, so it here still refers to the instructor from
                // forEach.
                instructorView.setOnClickListener { _ ->
                    InstructorDetailActivity.start(instructorView.context as Activity, it.id)
                }
                rootView.findViewById<LinearLayout>(ViewIds.ll_instructors_container).addView(instructorView)
            }
        }

        if (!mLive.tag_list.isNullOrEmpty()) {
            rootView.findViewById<TextViewCustom>(ViewIds.tv_tag_content).text = "%s%s".format(mDataManager.getDict("tag"), ":")
            rootView.findViewById<ConstraintLayout>(ViewIds.rl_tag_content).visibility = View.VISIBLE
            // Clears whatever the layout itself places in the tag container before TagHelper adds
            // the live's tags.
            rootView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeAllViews()
            val tagHelper = TagHelper(rootView.context)
            tagHelper.addTagContents(
                rootView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                mLive.tag_list,
                mDataManager, tagContentClickListener
            )
        } else {
            rootView.findViewById<ConstraintLayout>(ViewIds.rl_tag_content).visibility = View.GONE
        }
        return rootView
    }

    companion object {
        fun newInstance(
            mLive: Live,
            mDataManager: DataManager,
            tagContentClickListener: TagHelper.TagClickListener
        ): LiveDetailFragment {
            val fragment = LiveDetailFragment()
            // Only the live goes into the bundle. The DataManager and listener live only in
            // fields, which is why onCreate rebuilds them from other sources.
            fragment.arguments = Bundle().apply { putParcelable(ARGS_LIVE, mLive) }
            fragment.mLive = mLive
            fragment.mDataManager = mDataManager
            fragment.tagContentClickListener = tagContentClickListener
            return fragment
        }

        private const val ARGS_LIVE = "ARGS_LIVE"
    }
}
