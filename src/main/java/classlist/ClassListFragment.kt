/*
 * Shows a list of classes of one type in a ViewPager, with a class-program page beside it when the
 * screen is opened from the class program. newInstance writes the launch arguments, and
 * readArguments reads them back. onViewCreated then has the presenter hand over the DataManager
 * and set the toolbar title before the pager adapter is built, because both of those read
 * dataManager and the argument fields. Tabs are shown and wired only in the class-program flow;
 * otherwise the tab strip is hidden. Colours for the toolbar, tabs and menu icons come from
 * DataManager.
 */
package classlist

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.talsazo.bki.R
import com.talsazo.hrd.base.TabPagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassesListFragment
import com.talsazo.hrd.ui.main.content.main.classprogram.ClassesProgramFragment
import com.google.android.material.tabs.TabLayout
import extensions.applyBackgroundColor
import javax.inject.Inject
import logging.Logger

class ClassListFragment : BaseFragment(), ClassListView {

    companion object Factory {
        private const val ARGS_TYPE_CLASS = "ARGS_TYPE_CLASS"
        private const val ARGS_FILTER = "ARGS_FILTER"
        private const val ARGS_IS_FROM_CLASS_PROGRAM = "ARGS_IS_FROM_CLASS_PROGRAM"
        private const val ARGS_IS_GET_SECOND_TAB = "ARGS_IS_GET_SECOND_TAB"

        /**
         * The arguments go into the fragment's Bundle, so they are restored if the system
         * re-creates the fragment. A null filter is stored as null, which leaves the empty default
         * map in place when the arguments are read.
         */
        fun newInstance(
            classType: String,
            filter: HashMap<String, String>? = null,
            isFromClassProgram: Boolean = false,
            isGetSecondTab: Boolean = false
        ): ClassListFragment {
            return ClassListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_TYPE_CLASS, classType)
                    putSerializable(ARGS_FILTER, filter)
                    putBoolean(ARGS_IS_FROM_CLASS_PROGRAM, isFromClassProgram)
                    putBoolean(ARGS_IS_GET_SECOND_TAB, isGetSecondTab)
                }
            }
        }
    }

    @Inject
    lateinit var presenter: ClassListPresenter
    /**
     * This is assigned only in bindDataManager. setupAdapter, resolveDictKey and the tab listener
     * read it, so loadData must run before them.
     */
    private lateinit var dataManager: DataManager
    private lateinit var adapter: TabPagerAdapter
    private var isFromClassProgram: Boolean = false
    private var isGetSecondTab: Boolean = false
    /**
     * This stays empty unless the ARGS_FILTER argument holds a map, and it is passed unchanged to
     * the list page.
     */
    private var filter: HashMap<String, String> = hashMapOf()
    private var classType: String = ""

    // Looks up the title for a class type, ignoring a latest_/popular_/editor_pick_ prefix
    private fun resolveDictKey(type: String): String {
        // For example, "popular_yoga".split("popular_") gives ["", "yoga"], so the lookup key is
        // "yoga". contains matches anywhere in the string, so for "x_latest_y" the key is "y". The
        // checks run in the order latest_, popular_, editor_pick_, and the first match wins.
        return if (type.contains("latest_")) {
            val lastKey = type.split("latest_")
            dataManager.getDict(lastKey[1])
        } else if (type.contains("popular_")) {
            val lastKey = type.split("popular_")
            dataManager.getDict(lastKey[1])
        } else if (type.contains("editor_pick_")) {
            val lastKey = type.split("editor_pick_")
            dataManager.getDict(lastKey[1])
        } else {
            dataManager.getDict(type)
        }
    }

    fun setupAdapter() {
        adapter = TabPagerAdapter(childFragmentManager)

        // Page order matters. With both flags on, the program page is index 0 and the class list
        // is index 1, which setupTabs relies on for titles and for isGetSecondTab. With only
        // eventIsEnabled, the class list is index 0; with neither flag, the adapter has no pages.
        if (isFromClassProgram) {
            if (dataManager.eventProgramIsEnabled) {
                adapter.addFragment(
                    ClassesProgramFragment.newInstance(),
                    dataManager.getDict("class_program")
                )
            }

            if (dataManager.eventIsEnabled) {
                // The list fragment gets the translated full class type, while the tab title drops
                // any latest_/popular_/editor_pick_ marker.
                adapter.addFragment(
                    ClassesListFragment.getInstanceByClass(dataManager.getDict(classType), filter, ""),
                    resolveDictKey(classType)
                )
            }
        } else {
            // Outside the class-program flow the list page is added without checking
            // eventIsEnabled.
            adapter.addFragment(
                ClassesListFragment.getInstanceByClass(dataManager.getDict(classType), filter, ""),
                resolveDictKey(classType)
            )
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.view_viewpager_toolbar
    }

    /**
     * The presenter calls bindDataManager and then setToolbarTitle on this view, so the title is
     * built after dataManager has been assigned.
     */
    fun loadData() {
        presenter.applyDataManager()
        presenter.updateToolbarTitle()

    }

    fun readArguments() {
        // When there are no arguments, every field keeps its default: an empty type, an empty
        // filter and both flags false.
        arguments?.let { args ->
            if (args.getString(ARGS_TYPE_CLASS) != null) {
                classType = args.getString(ARGS_TYPE_CLASS) ?: ""
            }

            if (args.getSerializable(ARGS_FILTER) != null) {
                // The cast restores the map that newInstance stored.
                filter = args.getSerializable(ARGS_FILTER) as HashMap<String, String>
            }

            isFromClassProgram = args.getBoolean(ARGS_IS_FROM_CLASS_PROGRAM)
            isGetSecondTab = args.getBoolean(ARGS_IS_GET_SECOND_TAB)
        }
    }

    /**
     * This is reached through the presenter from loadData. Selecting a tab later replaces this
     * title.
     */
    override fun setToolbarTitle() {
        if (isFromClassProgram) {
            setupBackToolbar(
                view?.findViewById<Toolbar>(R.id.toolBar) as Toolbar,
                dataManager.getDict(String.format(dataManager.getDict("all_xx"), dataManager.getDict("class_program"))),
                dataManager
            )
        } else {
            setupBackToolbar(
                view?.findViewById<Toolbar>(R.id.toolBar) as Toolbar,
                dataManager.getDict(classType),
                dataManager
            )
        }
    }

    /**
     * Stores the data manager and applies its colours to the toolbar and tabs.
     */
    override fun bindDataManager(dataManager: DataManager) {
        // This must come first, because the colour calls below and all later title and adapter
        // code read this field. Color.parseColor throws IllegalArgumentException for an unparsable
        // colour string. Tab text uses blackColor when unselected and primaryColor when selected.
        this.dataManager = dataManager
        (this.view?.findViewById<Toolbar>(R.id.toolBar) as Toolbar).applyBackgroundColor(dataManager.headerBackgroundColor)
        (view?.findViewById<TabLayout>(R.id.tabs) as TabLayout)
            .setSelectedTabIndicatorColor(Color.parseColor(dataManager.primaryColor))
        (view?.findViewById<TabLayout>(R.id.tabs) as TabLayout)
            .setTabTextColors(Color.parseColor(dataManager.blackColor), Color.parseColor(dataManager.primaryColor))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here so that presenter exists before onViewCreated attaches the view.
        fragmentComponent.inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        val menuItemLen = menu.size()
        if (menuItemLen > 0) {
            var menuX = 0
            while (menuX < menuItemLen) {
                val item = menu.getItem(menuX)
                val drawable = item.icon
                // mutate gives this item its own drawable state, so the tint does not spread to
                // other uses of the same icon resource.
                drawable.mutate()
                // SRC_ATOP keeps the icon's shape and paints it in the header text colour.
                drawable.setColorFilter(
                    Color.parseColor(dataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP
                )
                menuX++
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with attachView in onViewCreated.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home/up closes the screen through the host activity, and the superclass result is
            // still returned.
            android.R.id.home -> hostActivity.onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters here. The view must be attached before loadData, the arguments must be
        // read before the title and adapter use classType and isFromClassProgram, and the adapter
        // must exist before setupViewPager assigns it.
        presenter.attachView(this)
        readArguments()
        loadData()
        setupAdapter()
        setupViewPager()

        // Outside the class-program flow the single page needs no tab strip, so it is hidden.
        if (isFromClassProgram) {
            setupTabs()
        } else {
            (this.view?.findViewById<TabLayout>(R.id.tabs) as TabLayout).visibility = View.GONE
        }

    }

    /**
     * setupWithViewPager creates one tab per adapter page using the page titles, so setupViewPager
     * must run first. Scrollable mode lets each tab keep its title's full width.
     */
    fun setupTabs() {
        (view?.findViewById<TabLayout>(R.id.tabs) as TabLayout).tabMode = TabLayout.MODE_SCROLLABLE
        (view?.findViewById<TabLayout>(R.id.tabs) as TabLayout).setupWithViewPager(view?.findViewById<ViewPager>(R.id.viewpager))

        (view?.findViewById<TabLayout>(R.id.tabs) as TabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                // Position 0 is taken as the program page and gets "all_xx" formatted with the
                // program label. Any other position uses the class type's label instead. Both
                // paths also move the pager to the chosen page.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    (view?.findViewById<ViewPager>(R.id.viewpager) as ViewPager).currentItem = tab.position
                    Logger.log("current is ${tab.position}")

                    if (tab.position == 0) {
                        setupBackToolbar(
                            view?.findViewById<Toolbar>(R.id.toolBar) as Toolbar,
                            String.format(dataManager.getDict("all_xx"), dataManager.getDict("class_program")),
                            dataManager
                        )
                    } else {
                        setupBackToolbar(
                            view?.findViewById<Toolbar>(R.id.toolBar) as Toolbar,
                            String.format(dataManager.getDict("all_xx"), dataManager.getDict(classType)),
                            dataManager
                        )
                    }
                }
            })

        // getTabAt returns null when there are fewer than two tabs, so the selection is skipped.
        // Selecting tab 1 fires onTabSelected, which moves the pager and retitles the toolbar.
        if (isGetSecondTab) {
            (view?.findViewById<TabLayout>(R.id.tabs) as TabLayout).getTabAt(1)?.select()
        }

    }

    fun setupViewPager() {
        (view?.findViewById<ViewPager>(R.id.viewpager) as ViewPager)
            .adapter = adapter
    }

}
