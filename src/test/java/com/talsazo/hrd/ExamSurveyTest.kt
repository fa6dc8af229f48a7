package com.talsazo.hrd

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.talsazo.bki.R
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.testing.TestingActivity
import com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity
import com.talsazo.hrd.ui.main.content.minor.survey.classes.SurveyActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** Exam and survey jobs, from Home (helpers in Learn, CourseClassTest.kt). */
@RunWith(RobolectricTestRunner::class)
class ExamSurveyTest {
    private lateinit var server: StubServer
    private lateinit var main: Activity
    private lateinit var detail: ExamDetailActivity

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

    private fun input(t: Activity, text: String) =
        Learn.views(t.findViewById(R.id.containerQuestion)).filterIsInstance<EditText>().first { it.isShown }.setText(text)

    /** Picks the letter [choice] (of the answers a, b) in the [i]th drop-down of the matching question: the drop-down, then the letter in its popup. */
    private fun match(t: Activity, i: Int, choice: String) {
        Screens.idle(1000)
        Screens.tap(Learn.views(t.findViewById(R.id.containerQuestion)).filterIsInstance<Spinner>().getOrNull(i) ?: error("the matching question shows no drop-down ${i + 1}"))
        val row = Screens.waitFor { Screens.roots().last().takeIf { it !== t.window.decorView }?.let { r -> Learn.views(r).firstOrNull { it is TextView && it.isShown && it.text.toString() == choice } } }
            ?: error("the drop-down ${i + 1} shows no '$choice'")
        Screens.tap(row)
        Screens.idle(500)
        assertTrue(Learn.texts(Learn.views(t.findViewById(R.id.containerQuestion)).filterIsInstance<Spinner>()[i]).contains(choice))
    }

    /** Enrols from the exam's Enroll page, shown while it is not enrolled (the bar's Enroll, Confirm): its page then reads Start testing, readable, no Enroll left. */
    private fun enroll() {
        // Enroll reads on its fill, in the header and on the bar, whose Enroll (0x0 once) enrols.
        assertTrue(Lib.reads(detail.findViewById(R.id.tvTesting)) && Lib.contrast(detail.findViewById<TextView>(R.id.btnBottom)) >= 4.5)
        Learn.click(detail, R.id.btnBottom)
        Learn.dialogClick(R.id.btnOk)
        assertEquals(0, Learn.dm(detail).callExamDetail(7).blockingGet().body()!!.transaction?.status)
        assertTrue(Learn.shows(detail, "Start testing") && "Enroll" !in Learn.texts(detail.window.decorView))
        // Start testing reads on its blue, in the header and on the bar.
        assertTrue(Lib.reads(detail.findViewById(R.id.txt_exam_button)) && Lib.contrast(detail.findViewById<TextView>(R.id.btnBottom).takeIf { it.text == "Start testing" }!!) >= 4.5)
    }

    /** Opens the exam from Home, enrols, starts the test and answers its five questions (right, or wrong where [slips]). */
    private fun takeExam(slips: Boolean, describe: String, checkHint: Boolean = false): TestingActivity {
        main = Learn.home()
        Learn.tap(main, "Safety check")
        detail = Learn.next(ExamDetailActivity::class.java)
        assertTrue(Learn.shows(detail, "Enroll"))
        // Its header is as tall as what it shows: no empty lines between its texts.
        val header = generateSequence(Learn.find(detail, "Safety check")) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }
        assertTrue("${Learn.blank(header)} of the header's ${header.height} px are blank", Learn.blank(header) <= header.findViewById<View>(R.id.lblName).height)
        enroll()
        Learn.click(detail, R.id.btnTesting)
        val t = Learn.next(TestingActivity::class.java)
        assertTrue(Learn.shows(t, "Time left : 14:"))
        // Its bar's action to the sections shows its word and its own art.
        Lib.action(t, R.id.menu_testing).let { assertTrue(it.first == "Sections" && it.second != Lib.dot()) }
        if (checkHint) {
            // The Hint control shows its own art, not the grey dot.
            assertTrue(Lib.art(t.findViewById<android.widget.ImageView>(R.id.iconHint).drawable) != Lib.dot())
            Learn.click(t, R.id.btnShowHint)
            assertTrue(Learn.shows(t, "Think of the people around you first."))
            // A text hint has no document to open: no Open document button under it.
            assertFalse(t.findViewById<View>(R.id.btnOpenDocument).isShown)
            val close = t.findViewById<android.widget.ImageView>(R.id.btnCloseHint)
            assertTrue(close.isShown && close.drawable != null)
            Learn.click(t, R.id.btnCloseHint)
            // Closed, the sheet shows its Hint row alone: none of the hint's text under it.
            assertEquals(t.findViewById<View>(R.id.btnHint).height, android.graphics.Rect().also { t.findViewById<View>(R.id.bottomHint).getGlobalVisibleRect(it) }.height())
            // The bar's Sections opens the sheet under its list's art; its close, the cross, shuts it.
            Screens.tap(t.findViewById(R.id.menu_testing))
            assertTrue(Learn.shows(t, "Section 1 : Section 1"))
            assertEquals(3, setOf(Lib.art(t.findViewById<android.widget.ImageView>(R.id.iconHint).drawable), Lib.art(close.drawable), Lib.dot()).size)
            Learn.click(t, R.id.btnCloseHint)
            // Hint opens again after Sections.
            Learn.click(t, R.id.btnShowHint)
            assertTrue(close.isShown)
            Learn.click(t, R.id.btnCloseHint)
        }

