/*
 * Base activity that other screens extend. In onCreate it inflates the layout from getLayoutId and
 * gives the instance a numeric id that is kept across recreation through the saved state. It
 * reuses or builds a ConfigPersistentComponent keyed by that id, so those objects survive
 * configuration changes, then creates a fresh ActivityComponent and injects this activity.
 * onDestroy drops the cache entry only when the activity is not being recreated. The protected
 * helpers fill a bottom bar for activities, classes, courses and learning paths (name, button text
 * and colour from enroll_condition, visibility) and wire its button to a detail screen or confirm
 * dialog. Two toolbar helpers colour the toolbar, back arrow, title and status bar from
 * DataManager.
 */
package com.talsazo.hrd.base.mvp

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import com.talsazo.bki.R
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.di.component.ActivityComponent
import com.talsazo.hrd.di.component.ConfigPersistentComponent
import com.talsazo.hrd.di.component.DaggerConfigPersistentComponent
import com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.util.DataManagerHolder
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.LocaleUpdater
import com.talsazo.hrd.util.NonNullPairs
import com.talsazo.hrd.util.ScreenCaptureGuard
import com.talsazo.hrd.util.ScreenHelper
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.ThemeUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import app.decoration.ScreenSizer
import app.download.FileItemListener
import collection.LongKeyMap
import di2.ActivityScope
import logging.Logger
import resource.ResourceLoader
import extensions.ViewStyler
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject

abstract class BaseMvpActivity : AppCompatActivity() {

    companion object {
        /**
         * Counter shared by the whole process that hands out activity ids; getAndIncrement means
         * the first activity gets 0, the next 1, and so on.
         */
        private val nextActivityId = AtomicLong(0)
        /**
         * Lives in the companion, so an entry outlives the activity instance that made it; the
         * recreated instance finds it again under the same id.
         */
        private val componentCache = LongKeyMap<ConfigPersistentComponent>()

        // Moves the counter past a restored id so later activities never receive it.
        private fun reserveActivityId(id: Long) {
            // Compare-and-set loop: with the counter at 3 and a restored id of 5, it sets 6. With
            // the counter at 7 it returns unchanged. If another thread changes the counter between
            // get and compareAndSet, the set fails and the loop reads again.
            while (true) {
                val current = nextActivityId.get()
                if (current > id || nextActivityId.compareAndSet(current, id + 1)) return
            }
        }
    }

    /**
     * Filled by activityComponent.inject in onCreate; reading any injected field before that
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var locale: LocaleUpdater

    @Inject
    lateinit var dataManagerUtils: DataManagerHolder

    @Inject
    lateinit var capture: ScreenCaptureGuard

    /**
     * Assigned in onCreate after injection; subclasses may use it only after super.onCreate
     * returns.
     */
    protected lateinit var mFirebaseAnalytics: FirebaseAnalytics

    protected var buttonEnabled: Boolean = true

    protected var checkInAllowed: Boolean = false

    /**
     * Key into componentCache; it is either restored from the saved state or freshly taken from
     * nextActivityId in onCreate.
     */
    private var activityId: Long = 0
    /**
     * The JVM name keeps the generated property getter from clashing with the explicit
     * getActivityComponent() function below, which would otherwise have the same signature.
     */
    @get:JvmName("activityComponentRef")
    lateinit var activityComponent: ActivityComponent
        private set

    /**
     * Called before injection, so implementations must not read injected fields.
     */
    abstract fun getLayoutId() : Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // On recreation the saved id is reused and reserved so the counter cannot later hand it to
        // another activity; on a first start the next counter value is taken.
        activityId = savedInstanceState?.getLong("KEY_ACTIVITY_ID")?.also { reserveActivityId(it) }
            ?: nextActivityId.getAndIncrement()

        // A hit here means this is a recreation of an activity whose component was kept by
        // onDestroy during a configuration change.
        val component : ConfigPersistentComponent = if (componentCache.get(activityId) == null) {
            Logger.d("Creating new ConfigPersistentComponent id=%d", activityId)
            // Built from the application's appComponent and stored under the id before use, so a
            // later recreation takes the reuse branch.
            DaggerConfigPersistentComponent.builder()
                .appComponent(BaseApplication[this].appComponent)
                .build()
                .also { componentCache.put(activityId, it) }
        }
        else {
            Logger.d("Reusing ConfigPersistentComponent id=%d", activityId)
            componentCache.get(activityId)!!
        }

