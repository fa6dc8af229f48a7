package com.talsazo.hrd

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Environment
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.talsazo.bki.R
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.calendar.CalendarActivity
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity
import com.talsazo.hrd.ui.main.content.main.classprogram.ClassesProgramFragment
import classlist.ClassListFragment
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyStandaloneFragment
import com.talsazo.hrd.ui.main.content.minor.learninghistory.LearningHistoryExportActivity
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.ui.main.drabevex.detail.DrabeVexDetailActivity
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.ui.main.menu.home.HomeFragment
import com.talsazo.hrd.ui.main.menu.home.SuperAdminActivity
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.TeamDashboardLibraryActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryFragment
import app.contentprovider.ContentListFragment
import app.contentprovider.ContentProviderView
import app.contentprovider.ui.ContentProviderSectionViewHolder
import app.classes.list.ClassesSectionViewHolder
import app.course.cards.CourseSectionViewHolder
import app.home.live.LiveViewHolder
import app.survey.SurveySectionHolder
import instructor.ui.InstructorSectionHolder
import newsupdate.list.NewsUpdateSectionViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.lang.reflect.Proxy
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Drives the app from login: the main screen's tabs, rows and the screens they open. */
object HomeJobs {
    fun login(user: String = "learner", password: String = "learner123"): MainActivity {
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val login = Screens.waitForNextActivity() as NewLoginActivity
        Screens.idle(300)
        login.findViewById<EditText>(R.id.edtUsername).setText(user)
        login.findViewById<EditText>(R.id.edtPassword).setText(password)
        Screens.tap(login.findViewById<Button>(R.id.btnLogin))
        val main = Screens.waitForNextActivity() as MainActivity
        Screens.waitFor { main.findViewById<RecyclerView>(R.id.homeRecyclerView)?.adapter }
        Screens.closeBanner()
        return main
    }

    fun tab(main: MainActivity, item: Int): Fragment {
        Screens.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(item))
        Screens.idle(500)
        return main.supportFragmentManager.fragments.single { !it.isHidden && it.id == R.id.mainContainer }
    }

    /** Some of [v] lies inside the window. */
    fun onScreen(v: View): Boolean {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        return v.isShown && at[1] < v.rootView.height && at[1] + v.height > 0 && at[0] < v.rootView.width && at[0] + v.width > 0
    }

    fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** Shown and of some size, as is every view that holds it: a view squeezed to nothing shows nothing. */
    private fun shown(v: View): Boolean = generateSequence(v) { it.parent as? View }.all { it.visibility == View.VISIBLE && it.width > 0 && it.height > 0 }

    fun texts(v: View?): List<String> = if (v == null) emptyList() else all(v).filter { it is TextView && shown(it) }.map { (it as TextView).text.toString() }

    /** The view the code listens on for the shown text [text] under [root]: it, or its nearest clickable parent. */
    fun clickable(root: View, text: String): View? {
        val label = all(root).firstOrNull { it is TextView && shown(it) && it.text.toString() == text } ?: return null
        return generateSequence(label) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
    }

    /** The list or page under [root] that a finger moves on to show what lies below. */
    fun scroller(root: View): View? = all(root).firstOrNull { shown(it) && onScreen(it) && (it is RecyclerView || it is android.widget.ScrollView || it is androidx.core.widget.NestedScrollView) && it.canScrollVertically(1) }

    /** Waits until [found] gives a view under [root], swiping its list on, as a user does, while it is not there. */
    fun <T> seek(root: () -> View, found: () -> T?): T? {
        var swipes = 0
        return Screens.waitFor {
            found() ?: run { if (swipes < 14) scroller(root())?.let { Screens.swipe(it, 400); swipes++ }; null }
        }
    }

    /** Waits until [text] is shown under the screen's window (swiping its list on) and taps what listens on it. */
    fun click(activity: Activity, text: String, root: () -> View = { activity.window.decorView }) {
        // Found once the list has settled: a row bound again in between is looked up anew.
        val view = seek(root) { clickable(root(), text)?.takeIf { Screens.idle(300); it.isAttachedToWindow } }
        assertNotNull("no clickable \"$text\" in ${texts(root())}", view)
        Screens.tap(view!!)
        Screens.idle(300)
    }

    /** The system's back key: the screen handles it, and one that finishes leaves the screen with its window. */
    fun back(activity: Activity) {
        activity.onBackPressed()
        Screens.idle(300)
        closed(activity)
    }

    /** A screen that finished (its own button, or back) goes from the screen with its windows (its dialogs too), as the system takes it away. */
    fun closed(activity: Activity) {
        if (Screens.waitFor(2000) { activity.isFinishing.takeIf { it } } == null) return
        Screens.roots().filter { r -> r === activity.window.decorView || generateSequence(r.context) { (it as? android.content.ContextWrapper)?.baseContext }.any { it === activity } }
            .forEach { activity.windowManager.removeViewImmediate(it) }
    }

    fun <T : Activity> next(type: Class<T>): T {
        val next = Screens.waitForNextActivity()
        assertNotNull("no screen started", next)
        assertEquals(type, next!!.javaClass)
        @Suppress("UNCHECKED_CAST") return next as T
    }

    /** Waits until the screen shows every one of [wanted], swiping its list or page on as a user does to see them. */
    fun waitShown(activity: Activity, vararg wanted: String, root: () -> View = { activity.window.decorView }) {
        val seen = HashSet<String>()
        val ok = seek(root) { texts(root()).let { seen.addAll(it); seen.takeIf { it.containsAll(wanted.toList()) } } }
        assertNotNull("${wanted.toList()} not in ${texts(root())}", ok)
    }

    /** The item view of Home's section drawn by [holder], Home swiped on until it shows. */
    fun section(main: MainActivity, holder: Class<*>): View {
        val home = main.findViewById<RecyclerView>(R.id.homeRecyclerView)
        val found = seek({ main.findViewById(R.id.mainContainer) }) {
            (0 until (home.adapter?.itemCount ?: 0)).map { home.findViewHolderForAdapterPosition(it) }.firstOrNull { holder.isInstance(it) && onScreen(it!!.itemView) }
        }
        assertNotNull("no ${holder.simpleName} on Home", found)
        return found!!.itemView
    }
}

