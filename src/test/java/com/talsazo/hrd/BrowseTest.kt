/*
 * Robolectric tests for Home's Explore and Notifications tabs: each test starts a stub server on
 * the shared port, logs in through HomeJobs, switches the bottom navigation to a tab and waits for
 * rows that hold the server's texts. It then taps a row and checks that the started screen shows
 * the same text. setUp and tearDown bracket each test, and stopping Koin lets the next test's
 * application start its own context. row searches the view tree recursively for a clickable list
 * item by its visible text, so items inside nested lists are found too.
 */
package com.talsazo.hrd

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.MessengerListFragment
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity
import com.talsazo.hrd.ui.main.menu.notificationmessage.notification.NotificationFragment
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity
import app.explore.ExploreFragment
import elvelix.ElveLixFragment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The Explore and Notifications tabs: their lists come from the server and a row opens its screen. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Installed before the server starts, so it is in place before any test logs in.
        FakeAndroidKeyStore.install()
        server = StubServer.start(Screens.PORT)
    }

    @After
    fun tearDown() {
        server.stop()
        // Clears the global Koin context, so the next test's application can start one again.
        stopKoin()
    }

    /**
     * Logs in, then switches Home to the tab with this menu id; returns Home and the fragment that
     * tab shows.
     */
    private fun openTab(item: Int): Pair<MainActivity, Fragment> {
        val main = HomeJobs.login()
        return main to HomeJobs.tab(main, item)
    }

    /** The texts a user sees under [view]: hidden ones and those squeezed to nothing left out. */
    private fun texts(view: View?): List<String> = HomeJobs.texts(view)

    /** The first row under [root] (in any nested list) whose texts include [text]. */
    private fun row(root: View, text: String): View? {
        // Only direct children of a RecyclerView can match, because those are the list's rows.
        // Plain ViewGroups are only searched through, never returned themselves. A child that is
        // itself a list is searched, not matched, so the rows of inner lists are found. When
        // nothing matches, the result is null, which waitFor treats as not found.
        if (root is RecyclerView) {
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                if (child !is RecyclerView && texts(child).contains(text) && child.hasOnClickListeners()) return child
                row(child, text)?.let { return it }
            }
        } else if (root is ViewGroup) {
            for (i in 0 until root.childCount) row(root.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    @Test
    fun exploreShowsTheServersCategoriesAndOneOpensItsDetail() {
        val (main, explore) = openTab(R.id.navExplore)
        assertTrue(explore is ExploreFragment)
        // Repeated through waitFor, because the rows come from the server and appear only once the
        // list has loaded.
        val safety = Screens.waitFor { row(explore.requireView(), "Safety") }
        assertNotNull(row(explore.requireView(), "Leadership"))
        Screens.tap(safety!!)
        // The cast throws if any other screen started, which fails the test.
        val detail = Screens.waitForNextActivity() as NewCategoryDetailActivity
        val shown = Screens.waitFor { texts(detail.window.decorView).takeIf { it.contains("Safety") } }
        assertNotNull(shown)
        // Its toolbar stands at the top of the screen with the way back, which closes it.
        val bar = detail.findViewById<Toolbar>(R.id.toolBar)
        // getLocationInWindow fills x and y, and index 1 is the top. The check passes when the bar
        // starts less than its own height from the window's top. For example, a 56 px bar at y 24
        // passes, but at y 200 it fails.
        assertTrue(IntArray(2).also { bar.getLocationInWindow(it) }[1] < bar.height)
        val picture = detail.findViewById<View>(R.id.img_header)
        // The header picture must be shown and must start above the bar's bottom edge, so it runs
        // up under the bar.
        assertTrue(picture.isShown && IntArray(2).also { picture.getLocationInWindow(it) }[1] < bar.height)
        // The first ImageButton inside the toolbar is taken to be its navigation button.
        Screens.tap(HomeJobs.all(bar).first { it is ImageButton })
        assertTrue(detail.isFinishing)
    }

    @Test
    fun notificationsAndMessagesShowTheServersListsAndARowOpensItsScreen() {
        val (main, tab) = openTab(R.id.navNotification)
        assertTrue(tab is ElveLixFragment)
        // single() fails the test unless exactly one NotificationFragment is among the tab's child
        // fragments.
        val list = tab.childFragmentManager.fragments.filterIsInstance<NotificationFragment>().single()
        val row = Screens.waitFor { row(list.requireView(), "Welcome to the learning app") }
        assertNotNull(row(list.requireView(), "You were enrolled in New staff path"))
        Screens.tap(row!!)
        val news = Screens.waitForNextActivity() as NewsUpdateDetailActivity
        assertNotNull(Screens.waitFor { texts(news.window.decorView).takeIf { it.contains("Welcome to the learning app") } })
        // Closes the news screen, so the tab's own view is on top again for the tapping that
        // follows.
        HomeJobs.back(news)

        val messages = tab.childFragmentManager.fragments.filterIsInstance<MessengerListFragment>().single()
        // Tab index 1 selects the messages page. The fragment is looked up first, and its rows are
        // then awaited once its page shows.
        Screens.tap(tab.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        val room = Screens.waitFor { row(messages.requireView(), "Workplace safety basics") }
        Screens.tap(room!!)
        val chat = Screens.waitForNextActivity() as MessageChatActivity
        // The chat must show both the room's name and its message before the wait succeeds.
        assertNotNull(Screens.waitFor { texts(chat.window.decorView).takeIf {
            it.contains("Workplace safety basics") && it.contains("See you at the drill on Friday.") } })
    }
}