        // A new ActivityComponent is made on every onCreate, even when the parent is reused, so
        // activity-scoped objects belong to this instance while the parent's objects persist.
        activityComponent = component.activityComponent(ActivityScope(this))
        activityComponent?.inject(this)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // secure code layar
        capture.protect(window)

        // Runs on every creation, so after a rotation ScreenSizer gets the new width.
        setupTracking()

        //update language for this activity
        locale.applyLocale(this)
    }

    override fun onDestroy() {
        // During a configuration-change recreation the entry is kept for the next instance with
        // the same id; otherwise it is removed so the companion map does not keep the component
        // alive.
        if (!isChangingConfigurations) {
            Logger.d("Clearing ConfigPersistentComponent id=%d", activityId)
            componentCache.remove(activityId)
        }

        super.onDestroy()
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate; without it a recreated activity would get a new id and build a
        // new component instead of reusing the cached one.
        outState.putLong("KEY_ACTIVITY_ID", activityId)
    }

    /**
     * Explicit accessor that returns the injected ActivityComponent; it throws if called before
     * onCreate has assigned it.
     */
    fun getActivityComponent(): ActivityComponent {
        return activityComponent as ActivityComponent
    }

    protected fun setupTracking() {
        val screenSizer = ScreenHelper(this@BaseMvpActivity)
        ScreenSizer.setScreenWidth(screenSizer.getScreenWidth())
    }

    /**
     * Precondition: myActivity.enroll_condition is non-null, or the first line throws. The button
     * text is the DataManager dictionary entry for enroll_condition.code. The counters and ids are
     * only forwarded to CheckListDetailActivity.
     */
    @SuppressLint("SetTextI18n")
    protected fun bindActivityBottom(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        myActivity: Activity,
        dataManager: DataManager,
        tahun: Int,
        bulan: Int,
        userId: Int,
        isFromSchedule: Int,
        learningPathId: Int,
        scheduleId: Int,
        learningPathType: Int,
        isFromTimeline: Int
    ) {
        val btnText = dataManager.getDict(myActivity.enroll_condition!!.code)
        btnBottom.text = btnText

        // Set button color based on enroll condition
        ViewStyler.applyButtonColor(btnBottom, myActivity.enroll_condition!!.color)

        tvNameBottom.text = myActivity.name
        // The bar is shown only when EnrollStatusHelper.isEnrollable accepts the condition, and
        // hidden with GONE otherwise so it takes no space.
        if (EnrollStatusHelper.isEnrollable(myActivity.enroll_condition!!)) {
            layoutBottom.visibility = View.VISIBLE
        } else {
            layoutBottom.visibility = View.GONE
        }

        btnBottom.setOnClickListener {
            // The condition is read at click time; when checklist_id is null the click does
            // nothing, otherwise it is converted to Int for the checklist screen.
            myActivity.enroll_condition!!.checklist_id?.let { checklistId ->
                CheckListDetailActivity.start(
                    this@BaseMvpActivity,
                    myActivity,
                    checklistId.toInt(),
                    myActivity.id,
                    tahun,
                    bulan,
                    userId,
                    isFromSchedule,
                    learningPathId,
                    scheduleId,
                    learningPathType,
                    isFromTimeline
                )
            }
        }
    }

    /**
     * The label shows check-in progress, and the button opens QRCodeActivity with both classes.id
     * and classId.
     */
    @SuppressLint("SetTextI18n")
    protected fun bindClassCheckIn(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        classes: Classes,
        dataManager: DataManager,
        isFromTimeline: Boolean,
        userId: Int,
        classId: Int
    ) {
        val transaction = classes.transaction
        val progress = transaction?.progress
        // With no transaction or progress the label keeps its earlier text. Null counts show as 0,
        // e.g. user_check_in 2 and count_check_in 5 give the two dictionary phrases with 2 and 5
        // between them.
        if (progress != null) {
            val userCheckIn = progress.user_check_in ?: 0
            val countCheckIn = progress.count_check_in ?: 0
            val text = "%s %d %s %d".format(
                dataManager.getDict("you_have_checkedin"),
                userCheckIn,
                dataManager.getDict("out_of"),
                countCheckIn
            )
            tvNameBottom.text = text
        }

        btnBottom.text = dataManager.getDict("check_in")
        ViewStyler.applyButtonColor(btnBottom, dataManager.buttonCheckInColor)
        // Visible only when the condition is enrollable, datetime_end has not passed per
        // DateTimeHelper, and is_allow_check_in is true; a null is_allow_check_in hides the bar.
        if (EnrollStatusHelper.isEnrollable(classes.enroll_condition!!)) {
            layoutBottom.visibility = View.VISIBLE
            if (DateTimeHelper.hasPassed(classes.datetime_end)) {
                layoutBottom.visibility = View.GONE
            } else {
                if (classes.is_allow_check_in == true) {
                    layoutBottom.visibility = View.VISIBLE
                } else {
                    layoutBottom.visibility = View.GONE
                }
            }
        } else {
            layoutBottom.visibility = View.GONE
        }

        btnBottom.setOnClickListener {
            QRCodeActivity.startWithExtras(this@BaseMvpActivity, classes.id, isFromTimeline, userId, classId)
        }
    }

    /**
     * Unlike the other bars, a null class name is shown as an empty string both in the label and
     * in the dialog.
     */
    protected fun bindClassBottom(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        classes: Classes,
        dataManager: DataManager,
        listener: ConfirmDialog2.ConfirmClickListener
    ) {
        tvNameBottom.text = classes.name ?: ""

        val btnText = dataManager.getDict(classes.enroll_condition!!.code)
        btnBottom.text = btnText

        ViewStyler.applyButtonColor(btnBottom, classes.enroll_condition!!.color)

        if (EnrollStatusHelper.isEnrollable(classes.enroll_condition!!)) {
            layoutBottom.visibility = View.VISIBLE
        } else {
            layoutBottom.visibility = View.GONE
        }

        btnBottom.setOnClickListener {
            // The bar does nothing itself after the click; the confirm result goes to the caller's
            // listener.
            val dialog = ConfirmDialog2(this@BaseMvpActivity, dataManager, classes.name ?: "")
            dialog.show(1, listener)
        }
    }

    /**
     * course.name is forced non-null only inside the click listener, so a null name throws when
     * the button is tapped, not while binding.
     */
    protected fun bindCourseBottom(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        course: Course,
        dataManager: DataManager,
        listener: ConfirmDialog2.ConfirmClickListener
    ) {
        tvNameBottom.text = course.name

        val btnText = dataManager.getDict(course.enroll_condition!!.code)
        btnBottom.text = btnText

        ViewStyler.applyButtonColor(btnBottom, course.enroll_condition!!.color)

        if (EnrollStatusHelper.isEnrollable(course.enroll_condition!!)) {
            layoutBottom.visibility = View.VISIBLE
        } else {
            layoutBottom.visibility = View.GONE
        }

        btnBottom.setOnClickListener {
            val dialog = ConfirmDialog2(this@BaseMvpActivity, dataManager, course.name!!)
            dialog.show(1, listener)
        }
    }

    /**
     * The click resolves enroll_condition.section_id in section_list and then slot_id in that
     * section's slot_list. It opens the material through SlotUtils with the content type
     * "course.course". If either id is null, or no section or slot matches, the click does
     * nothing; a null section_list throws.
     */
    protected fun bindCourseSectionBottom(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        course: Course,
        dataManager: DataManager,
        onboardId: Int,
        onboardSectionId: Int,
        learningPathId: Int,
        learningPathSectionId: Int,
        learningPathType: Int,
        listener: FileItemListener
    ) {
        val btnText = dataManager.getDict(course.enroll_condition!!.code)
        btnBottom.text = btnText
        ViewStyler.applyButtonColor(btnBottom, course.enroll_condition!!.color)

        tvNameBottom.text = course.name
        if (EnrollStatusHelper.isEnrollable(course.enroll_condition!!)) {
            layoutBottom.visibility = View.VISIBLE
        } else {
            layoutBottom.visibility = View.GONE
        }

        btnBottom.setOnClickListener {
            // Ambil langsung non-null value atau null jika any dari nilai enroll_condition.section_id atau enroll_condition.slot_id null
            NonNullPairs.ifBothNotNull(course.enroll_condition!!.section_id, course.enroll_condition!!.slot_id) { sectionId, slotId ->
                // Cari section berdasarkan section_id
                val material = course.section_list!!.firstOrNull { it.id == sectionId }
                // Cari slot di dalam section tersebut
                val slot = material?.slot_list?.firstOrNull { it.id == slotId }

                // Jika material atau slot tidak ditemukan, lewati proses
                NonNullPairs.ifBothNotNull(material, slot) { material, slot ->
                    SlotUtils.openCourseMaterial(
                        this@BaseMvpActivity,
                        course,
                        material,
                        slot,
                        onboardId,
                        onboardSectionId,
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        "course.course",
                        listener
                    )
                }
            }
        }
    }

    /**
     * Same lookup as bindCourseSectionBottom, but it opens a different screen depending on the
     * slot content type.
     */
    @SuppressLint("SetTextI18n")
    protected fun bindLearningPathBottom(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        learningPath: LearningPath,
        dataManager: DataManager
    ) {
        val btnText = dataManager.getDict(learningPath.enroll_condition!!.code)
        btnBottom.text = btnText
        ViewStyler.applyButtonColor(btnBottom, learningPath.enroll_condition!!.color)

        tvNameBottom.text = learningPath.name
        if (EnrollStatusHelper.isEnrollable(learningPath.enroll_condition!!)) {
            layoutBottom.visibility = View.VISIBLE
        } else {
            layoutBottom.visibility = View.GONE
        }

        // A slot with content type "course.course" opens CourseDetailActivity and one with
        // "exam.exam" opens ExamDetailActivity, both with the learning path and section ids. Any
        // other code does nothing, and a null content type code throws because of the forced
        // non-null.
        btnBottom.setOnClickListener {
            // Ambil langsung non-null value atau null jika any dari nilai enroll_condition.section_id atau enroll_condition.slot_id null
            NonNullPairs.ifBothNotNull(learningPath.enroll_condition!!.section_id, learningPath.enroll_condition!!.slot_id) { sectionId, slotId ->
                // Cari section berdasarkan section_id
                val material = learningPath.section_list!!.firstOrNull { it.id == sectionId }
                // Cari slot di dalam section tersebut
                val slot = material?.slot_list?.firstOrNull { it.id == slotId }

                // Jika material atau slot tidak ditemukan, lewati proses
                NonNullPairs.ifBothNotNull(material, slot) { material, slotx ->
                    when (slot?.content?.content_type?.code!!) {
                        "course.course" -> {
                            CourseDetailActivity.startWithSchedule(
                                this@BaseMvpActivity,
                                slotx.content!!.id,
                                0,
                                0,
                                learningPath.id,
                                material.id
                            )
                        }

                        "exam.exam" -> {
                            ExamDetailActivity.startFromSchedule(
                                this@BaseMvpActivity,
                                0,
                                0,
                                learningPath.id,
                                material.id,
                                slotId = slotId,
                                learningPathType = learningPath.type_learning_path,
                                courseId = 0,
                                courseSectionId = 0,
                                examId = slotx.content!!.id,
                                contentType = "learning_path.learningpath"
                            )
                        }
                    }

                }
            }
        }
    }

    // Screens override this to set up their own toolbar.
    protected open fun setupToolbar() {}

    /**
     * setSupportActionBar must run before supportActionBar is read, or it would still be null and
     * the forced non-null below would throw. Color.parseColor throws IllegalArgumentException if
     * headerTextColor is not a valid colour string.
     */
    @SuppressLint("SetTextI18n")
    protected fun setupToolbar(toolBar: Toolbar, titleName: String, dataManager: DataManager) {
        // Set up toolbar
        setSupportActionBar(toolBar)
        ViewStyler.applyBackgroundColor(toolBar, dataManager.headerBackgroundColor)

        // Ambil drawable
        val originalDrawable = ResourceLoader.getDrawable(resources, R.drawable.ic_arrow_left, null)!!
        // Wrapping lets DrawableCompat apply the tint on every API level before the arrow is set
        // as the up indicator.
        val wrappedDrawable = DrawableCompat.wrap(originalDrawable)

        // Ganti warna ikon dengan headerTextColor dari dataManager
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(dataManager.headerTextColor))

        // Set ikon panah back dan judul
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(wrappedDrawable)
            setDisplayShowTitleEnabled(false) // Matikan default title

        }

        // The nullable lookup means layouts without this view simply get no title, because the
        // default action bar title is also turned off.
        val tv = findViewById<TextViewCustom?>(ViewIds.tvTitleName)
        tv?.apply {
            visibility = View.VISIBLE
            this.text = titleName
            // getDimension already returns pixels, so the size is passed in PX; passing SP would
            // scale it a second time.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_22))
            ViewStyler.applyTextColor(this, dataManager.headerTextColor)
        }

        ThemeUtils.setStatusBarColor2(this, dataManager.headerBackgroundColor)
    }

    /**
     * Same styling as setupToolbar, but the scroll flags are also cleared so the toolbar stays
     * pinned. The toolbar must sit inside an AppBarLayout, or the layoutParams cast throws
     * ClassCastException.
     */
    protected fun setupPinnedToolbar(toolBar: Toolbar, titleName: String, dataManager: DataManager) {
        // Set up toolbar
        ViewStyler.applyBackgroundColor(toolBar, dataManager.headerBackgroundColor)
        setSupportActionBar(toolBar)

        // Ambil drawable
        val originalDrawable = ResourceLoader.getDrawable(resources, R.drawable.ic_arrow_left, null)!!
        val wrappedDrawable = DrawableCompat.wrap(originalDrawable)

        // Ganti warna ikon dengan headerTextColor dari dataManager
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(dataManager.headerTextColor))

        // Set ikon panah back dan judul
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(wrappedDrawable)
            setDisplayShowTitleEnabled(false) // Matikan default title

        }

        val tv = findViewById<TextViewCustom?>(ViewIds.tvTitleName)
        tv?.apply {
            visibility = View.VISIBLE
            this.text = titleName
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_22))
            ViewStyler.applyTextColor(this, dataManager.headerTextColor)
        }

        val params = toolBar.layoutParams as AppBarLayout.LayoutParams
        // Zero clears every scroll flag, so the toolbar no longer scrolls or collapses with the
        // content below it.
        params.scrollFlags = 0

        ThemeUtils.setStatusBarColor2(this, dataManager.headerBackgroundColor)
    }

    protected fun showToast2(message: String) {
        Toast.makeText(this@BaseMvpActivity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * If an enabled back callback is registered, it handles the press first. The activity then
     * finishes through supportFinishAfterTransition, which runs any shared-element return
     * transition.
     */
    override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        }
        supportFinishAfterTransition()
    }

    /**
     * Same binding as bindActivityBottom, but the button opens a confirm dialog for the caller's
     * listener instead of the checklist screen. A null activity name throws only when the button
     * is tapped.
     */
    protected fun bindActivityBottomWithListener(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        myActivity: Activity,
        dataManager: DataManager,
        listener: ConfirmDialog2.ConfirmClickListener
    ){
        tvNameBottom.text = myActivity.name

        btnBottom.text = dataManager.getDict(myActivity.enroll_condition!!.code)

        // Set button color based on enroll condition
        ViewStyler.applyButtonColor(btnBottom, myActivity.enroll_condition!!.color)

        if (EnrollStatusHelper.isEnrollable(myActivity.enroll_condition!!)) {
            layoutBottom.visibility = View.VISIBLE
        } else {
            layoutBottom.visibility = View.GONE
        }

        btnBottom.setOnClickListener {
            val dialog = ConfirmDialog2(this@BaseMvpActivity, dataManager, myActivity.name!!)
            dialog.show(1, listener)
        }
    }
}
