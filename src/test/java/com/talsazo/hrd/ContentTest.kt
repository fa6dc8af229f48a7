package com.talsazo.hrd

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.classes3.ClassesSectionViewHolder
import app.exam5.ExamViewHolder
import learningpath.home.LearningPathSectionHolder
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.bki.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** Home's section cards open their content's detail screen with the server's content. */
@RunWith(RobolectricTestRunner::class)
class ContentTest {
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

    /** Taps the first card of Home's section whose holder is [section] (Home swiped to it), and builds the screen it starts. */
    private fun openFirstCard(section: Class<*>, cardsId: Int): Pair<String, Activity> {
        val cards = HomeJobs.section(HomeJobs.login(), section).findViewById<RecyclerView>(cardsId)
        val card = Screens.waitFor { cards.getChildAt(0) }!!
        val name = texts(card).single { it in NAMES }
        Screens.tap(card)
        return name to Screens.waitForNextActivity()!!
    }

    /** The texts a user sees under [v]: hidden ones and those squeezed to nothing left out. */
    private fun texts(v: View): List<String> = HomeJobs.texts(v)

    private fun shows(screen: Activity, name: String) =
        Screens.waitFor { texts(screen.window.decorView).takeIf { name in it } } != null

    /** Opens the first card of a section and checks the screen it starts shows that card's content name. */
    private fun check(section: Class<*>, cardsId: Int, screenClass: Class<*>) {
        val (name, screen) = openFirstCard(section, cardsId)
        assertEquals(screenClass, screen.javaClass)
        assertTrue("$name not shown on ${screen.javaClass.simpleName}", shows(screen, name))
    }

    @Test
    fun homesClassCardOpensTheClass() = check(ClassesSectionViewHolder::class.java, R.id.rvClasses, ClassesDetailActivity::class.java)

    @Test
    fun homesLearningPathCardOpensThePath() = check(LearningPathSectionHolder::class.java, R.id.recyclerView, LearningPathScheduleDetailActivity::class.java)

    @Test
    fun homesExamCardOpensTheExam() = check(ExamViewHolder::class.java, R.id.rvExamList, ExamDetailActivity::class.java)

    companion object {
        /** The contents' names in the stand-in server's data.json. */
        val NAMES = setOf("Workplace safety basics", "Leading small teams", "Spreadsheets for everyone", "Fire drill workshop",
            "Feedback that works", "New staff path", "Safety check", "Training feedback")
    }
}
