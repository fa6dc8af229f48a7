package com.talsazo.hrd

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.obsaren.ObsarenActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.collaborator.CollaboratorActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult.LearnerResultActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.selectclass.SelectClassInClassProgramPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.share.LearningPlaylistShareActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn.ShareToLearnActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.instructor.MessageInstructorActivity
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.list.MessageListActivity
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** Playlists, e-certificates and messages, from the login on, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PlaylistCertificateTest {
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

    /** Logs the learner in and closes Home's news banner. */
    private fun login(): MainActivity = Lib.login().also { Screens.closeBanner() }

    /** My library's tab with this title, tapped: the page that then shows. */
    private fun libraryTab(main: MainActivity, title: String): View {
        Lib.tab(main, R.id.navMyLibrary)
        val tabs = Screens.waitFor { main.findViewById<TabLayout>(R.id.tabLayout)?.takeIf { it.tabCount > 2 } }!!
        val index = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text.toString().equals(title, true) }
        // As a user does, waits for the dashboard's loading to end.
        Screens.waitFor { ShadowDialog.getShownDialogs().none { it.isShowing }.takeIf { it } }
        Screens.tap(tabs.getTabAt(index)!!.view)
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        return Screens.waitFor { (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.left == pager.scrollX && it.left == index * pager.width } }!!
    }

    /**
     * Opens the playlist from My library, then its management page (the progress page closes): by
     * its manage button, or for a public playlist of one's own by the more menu.
     */
    private fun openPlaylist(main: MainActivity, name: String, public: Boolean = false): LearningPlaylistActivity {
        val page = libraryTab(main, "learning playlist")
        Drive.rowWith(Screens.waitFor { page.findViewById<RecyclerView>(R.id.rvItemPlaylistList)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!, name)
        Lib.click(main, name)
        val progress = Lib.next(LearningPlaylistActivity::class.java)
        // Its header is as tall as what it shows: the contents below it keep more than half the list.
        val list = Screens.waitFor { progress.findViewById<RecyclerView>(R.id.rvItemCurriculum)?.takeIf { name in HomeJobs.texts(it) } }!!
        assertTrue("a header of ${list.getChildAt(0).height} px in a list of ${list.height}", list.getChildAt(0).height * 2 < list.height)
        // So is its learning progress, where it shows (My safety picks): a title and count beside the percent, over the bar.
        list.findViewById<View>(R.id.tvTitleProgress)?.let { list.findContainingItemView(it)!! }?.let { row ->
            assertTrue("a progress row of ${row.height} px in a list of ${list.height}", row.height * 4 < list.height)
        }
        if (public) {
            Lib.click(progress, R.id.btnBottomMore)
            Lib.click(progress, "Manage playlist", root = { ShadowDialog.getLatestDialog().window!!.decorView })
        } else {
            assertTrue("MANAGE reads on its fill", Lib.onPanel(progress.findViewById(R.id.tv_ManageFollow)))
            Lib.click(progress, R.id.btnManageFollow)
        }
        return Lib.next(LearningPlaylistActivity::class.java)
    }

    /** The list on [a] with a row that shows [text], once it is there. */
    private fun listWith(a: Activity, text: String): RecyclerView = Screens.waitFor {
        Lib.all(a.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
            ?.let { label -> generateSequence(label.parent as? View) { it.parent as? View }.firstOrNull { it is RecyclerView } as RecyclerView? }
    } ?: error("no list shows \"$text\" on ${a.javaClass.simpleName}")

    /** Answers the screen [from] started last for a result (the gallery, then [type]) with [data], as the system does. */
    private fun answer(from: Activity, type: Class<*>?, data: Intent) {
        val started = Screens.waitFor { shadowOf(from).nextStartedActivityForResult }!!
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity // the same start, in the application's list
        type?.let { assertEquals(it.name, started.intent.component!!.className) }
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, data)
        Screens.idle(300)
    }

    @Test
    fun aPlaylistShowsItsTabsAndCollaboratorsAndIsRenamed() {
        val main = login()
        val manage = openPlaylist(main, "My safety picks")
        val tabs = Screens.waitFor { manage.findViewById<TabLayout>(R.id.tabs).takeIf { it.tabCount > 0 } }!!
        assertEquals(listOf("Curriculum", "Recommend"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Its title reads in the bar; Start learning and Add content light on their blue.
        assertTrue(listOf(R.id.tvTitleName, R.id.btnStartLearning, R.id.tvAddContent).all { Lib.reads(manage.findViewById(it)) })
        val contents = listWith(manage, "Workplace safety basics")
        Drive.rowWith(contents, "Fire drill workshop")
        Drive.rowWith(contents, "Safety programme")
        // Its maker's Add content: a content added from the search joins it on the server.
        Lib.click(manage, R.id.tvAddContent)
        val search = Lib.next(SearchSuggestionActivity::class.java)
        search.findViewById<EditText>(R.id.edtSearch).apply { setText("leading"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        Screens.tap(Lib.row(search, "Leading small teams").findViewById(R.id.BtnAddNewPlaylist))
        assertNotNull(Screens.waitFor { Lib.results(Lib.learner("GET", "api/playlist-content-list?playlist_id=2&page=1&page_size=10").second)
            .takeIf { items -> items.any { it["content"].asJsonObject["name"].asString == "Leading small teams" } } })
        Lib.click(search, R.id.tvCancel)
        Lib.returnResult(search, manage)

        Lib.click(manage, R.id.collaboratorPanel)
        val collaborators = Lib.next(CollaboratorActivity::class.java)
        assertEquals("Collaborator", Learn.title(collaborators))
        Lib.waitShown(collaborators, "Lin Learner", "Ada Admin")
        Drive.back(collaborators)
        // A role tag opens what the role may do, under the role dialog's mark (its slot was empty).
        Screens.tap(manage.findViewById<android.view.ViewGroup>(R.id.tabList).getChildAt(0))
        val mark = Screens.waitFor { ShadowDialog.getLatestDialog()?.findViewById<android.widget.ImageView>(R.id.icon) }!!
        assertTrue(mark.drawable != null && Lib.onScreen(mark))
        Lib.click(manage, "Close", root = { ShadowDialog.getLatestDialog().window!!.decorView })

        Lib.click(manage, R.id.btnEditPlaylist)
        val edit = Lib.next(CreatePlaylistActivity::class.java)
        edit.findViewById<EditText>(R.id.edtName).setText("Safety picks for nights")
        Lib.click(edit, R.id.btnConfirm)
        Lib.returnResult(edit, manage)
        Drive.closed(edit)
        Lib.waitShown(manage, "Safety picks for nights")
        assertEquals("Safety picks for nights", Lib.learner("GET", "api/learning-playlist-detail?id=2").second!!.asJsonObject["name"].asString)

        // Its cover menu, a box with its word (was a grey dot), names both its choices in words; "Upload cover": a gallery picture, cropped, shows as its cover at a cover's size.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(manage.findViewById<View>(R.id.btnMoreOptions).let { Lib.texts(it) == listOf("Cover") && Lib.art(it.background) != Lib.dot() })
        Lib.click(manage, R.id.btnMoreOptions)
        assertEquals(listOf("Upload cover", "Mixed cover"), Lib.texts(ShadowDialog.getLatestDialog().window!!.decorView).filter { it.isNotEmpty() })
        Lib.click(manage, "Upload cover", root = { ShadowDialog.getLatestDialog().window!!.decorView })
        val photo = java.io.File(manage.cacheDir, "cover.png").apply { outputStream().use { android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) } }
        answer(manage, null, Intent().setData(Uri.fromFile(photo)))
        answer(manage, CropImageActivity::class.java, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, CropImage.ActivityResult(Uri.fromFile(photo),
            Uri.fromFile(photo), null, floatArrayOf(0f, 0f, 64f, 0f, 64f, 36f, 0f, 36f), Rect(0, 0, 64, 36), 0, Rect(0, 0, 64, 36), 1)))
        val cover = Screens.waitFor { manage.findViewById<android.widget.ImageView>(R.id.imgItem).takeIf { it.drawable != null } }
        assertTrue(cover != null && Lib.onScreen(cover) && cover.height >= 96 * manage.resources.displayMetrics.density)
    }

    /** From My Library's playlist tab: "Create new playlist", a name, its [tags] picked, Confirm; returns the create screen. */
    private fun createPlaylist(main: MainActivity, name: String, vararg tags: String): CreatePlaylistActivity {
        val playlists = libraryTab(main, "learning playlist")
        Lib.tick()
        Screens.tap(playlists.findViewById<View>(R.id.BtnAddNewPlaylist))
        Lib.click(main, "Create new playlist", root = { ShadowDialog.getLatestDialog().window!!.decorView })
        val create = Lib.next(CreatePlaylistActivity::class.java)
        assertTrue(Lib.reads(create.findViewById(R.id.tvTitleName)))
        create.findViewById<EditText>(R.id.edtName).setText(name)
        if (tags.isNotEmpty()) {
            Lib.click(create, R.id.layoutTag)
            val pick = Lib.next(com.talsazo.hrd.ui.main.content.main.obvilin.detail.selecttag.SelectTagActivity::class.java)
            tags.forEach { Lib.click(pick, it) }
            Lib.click(pick, R.id.btnDone)
            Lib.returnResult(pick, create)
        }
        Lib.click(create, R.id.btnConfirm)
        return create
    }

    @Test
    fun aNewPlaylistTakesAMaterialAndAClassIsPickedInAProgram() {
        val main = login()
        Drive.closed(createPlaylist(main, "Night shift", "first aid", "leadership"))
        // Its page reads the two tags picked, each in its own box.
        val manage = Lib.next(LearningPlaylistActivity::class.java)
        val tags = Screens.waitFor { manage.findViewById<View>(R.id.tabLayouts)?.takeIf { Lib.texts(it).size == 2 } }!!
        assertEquals(listOf("first aid", "leadership"), Lib.texts(tags))
        val (first, second) = Lib.all(tags).filter { it.id == R.id.viewTag }.map { box -> IntArray(2).also { box.getLocationOnScreen(it) }[0] to box }
        assertTrue(first.second.background != null && second.first > first.first + first.second.width)
        Drive.back(manage)
        // Back in My Library, the playlist tab counts the new playlist.
        Drive.returnTo(main)
        Lib.waitShown(main, "Total 5")
        val created = Lib.results(Lib.learner("GET", "api/learning-playlist-list?page=1&query=Night&page_size=10").second).single()

        Lib.tab(main, R.id.navExplore)
        Lib.click(main, "Learning materials")
        Lib.click(main, "Fire extinguisher in three minutes")
        val video = Lib.next(com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity::class.java)
        Lib.waitShown(video, "Open to enroll")
        Lib.click(video, R.id.tv_add_to_playlist)
        val select = Lib.next(com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity::class.java)
        assertTrue(Lib.reads(select.findViewById(R.id.tvTitleName)))
        Drive.rowWith(listWith(select, "My safety picks"), "Night shift")
        Lib.click(select, "Night shift")
        Lib.click(select, R.id.btnAddToPlaylist)
        Drive.closed(select)
        val items = Screens.waitFor {
            Lib.results(Lib.learner("GET", "api/playlist-content-list?playlist_id=${created["id"].asInt}&page=1&page_size=10").second).takeIf { it.isNotEmpty() }
        }.orEmpty()
        assertEquals(listOf("Fire extinguisher in three minutes"), items.map { it["content"].asJsonObject["name"].asString })
        Drive.back(video)

        libraryTab(main, "learning playlist")
        Lib.click(main, "My safety picks")
        val progress = Lib.next(LearningPlaylistActivity::class.java)
        val rows = Screens.waitFor { progress.findViewById<RecyclerView>(R.id.rvItemCurriculum)?.takeIf { (it.adapter?.itemCount ?: 0) > 3 } }!!
        Drive.rowWith(rows, "Safety programme")
        Lib.click(progress, "Safety programme")
        val pick = Lib.next(SelectClassInClassProgramPlaylistActivity::class.java)
        assertEquals("Change class for this learning playlist", Learn.title(pick))
        Lib.click(pick, "Fire drill workshop")
        Lib.click(pick, R.id.btnBottom)
        Lib.click(pick, R.id.btnBottom)
        assertNotNull(Screens.waitFor { pick.isFinishing.takeIf { it } })
        val classes = Lib.results(Lib.learner("GET", "api/playlist-class-program-class-list?playlist_id=2&class_program_id=1&page=1&page_size=10").second)
        assertTrue(classes.single { it["name"].asString == "Fire drill workshop" }["is_selected"].asBoolean)
    }

    @Test
    fun theOwnerAsksToAddAContentTakesTheAskBackAndAcceptsARecommendation() {
        // Ada recommends the safety handbook for the playlist she made for Lin.
        Lib.admin("POST", "api/playlist-request-content?playlist_id=4", """{"content_id":41,"content_type":12,"request_type":2}""")
        val manage = openPlaylist(login(), "Picked for Lin")
        // Lin owns it alone: she asks for contents, and has her asks and the recommendations in their tabs.
        val tabs = Screens.waitFor { manage.findViewById<TabLayout>(R.id.tabs).takeIf { it.tabCount > 0 } }!!
        assertEquals(listOf("Curriculum", "Recommend", "Ask to add"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        Lib.click(manage, "Ask to add content")
        val search = Lib.next(SearchSuggestionActivity::class.java)
        search.findViewById<EditText>(R.id.edtSearch).apply { setText("leading"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        Screens.tap(Lib.row(search, "Leading small teams").findViewById(R.id.BtnAddNewPlaylist))
        Lib.waitShown(search, "Added")
        Lib.click(search, R.id.tvCancel)
        Lib.returnResult(search, manage)
        // Her ask reads pending in its tab once the playlist's progress dialog is gone, as a user waits; taken back, the server has it no more.
        Screens.waitFor { Unit.takeIf { Screens.roots().last { it.isShown } in listOf(manage.window.decorView, search.window.decorView) } }
        Screens.tap(tabs.getTabAt(2)!!.view)
        Lib.waitShown(manage, "Leading small teams", "Pending")
        Lib.click(manage, R.id.icRequestAction)
        Screens.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAlertConfirm))
        assertNotNull(Screens.waitFor { Lib.results(Lib.learner("GET", "api/playlist-request-list?playlist_id=4&page=1&type=1&page_size=10").second).takeIf { it.isEmpty() } })
        // The recommendation, accepted, joins the playlist.
        Screens.tap(tabs.getTabAt(1)!!.view)
        Lib.waitShown(manage, "Recommended contents in the learning playlist", "Safety handbook")
        assertTrue(Lib.reads(manage.findViewById(R.id.btnAccept)))
        Lib.click(manage, R.id.btnAccept)
        assertNotNull(Screens.waitFor { Lib.results(Lib.learner("GET", "api/playlist-content-list?playlist_id=4&page=1&page_size=10").second)
            .takeIf { items -> items.any { it["content"].asJsonObject["name"].asString == "Safety handbook" } } })
    }

    @Test
    fun aPlaylistIsSharedWithACollaborator() {
        val main = login()
        val manage = openPlaylist(main, "My safety picks")
        // Its bar's share and more side by side, each its own art and word.
        val bar = listOf(R.id.btnShareToCollab, R.id.btnMore).map { Lib.action(manage, it) }
        assertEquals(listOf("Share", "More"), bar.map { it.first })
        assertTrue(bar[0].second != bar[1].second)
        Lib.click(manage, R.id.btnShareToCollab)
        val share = Lib.next(LearningPlaylistShareActivity::class.java)
        assertTrue(Lib.reads(share.findViewById(R.id.tvTitleName)))
        share.findViewById<EditText>(R.id.edtSearchSuggestionAccount).setText("Cody")
        val cody = Lib.row(share, "Cody Consent")
        // The search's loading is over: no spinner is left on the screen.
        assertTrue(Lib.all(share.window.decorView).none { it is ProgressBar && Lib.onScreen(it) })
        Screens.tap(cody)
        Lib.click(share, R.id.addPositionButton)
        Lib.click(share, R.id.btnBottom)
        assertNotNull(Screens.waitFor {
            val groups = Lib.learner("GET", "api/playlist-collaborator-list?playlist_id=2").second!!.asJsonArray
            groups.flatMap { g -> g.asJsonObject["account_list"].asJsonArray.map { it.asJsonObject["first_name"].asString } }.takeIf { "Cody" in it }
        })
    }

    @Test
    fun aPlaylistIsSharedToLearnersWhoseResultsShow() {
        val main = login()
        val team = openPlaylist(main, "Safety for my team", public = true)
        Lib.waitShown(team, "Shared with my team to learn.")
        Lib.click(team, R.id.btnShareToCollab)
        val learn = Lib.next(ShareToLearnActivity::class.java)
        assertEquals("Share to learn", Learn.title(learn))
        Lib.click(learn, R.id.viewerLayout)
        Lib.click(learn, R.id.btnNext)
        Lib.waitShown(learn, "Lou Locked")
        // The search field, once tapped, suggests the accounts that may be added.
        Screens.tap(learn.findViewById<View>(R.id.edtSelectAccountToShare))
        val suggestions = Screens.waitFor { learn.findViewById<RecyclerView>(R.id.rvItemAccountSuggestion)?.takeIf { (it.adapter?.itemCount ?: 0) > 1 } }!!
        Screens.tap(Drive.rowWith(suggestions, "Cody Consent"))
        // Tapped again, it lists every account the server still suggests, the last one too.
        Screens.tap(learn.findViewById<View>(R.id.edtSelectAccountToShare))
        Screens.tap(Drive.rowWith(Screens.waitFor { suggestions.takeIf { it.isShown && (it.adapter?.itemCount ?: 0) > 1 } }!!, "Ida Identify"))
        Lib.click(learn, R.id.btnNext)
        Drive.closed(learn)
        val shared = Lib.learner("GET", "api/playlist-publish-status?playlist_id=3").second!!.asJsonObject
        assertTrue(shared["permission_account_list"].asJsonArray.map { it.asInt }.containsAll(listOf(3, 5, 6)))

        Lib.click(team, R.id.btnStartLearning)
        val results = Lib.next(LearnerResultActivity::class.java)
        Lib.waitShown(results, "Lou Locked", "Cody Consent", "Ida Identify")
    }

    @Test
    fun aPublicPlaylistNoOneFollowsYetShowsItsLearningResultReadable() {
        val main = Lib.login("admin", "admin123").also { Screens.closeBanner() }
        val manage = openPlaylist(main, "Safety first", public = true)
        // No one follows it yet: its Learning result shows on the grey fill, its word readable there.
        val result = Screens.waitFor { manage.findViewById<TextView>(R.id.btnStartLearning)?.takeIf { it.text == "Learning result" } }!!
        assertTrue(Lib.reads(result))
        // Its setting says what each choice lets viewers do: Duplicate, their own copy.
        Lib.click(manage, R.id.btnMore)
        Lib.click(manage, "Setting playlist", root = { ShadowDialog.getLatestDialog().window!!.decorView })
        val duplicate = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDuplicateDesc)
        assertEquals("Viewers can make their own copy of this playlist.", duplicate.text.toString())
        assertTrue(Lib.onPanel(duplicate))
    }

    @Test
    fun aPlaylistNameTheOwnerUsesAlreadyIsRefused() {
        val main = login()
        val create = createPlaylist(main, "My safety picks")
        // The refusal is told on the screen, which stays, and no progress dialog is left up.
        Lib.waitShown(create, "The request could not be handled.", root = { ShadowDialog.getLatestDialog().window!!.decorView })
        assertTrue(ShadowDialog.getShownDialogs().none { d -> d.isShowing && Lib.all(d.window!!.decorView).any { it is ProgressBar } })
        assertFalse(create.isFinishing)
        assertEquals(4, Lib.results(Lib.learner("GET", "api/learning-playlist-list?page=1&page_size=10").second).size)
    }

    @Test
    fun eCertificatesListSearchShowADetailAndAddedOnesByUrlAndFileAppear() {
        val main = login()
        val page = libraryTab(main, "e-certificate")
        Lib.waitShown(main, "Workplace safety basics", "Progress status: Completed")
        val search = Lib.all(page).filterIsInstance<EditText>().first()
        search.setText("drill")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNotNull("a search for drill still lists ${Lib.texts(page)}", Screens.waitFor {
            Lib.texts(page).takeIf { "No E-certificate" in it && "Workplace safety basics" !in it }
        })
        search.setText("workplace")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Lib.waitShown(main, "Workplace safety basics")
        Lib.click(main, "Workplace safety basics")
        val detail = ShadowDialog.getLatestDialog()
        assertTrue(detail.isShowing)
        Screens.tap(detail.findViewById(R.id.btnClose))
        // Its see-detail shows its course's certificate image, which Download keeps; back leads through the course's page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Screens.tap(Lib.row(main, "Workplace safety basics").findViewById(R.id.obsaRenSeeDetail))
        val certificate = Lib.next(ObsarenActivity::class.java)
        assertTrue(Screens.waitFor { certificate.findViewById<android.widget.ImageView>(R.id.image_obsaren)?.drawable } is android.graphics.drawable.BitmapDrawable)
        Lib.click(certificate, R.id.btnDownload)
        assertTrue(shadowOf(certificate.contentResolver).insertStatements.any { it.uri.toString().startsWith("content://media/external/images") })
        Lib.back(certificate)
        Lib.back(Lib.next(CourseDetailActivity::class.java))

        Lib.click(main, R.id.externalCertificateView)
        Screens.waitFor { main.findViewById<View>(R.id.addObsaRenLayout)?.takeIf { it.isShown } }
        Lib.click(main, R.id.addObsaRenLayout)
        // Its close (the close's cross) and its two choices each show a mark of their own, none the grey dot.
        val marks = listOf(R.id.closeButton, R.id.uploadFile, R.id.urlLink).map { Lib.art(ShadowDialog.getLatestDialog().findViewById<android.widget.ImageView>(it).drawable) }
        assertTrue(marks[0] == Lib.art(main.getDrawable(R.drawable.ic_v2_close)!!) && (marks + Lib.dot()).distinct().size == 4)
        Screens.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.urlLink))
        val url = Lib.next(AddObsaRenUrlActivity::class.java)
        val fields = Lib.all(url.window.decorView).filterIsInstance<EditText>()
        fields[2].setText("https://example.com/fire-warden.pdf")
        fields[1].setText("Fire warden")
        Lib.tick()
        // Once a link is typed, SAVE reads light on its blue, as the file form's.
        Lib.all(url.window.decorView).filterIsInstance<ButtonCustom>().first().let { assertTrue(Lib.contrast(it) >= 4.5); Screens.tap(it) }
        Lib.returnResult(url, main)
        Drive.closed(url)
        Lib.waitShown(main, "Fire warden")
        // Its row's see-detail shows its mark and opens the name dialog with its link.
        val see = Lib.row(main, "Fire warden").findViewById<android.widget.ImageView>(R.id.obsaRenSeeDetail)
        assertTrue(Lib.onScreen(see) && (see.drawable?.intrinsicWidth ?: 0) > 0)
        Screens.tap(see)
        ShadowDialog.getLatestDialog().let { d -> Lib.waitShown(main, "https://example.com/fire-warden.pdf") { d.window!!.decorView }; Screens.tap(d.findViewById(R.id.btnClose)) }

        Lib.click(main, R.id.addObsaRenLayout)
        Screens.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.uploadFile))
        // The gallery's photo goes to the cropper, which offers Crop, and its crop comes to the upload screen.
        val photo = java.io.File(main.cacheDir, "first-aid.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        answer(main, null, Intent().setData(Uri.fromFile(photo)))
        assertTrue(Cropper.offersCrop(Screens.waitFor { shadowOf(main).peekNextStartedActivityForResult() }!!.intent))
        answer(main, CropImageActivity::class.java, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, CropImage.ActivityResult(Uri.fromFile(photo),
            Uri.fromFile(photo), null, floatArrayOf(0f, 0f, 40f, 0f, 40f, 30f, 0f, 30f), Rect(0, 0, 40, 30), 0, Rect(0, 0, 40, 30), 1)))
        val file = Lib.next(AddObsaRenUploadFileActivity::class.java)
        // The title stands in the bar (no band under it), the description's label shows once, SAVE is light on its blue,
        // and the picked picture shows large under "Upload file", above the fields.
        val bar = file.findViewById<View>(R.id.toolBar)
        assertTrue(Lib.onScreen(file.findViewById<TextView>(R.id.tvTitle).takeIf { it.text == "Add E-certificate" && it.parent === bar }!!))
        assertEquals(bar.height, file.findViewById<View>(R.id.toolbarLayout).height)
        assertEquals(1, Lib.texts(file.window.decorView).count { it == "Input Description" })
        val save = Lib.all(file.window.decorView).filterIsInstance<ButtonCustom>().first()
        assertTrue(Lib.contrast(save) >= 4.5)
        val picked = file.findViewById<android.widget.ImageView>(R.id.obsaRenImage)
        val top = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        assertTrue(Lib.onScreen(picked) && picked.drawable != null && picked.height >= 80 * file.resources.displayMetrics.density)
        assertTrue(top(picked) + picked.height <= Lib.all(file.window.decorView).filterIsInstance<EditText>().minOf(top))
        // Typing into a field changes the count under that field, whose "Character limit" stands above it.
        val inputs = Lib.all(file.window.decorView).filterIsInstance<EditText>()
        listOf("Red Cross course", "First aid card", "Card").forEachIndexed { i, text -> inputs[i].setText(text) }
        Lib.tick()
        val below = { f: View -> Lib.all(file.window.decorView).filter { it is TextView && it.isShown && top(it) > top(f) }.sortedBy(top).take(2) }
        inputs.forEach { f -> assertEquals(listOf("Character limit", "${f.text.length}/200"), below(f).map { (it as TextView).text.toString() }) }
        Screens.tap(save)
        Lib.returnResult(file, main)
        Drive.closed(file)
        val external = Lib.results(Lib.learner("GET", "certificate/?type=2&search=&page=1").second)
        assertTrue(external.map { it["title"].asString }.containsAll(listOf("Fire warden", "First aid card")))

        // Searched for, the one added as a file opens with its image, which its download button saves.
        val externalSearch = Lib.all(page).filterIsInstance<EditText>().first { it.isShown && it != search }
        externalSearch.setText("first aid")
        externalSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // As a user, the row is tapped once the list shows what the search found (the list is laid out again then).
        Screens.waitFor { true.takeIf { Lib.texts(page).none { it.startsWith("Fire warden") } } }
        Lib.click(main, "First aid card")
        val picture = Screens.waitFor {
            Lib.all(main.window.decorView).filterIsInstance<android.widget.ImageView>().firstOrNull { it.isShown && it.drawable is android.graphics.drawable.BitmapDrawable }
        }!!
        // Top to bottom, none over another: the whole title, the picture (a good part of the screen's width), the name, the date, then Download.
        Lib.waitShown(main, "E-certificate", "First aid card", "Update date: ")
        fun shown(text: String) = Lib.all(main.window.decorView).first { it is TextView && it.isShown && it.text.toString().startsWith(text) }
        val screen = listOf(shown("E-certificate"), picture, shown("First aid card"), shown("Update date: "), shown("Download"))
        val bounds = screen.map { v -> IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        assertTrue("$bounds", bounds.zipWithNext().all { it.first.bottom <= it.second.top } && picture.height > main.window.decorView.width / 3)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The download button shows light text on its blue.
        assertTrue(Lib.contrast(Lib.all(main.window.decorView).first { it is ButtonCustom && it.isShown && it.text.toString() == "Download" } as TextView) >= 4.5)
        Lib.click(main, "Download")
        assertTrue(shadowOf(main.contentResolver).insertStatements.any { it.uri.toString().startsWith("content://media/external/images") })
    }

    @Test
    fun aCertificateLinkMustBeAUrlAndNamedBeforeItIsSent() {
        val main = login()
        libraryTab(main, "e-certificate")
        Lib.click(main, R.id.externalCertificateView)
        Screens.waitFor { main.findViewById<View>(R.id.addObsaRenLayout)?.takeIf { it.isShown } }
        Lib.click(main, R.id.addObsaRenLayout)
        Screens.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.urlLink))
        val url = Lib.next(AddObsaRenUrlActivity::class.java)
        val fields = Lib.all(url.window.decorView).filterIsInstance<EditText>()
        val submit = Lib.all(url.window.decorView).filterIsInstance<ButtonCustom>().first()
        assertFalse(submit.isEnabled)
        fields[2].setText("not a link")
        fields[1].setText("Fire warden")
        Lib.tick()
        Screens.tap(submit)
        Screens.idle(500)
        // Save is refused on the screen: the link's box is edged in red, the name's not, the screen stays and nothing is saved.
        val red = url.getColor(R.color.red)
        fun edgedRed(field: View) = (field.background as? android.graphics.drawable.GradientDrawable)?.let { shadowOf(it).strokeColor } == red
        assertTrue(edgedRed(fields[2]))
        assertFalse(edgedRed(fields[1]))
        assertFalse(url.isFinishing)
        assertTrue(Lib.results(Lib.learner("GET", "certificate/?type=2&search=&page=1").second).none { it["title"].asString == "Fire warden" })
    }

    @Test
    fun aSentMessageShowsInTheChatAnInstructorGetsARoomAndTheNewMessageListOpensAChat() {
        val main = login()
        Lib.tab(main, R.id.navNotification)
        Screens.tap(main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        Lib.click(main, "Workplace safety basics")
        assertFalse(main.findViewById<View>(R.id.llNoResults).isShown)
        val chat = Lib.next(MessageChatActivity::class.java)
        Lib.waitShown(chat, "See you at the drill on Friday.")
        assertFalse(chat.findViewById<View>(R.id.layoutNoMessages).isShown)
        chat.findViewById<EditText>(R.id.edtChat).setText("I will bring the checklist.")
        Lib.click(chat, R.id.iconSend)
        Lib.waitShown(chat, "I will bring the checklist.")
        assertEquals(2, Lib.learner("GET", "api/messenger-message?id=1").second!!.asJsonArray.size())

        Lib.click(chat, R.id.menu_instructor)
        val instructors = Lib.next(MessageInstructorActivity::class.java)
        Lib.click(instructors, "Napa K.")
        val room = Lib.next(MessageChatActivity::class.java)
        Lib.waitShown(room, "Napa K.")
        assertNotNull(Screens.waitFor { room.findViewById<View>(R.id.layoutNoMessages).takeIf { it.isShown } })
        assertTrue(Lib.learner("GET", "api/messenger-list?page_size=30").second!!.asJsonArray.any { it.asJsonObject["room"].asJsonObject["name"].asString == "Napa K." })
        Drive.back(room)
        if (instructors.isFinishing) Drive.closed(instructors) else Drive.back(instructors)
        Drive.back(chat)
        // The filter shows its mark and lists the server's filters; Instructors leaves the instructor's room alone.
        Screens.tap(main.findViewById<android.widget.ImageView>(R.id.ivFilter).also { assertTrue((it.drawable?.intrinsicWidth ?: 0) > 0) })
        Lib.click(main, "Instructors") { ShadowDialog.getLatestDialog().window!!.decorView }
        assertNotNull(Screens.waitFor { Lib.texts(main.findViewById(R.id.messageEmptyView)).takeIf { "Napa K." in it && "Workplace safety basics" !in it } })

        Lib.tab(main, R.id.navExplore)
        Lib.click(main, "Public learning")
        Lib.click(main, "First aid online")
        val learning = Lib.next(SolvoFenActivity::class.java)
        // Its bar's inbox shows while the learner's request for it is pending.
        Lib.click(learning, R.id.menu_inbox)
        val list = Lib.next(MessageListActivity::class.java)
        Lib.click(list, "Napa K.")
        Lib.waitShown(Lib.next(MessageChatActivity::class.java), "Napa K.")
    }

    @Test
    fun aChatPausedWhileItAsksForOlderMessagesAsksForThemAgainOnceResumed() {
        // Thirty notes more in the room than the screen shows.
        (1..30).forEach { Lib.learner("POST", "api/messenger-message-comment?chat_url=1", """{"type":0,"content":"Note $it"}""") }
        val main = login()
        Lib.tab(main, R.id.navNotification)
        Screens.tap(main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        Lib.click(main, "Workplace safety basics")
        val chat = Lib.next(MessageChatActivity::class.java)
        Lib.waitShown(chat, "Note 30")
        val list = chat.findViewById<RecyclerView>(R.id.rvItem)
        // In the server's place, one that takes requests and never answers, counting those for older messages.
        server.stop()
        val older = java.util.concurrent.atomic.AtomicInteger()
        val silent = java.net.ServerSocket().apply { reuseAddress = true; bind(java.net.InetSocketAddress("127.0.0.1", Screens.PORT)) }
        val held = java.util.Collections.synchronizedList(mutableListOf<java.net.Socket>())
        Thread { runCatching { while (true) silent.accept().let { s -> held.add(s); Thread { runCatching {
            if ("from_id=" in s.getInputStream().bufferedReader().readLine()) older.incrementAndGet() } }.start() } } }.start()
        // Scrolled to the top, the chat asks for older messages; it pauses and resumes before they come, and scrolled to
        // the top again, asks again.
        repeat(8) { Screens.swipe(list, -list.height / 2) }
        assertEquals(1, Screens.waitFor { older.get().takeIf { it > 0 } })
        Drive.returnTo(chat)
        Screens.swipe(list, list.height / 4)
        repeat(2) { Screens.swipe(list, -list.height / 2) }
        assertEquals(2, Screens.waitFor { older.get().takeIf { it > 1 } })
        silent.close()
        held.forEach { it.close() }
        server = StubServer.start(Screens.PORT)
    }
}
