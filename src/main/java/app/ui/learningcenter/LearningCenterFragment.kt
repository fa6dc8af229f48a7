/*
 * Builds a tabbed screen that shows one list page per content type of a provider, with every page
 * and its tab chosen by the type's code string. The provider id and the content-type list come in
 * through the fragment arguments and are read back once the view exists. An empty list shows a
 * dictionary text instead of tabs; otherwise the pager is filled first and the tab strip is then
 * bound to it and given custom views. Tab colours are kept in step by a selection listener, with
 * the first tab drawn in the primary colour from the start.
 */
package app.ui.learningcenter

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.talsazo.bki.R
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListFragment
import com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassesListFragment
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment
import com.talsazo.hrd.ui.main.content.main.obvilin.list.ObviLinListFragment2
import com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListFragment
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import com.talsazo.hrd.ui.main.content.main.solvofen.list.SolvoFenListFragment
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyStandaloneFragment
import com.talsazo.hrd.util.ScreenHelper
import com.google.android.material.tabs.TabLayout
import app.decoration.PluralFormatter
import kotlinx.android.synthetic.main.tablayout_custom.view.*
import kotlinx.android.synthetic.main.view_viewpager_learning_center.*
import extensions.applyBackgroundColor
import extensions.applyTextColor
import extensions.setBackgroundRes
import extensions.setTextColorRes

class LearningCenterFragment : BaseFragment() {

    /**
     * Stays 0 until readArguments runs; the same value is handed to every page fragment built in
     * populateViewPager.
     */
    private var providerId = 0
    /**
     * Holds the content types in tab order; it must be assigned by readArguments before
     * refreshContent, selectTabForContentCode or the tab setup touch it, or the lateinit access
     * throws.
     */
    private lateinit var mBaseContentTypeList: ArrayList<BaseContentType>
    /**
     * Set in onCreate and used for every text and colour lookup, all of which happen after
     * onCreate.
     */
    private lateinit var mDataManager: DataManager

