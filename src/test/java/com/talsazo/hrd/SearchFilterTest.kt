package com.talsazo.hrd

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment
import com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment
import com.talsazo.hrd.ui.main.drabevex.list.DrabeVexListFragment
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment
import com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamDashboardListFragment
import com.talsazo.hrd.ui.main.search.mvvm.SearchActivity
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import com.talsazo.hrd.ui.main.search.viewpager.SearchResultFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Search (suggestions, result tabs, no results) and the filter's Apply and Reset on the lists that open it. */
@RunWith(RobolectricTestRunner::class)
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

    /** Taps [spinner], then [choice] in the list it pops up, as a user picks. */
    private fun pick(spinner: Spinner, choice: String) {
        Screens.tap(spinner)
        val item = Screens.waitFor { HomeJobs.all(Screens.roots().last()).firstOrNull { it is TextView && it.isShown && it.text.toString() == choice } }
        assertNotNull("no $choice in the spinner's list", item)
        Screens.tap(item!!)
        Screens.idle(300)
    }

    /** Types [word] and taps its suggestion [suggestion]: the suggestions give way to the results. */
    private fun searchFor(search: SearchSuggestionActivity, word: String, suggestion: String) {
        search.findViewById<EditText>(R.id.edtSearch).setText(word)
        HomeJobs.click(search, suggestion) { search.findViewById(R.id.llSuggestionContainer) }
        assertFalse(search.findViewById<View>(R.id.llSuggestionContainer).isShown)
    }

    private fun openSearch(): SearchSuggestionActivity {
        val main = HomeJobs.login()
        Screens.tap(main.findViewById<View>(R.id.menu_search))
        return HomeJobs.next(SearchSuggestionActivity::class.java)
    }

    @Test
    fun searchSuggestsFromTheServerAndItsTabsShowTheResults() {
        val search = openSearch()
        searchFor(search, "safe", "Safety")

        // The results show on the screen: their row is tapped where it is.
        val pager = search.findViewById<ViewPager>(R.id.vp_search)
        // The list starts under the tabs, no empty bar above it; a material's row is as tall as what it shows: three fit on the page.
        val material = HomeJobs.seek({ pager }) { HomeJobs.clickable(pager, "Safety handbook") }!!
        assertTrue("an empty bar above the list", HomeJobs.all(pager).none { it.id == R.id.includeToolBar && it.isShown })
        assertTrue("a material row of ${material.height} px, ${Learn.blank(material)} blank", material.height * 3 < pager.height && Learn.blank(material) < material.height / 3)
        // Its tag's word stands inside its box, clear of the fill's edges.
        val tag = HomeJobs.all(generateSequence(material) { it.parent as? View }.first { it.parent is RecyclerView })
            .single { it.id == R.id.tvTag && it.isShown && (it as TextView).text.toString() == "safety" } as TextView
        val left = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[0] }
        val box = tag.parent as View
        val word = left(tag) + tag.compoundPaddingLeft
        val room = 4 * tag.resources.displayMetrics.density
        assertTrue("the tag's word touches its box", box.background != null && word - left(box) >= room && left(box) + box.width - word - tag.paint.measureText("safety") >= room)
        HomeJobs.click(search, "Workplace safety basics") { pager }
        // The learner learns the course in more than one place: its detail hands over to the choice of where to
        // continue, and the course itself opens its detail with the learner's result.
        val first = HomeJobs.next(CourseDetailActivity::class.java)
        val sync = HomeJobs.next(SyncProgressActivity::class.java)
        HomeJobs.click(sync, "Workplace safety basics") { sync.findViewById(R.id.rvSyncProgress) }
        val course = HomeJobs.next(CourseDetailActivity::class.java)
        HomeJobs.waitShown(course, "Workplace safety basics", "Completed", "100%")
        for (screen in listOf(course, sync, first)) HomeJobs.back(screen)
        // A live's row is as tall as what it shows: three such rows fit on the results page.
        val live = HomeJobs.seek({ pager }) { HomeJobs.clickable(pager, "Monthly safety town hall") }
        assertTrue("a live row of ${live?.height} px on a page of ${pager.height}", live!!.height * 3 < pager.height)
        // The word searched from the keyboard finds an article too: its row shows, and opens the article.
        search.findViewById<EditText>(R.id.edtSearch).apply { setText("safe") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        HomeJobs.click(search, "Five habits of safe teams") { pager }
        val opened = HomeJobs.next(ObviLinArticleDetailActivity::class.java)
        // The article screen reopens itself once it has enrolled the reader.
        val article = Screens.waitForNextActivity(millis = 3000) ?: opened
        HomeJobs.waitShown(article, "Five habits of safe teams")
        HomeJobs.back(article)
        HomeJobs.closed(opened)
        // The filter names the results' content types in words; Document ticked and applied lists the document alone.
        Screens.tap(search.findViewById<View>(R.id.layoutFilter))
        val filter = HomeJobs.next(NewFilterActivity::class.java)
        HomeJobs.waitShown(filter, "Document (1)", "Article (1)", "Flash card (1)")
        // Each type reads as one line: one box on the screen a type, left of its name and level with it; each type's icon a shape of its own.
        val names = HomeJobs.all(filter.findViewById(R.id.rv)).filter { it.id == R.id.tvName && it.isShown }
        val boxes = HomeJobs.all(filter.window.decorView).filter { it is android.widget.CheckBox && it.isShown }
        val place = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        assertEquals(names.size, boxes.size)
        assertTrue(names.zip(boxes).all { (name, box) -> place(box).right <= place(name).left && place(name).centerY() in place(box).top..place(box).bottom })
        assertEquals(names.size, names.map { Lib.art((it.parent as View).findViewById<android.widget.ImageView>(R.id.imgContent).drawable) }.toSet().size)
        Learn.tap(filter, "Document (1)")
        Screens.tap(filter.findViewById<View>(R.id.btnApply))
        HomeJobs.closed(filter)
        shadowOf(search).receiveResult(shadowOf(search).nextStartedActivityForResult.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        assertNotNull(Screens.waitFor { HomeJobs.texts(pager).takeIf { "Total 1 content" in it && "Safety handbook" in it && "Five habits of safe teams" !in it } })

        // The five result tabs each read their word (their art a box wide enough for it, with it) and open their list;
        // the categories tab lists the categories holding the word.
        val tabs = search.findViewById<TabLayout>(R.id.tlCategory)
        val pages = listOf("MATERIAL" to SearchResultFragment::class.java, "CATEGORY" to CategoryListFragment::class.java,
            "PROVIDER" to ContentProviderListFragment::class.java, "INSTRUCTOR" to InstructorListFragment::class.java, "PROGRAM" to DrabeVexListFragment::class.java)
        for ((i, page) in pages.withIndex().reversed()) {
            val icon = tabs.getTabAt(i)!!.customView!!.findViewById<View>(R.id.tab_icon)
            assertTrue(page.first, page.first in Lib.art(icon.background) && icon.width > 2 * icon.height)
            Screens.tap(tabs.getTabAt(i)!!.view)
            assertNotNull(page.first, Screens.waitFor { search.supportFragmentManager.fragments.firstOrNull { page.second.isInstance(it) && it.view?.let(Lib::onScreen) == true } })
        }
        Screens.tap(tabs.getTabAt(1)!!.view)
        val categories = search.supportFragmentManager.fragments.filterIsInstance<CategoryListFragment>().single()
        HomeJobs.waitShown(search, "Safety") { categories.requireView() }
    }

    @Test
    fun aProgramSearchsFilterAppliedListsItsProgramsAgain() {
        val search = openSearch()
        search.findViewById<EditText>(R.id.edtSearch).apply { setText("staff") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Screens.tap(Screens.waitFor { search.findViewById<TabLayout>(R.id.tlCategory).getTabAt(4) }!!.view)
        val programs = Screens.waitFor { search.supportFragmentManager.fragments.filterIsInstance<DrabeVexListFragment>().firstOrNull()?.view }!!
        HomeJobs.waitShown(search, "Total 1 Learning programs", "New staff programme") { programs }
        // The filter on the list's header, applied as it opens, lists the programme again.
        Screens.tap(HomeJobs.all(programs).first { it.id == R.id.layoutFilter && it.isShown })
        val filter = HomeJobs.next(NewFilterActivity::class.java)
        Screens.tap(filter.findViewById<View>(R.id.btnApply))
        HomeJobs.closed(filter)
        shadowOf(search).receiveResult(shadowOf(search).nextStartedActivityForResult.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        HomeJobs.waitShown(search, "Total 1 Learning programs", "New staff programme") { programs }
    }

    @Test
    fun aWordNothingMatchesShowsNoResults() {
        val search = openSearch()
        searchFor(search, "safe", "Safety")
        HomeJobs.waitShown(search, "Workplace safety basics") { search.findViewById(R.id.vp_search) }
        // Clear and the results' sort each show art of their own, not the grey dot.
        val sort = HomeJobs.all(search.findViewById(R.id.vp_search)).first { it.id == R.id.layoutFilter && it.isShown }
        assertEquals(3, setOf(Lib.art(search.findViewById<android.widget.ImageView>(R.id.ivClear).drawable), Lib.art(sort.background), Lib.dot()).size)
        search.findViewById<EditText>(R.id.edtSearch).setText("zzzz")
        assertNotNull(Screens.waitFor { search.findViewById<TextView>(R.id.tvNoResults).takeIf { it.isShown && it.text.toString() == "No results \"zzzz\"" } })
        assertEquals(0, search.findViewById<ViewGroup>(R.id.llSuggestionContainer).childCount)
        // The previous word's results went with it.
        Screens.idle(1000)
        assertFalse(search.findViewById<View>(R.id.vp_search).isShown)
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
        assertEquals("Filter", Learn.title(filter))
        // Its one row, the sort, reads "Sort by" above its spinner; the category levels it is given none of take no room.
        val spinners = HomeJobs.all(filter.window.decorView).filter { it is Spinner && it.isShown && it.height > 0 }
        assertEquals(listOf(filter.findViewById<View>(R.id.s_filter)), spinners)
        val y = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        assertTrue(Learn.find(filter, "Sort by").let { y(it) + it.height <= y(spinners[0]) })
        // Sort A-Z, then Apply.
        pick(filter.findViewById(R.id.s_filter), "A-Z")
        Screens.tap(filter.findViewById<View>(R.id.btnApply))
        HomeJobs.closed(filter)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        assertNotNull(Screens.waitFor { names().takeIf { it == listOf("Digital skills", "Leadership", "Safety") } })

        Screens.tap(main.findViewById<View>(R.id.menu_filter))
        filter = HomeJobs.next(FilterActivity::class.java)
        // Reset reads white on its dark fill.
        assertTrue(Lib.contrast(filter.findViewById<TextView>(R.id.btnReset)) >= 4.5)
        Screens.tap(filter.findViewById<View>(R.id.btnReset))
        Screens.tap(filter.findViewById<View>(R.id.btnApply))
        HomeJobs.closed(filter)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        assertNotNull(Screens.waitFor { names().takeIf { it == listOf("Safety", "Leadership", "Digital skills") } })

        // A tile tapped in its middle opens its category.
        Screens.tap(HomeJobs.all(categories).first { it.parent is RecyclerView && "Safety" in HomeJobs.texts(it) })
        HomeJobs.waitShown(HomeJobs.next(NewCategoryDetailActivity::class.java), "Safety", "Workplace safety basics")
    }

    @Test
    fun theTeamDashboardsFilterAppliesADepartment() {
        val main = HomeJobs.login("admin", "admin123")
        val more = HomeJobs.tab(main, R.id.navMore)
        HomeJobs.click(main, "Team dashboard") { more.requireView() }
        val team = Screens.waitFor { main.supportFragmentManager.fragments.filterIsInstance<TeamDashboardListFragment>().firstOrNull()?.view?.takeIf { HomeJobs.texts(it).containsAll(listOf("Lin Learner", "Ada Admin")) } }!!
        Screens.tap(team.findViewById<View>(R.id.btnFilter))
        val filter = HomeJobs.next(NewFilterActivity::class.java)
        assertEquals("Filter", Learn.title(filter))
        // The department spinner: the first department (Operations).
        val row = HomeJobs.all(filter.window.decorView).first { (it as? TextView)?.text?.toString() == "Department" }.parent as View
        // Each row shows only the spinner it fills: sort, position and department, none empty.
        val spinners = HomeJobs.all(filter.window.decorView).filterIsInstance<Spinner>().filter { it.isShown }
        assertTrue(spinners.size == 3 && spinners.all { (it.adapter?.count ?: 0) > 0 })
        pick(row.findViewById(R.id.spinnerFilter), "Operations")
        // Apply reads light on its blue.
        assertTrue(Lib.contrast(filter.findViewById(R.id.btnApply)) >= 4.5)
        Screens.tap(filter.findViewById<View>(R.id.btnApply))
        HomeJobs.closed(filter)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        assertNotNull(Screens.waitFor { HomeJobs.texts(team).takeIf { it.contains("Lin Learner") && !it.contains("Ada Admin") } })

        // The position spinner offers the server's positions; Administrator (any department) lists its one account.
        Screens.tap(team.findViewById<View>(R.id.btnFilter))
        val again = HomeJobs.next(NewFilterActivity::class.java)
        val position = (HomeJobs.all(again.window.decorView).first { (it as? TextView)?.text?.toString() == "Position" }.parent as View).findViewById<Spinner>(R.id.filterSpinner)
        assertEquals(listOf("Select all", "Staff", "Administrator"), (0 until position.adapter.count).map { position.adapter.getItem(it).toString() })
        pick(position, "Administrator")
        pick((HomeJobs.all(again.window.decorView).first { (it as? TextView)?.text?.toString() == "Department" }.parent as View).findViewById(R.id.spinnerFilter), "Select all")
        Screens.tap(again.findViewById<View>(R.id.btnApply))
        HomeJobs.closed(again)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(again).resultCode, shadowOf(again).resultIntent)
        assertNotNull(Screens.waitFor { HomeJobs.texts(team).takeIf { "Total 1 Users" in it && "Ada Admin" in it && "Lin Learner" !in it } })
    }
}