        Screens.tap(Learn.views(t.findViewById(R.id.containerQuestion)).filter { it is RadioButton && it.hasOnClickListeners() }[if (slips) 1 else 0])
        Learn.click(t, R.id.btnNext)
        match(t, 0, "a")
        match(t, 1, "b")
        Learn.click(t, R.id.btnNext)
        input(t, if (slips) "3" else "2")
        Learn.click(t, R.id.btnNext)
        input(t, "Assembly")
        Learn.click(t, R.id.btnNext)
        input(t, describe)
        // Submit reads light on its blue.
        t.findViewById<TextView>(R.id.btnSubmit).let { assertTrue(Lib.contrast(it.currentTextColor, (it.background as ColorDrawable).color) >= 4.5) }
        Learn.click(t, R.id.btnSubmit)
        return t
    }

    @Test
    fun anExamIsTakenWithItsHintAndTimerAndScoredByTheServer() {
        val test = takeExam(slips = false, describe = "Loose cables", checkHint = true)
        Learn.dialogClick(R.id.btnOk)
        assertTrue(Screens.waitFor { test.isFinishing.takeIf { it } } == true)
        val dm = Learn.dm(test)
        val progress = dm.callExamDetail(7).blockingGet().body()!!.progress
        assertEquals(4f, progress.user_score)
        assertEquals(30, progress.status)
        val matched = dm.callExamSectionAnswerDetail(7, 1, 0).blockingGet().body()!!.question_list.first { it.id == 2 }.answer as Map<*, *>
        assertEquals(mapOf("11" to 13, "12" to 14), matched.entries.associate { it.key to (it.value as Number).toInt() })
        Learn.back(detail)
        Learn.tap(main, "Safety check")
        val done = Learn.next(ExamDetailActivity::class.java)
        assertTrue(Learn.shows(done, "Result : 4.0/4.0"))
        // The attempt's score announcement opens its pass-score dialog: the round and the server's score for it.
        val list = Learn.views(done.window.decorView).first { it is androidx.recyclerview.widget.RecyclerView && it.isShown }
        Screens.tap(Lib.swipeTo(list) { Learn.views(done.window.decorView).firstOrNull { it.id == R.id.ivScoreAnnouncement && it.isShown } })
        val score = Screens.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.rvPassScore) != null } } ?: error("no pass-score dialog")
        assertTrue("Test round 1/2" in Learn.texts(score.window!!.decorView))
        assertEquals("4.0/4.0", score.findViewById<TextView>(R.id.tvTotalScore).text.toString())
    }

    @Test
    fun anUnansweredQuestionIsFlaggedAndWrongAnswersScoreLess() {
        val test = takeExam(slips = true, describe = "")
        val warning = ShadowDialog.getLatestDialog()
        assertTrue(warning.isShowing)
        assertTrue(Learn.texts(warning.window!!.decorView).any { it.contains("5") })
        Screens.tap(warning.findViewById<View>(R.id.layoutSubmit))
        assertTrue(Screens.waitFor { test.isFinishing.takeIf { it } } == true)
        val progress = Learn.dm(test).callExamDetail(7).blockingGet().body()!!.progress
        assertEquals(2f, progress.user_score)
        assertEquals("failed once, one retest left", 0, progress.status)
        assertTrue(progress.is_allow_test)
    }

    @Test
    fun anEnrolledExamsSectionRowIsAsTallAsWhatItShows() {
        main = Learn.home()
        Learn.tap(main, "Safety check")
        detail = Learn.next(ExamDetailActivity::class.java)
        enroll()
        // Its section row reads its name, question count and pass score, with no empty lines and no See more.
        val section = generateSequence(Learn.find(detail, "Section 1 : Section 1")) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }
        assertTrue("${Learn.blank(section)} of the section row's ${section.height} px are blank", Learn.blank(section) <= section.findViewById<View>(R.id.tvSectionName).height && !section.findViewById<View>(R.id.btnSeeMore).isShown)
    }

    /** Opens the "See more" of the Home section titled [title]. */
    private fun seeMore(main: Activity, title: String) {
        val header = Learn.views(main.window.decorView).first { it is android.widget.TextView && it.text.toString() == title }
        val section = generateSequence(header.parent as View) { it.parent as? View }.first { it.findViewById<View>(R.id.layoutSeeMore) != null }
        Screens.tap(Learn.views(section.findViewById(R.id.layoutSeeMore)).first { it.hasOnClickListeners() })
        Screens.idle(1500)
    }

    @Test
    fun aSurveySentWithItsRequiredAnswersEmptyShowsTheErrorThenIsSentOnceTheyAreAnswered() {
        val main = Learn.home()
        seeMore(main, "SURVEY")
        Learn.tap(main, "Training feedback")
        val detail = Learn.next(SurveyDetailActivity::class.java)
        // Its header says whom it is for in a word.
        Learn.find(detail, "For Instructor")
        // Its header is as tall as what it shows: no empty button or lines under the title.
        val header = generateSequence(Learn.find(detail, "Training feedback")) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }
        assertTrue("${Learn.blank(header)} of the header's ${header.height} px are blank", Learn.blank(header) <= 32 * detail.resources.displayMetrics.density)
        // Take this survey reads light on its blue.
        assertTrue(Lib.contrast(detail.findViewById<TextView>(R.id.text_start_learning).currentTextColor, (detail.findViewById<View>(R.id.btnSurvey).background as ColorDrawable).color) >= 4.5)
        // Its description row is its title and its one line: no See more under it, no empty lines.
        val description = generateSequence(Learn.find(detail, "Description")) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }
        assertTrue("${Learn.blank(description)} of the description's ${description.height} px are blank", Learn.blank(description) <= description.findViewById<View>(R.id.textTitle).height && !description.findViewById<View>(R.id.btnSeeMore).isShown)
        // Its sections row is its title over each section's name and question count, with no empty button or lines.
        val sections = generateSequence(Learn.find(detail, "Survey sections")) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }
        assertTrue("${Learn.blank(sections)} of the sections row's ${sections.height} px are blank", Learn.blank(sections) <= sections.findViewById<View>(R.id.tvTitle).height)
        // Its provider row has no empty lines but the provider page's About texts and the picture, which the stand-in gives none.
        val provider = generateSequence(Learn.find(detail, "Provider")) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }
        assertTrue("${Learn.blank(provider)} of the provider row's ${provider.height} px are blank", Learn.blank(provider) <= listOf(R.id.tvProviderTitle, R.id.tvProviderAbout, R.id.imgContentProvider).sumOf { provider.findViewById<View>(it).height })
        // Its bottom bar's TAKE THIS SURVEY opens the form (as the header's button does below).
        Learn.click(detail, R.id.btnBottom)
        val form = Learn.next(SurveyFormActivity::class.java)
        Screens.tap(form.findViewById(R.id.btnNext))
        val error = Screens.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && "Bad request" in Learn.texts(it.window!!.decorView) } }
            ?: error("the server's 400 shows nothing")
        assertTrue("the loading spinner went: the questions show again", form.findViewById<View>(R.id.pager).isShown)
        assertFalse(Learn.dm(form).callSurveyDetail(8).blockingGet().body()!!.is_submit!!)
        Screens.tap(error.findViewById<View>(R.id.btnAction))
        assertTrue("OK closes the form", form.isFinishing)

        Learn.click(detail, R.id.btnSurvey)
        val again = Learn.next(SurveyFormActivity::class.java)
        // The rating's scale is named at its ends.
        assertTrue(Learn.shows(again, "Poor") && Learn.shows(again, "Excellent"))
        // Its buttons 1 to 5 stand in one row across the phone.
        val scale = listOf(R.id.btnRating1, R.id.btnRating2, R.id.btnRating3, R.id.btnRating4, R.id.btnRating5).map { again.findViewById<View>(it) }
        assertTrue(scale.all { it.isShown && it.top == scale[0].top } && IntArray(2).also { scale[4].getLocationOnScreen(it) }[0] + scale[4].width <= again.window.decorView.width)
        Learn.click(again, R.id.btnRating4)
        // The chosen number shows light on the blue it is filled with.
        val four = Learn.views(again.findViewById<View>(R.id.btnRating4).parent as View).first { it is TextView && it.isShown && it.text.toString() == "4" } as TextView
        assertTrue(Lib.contrast(four.currentTextColor, (again.findViewById<View>(R.id.btnRating4).background as GradientDrawable).color!!.defaultColor) >= 4.5)
        Learn.tap(again, "Very useful")
        // Submit reads on its blue.
        assertTrue(Lib.contrast(again.findViewById(R.id.btnNext)) >= 4.5)
        Screens.tap(again.findViewById(R.id.btnNext))
        assertTrue(Screens.waitFor { Learn.texts(ShadowDialog.getLatestDialog().window!!.decorView).takeIf { "Survey completed" in it } } != null)
        assertTrue(Learn.dm(again).callSurveyDetail(8).blockingGet().body()!!.is_submit!!)
    }

    /** Answers "Yes", sends the survey and taps OK on its "Survey completed", which closes the form. */
    private fun answerYes(form: SurveyFormActivity) {
        Learn.tap(form, "Yes")
        Screens.tap(form.findViewById<View>(R.id.btnNext))
        assertTrue(Screens.waitFor { ShadowDialog.getLatestDialog()?.takeIf { "Survey completed" in Learn.texts(it.window!!.decorView) } } != null)
        Learn.dialogClick(R.id.btnConfirm)
        assertTrue(form.isFinishing)
    }

    @Test
    fun classAndCourseSurveysAreAnsweredFromTheirContent() {
        val main = Learn.home()
        Learn.tap(main, "Fire drill workshop")
        val cls = Learn.next(ClassesDetailActivity::class.java)
        // The class's green reads under dark words (its Open to enroll) and light ones (its survey list's bottom bar).
        assertTrue(Lib.reads(Screens.waitFor { cls.findViewById<TextView>(R.id.tvCheckIn) }!!))
        Learn.tap(cls, "Additional")
        val list = Learn.next(SurveyActivity::class.java)
        assertTrue(Lib.contrast(list.findViewById<TextView>(R.id.btnBottom)) >= 4.5)
        // Its survey's Required tag reads on its own tint.
        val required = Learn.find(list, "Required") as TextView
        assertTrue(Lib.contrast(required.currentTextColor, androidx.core.graphics.ColorUtils.compositeColors((required.background as ColorDrawable).color, android.graphics.Color.WHITE)) >= 4.5)
        Learn.tap(list, "Class feedback")
        val survey = Learn.next(SurveyDetailActivity::class.java)
        // Its bottom bar's TAKE THIS SURVEY reads light on its blue.
        assertTrue(Lib.contrast(survey.findViewById<TextView>(R.id.btnBottom)) >= 4.5)
        Learn.click(survey, R.id.btnBottom)
        answerYes(Learn.next(SurveyFormActivity::class.java))
        assertEquals(30, Learn.dm(main).callClassesSurveyList(4).blockingGet().body()!!.survey_list[0].progress!!.status)
        for (screen in listOf(survey, list, cls)) Learn.back(screen)

        val course = Learn.enrolInCourse(main, "Leading small teams")
        Learn.tap(course, "Additional")
        val courseList = Learn.next(SurveyActivity::class.java)
        Learn.tap(courseList, "Course feedback")
        Learn.click(Learn.next(SurveyDetailActivity::class.java), R.id.btnBottom)
        answerYes(Learn.next(SurveyFormActivity::class.java))
        assertEquals(30, Learn.dm(main).callCourseSurveyList(2).blockingGet().body()!!.survey_list[0].progress!!.status)
    }
}
