/*
 * Runs the DataManager built by the application component against a StubServer started on
 * Screens.PORT for each test, with Robolectric supplying the Application. setUp installs
 * FakeAndroidKeyStore and starts the server before building the component, and tearDown stops the
 * server and Koin so each test starts fresh. Every test makes calls through blockingGet and checks
 * HTTP codes and what DataManager stores.
 */
package com.talsazo.hrd

import app.course.presenter.CoursePresenter
import app.course.presenter.CourseView
import com.google.gson.Gson
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.LoginRequest
import component.ComponentBuilderFactory
import di2.AppDependencies
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.lang.reflect.Proxy

/** The data layer as the application component builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var dm: DataManager
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        server = StubServer.start(Screens.PORT)
        dm = ComponentBuilderFactory.builder()
            .appDependencies(AppDependencies(RuntimeEnvironment.getApplication()))
            .build()
            .dataManager()
    }

    @After
    fun tearDown() {
        server.stop()
        // Stops the global Koin context so it does not carry over into the next test.
        stopKoin()
    }

    @Test
    fun configAndDictionaryFeedTheSettingsAndTexts() {
        val config = dm.callConfig("HRD_ANDROID", "1.0.0").blockingGet()
        assertEquals(200, config.code())
        // The config body is turned back into JSON and saved, and the next assertions read from
        // that saved state; before any dictionary is saved, getDict("login") gives back the key
        // itself.
        dm.saveConfigJson(Gson().toJson(config.body()))
        assertEquals("#1E5AA8", dm.primaryColor)
        assertEquals("login", dm.getDict("login"))

        // The dictionary request sends the csrfToken held by DataManager; once the dictionary is
        // saved, getDict follows the locale from saveLocale, so one key yields a different text
        // for "en" and "th".
        val dict = dm.callDict(dm.csrfToken).blockingGet()
        dm.saveDict(Gson().toJson(dict.body()))
        dm.saveLocale("en")
        assertEquals("Log in", dm.getDict("login"))
        dm.saveLocale("th")
        assertEquals("เข้าสู่ระบบ", dm.getDict("login"))
    }

    @Test
    fun loginOpensASessionOnlyForTheRightPassword() {
        // The profile is refused with 401 before any login and again after a wrong password (400),
        // so no session exists yet.
        assertEquals(401, dm.callProfile().blockingGet().code())
        val wrong = dm.callLogin(LoginRequest(false, "learner", "wrong")).blockingGet()
        assertEquals(400, wrong.code())
        assertEquals(401, dm.callProfile().blockingGet().code())

        val right = dm.callLogin(LoginRequest(false, "learner", "learner123")).blockingGet()
        assertEquals(200, right.code())
        val profile = dm.callProfile().blockingGet()
        assertEquals(200, profile.code())
        assertEquals("learner", profile.body()!!.username)
        assertTrue(dm.callNewLogout().blockingGet().isSuccessful)
        assertEquals(401, dm.callProfile().blockingGet().code())
    }

    @Test
    fun anEnrolmentThroughTheCoursePresenterChangesWhatTheCourseDetailSays() {
        dm.callLogin(LoginRequest(false, "learner", "learner123")).blockingGet()
        val course = dm.callCourseDetail(2).blockingGet().body()!!
        assertEquals(null, course.transaction)
        val calls = mutableListOf<String>()
        // A dynamic proxy implements CourseView, records each method name in call order and
        // returns null, so only the order of view calls is checked.
        val view = Proxy.newProxyInstance(CourseView::class.java.classLoader, arrayOf(CourseView::class.java)) { _, method, _ ->
            calls.add(method.name)
            null
        } as CourseView
        CoursePresenter(dm).apply { attachView(view) }.enrollCourse(course, true)
        // The enrolment finishes asynchronously, so the test waits until showEnrollCourse has been
        // recorded.
        Screens.waitFor { calls.takeIf { "showEnrollCourse" in it } }
        assertEquals(listOf("showEnrollLoading", "hideEnrollLoading", "showEnrollCourse"), calls)
        // Course 2 had no transaction before enrolling; afterwards its detail carries a
        // transaction with an id.
        assertTrue(dm.callCourseDetail(2).blockingGet().body()!!.transaction?.id != null)
    }
}