    companion object {

        private const val ARGS_PROVIDER_ID = "ARGS_PROVIDER_ID"
        private const val ARGS_CONTENT_LIST = "ARGS_CONTENT_LIST"

        /**
         * Packs both values into the arguments Bundle so they survive fragment recreation;
         * readArguments reads them back with the same keys.
         */
        fun newInstance(
            providerId: Int,
            mBaseContentTypeList: ArrayList<BaseContentType>
        ): LearningCenterFragment =
            LearningCenterFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARGS_PROVIDER_ID, providerId)
                    putParcelableArrayList(ARGS_CONTENT_LIST, mBaseContentTypeList)
                }
            }
    }

    override fun getLayoutResId() = R.layout.view_viewpager_learning_center

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first because dataManagerUtils is only available once the
        // component has filled it in.
        fragmentComponent.inject(this)
        mDataManager = dataManagerUtils.dataManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before refreshing because the refresh decides between content and
        // empty state from the list they supply.
        readArguments()
        refreshContent()
    }


    /**
     * Walks the content types in order and adds one page per known code, so a list of
     * [course.course, exam.exam] gives page 0 from CourseListFragment and page 1 from
     * ExamListFragment, each created with the provider id, the type id and the fixed source text
     * "contentprovider".
     */
    fun populateViewPager() {
        viewPager.adapter = TabPagerAdapter(childFragmentManager).also { adapter ->
            mBaseContentTypeList.forEach { baseContentType ->
                baseContentType.code?.let { code ->
                    val fragment: Fragment? = when (code) {
                        "learning_content.learningcontent" -> {
                            ObviLinListFragment2.newInstance(
                                providerId,
                                baseContentType.id,
                                "contentprovider"
                            )
                        }
                        "event.event" -> {
                            ClassesListFragment.getInstance(
                                providerId,
                                baseContentType.id,
                                "contentprovider"
                            )
                        }
                        "public_learning.solvofen" -> {
                            SolvoFenListFragment.newInstance(
                                providerId,
                                baseContentType.id,
                                "contentprovider"
                            )
                        }
                        "course.course" -> {
                            CourseListFragment.newInstance(
                                providerId,
                                baseContentType.id,
                                "contentprovider"
                            )
                        }
                        "exam.exam" -> {
                            ExamListFragment.newInstanceByType(
                                providerId,
                                baseContentType.id,
                                "contentprovider"
                            )
                        }
                        "learning_path.learningpath" -> {
                            LearningPathListFragment.newInstanceWithContent(
                                providerId,
                                baseContentType.id,
                                "contentprovider",
                                false,
                                false
                            )
                        }
                        "live.live" -> {
                            LiveListFragment.newInstance(
                                providerId,
                                baseContentType.id,
                                "contentprovider"
                            )
                        }
                        "activity.activity" -> {
                            ActivityListFragment.newInstance(
                                providerId,
                                baseContentType.id,
                                "contentprovider"
                            )
                        }
                        "survey.survey" -> {
                            SurveyStandaloneFragment.newInstance(
                                providerId,
                                baseContentType.id,
                                "contentprovider"
                            )
                        }
                        else -> null
                    }
                    // Codes not matched above map to null and add no page, so the page count can
                    // be smaller than the list size.
                    fragment?.let {
                        // The page title is the dictionary text looked up with the content code
                        // itself.
                        adapter.addFragment(it, mDataManager.getDict(code))
                    }
                }
            }
        }
    }

    /**
     * Only delegates, so callers get the same content-or-empty decision used when the view is
     * created.
     */
    fun refreshContent() {
        showContentOrEmptyState()
    }

    /**
     * Compares each entry's code with the given one and selects the tab at that list index; for
     * example "exam.exam" in [course.course, exam.exam] selects tab 1. If several entries share
     * the code, each match is selected in turn and the last one stays selected.
     */
    fun selectTabForContentCode(contentCode: String) {
        mBaseContentTypeList.forEachIndexed { index, baseContentType ->
            if (baseContentType.code == contentCode) {
                // getTabAt returns null for an index past the last tab, so that case does nothing.
                tabLayout.getTabAt(index)?.select()
            }
        }
    }

    /**
     * Copies the arguments into the fields; when no arguments are set the fields keep their
     * current state.
     */
    fun readArguments() {
        arguments?.apply {
            providerId = getInt(ARGS_PROVIDER_ID)
            // A missing list falls back to an empty one, which leads showContentOrEmptyState to
            // the empty branch.
            mBaseContentTypeList =
                getParcelableArrayList<BaseContentType>(ARGS_CONTENT_LIST) ?: ArrayList()
        }
    }

    /**
     * With no content types the tab strip and pager are hidden and only the dictionary
     * "no_contents" text is shown.
     */
    fun showContentOrEmptyState() {
        if (mBaseContentTypeList.isEmpty()) {
            emptyText.text = mDataManager.getDict("no_contents")
            tabLayout.visibility = View.GONE
            viewPager.visibility = View.GONE
        } else {
            // The adapter must exist before setupTabLayout, since binding the tab strip creates
            // its tabs from the adapter's pages.
            populateViewPager()
            setupTabLayout()
        }
    }

    fun setupTabLayout() {
        // The indicator line is hidden; selection is shown only through the tab colours set below
        // and in the listener.
        tabLayout.setSelectedTabIndicatorHeight(0)
        // Creates one tab per pager page, using the page titles; the custom views set next replace
        // what those tabs display.
        tabLayout.setupWithViewPager(viewPager)
        // Fixes the strip to full width and 100 dp high, converted to pixels through ScreenHelper.
        tabLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ScreenHelper(hostActivity).dpToPx(100)
        )

        // The loop index is used as the tab position, pairing each list entry with the tab at the
        // same index.
        mBaseContentTypeList.forEachIndexed { i, baseContentType ->
            (LayoutInflater.from(hostActivity)
                .inflate(R.layout.tablayout_custom, null) as LinearLayout).also { view ->

                    view.tvCount.text = PluralFormatter.formatChoice(mDataManager.getDict("items"), baseContentType.count)
                    view.tab_tv.text = mDataManager.getDict(baseContentType.code!!)

                    // Each branch sets a white-tinted icon and the gray_medium background and
                    // attaches the view to its tab; codes not listed here attach nothing, so their
                    // tab keeps the plain display from setupWithViewPager.
                    when (baseContentType.code) {
                        "course.course" -> {
                            view.ivIcon.setImageResource(R.drawable.ic_v2_course)
                            view.ivIcon.setColorFilter(Color.WHITE)
                            view.tab_bg.setBackgroundRes(R.color.gray_medium)
                            tabLayout.getTabAt(i)?.customView = view
                        }

                        "event.event" -> {
                            view.ivIcon.setImageResource(R.drawable.ic_v2_class)
                            view.ivIcon.setColorFilter(Color.WHITE)
                            view.tab_bg.setBackgroundRes(R.color.gray_medium)
                            tabLayout.getTabAt(i)?.customView = view
                        }

                        "exam.exam" -> {
                            view.ivIcon.setImageResource(R.drawable.ic_v2_test)
                            view.ivIcon.setColorFilter(Color.WHITE)
                            view.tab_bg.setBackgroundRes(R.color.gray_medium)
                            tabLayout.getTabAt(i)?.customView = view
                        }

                        "learning_content.learningcontent" -> {
                            view.ivIcon.setImageResource(R.drawable.ic_v2_learning_material)
                            view.ivIcon.setColorFilter(Color.WHITE)
                            view.tab_bg.setBackgroundRes(R.color.gray_medium)
                            tabLayout.getTabAt(i)?.customView = view
                        }

                        "learning_path.learningpath" -> {
                            view.ivIcon.setImageResource(R.drawable.ic_v2_learning_path)
                            view.ivIcon.setColorFilter(Color.WHITE)
                            // setPadding takes pixels, so this inset is 4 px on every side, not 4
                            // dp.
                            view.ivIcon.setPadding(4, 4, 4, 4)
                            view.tab_bg.setBackgroundRes(R.color.gray_medium)
                            tabLayout.getTabAt(i)?.customView = view
                        }

                        "live.live" -> {
                            view.ivIcon.setImageResource(R.drawable.ic_new_live)
                            view.ivIcon.setColorFilter(Color.WHITE)
                            view.tab_bg.setBackgroundRes(R.color.gray_medium)
                            tabLayout.getTabAt(i)?.customView = view
                        }

                        "public_learning.solvofen" -> {
                            view.ivIcon.setImageResource(R.drawable.ic_v2_public_learning)
                            // This icon and the survey icon get the same 4 px inset as the
                            // learning path icon.
                            view.ivIcon.setPadding(4, 4, 4, 4)
                            view.ivIcon.setColorFilter(Color.WHITE)
                            view.tab_bg.setBackgroundRes(R.color.gray_medium)
                            tabLayout.getTabAt(i)?.customView = view
                        }

                        "activity.activity" -> {
                            view.ivIcon.setImageResource(R.drawable.ic_v2_activity)
                            view.ivIcon.setColorFilter(Color.WHITE)
                            view.tab_bg.setBackgroundRes(R.color.gray_medium)
                            tabLayout.getTabAt(i)?.customView = view
                        }

                        "survey.survey" -> {
                            view.ivIcon.setImageResource(R.drawable.ic_v2_survey)
                            view.ivIcon.setColorFilter(Color.WHITE)
                            view.ivIcon.setPadding(4, 4, 4, 4)
                            view.tab_bg.setBackgroundRes(R.color.gray_medium)
                            tabLayout.getTabAt(i)?.customView = view
                        }
                    }

                    // The first tab starts out selected, so it gets the primary colour
                    if (i == 0) {
                        view.tab_tv.applyTextColor(mDataManager.getPrimaryColor())
                        view.tvCount.applyTextColor(mDataManager.getPrimaryColor())
                        view.tab_bg.applyBackgroundColor(mDataManager.getPrimaryColor())
                    }
                }
        }

        // Keeps the custom views in step with selection: a tab being left goes back to
        // gray_medium, the tab being entered takes the primary colour.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting the current tab changes neither colours nor page.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                //ignore
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Tabs without a custom view are left as they are.
                tab?.customView?.let { view ->
                    view.tab_tv.setTextColorRes(R.color.gray_medium)
                    view.tvCount.setTextColorRes(R.color.gray_medium)
                    view.tab_bg.setBackgroundRes(R.color.gray_medium)
                }

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Moves the pager to the tapped tab's position before recolouring that tab.
                viewPager.currentItem = tab.position

                tab.customView?.let { view ->
                    view.tab_tv.applyTextColor(mDataManager.getPrimaryColor())
                    view.tvCount.applyTextColor(mDataManager.getPrimaryColor())
                    view.tab_bg.applyBackgroundColor(mDataManager.getPrimaryColor())
                }
            }

        })

    }


}
