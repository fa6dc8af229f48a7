package com.talsazo.hrd

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The Explore and Notifications tabs: their lists come from the server and a row opens its screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class BrowseTest {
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

    private fun openTab(item: Int): Pair<MainActivity, Fragment> {
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val login = Screens.waitForNextActivity() as NewLoginActivity
        Screens.idle(300)
        login.findViewById<EditText>(R.id.edtUsername).setText("learner")
        login.findViewById<EditText>(R.id.edtPassword).setText("learner123")
        Screens.tap(login.findViewById<Button>(R.id.btnLogin))
        val main = Screens.waitForNextActivity() as MainActivity
        Screens.waitFor { main.findViewById<RecyclerView>(R.id.homeRecyclerView)?.adapter }
        Screens.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(item))
        Screens.idle(500)
        return main to main.supportFragmentManager.fragments.single { !it.isHidden && it.id == R.id.mainContainer }
    }

    /** The texts of the views under [view]. */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first row under [root] (in any nested list) whose texts include [text]. */
    private fun row(root: View, text: String): View? {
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

    private fun layOut(activity: Activity) {
        val decor = activity.window.decorView
        val screen = activity.resources.displayMetrics
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, screen.widthPixels, screen.heightPixels)
    }

    @Test
    fun exploreShowsTheServersCategoriesAndOneOpensItsDetail() {
        val (main, explore) = openTab(R.id.navExplore)
        assertTrue(explore is ExploreFragment)
        val safety = Screens.waitFor { layOut(main); row(explore.requireView(), "Safety") }
        assertNotNull(row(explore.requireView(), "Leadership"))
        Screens.tap(safety!!)
        val detail = Screens.waitForNextActivity() as NewCategoryDetailActivity
        val shown = Screens.waitFor { texts(detail.window.decorView).takeIf { it.contains("Safety") } }
        assertNotNull(shown)
    }

    @Test
    fun notificationsAndMessagesShowTheServersListsAndARowOpensItsScreen() {
        val (main, tab) = openTab(R.id.navNotification)
        assertTrue(tab is ElveLixFragment)
        val list = tab.childFragmentManager.fragments.filterIsInstance<NotificationFragment>().single()
        val row = Screens.waitFor { layOut(main); row(list.requireView(), "Welcome to the learning app") }
        assertNotNull(row(list.requireView(), "You were enrolled in New staff path"))
        Screens.tap(row!!)
        val news = Screens.waitForNextActivity() as NewsUpdateDetailActivity
        assertNotNull(Screens.waitFor { texts(news.window.decorView).takeIf { it.contains("Welcome to the learning app") } })

        val messages = tab.childFragmentManager.fragments.filterIsInstance<MessengerListFragment>().single()
        tab.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val room = Screens.waitFor { layOut(main); row(messages.requireView(), "Workplace safety basics") }
        Screens.tap(room!!)
        val chat = Screens.waitForNextActivity() as MessageChatActivity
        assertNotNull(Screens.waitFor { layOut(chat); texts(chat.window.decorView).takeIf {
            it.contains("Workplace safety basics") && it.contains("See you at the drill on Friday.") } })
    }
}