/** The jobs from Home, the calendar, Explore, My Library, More and the profile, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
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

    /** Taps a Home section's "see more" and returns the list it opens. */
    private fun seeMore(main: MainActivity, holder: Class<*>, list: Class<out Fragment>): View {
        val section = HomeJobs.section(main, holder)
        Screens.tap(section.findViewById<View>(R.id.layoutSeeMore).let { HomeJobs.all(it).first { v -> v.hasOnClickListeners() } })
        return Screens.waitFor { main.supportFragmentManager.fragments.filterIsInstance(list).firstOrNull()?.view }!!
    }

    @Test
    fun homeSeeMoreListsTheServersItemsAndEachSectionKindOpens() {
        val main = HomeJobs.login()
        // The cards' labels ("New") read on the colour their box is filled with.
        val labels = Screens.waitFor { HomeJobs.all(main.window.decorView).filter { it is TextView && it.isShown && it.text.isNotEmpty() && (it.parent as View).id == R.id.layoutStatus }.ifEmpty { null } }!!
        val fill = { v: View -> generateSequence(v) { it.parent as? View }.firstNotNullOf { it.background as? android.graphics.drawable.ColorDrawable }.color }
        assertTrue(labels.all { Lib.contrast((it as TextView).currentTextColor, fill(it)) >= 4.5 })
        val list = seeMore(main, CourseSectionViewHolder::class.java, CourseListFragment::class.java)
        HomeJobs.click(main, "Spreadsheets for everyone") { list }
        val course = HomeJobs.next(CourseDetailActivity::class.java)
        HomeJobs.waitShown(course, "Spreadsheets for everyone")
        HomeJobs.back(course)
        HomeJobs.tab(main, R.id.navHome)

        // The banner opens the course it names by the app's content-type code; the learner learns it in more
        // than one place, so it first asks where to continue.
        val banner = Screens.waitFor { main.findViewById<ImageView>(R.id.imgBanner)?.takeIf { it.drawable != null && it.width > 0 && it.height > 0 } }
        assertNotNull("the banner shows no picture", banner)
        Screens.tap(banner!!)
        val banned = HomeJobs.next(CourseDetailActivity::class.java)
        val sync = HomeJobs.next(SyncProgressActivity::class.java)
        HomeJobs.waitShown(sync, "Workplace safety basics")
        HomeJobs.back(sync)
        HomeJobs.back(banned)

        val kinds = listOf(
            Triple(NewsUpdateSectionViewHolder::class.java, "Welcome to the learning app", NewsUpdateDetailActivity::class.java),
            Triple(InstructorSectionHolder::class.java, "Somchai P.", InstructorDetailActivity::class.java),
            Triple(ContentProviderSectionViewHolder::class.java, "BKI Academy", ContentProviderDetailActivity::class.java),
            Triple(ClassesSectionViewHolder::class.java, "Safety programme", ClassesProgramDetailActivity::class.java))
        for ((holder, name, screen) in kinds) {
            HomeJobs.click(main, name) { HomeJobs.section(main, holder) }
            val opened = HomeJobs.next(screen)
            HomeJobs.waitShown(opened, name)
            HomeJobs.back(opened)
        }
        // The class programme section's see-more lists the programmes, on the list's CLASS PROGRAM page.
        seeMore(main, ClassesSectionViewHolder::class.java, ClassListFragment::class.java)
        val programmes = Screens.waitFor { main.supportFragmentManager.fragments.filterIsInstance<ClassListFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<ClassesProgramFragment>().firstOrNull()?.view }
        assertNotNull("no class programme page", programmes)
        HomeJobs.waitShown(main, "Safety programme") { programmes!! }
    }

    @Test
    fun backFromAListOverATabReturnsToTheTabAndBackOnATabLeaves() {
        val main = HomeJobs.login()
        val tab = { main.supportFragmentManager.fragments.singleOrNull { it.isVisible && it.id == R.id.mainContainer } }
        val arrow = { root: View -> HomeJobs.all(HomeJobs.all(root).first { it is Toolbar && it.isShown }).first { it is ImageButton } }
        // Home's survey see-more, once Home has stopped moving (a tap on a moving page only stops it), left by its back arrow.
        val section = HomeJobs.section(main, SurveySectionHolder::class.java)
        var y = -1
        Screens.waitFor { IntArray(2).also { section.getLocationInWindow(it) }[1].let { now -> (now == y).also { y = now }.takeIf { it } } }
        Screens.tap(section.findViewById(R.id.layoutSeeMore))
        Screens.tap(arrow(Screens.waitFor { main.supportFragmentManager.fragments.filterIsInstance<SurveyStandaloneFragment>().firstOrNull()?.view }!!))
        assertNotNull(Screens.waitFor { tab() as? HomeFragment })
        assertFalse(main.isFinishing)
        // Explore's content providers: a provider opened and left by its back arrow, then the Back key on the list.
        val explore = HomeJobs.tab(main, R.id.navExplore)
        HomeJobs.click(main, "Content providers") { explore.requireView() }
        HomeJobs.click(main, "BKI Academy") { tab()!!.requireView() }
        val provider = HomeJobs.next(ContentProviderDetailActivity::class.java)
        Screens.tap(arrow(provider.window.decorView))
        HomeJobs.closed(provider)
        Lib.back(main)
        assertSame(explore, Screens.waitFor { tab()?.takeIf { it === explore } })
        assertFalse(main.isFinishing)
        // Back on a tab leaves the app.
        Lib.back(main)
        assertTrue(main.isFinishing)
    }

    @Test
    fun livesSeeMoreOpensTheLiveItLists() {
        val main = HomeJobs.login()
        val list = seeMore(main, LiveViewHolder::class.java, LiveListFragment::class.java)
        HomeJobs.click(main, "Monthly safety town hall") { list }
        val live = HomeJobs.next(LiveDetailActivity::class.java)
        HomeJobs.waitShown(live, "Monthly safety town hall")
        // Its ID stands inside its outlined box, off the border; the way back at the top shows and closes it.
        assertTrue(live.findViewById<View>(R.id.tvId).let { it.left > 0 && it.top > 0 })
        val back = live.findViewById<ImageView>(R.id.imgHeaderAction)
        assertTrue(back.drawable != null && IntArray(2).also { back.getLocationInWindow(it) }[1] < back.height * 2)
        // It looks unlike the date and time icons beside it.
        val look = { d: Drawable -> (d as? GradientDrawable)?.let { it.shape to it.color } ?: shadowOf(d).createdFromResId }
        val icons = HomeJobs.all(live.window.decorView).filter { it.id == R.id.ic && it.isShown }.mapNotNull { (it as? ImageView)?.drawable }
        assertTrue(icons.isNotEmpty() && icons.none { look(it) == look(back.drawable) })
        Screens.tap(back)
        assertTrue(live.isFinishing)
    }

    @Test
    fun theCalendarShowsTheLearnersDatesAndAllDatesWithTheirContent() {
        val main = HomeJobs.login()
        // Home's bar: search and calendar side by side, each its own art and word.
        val bar = listOf(R.id.menu_search, R.id.menu_calendar).map { Lib.action(main, it) }
        assertEquals(listOf("Search", "Calendar"), bar.map { it.first })
        assertTrue(bar[0].second != bar[1].second)
        Screens.tap(main.findViewById<View>(R.id.menu_calendar))
        val calendar = HomeJobs.next(CalendarActivity::class.java)
        assertEquals("Calendar", Learn.title(calendar))
        // My calendar chosen: its outline the primary blue, All calendar's grey, the words of both dark on the clear inside.
        val mine = calendar.findViewById<TextView>(R.id.btnMyCalendar)
        val all = calendar.findViewById<TextView>(R.id.btnAllCalendar)
        for (mode in listOf(mine, all)) assertTrue((mode.background.current as? GradientDrawable)?.color?.defaultColor?.ushr(24) == 0 && Lib.contrast(mode.currentTextColor, Color.WHITE) >= 4.5)
        val blue = Color.parseColor(Drive.dm(calendar).primaryColor)
        assertEquals(listOf(blue, calendar.getColor(R.color.gray_medium)), listOf(mine, all).map { it.backgroundTintList!!.defaultColor })

        // The learner's own calendar: the learning path they are enrolled in starts on 1 December 2026.
        Screens.tap(day(calendar, 2026, 11, 1))
        HomeJobs.waitShown(calendar, "New staff path")

        // All dates: the three contents that start on 15 December 2026 show together, each row whole in the day's list.
        Screens.tap(calendar.findViewById<View>(R.id.btnAllCalendar))
        assertEquals(blue, all.backgroundTintList!!.defaultColor)
        Screens.tap(day(calendar, 2026, 11, 15))
        val list = calendar.findViewById<RecyclerView>(R.id.recyclerView)
        val three = listOf("Reporting near misses", "Lifting loads at work", "Yearly refresher path")
        assertNotNull("${HomeJobs.texts(list)} in the day's list", Screens.waitFor { HomeJobs.texts(list).takeIf { it.containsAll(three) } })
        assertTrue((0 until list.childCount).all { list.getChildAt(it).bottom <= list.height })
        // The day's line folds the calendar away, and back.
        val widget = calendar.findViewById<View>(R.id.calendarView)
        Screens.tap(calendar.findViewById<View>(R.id.layoutCalendarToggle))
        assertFalse(widget.isShown)
        Screens.tap(calendar.findViewById<View>(R.id.layoutCalendarToggle))
        assertTrue(widget.isShown)

        // The class session on 12 January 2027, at its time in the device's zone.
        Screens.tap(day(calendar, 2027, 0, 12))
        val start = OffsetDateTime.parse("2027-01-12T09:00:00+07:00").atZoneSameInstant(ZoneId.systemDefault())
        HomeJobs.waitShown(calendar, "Safety programme", "Class: Fire drill workshop", start.format(DateTimeFormatter.ofPattern("HH:mm")))
        HomeJobs.click(calendar, "Safety programme")
        HomeJobs.waitShown(HomeJobs.next(ClassesDetailActivity::class.java), "Fire drill workshop")
    }

    /** Swipes the calendar on to the month, as a user does, and finds the day's cell. */
    private fun day(calendar: CalendarActivity, year: Int, month: Int, day: Int): View {
        val widget = calendar.findViewById<MaterialCalendarView>(R.id.calendarView)
        val date = CalendarDay.from(year, month, day)
        val pages = HomeJobs.all(widget).first { it.javaClass.simpleName == "CalendarPager" }
        for (i in 0 until 24) {
            val months = (year - widget.currentDate.year) * 12 + month - widget.currentDate.month
            if (months == 0) break
            Screens.swipe(pages, 0, if (months > 0) pages.width / 2 else -pages.width / 2)
        }
        val cell = HomeJobs.all(widget).firstOrNull { v ->
            v.javaClass.simpleName == "DayView" && v.javaClass.getMethod("getDate").also { it.isAccessible = true }.invoke(v) == date
        }
        assertNotNull("no $date on the calendar at ${widget.currentDate}", cell)
        return cell!!
    }

    @Test
    fun exploreOpensProvidersProgramsInstructorsAndACategorysContents() {
        val main = HomeJobs.login()
        val explore = HomeJobs.tab(main, R.id.navExplore)
        for ((row, item, screen) in listOf(
            Triple("Content providers", "BKI Academy", ContentProviderDetailActivity::class.java),
            Triple("Learning programs", "New staff programme", DrabeVexDetailActivity::class.java),
            Triple("Instructors", "Somchai P.", InstructorDetailActivity::class.java))) {
            HomeJobs.click(main, row) { explore.requireView() }
            val list = main.supportFragmentManager.fragments.last { it.isVisible && it.id == R.id.mainContainer }
            HomeJobs.click(main, item) { list.requireView() }
            val opened = HomeJobs.next(screen)
            HomeJobs.waitShown(opened, item)
            if (opened is DrabeVexDetailActivity) {
                // The programme's pages list its contents of each type: the course on COURSE, the path on LEARNING PATH.
                val pages = opened.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
                HomeJobs.waitShown(opened, "Workplace safety basics") { pages }
                val tabs = opened.findViewById<TabLayout>(R.id.tab_layout)
                Screens.tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString() == "LEARNING PATH" }.view)
                assertEquals(1, Screens.waitFor { pages.currentItem.takeIf { it == 1 } })
                HomeJobs.waitShown(opened, "New staff path") { pages }
            }
            HomeJobs.back(opened)
            HomeJobs.tab(main, R.id.navExplore)
        }
        HomeJobs.click(main, "Safety") { explore.requireView() }
        HomeJobs.waitShown(HomeJobs.next(NewCategoryDetailActivity::class.java), "Safety", "Workplace safety basics", "Safety check")
    }

    @Test
    fun aProvidersSectionsBoundEmptyThenWithTheirItemsShowTheirRowsAgain() {
        // A provider's section rows rebound by the page's list, as recycled rows are (no tap rebinds them).
        val main = HomeJobs.login()
        val explore = HomeJobs.tab(main, R.id.navExplore)
        HomeJobs.click(main, "Content providers") { explore.requireView() }
        HomeJobs.click(main, "BKI Academy") { main.supportFragmentManager.fragments.last { it.isVisible && it.id == R.id.mainContainer }.requireView() }
        val provider = HomeJobs.next(ContentProviderDetailActivity::class.java)
        // The provider's page, once it shows the server's sections.
        val page = Screens.waitFor { provider.supportFragmentManager.fragments.filterIsInstance<ContentListFragment>()
            .firstOrNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter != null } }!!
        val rows = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The server's lists as the presenter hands them to the page: the provider, then each section's list.
        var served: Array<Any?>? = null
        page.presenter.attachView(Proxy.newProxyInstance(ContentProviderView::class.java.classLoader, arrayOf(ContentProviderView::class.java)) { _, m, a ->
            if (m.name == "showContentProvider") served = a; null } as ContentProviderView)
        page.presenter.loadProviderDetails(1)
        val lists = Screens.waitFor { served }!!
        val bind = ContentListFragment::class.java.methods.single { it.name == "bindContent" }
        // The stored config, whose provider flag the provider's own row follows.
        val dm = (provider as com.talsazo.hrd.base.mvp.BaseMvpActivity).dataManagerUtils.dataManager
        val config = dm.configJson
        // The list of each section row by its place: banner, classes, courses, surveys, exams, paths, activities, lives,
        // materials, public learning, instructors, (the provider's own row: 0), categories.
        val of = intArrayOf(1, 4, 3, 5, 6, 7, 8, 9, 10, 11, 2, 0, 12)
        // The same rows bound again with every list empty and providers off, then with the server's lists and providers
        // on: a row shows when its list has items, the provider's own row when providers are on.
        for (filled in listOf(false, true)) {
            dm.saveConfigJson(config.replace("\"provider_is_enabled\":true", "\"provider_is_enabled\":$filled"))
            bind.invoke(page, lists[0], *lists.drop(1).map { if (filled) it else ArrayList<Any>() }.toTypedArray())
            page.adapter.notifyDataSetChanged()
            for (p in of.indices) {
                rows.scrollToPosition(p)
                val row = Screens.waitFor { rows.findViewHolderForAdapterPosition(p) }!!.itemView
                assertEquals("row $p", filled && (of[p] == 0 || (lists[of[p]] as List<*>).isNotEmpty()), row.height > 0)
            }
        }
    }

    @Test
    fun myLibraryShowsItsTabsTheLearningTimeAndOpensTheHistoryExport() {
        // A course whose enrol form waits to be sent.
        Lib.learner("POST", "api/course-enroll?id=3")
        val main = HomeJobs.login()
        val library = HomeJobs.tab(main, R.id.navMyLibrary)
        val tabs = Screens.waitFor { library.view?.findViewById<TabLayout>(R.id.tabLayout)?.takeIf { it.tabCount > 3 } }!!
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString().lowercase() }
        assertTrue(titles.toString(), titles.containsAll(listOf("dashboard", "e-certificate", "learning playlist", "learning path", "learning history")))
        // Half of the one-hour learning path, of the 90-minute onboarding and of a half-hour course, and the one-hour course
        // finished, are learnt.
        HomeJobs.waitShown(main, "Total Time spending", "2h 30min") { library.requireView() }

        Screens.tap(library.requireView().findViewById<View>(R.id.btnLearningHistory))
        val export = HomeJobs.next(LearningHistoryExportActivity::class.java)
        assertEquals("Learning history", Learn.title(export))
        assertEquals("Export", export.findViewById<TextView>(R.id.textExport).text.toString())
        assertTrue(Lib.contrast(export.findViewById<TextView>(R.id.textExport).currentTextColor, (export.findViewById<View>(R.id.btnExport).background as ColorDrawable).color) >= 4.5)
        assertEquals(listOf("Completed", "All status"), listOf(R.id.radioCompleted, R.id.radioAllStatus).map { export.findViewById<TextView>(it).text.toString() })
        shadowOf(export.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Screens.tap(export.findViewById<View>(R.id.btnExport))
        // The server's report of the finished course is saved as the export's file.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Learning History.pdf")
        assertTrue(Screens.waitFor { file.takeIf { it.exists() && String(it.readBytes(), Charsets.ISO_8859_1).contains("Workplace safety basics") } } != null)
        HomeJobs.back(export)

        // A content type's tab counts the learner's enrolments by progress and lists the first group's on the first screen;
        // each group tapped lists its own: a course not started, one half learnt, and the finished one at 100%.
        Screens.tap(tabs.getTabAt(titles.indexOf("course"))!!.view)
        firstRow(library, "Reporting near misses", "Not start", "0%")
        // The course waiting for its form says so in words and in its own colour, readable on the page.
        val waiting = Screens.waitFor { HomeJobs.all(library.requireView()).firstOrNull { it.id == R.id.tvName && HomeJobs.onScreen(it) && (it as TextView).text == "Spreadsheets for everyone" } }!!
        val row = generateSequence(waiting) { it.parent as? View }.first { it.parent is RecyclerView }
        assertTrue(listOf(R.id.tvProgress, R.id.tvProgressPercent).all { Lib.reads(row.findViewById(it)) } && row.findViewById<TextView>(R.id.tvProgress).text == "Waiting form")
        Screens.tap(chip(library, R.id.btnDoing))
        firstRow(library, "Lifting loads at work", "In progress", "50%")
        Screens.tap(chip(library, R.id.btnDone))
        firstRow(library, "Workplace safety basics", "Completed", "100%")
        Screens.tap(tabs.getTabAt(titles.indexOf("onboarding"))!!.view)
        firstRow(library, "Site visitor onboarding", "Not start")
        Screens.tap(tabs.getTabAt(titles.indexOf("learning path"))!!.view)
        firstRow(library, "Yearly refresher path", "Not start")
        Screens.tap(chip(library, R.id.btnDoing))
        firstRow(library, "New staff path", "In progress", "50%")
        HomeJobs.click(main, "New staff path") { library.requireView() }
        val path = HomeJobs.next(LearningPathScheduleDetailActivity::class.java)
        HomeJobs.waitShown(path, "New staff path")
        HomeJobs.back(path)

        // The history tab lists what the learner finished.
        Screens.tap(tabs.getTabAt(titles.indexOf("learning history"))!!.view)
        val history = Screens.waitFor { library.childFragmentManager.fragments.filterIsInstance<LearningHistoryFragment>().firstOrNull()?.view }!!
        HomeJobs.waitShown(main, "Workplace safety basics") { history }

        // The playlist tab's row opens the playlist.
        Screens.tap(tabs.getTabAt(titles.indexOf("learning playlist"))!!.view)
        HomeJobs.click(main, "Safety first") { library.requireView() }
        val playlist = HomeJobs.next(LearningPlaylistActivity::class.java)
        // Another's public playlist: its date band's day and month read on the primary blue. Its learner opens its course
        // and exam; the material she may not open (another's, waiting approval) says "No permission", clear of the row's
        // title and provider, and a tap on it opens nothing.
        val list = Screens.waitFor { playlist.findViewById<RecyclerView>(R.id.rvItemCurriculum)?.takeIf { "Dec" in HomeJobs.texts(it) } }!!
        val band = HomeJobs.all(list).first { it.id == R.id.layoutDate && HomeJobs.onScreen(it) }
        assertTrue(listOf(R.id.tvDay, R.id.tvMonth).all { Lib.reads(band.findViewById(it)!!) })
        HomeJobs.click(playlist, "Workplace safety basics") { list }
        val course = HomeJobs.next(CourseDetailActivity::class.java)
        HomeJobs.back(HomeJobs.next(SyncProgressActivity::class.java))
        HomeJobs.back(course)
        HomeJobs.click(playlist, "Safety check") { list }
        HomeJobs.back(HomeJobs.next(ExamDetailActivity::class.java))
        val status = Lib.swipeTo(list) { HomeJobs.all(list).firstOrNull { it.id == R.id.status && (it.parent as View).id == R.id.layoutUpcoming && HomeJobs.onScreen(it) } }
        fun box(v: View) = android.graphics.Rect().also { v.getGlobalVisibleRect(it) }
        val locked = list.findContainingItemView(status)!!
        assertTrue((status as TextView).text == "No permission" && "Chemical storage rules" in HomeJobs.texts(locked))
        assertTrue(listOf(R.id.title, R.id.organizer).none { box(locked.findViewById(it)!!).intersect(box(status)) })
        Screens.tap(locked)
        assertNull(Screens.waitForNextActivity(millis = 1_000))
    }

    /** The shown tab's progress chip [id] (the tabs beside it hold their own). */
    private fun chip(library: Fragment, id: Int): View = HomeJobs.all(library.requireView()).first { it.id == id && HomeJobs.onScreen(it) }

    /**
     * Waits until the shown tab's list has [texts] in its first row, and checks that the row, with each of its texts, lies
     * on the first screen: a row as tall as what it shows, not one that pushes its texts pages below the fold.
     */
    private fun firstRow(library: Fragment, vararg texts: String) {
        val row = Screens.waitFor {
            HomeJobs.all(library.requireView()).firstOrNull { it.id == R.id.rvItem && HomeJobs.onScreen(it) }
                ?.let { (it as RecyclerView).getChildAt(0) }?.takeIf { HomeJobs.texts(it).containsAll(texts.toList()) }
        }
        assertNotNull("${texts.toList()} not in the first row", row)
        val screen = row!!.rootView.height
        for (v in HomeJobs.all(row).filter { it is TextView && it.isShown && it.text.isNotEmpty() } + row) {
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            assertTrue("${(v as? TextView)?.text ?: "the row"} at ${at[1]}..${at[1] + v.height} below the screen ($screen)", at[1] >= 0 && at[1] + v.height <= screen)
        }
    }

    @Test
    fun theExportedHistoryOpensInThePhonesPdfViewer() {
        val main = HomeJobs.login()
        // A PDF viewer on the phone, for the app's view of its download.
        val viewer = ComponentName("org.example.pdf", "org.example.pdf.ViewerActivity")
        shadowOf(main.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(main.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/pdf") })
        val library = HomeJobs.tab(main, R.id.navMyLibrary)
        Screens.tap(Screens.waitFor { library.view?.findViewById<View>(R.id.btnLearningHistory)?.takeIf { it.isShown } }!!)
        val export = HomeJobs.next(LearningHistoryExportActivity::class.java)
        shadowOf(export.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Screens.tap(export.findViewById<View>(R.id.btnExport))
        // The saved report goes to the viewer through the app's file provider, which hands over its bytes.
        val view = Screens.waitFor { shadowOf(export.application).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }!!
        assertEquals("application/pdf", view.type)
        // (The stream is left to the test's end: Robolectric cannot close a provider's file descriptor on JDK 17.)
        val pdf = String(export.contentResolver.openInputStream(view.data!!)!!.readBytes(), Charsets.ISO_8859_1)
        assertTrue(pdf.contains("Workplace safety basics"))
    }

    @Test
    fun superAdminTeamMemberLibraryAndTheSuperAdminsError() {
        val main = HomeJobs.login("admin", "admin123")
        val more = HomeJobs.tab(main, R.id.navMore)
        HomeJobs.click(main, "Team dashboard") { more.requireView() }
        HomeJobs.click(main, "Lin Learner") { main.supportFragmentManager.fragments.last { it.isVisible && it.id == R.id.mainContainer }.requireView() }
        val member = HomeJobs.next(TeamDashboardLibraryActivity::class.java)
        assertEquals("Team dashboard detail", Learn.title(member))
        HomeJobs.waitShown(member, "Lin Learner")
        HomeJobs.back(member)

        HomeJobs.tab(main, R.id.navMore)
        // A long press on More's top bar.
        Screens.tap(main.findViewById<View>(R.id.more_toolbar), holdMillis = 1_000)
        val admin = HomeJobs.next(SuperAdminActivity::class.java)
        assertEquals("Turn OFF Dictionary", admin.findViewById<Button>(R.id.btnSuperAdminLogin).text.toString())
        assertEquals("Logout", admin.findViewById<Button>(R.id.btnSuperAdminLogout).text.toString())
        // With the server gone the logout fails, and the screen says why instead of dying.
        val toasts = ShadowToast.shownToastCount()
        server.stop()
        Screens.tap(admin.findViewById<View>(R.id.btnSuperAdminLogout))
        val why = Screens.waitFor { ShadowToast.getTextOfLatestToast()?.toString()?.takeIf { ShadowToast.shownToastCount() > toasts } }
        assertTrue("toast: $why", why.orEmpty().contains("Failed to connect"))
        assertTrue(!admin.isFinishing)
    }

    @Test
    fun theProfileShowsTheDictionarysLabelsAndSavesAnEdit() {
        val profile = openProfile()
        HomeJobs.waitShown(profile, "TITLE", "FIRST NAME", "LAST NAME", "GENDER", "DATE OF BIRTH")
        Screens.tap(profile.findViewById<View>(R.id.menu_edit))
        Screens.idle(300)
        field(profile, "FIRST NAME").setText("Linda")
        // Rows that the server's fields leave out carry no is_editable: shown, with no box that a finger could leave blank.
        for (label in listOf("LICENCE ID", "ADDRESS")) assertFalse(label, field(profile, label).isShown)
        Screens.tap(profile.findViewById<View>(R.id.tvSave))
        Screens.waitFor { profile.findViewById<View>(R.id.ll_edit).takeIf { it.visibility != View.VISIBLE } }
        // The server kept it: the profile opened again shows the new name.
        HomeJobs.back(profile)
        HomeJobs.waitShown(reopenProfile(), "Linda Learner")
    }

    @Test
    fun theProfilesEmailBoxTellsTheKeyboardItTakesAnEmailAddress() {
        val profile = openProfile()
        Screens.tap(profile.findViewById<View>(R.id.menu_edit))
        Screens.idle(300)
        val email = HomeJobs.seek({ profile.window.decorView }) {
            HomeJobs.all(profile.window.decorView).filterIsInstance<EditText>().firstOrNull { it.isShown && it.text.toString() == "learner@example.com" }
        }!!
        Screens.tap(email)
        // What the keyboard is handed once a finger is in the box: text, an e-mail address.
        val editor = EditorInfo().also { email.onCreateInputConnection(it) }
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, editor.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION))
    }

    @Test
    fun aRequiredProfileFieldLeftEmptyIsNotSaved() {
        val profile = openProfile()
        Screens.tap(profile.findViewById<View>(R.id.menu_edit))
        Screens.idle(300)
        field(profile, "LAST NAME").setText("")
        Screens.tap(profile.findViewById<View>(R.id.tvSave))
        Screens.idle(1000)
        // Still editing, and nothing was sent: the profile opened again keeps the name.
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.ll_edit).visibility)
        HomeJobs.back(profile)
        // Back asks before dropping the unsaved edit; confirmed, the profile is only viewed, and back leaves it.
        Screens.tap(Screens.waitFor { HomeJobs.all(Screens.roots().last()).firstOrNull { it is TextView && it.isShown && it.text.toString() == "Confirm" } }!!)
        HomeJobs.back(profile)
        HomeJobs.waitShown(reopenProfile(), "Lin Learner")
    }

    private lateinit var main: MainActivity

    private fun openProfile(): MyProfileActivity {
        main = HomeJobs.login()
        val profile = reopenProfile()
        HomeJobs.waitShown(profile, "Lin Learner")
        return profile
    }

    private fun reopenProfile(): MyProfileActivity {
        val more = HomeJobs.tab(main, R.id.navMore)
        HomeJobs.click(main, "My profile") { more.requireView() }
        return HomeJobs.next(MyProfileActivity::class.java)
    }

    /** The text box of the profile field labelled [label]. */
    private fun field(profile: Activity, label: String): EditText {
        val found = HomeJobs.seek({ profile.window.decorView }) {
            HomeJobs.all(profile.window.decorView).filterIsInstance<ViewGroup>().firstOrNull { row ->
                (0 until row.childCount).any { (row.getChildAt(it) as? TextView)?.text?.toString()?.removeSuffix("*") == label } &&
                    HomeJobs.all(row).any { it is EditText }
            }
        }
        assertNotNull("no field $label in ${HomeJobs.texts(profile.window.decorView)}", found)
        return HomeJobs.all(found!!).filterIsInstance<EditText>().first()
    }

    @Test
    fun theLearningHistoryTabListsTheCompletedCourseWithItsProvider() {
        val main = HomeJobs.login()
        Screens.closeBanner()
        val library = HomeJobs.tab(main, R.id.navMyLibrary)
        val tabs = Screens.waitFor { library.view?.findViewById<TabLayout>(R.id.tabLayout)?.takeIf { it.tabCount > 3 } }!!
        // Once My Library's loading window is gone.
        Screens.waitFor { Screens.roots().lastOrNull { it.isShown && it.width > 0 }?.takeIf { it === main.window.decorView } }
        Screens.tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString().equals("learning history", true) }.view)
        HomeJobs.waitShown(main, "My history (1)", "Workplace safety basics", "Completed", "End : 30 Nov 2026") { library.requireView() }
        // Its row's detail names the provider the server sends as text.
        Screens.tap(HomeJobs.all(library.requireView()).first { it.id == R.id.ivUserLearningReportDetail && it.isShown })
        HomeJobs.waitShown(main, "ID : COU-001", "BKI Academy") { Screens.roots().last() }
    }

    @Test
    fun theNewsListsTitleCountsItsUnreadNews() {
        val main = HomeJobs.login()
        Screens.closeBanner()
        val home = main.findViewById<RecyclerView>(R.id.homeRecyclerView)!!
        // Scrolled by a finger until the news section's see-more shows.
        val seeMore = Screens.waitFor {
            (0 until home.childCount).map { home.getChildViewHolder(home.getChildAt(it)) }.firstOrNull { it is NewsUpdateSectionViewHolder }
                ?.itemView?.findViewById<View>(R.id.layoutSeeMore)?.let { HomeJobs.all(it).first { v -> v.hasOnClickListeners() } }
                ?.takeIf { IntArray(2).also { at -> it.getLocationInWindow(at) }[1] in 100..home.height - 100 }
                ?: run { Screens.swipe(home, 300); null }
        }!!
        Screens.tap(seeMore)
        val list = HomeJobs.next(com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListActivity::class.java)
        // Its title counts the news this learner has not read yet: both it lists.
        HomeJobs.waitShown(list, "News update (2)", "Welcome to the learning app", "Fire drill next week")
    }

    @Test
    fun aLearningProgramsAboutTabShowsItsDescription() {
        val main = HomeJobs.login()
        val explore = HomeJobs.tab(main, R.id.navExplore)
        HomeJobs.click(main, "Learning programs") { explore.requireView() }
        val list = main.supportFragmentManager.fragments.last { it.isVisible && it.id == R.id.mainContainer }
        HomeJobs.click(main, "New staff programme") { list.requireView() }
        val programme = HomeJobs.next(DrabeVexDetailActivity::class.java)
        assertTrue(programme.findViewById<Toolbar>(R.id.toolBar).let { it.isShown && it.navigationIcon != null })
        val tabs = programme.findViewById<TabLayout>(R.id.tab_layout)
        Screens.tap(Screens.waitFor { (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text.toString().equals("about", true) } }!!.view)
        // Its page shows the programme's name and description from the server, and no error over it.
        val pages = programme.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        assertEquals(3, Screens.waitFor { pages.currentItem.takeIf { it == 3 } })
        val page = Screens.waitFor { HomeJobs.all(pages).filterIsInstance<android.webkit.WebView>()
            .firstOrNull { it.isShown && shadowOf(it).lastLoadDataWithBaseURL != null } }
        assertNotNull("no about page shown", page)
        assertTrue(shadowOf(page!!).lastLoadDataWithBaseURL.data.let { "New staff programme" in it && "Your first weeks here" in it })
        assertTrue(Screens.roots().none { it.isShown && "Not found" in HomeJobs.texts(it) })
    }
}
