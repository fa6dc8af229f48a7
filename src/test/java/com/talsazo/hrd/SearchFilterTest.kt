package com.talsazo.hrd

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment
import com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamDashboardListFragment
import com.talsazo.hrd.ui.main.search.mvvm.SearchActivity
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Search (suggestions, result tabs, no results) and the filter's Apply and Reset on the lists that open it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h9000dp")
class SearchFilterTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        server = StubServer.start(Screens.PORT)
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    private fun openSearch(): SearchSuggestionActivity {
        val main = HomeJobs.login()
        Screens.tap(main.findViewById<View>(R.id.menu_search))
        return HomeJobs.next(SearchSuggestionActivity::class.java)
    }

    @Test
    fun searchSuggestsFromTheServerAndItsTabsShowTheResults() {
        val search = openSearch()
        search.findViewById<EditText>(R.id.edtSearch).setText("safe")
        HomeJobs.click(search, "Safety") { search.findViewById(R.id.llSuggestionContainer) }

        val pager = search.findViewById<ViewPager>(R.id.vp_search)
        HomeJobs.click(search, "Workplace safety basics") { pager }
        // The learner learns the course in more than one place: its detail hands over to the choice of where to
        // continue, and the course itself opens its detail with the learner's result.
        HomeJobs.next(CourseDetailActivity::class.java)
        val sync = HomeJobs.next(SyncProgressActivity::class.java)
        HomeJobs.click(sync, "Workplace safety basics") { sync.findViewById(R.id.rvSyncProgress) }
        HomeJobs.waitShown(HomeJobs.next(CourseDetailActivity::class.java), "Workplace safety basics", "Completed", "100%")

        // The categories tab lists the categories holding the word.
        search.findViewById<TabLayout>(R.id.tlCategory).getTabAt(1)!!.select()
        val categories = search.supportFragmentManager.fragments.filterIsInstance<CategoryListFragment>().single()
        HomeJobs.waitShown(search, "Safety") { categories.requireView() }
    }

    @Test
    fun aWordNothingMatchesShowsNoResults() {
        val search = openSearch()
        val box = search.findViewById<EditText>(R.id.edtSearch)
        box.setText("zzzz")
        assertNotNull(Screens.waitFor { search.findViewById<TextView>(R.id.tvNoResults).takeIf { it.visibility == View.VISIBLE && it.text.toString() == "zzzz" } })
        assertEquals(0, search.findViewById<ViewGroup>(R.id.llSuggestionContainer).childCount)
    }

    @Test
    fun theViewModelSearchScreenStartsAndSuggestsFromTheServer() {
        HomeJobs.login()
        val search = Robolectric.buildActivity(SearchActivity::class.java, Intent().putExtra("EXTRAS_SEARCH_TYPE", 1)).setup().get()
        HomeJobs.waitShown(search, "Cancel", "Search")
        // Its Koin client sends the login's session, so the server answers with suggestions.
        search.findViewById<EditText>(R.id.edtSearch).setText("safe")
        HomeJobs.waitShown(search, "Suggestion", "Workplace safety basics")
    }

    @Test
    fun theCategoryListsFilterSortsOnApplyAndResetRestoresTheOrder() {
        val main = HomeJobs.login()
        val explore = HomeJobs.tab(main, R.id.navExplore)
        HomeJobs.click(main, "Categories") { explore.requireView() }
        val categories = Screens.waitFor { main.supportFragmentManager.fragments.filterIsInstance<CategoryListFragment>().firstOrNull()?.view }!!

        fun names() = HomeJobs.texts(categories).filter { it in listOf("Safety", "Leadership", "Digital skills") }
        HomeJobs.waitShown(main, "Safety") { categories }
        assertEquals(listOf("Safety", "Leadership", "Digital skills"), names())

        Screens.tap(main.findViewById<View>(R.id.menu_filter))
        var filter = HomeJobs.next(FilterActivity::class.java)
        // Sort A-Z, then Apply.
        filter.findViewById<Spinner>(R.id.s_filter).setSelection(2)
        Screens.idle(200)
        Screens.tap(filter.findViewById<View>(R.id.btnApply))
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        assertNotNull(Screens.waitFor { HomeJobs.layOut(main); names().takeIf { it == listOf("Digital skills", "Leadership", "Safety") } })

        Screens.tap(main.findViewById<View>(R.id.menu_filter))
        filter = HomeJobs.next(FilterActivity::class.java)
        Screens.tap(filter.findViewById<View>(R.id.btnReset))
        Screens.tap(filter.findViewById<View>(R.id.btnApply))
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        assertNotNull(Screens.waitFor { HomeJobs.layOut(main); names().takeIf { it == listOf("Safety", "Leadership", "Digital skills") } })
    }

    @Test
    fun theTeamDashboardsFilterAppliesADepartment() {
        val main = HomeJobs.login("admin", "admin123")
        val more = HomeJobs.tab(main, R.id.navMore)
        HomeJobs.click(main, "Team dashboard") { more.requireView() }
        val team = Screens.waitFor { main.supportFragmentManager.fragments.filterIsInstance<TeamDashboardListFragment>().firstOrNull()?.view?.takeIf { HomeJobs.layOut(main); HomeJobs.texts(it).containsAll(listOf("Lin Learner", "Ada Admin")) } }!!
        Screens.tap(team.findViewById<View>(R.id.btnFilter))
        val filter = HomeJobs.next(NewFilterActivity::class.java)
        // The department spinner: the first department (Operations).
        val row = HomeJobs.all(filter.window.decorView).first { (it as? TextView)?.text?.toString() == "Department" }.parent as View
        row.findViewById<Spinner>(R.id.spinnerFilter).setSelection(1)
        Screens.idle(200)
        Screens.tap(filter.findViewById<View>(R.id.btnApply))
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        assertNotNull(Screens.waitFor { HomeJobs.layOut(main); HomeJobs.texts(team).takeIf { it.contains("Lin Learner") && !it.contains("Ada Admin") } })
    }
}
