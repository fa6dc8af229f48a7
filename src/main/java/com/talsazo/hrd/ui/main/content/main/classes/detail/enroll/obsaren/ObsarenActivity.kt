/*
 * Shows one Obsaren record in a list for whichever class, course, onboard or learning path the
 * screen was opened for. readExtras decides the source from the intent extras, and loadObsaren
 * asks the presenter for the matching record. The presenter then calls back through showObsaren,
 * which stores the bitmap, binds the adapter and attaches it to the RecyclerView. The DataManager
 * reaches this activity through the onDataManagerReady callback, and the toolbar, adapter and
 * error handlers all read it. The Launcher functions write the extras that readExtras reads, so
 * the key strings on both sides must match.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.obsaren

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import app.obsaren.ObsarenAdapter
import app.obsaren.ObsarenPresenter
import app.obsaren.ObsarenView
import app.evredex.ObsarenViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.ConnectionChecker
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.PermissionUtil
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_bottom_click.*
import extensions.ViewStyler
import logging.Logger

/**
 * Acts as the view the injected presenter drives and as the click listener that the adapter's view
 * holders report downloads to.
 */
class ObsarenActivity : BaseMvpActivity(), ObsarenView,
        ObsarenViewHolder.ObsarenClickListener {

    @Inject
    lateinit var presenter : ObsarenPresenter
    @Inject
    lateinit var adapter : ObsarenAdapter

    /**
     * Assigned only by the onDataManagerReady callback; setupToolbar, bindAdapter,
     * showClassCheckIn and the error handlers all read it and throw if it is still unset.
     */
    private lateinit var dataManager: DataManager
    /**
     * readExtras sets at most one of these four sources, because its branches are chained with
     * else-if.
     */
    private var classes: Classes? = null
    private var course: Course? = null
    private var onboard: Onboard? = null
    private var learningPath: LearningPath? = null
    private var bitmap: Bitmap? = null
    /**
     * Bundle.getInt returns 0 for a missing key, so 0 in these four ids means "not supplied", and
     * loadObsaren tests them against 0.
     */
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var isFromSchedule = false
    private var isFromEcerMyLibrary = false
    private var contentId = 0
    private var contentTypeCode =""
    /**
     * Stays null until onActivityResult receives a 102, and is then sent back again from
     * onBackPressed.
     */
    private var resultIntent: Intent? = null

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_bottom_click
    }

    /**
     * The order matters. Injection must come before attachView. readExtras must come before
     * setupListeners, which checks classes. loadObsaren reads the lateinit dataManager, which
     * is assigned only in onDataManagerReady; if that has not run by then, access throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getActivityComponent().inject(this)
        presenter.attachView(this)
        readExtras()
        setupListeners()
        loadObsaren()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showLoading() {
        emptyView.showLoading()
    }

    override fun hideLoading() {
        emptyView.showContent()
    }

    fun setupListeners() {
        presenter.onDataManagerReady()
        presenter.onRetryClicked()
        // Only a classes launch calls presenter.onCloseClicked; the other sources skip it.
        if(classes!=null)
            presenter.onCloseClicked()
    }

    /**
     * Requests both storage permissions together under request code 5 when either is missing, and
     * shares only when onRequestPermissionsResult reports both granted. With both already held, it
     * shares at once.
     */
    @SuppressLint("NewApi")
    override fun onDownload() {
        if (PermissionUtil.lacksReadStoragePermission(this) ||PermissionUtil.lacksWriteStoragePermission(this)) {
            val PERMISSIONS_STORAGE = arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            requestPermissions(PERMISSIONS_STORAGE, 5)
        }else {
            presenter.onShareClicked()
        }
    }

    /**
     * Checks the sources in a fixed priority: classes, then course, onboard, learning path, and
     * last the library flag; the first one present wins. For example, startFromCourse supplies
     * only EXTRAS_COURSE, so all four ids stay 0.
     */
    fun readExtras() {
        intent.extras?.run {
            if(getParcelable<Classes>("ARGS_CLASSES") != null){
                classes = getParcelable("ARGS_CLASSES")
                isFromSchedule = getBoolean("EXTRAS_IS_FROM_SCHEDULE")
                learningPathId = getInt("EXTRAS_LEARNINGPATH_ID")
                learningPathSectionId = getInt(
                    "EXTRAS_LEARNINGPATH_SECTION_ID")
            }else if(getParcelable<Course>("EXTRAS_COURSE") != null){
                course = getParcelable("EXTRAS_COURSE")
                onboardId = getInt("EXTRAS_ONBOARD_ID")
                onboardSectionId = getInt("EXTRAS_ONBOARD_SECTION_ID")
                learningPathId = getInt("EXTRAS_LEARNINGPATH_ID")
                learningPathSectionId = getInt(
                    "EXTRAS_LEARNINGPATH_SECTION_ID")
            }else if(getParcelable<Onboard>("EXTRAS_ONBOARD") != null) {
                onboard = getParcelable("EXTRAS_ONBOARD")
            }else if(getParcelable<LearningPath>("EXTRAS_LEARNINGPATH") != null) {
                learningPath = getParcelable("EXTRAS_LEARNINGPATH")
            }else if(getBoolean("EXTRAS_IS_FROM_ECER_MY_LIBRARY")) {
                isFromEcerMyLibrary=true
                contentId = getInt("EXTRAS_CONTENT_ID")
                // An absent type code becomes "", which matches no branch in loadObsaren.
                contentTypeCode = getString("EXTRAS_CONTENT_TYPE_CODE", "")
                onboardId = getInt("EXTRAS_ONBOARD_ID")
                onboardSectionId = getInt("EXTRAS_ONBOARD_SECTION_ID")
                learningPathId = getInt("EXTRAS_LEARNINGPATH_ID")
                learningPathSectionId = getInt(
                    "EXTRAS_LEARNINGPATH_SECTION_ID")
            }
        }
    }

    /**
     * The bitmap is kept so that a later saveObsaren can write it.
     */
    override fun showObsaren(obsaren: Obsaren, bitmap: Bitmap?) {
        this.bitmap = bitmap
        bindAdapter(obsaren, bitmap)
        setupRecyclerView()
    }

    /**
     * Does nothing until showObsaren has supplied a non-null bitmap.
     */
    override fun saveObsaren( ) {
        bitmap?.let { ImageEncoder.saveBitmap(this, it) }
    }

    /**
     * Does nothing when checkNetworkConnected returns false. Library launches dispatch on
     * contentTypeCode; all other launches dispatch on whichever object readExtras set.
     */
    fun loadObsaren() {
        if(ConnectionChecker.checkNetworkConnected(this, true, dataManager)) {
            if (isFromEcerMyLibrary) {
                when(contentTypeCode){
                    "course.course"->{
                        // The onboard call wins whenever onboardId is non-zero. With onboardId 0
                        // and learningPathId 7, the learning path course call is made with 7 and
                        // its section id. With onboardId 3 and learningPathId 7, the second
                        // condition fails and the onboard call is made instead.
                        when {
                            onboardId == 0 && learningPathId ==0 -> presenter.loadCourseObsaren(contentId)
                            onboardId == 0 -> presenter.loadLearningPathCourseObsaren(learningPathId,learningPathSectionId, contentId)
                            else -> presenter.loadOnboardCourseObsaren(onboardId, onboardSectionId, contentId)
                        }
                    }
                    "event.event"->{
                        presenter.loadClassObsaren(contentId)
                    }
                    "onboard.onboard"->{
                        presenter.loadOnboardObsaren(contentId)
                    }

                    "learning_path.learningpath"-> {
                        presenter.loadLearningPathObsaren(contentId)
                    }
                }

            } else {
                // A non-null classes whose id is null throws a NullPointerException from the !!
                // here; the same holds for the three blocks below.
                classes?.run {
                    presenter.loadClassObsaren(classes?.id!!)
                }

                course?.run {
                    when {
                        onboardId == 0 && learningPathId ==0 -> presenter.loadCourseObsaren(course?.id!!)
                        onboardId == 0 -> presenter.loadLearningPathCourseObsaren(learningPathId,learningPathSectionId, course?.id!!)
                        else -> presenter.loadOnboardCourseObsaren(onboardId, onboardSectionId, course?.id!!)
                    }
                }

                onboard?.run {
                    presenter.loadOnboardObsaren(onboard?.id!!)
                }

                learningPath?.run{
                    presenter.loadLearningPathObsaren(learningPath?.id!!)
                }
            }
        }
    }

    /**
     * Hands the adapter this activity, the DataManager, the record and the bitmap, then registers
     * this activity so view holder clicks reach onDownload.
     */
    fun bindAdapter(obsaren: Obsaren, bitmap: Bitmap?) {
        adapter.setup(this, dataManager, obsaren, bitmap)
        adapter.setClickListener(this)
    }

    /**
     * Runs on every showObsaren, so a later delivery replaces the layout manager and rebinds the
     * same adapter.
     */
    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    /**
     * Colours the toolbar and bottom button from the DataManager's configured colours, and forces
     * the root layout to white.
     */
    override fun onDataManagerReady(dataManager: DataManager) {
        this.dataManager = dataManager
        ViewStyler.setToolbarColor(toolBar, dataManager.headerBackgroundColor)
        ViewStyler.setButtonColor(btnBottom, dataManager.primaryColor)
        ViewStyler.setLayoutColor(rootView, R.color.white)
    }

    /**
     * The title comes from the DataManager dictionary entry "e_certification"; this throws if
     * dataManager has not been assigned yet.
     */
    override fun setupToolbar() {
        this.setupPinnedToolbar(toolBar, dataManager.getDict("e_certification"), dataManager)
    }

    /**
     * Uses classes!!, so it throws if it is called on a screen that was not opened from classes.
     */
    override fun showClassCheckIn() {
        bindClassCheckIn(layoutBottom, tvNameBottom, btnBottom, classes!!, dataManager, isFromSchedule,
                learningPathId, learningPathSectionId)
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    /**
     * When the throwable has no message, toString on the null message gives the text "null", which
     * is then both logged and shown.
     */
    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted permission request delivers empty result arrays
        if(requestCode == 5 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            presenter.onShareClicked()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only RESULT_OK under request code 999. A 101 is passed up to the caller and
        // closes this screen at once. A 102 is set as the result and also kept for onBackPressed,
        // while the screen stays open.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            val intent = Intent()
            // The getIntExtra default is 999, which matches neither branch. A null data intent
            // gives null, which also matches nothing.
            val data = data?.getIntExtra("requestCode", 999)
            if (data == 101) {
                intent.putExtra("requestCode", 101)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else if (data == 102) {
                intent.putExtra("requestCode", 102)
                setResult(Activity.RESULT_OK, intent)
                resultIntent = intent
            }
        }
    }

    override fun onBackPressed() {
        // Must come before super, which finishes the activity; a result set after finishing is not
        // delivered. A forwarded 102 is reported again as data.
        setResult(Activity.RESULT_OK, resultIntent)
        super.onBackPressed()
        // For library launches, the content detail screen is opened again using the stored type
        // code and id, after this screen has started finishing.
        if(isFromEcerMyLibrary){
            ContentUtils.openContentDetail(this, false, contentTypeCode, contentId)
        }
    }

    /**
     * The toolbar home button takes the same route as the back button, so the result and the
     * library reopening apply to it too.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every function builds an explicit intent for this activity. All except startFromMyLibrary
     * start it for a result under request code 999.
     */
    companion object Launcher {

        /**
         * The fourth and fifth parameters are stored as the learning path id and the learning path
         * section id.
         */
        fun startFromClasses(activity: Activity, classes: Classes, isFromSchedule: Boolean,
                             learningPathLearningPathId:Int, learningntsrningPathdId:Int) {
            val intent = Intent(activity, ObsarenActivity::class.java)
            intent.putExtra("ARGS_CLASSES", classes)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra(
                "EXTRAS_LEARNINGPATH_ID", learningPathLearningPathId)
            intent.putExtra(
                "EXTRAS_LEARNINGPATH_SECTION_ID", learningntsrningPathdId)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Sends only the course, so readExtras leaves all four ids at 0 and loadObsaren picks
         * presenter.loadCourseObsaren.
         */
        fun startFromCourse(activity: Activity, course: Course) {
            val intent = Intent(activity, ObsarenActivity::class.java)
            intent.putExtra("EXTRAS_COURSE", course)
            activity.startActivityForResult(intent, 999)
        }

        fun startFromCourseOnboard(activity: Activity, course: Course, onboardId: Int,
                                    onbSectionCourseId: Int,
                                    learningPathLearningPathId:Int, learningntsrningPathdId:Int) {
            val intent = Intent(activity, ObsarenActivity::class.java)
            intent.putExtra("EXTRAS_COURSE", course)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onbSectionCourseId)
            intent.putExtra(
                "EXTRAS_LEARNINGPATH_ID", learningPathLearningPathId)
            intent.putExtra(
                "EXTRAS_LEARNINGPATH_SECTION_ID", learningntsrningPathdId)
            activity.startActivityForResult(intent, 999)
        }

        fun startFromLearningPath(activity: Activity, learningPath: LearningPath) {
            val intent = Intent(activity, ObsarenActivity::class.java)
            intent.putExtra("EXTRAS_LEARNINGPATH", learningPath)
            activity.startActivityForResult(intent, 999)
        }

        fun startFromOnboard(activity: Activity, onboard: Onboard) {
            val intent = Intent(activity, ObsarenActivity::class.java)
            intent.putExtra("EXTRAS_ONBOARD", onboard)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * objectId is stored as EXTRAS_CONTENT_ID. Because startActivity is used rather than
         * startActivityForResult, any result this screen sets is not delivered to the caller.
         */
        fun startFromMyLibrary(activity: Activity, contentTypeCode: String,
                               objectId: Int, onboardId: Int, onboardSectionId: Int,
                               learningPathId: Int, learningPathSectionId: Int) {
            val intent = Intent(activity, ObsarenActivity::class.java)
            intent.putExtra("EXTRAS_IS_FROM_ECER_MY_LIBRARY", true)
            intent.putExtra("EXTRAS_CONTENT_ID", objectId)
            intent.putExtra("EXTRAS_CONTENT_TYPE_CODE", contentTypeCode)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivity(intent)
        }

    }
}
