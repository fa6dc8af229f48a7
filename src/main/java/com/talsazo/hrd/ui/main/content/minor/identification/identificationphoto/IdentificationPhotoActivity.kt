/*
 * Screen that shows identification instructions before the photo step. onCreate injects and
 * attaches the presenter, then asks it to load the identification management data. The presenter
 * answers through showIdentification, which stores the data and builds the views: an HTML
 * description in a WebView and a timed confirm button. Pressing confirm cancels the shared timer,
 * closes this screen and opens the camera activity. Back presses are ignored, so confirm is the
 * normal way forward. Service errors are passed to ServiceResult, and thrown errors also close the
 * screen.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ConfirmTimerHelper
import javax.inject.Inject

class IdentificationPhotoActivity : BaseMvpActivity(), IdentificationPhotoView,
    ConfirmTimerHelper.TimerCallback {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, IdentificationPhotoActivity::class.java)
            // The screen is started for a result under request code 999.
            activity.startActivityForResult(intent, 999)
        }
    }

    @Inject
    lateinit var presenter: IdentificationPhotoPresenter

    private lateinit var mDataManager: DataManager
    private var identificationManagement: IdentificationManagement? = null

    /**
     * initViews calls this only after showIdentification has stored the management data. The
     * description is the HTML body, and the inline style makes images scale to the page width and
     * lets long words break anywhere.
     */
    private fun loadDescription() {
        findViewById<WebView>(ViewIds.web_view).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = true
            loadDataWithBaseURL("", "<style>img{display: inline;height: auto;max-width: 100%; align-items: center;} body{word-break: break-all;}</style>" + identificationManagement?.description, "text/html", "UTF-8", "")
        }
    }

    /**
     * The presenter calls this once the data has loaded, and building the views depends on it, so
     * nothing is drawn before the data arrives.
     */
    override fun showIdentification(identificationManagement: IdentificationManagement) {
        this.identificationManagement = identificationManagement
        initViews()
    }


    //region Timer helper
    override fun onTimerDone(nSecond: Int) {
        //donothing
    }

    /**
     * The shared confirm timer is cancelled before the screen finishes, so it does not keep
     * running against the closed views. The camera activity is then started with type 1.
     */
    private fun onConfirmClicked(view: View) {
        ConfirmTimerHelper.cancelConfirmTimer()

        finish()
        IdentificationPhotoCameraActivity.startWithType(this@IdentificationPhotoActivity, 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_identification_photo
    }


    /**
     * Injection must run before attachView because presenter is a lateinit injected field.
     * mDataManager must also be set before requestData, because the load callback leads to
     * setupConfirmButton and onCreateOptionsMenu, which both read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent.inject(this)
        presenter.attachView(this)

        mDataManager = dataManagerUtils.getDataManager()

        readExtras()
        requestData()
    }

    // ************************************* READ EXTRAS START *************************************

    fun readExtras() {
        intent.extras
    }

    // ************************************* READ EXTRAS END *************************************

    // ************************************* REQUEST DATA START *************************************

    fun requestData() {

        presenter.loadIdentificationManagement()
    }

    // ************************************* REQUEST DATA END *************************************

    fun initViews() {
        loadDescription()
        setupConfirmButton()
    }

    /**
     * The timer is started first and the button is then set to its enabled state, using the same
     * three views. The click listener is attached last.
     */
    fun setupConfirmButton() {
        ConfirmTimerHelper.startConfirmTimer(this,
            mDataManager,
            findViewById<ConstraintLayout>(ViewIds.btnConfirmProgress),
            findViewById<TextViewCustom>(ViewIds.tvConfirmBtn),
            findViewById<ProgressBar>(ViewIds.progressBar),
            60,
            1,
            1,
            0,
            null)

        ConfirmTimerHelper.setConfirmButtonState(true,
            mDataManager,
            findViewById<ConstraintLayout>(ViewIds.btnConfirmProgress),
            findViewById<TextViewCustom>(ViewIds.tvConfirmBtn),
            findViewById<ProgressBar>(ViewIds.progressBar))

        findViewById<ConstraintLayout>(ViewIds.btnConfirmProgress).setOnClickListener(::onConfirmClicked)
    }

    // region Options Menu
    override fun onBackPressed() {
        //do nothing
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button goes through onBackPressed and therefore does nothing here,
            // but the item is still passed on to super.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each inflated menu icon is tinted with the data manager's header text colour. Every item in
     * the menu must have an icon, because the code asserts it is non-null.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_approval_result, menu)
        val menuCount = menu.size()
        if (menuCount > 0) {
            IntRange(0, menuCount - 1).forEach {
                val menuItem = menu.getItem(it)
                val drawable = menuItem.icon!!
                // mutate makes the tint apply only to this drawable instance and not to drawables
                // that share the same constant state.
                drawable.mutate()
                drawable.setColorFilter(Color.parseColor(mDataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP)
            }
        }

        return true
    }
    // endregion

    fun showProgress2() {
        //do notthinh
    }

    override fun showProgress() {
        //do notthinh
    }

    override fun hideProgress() {
        //donothing
    }

    override fun showCheckpointSuccess(checkpoint: Checkpoint, newIdenStatus: IdentifyStatus) {
    }

    override fun showCheckpointPending(checkpoint: Checkpoint, status: IdentifyStatus?) {
    }

    override fun showCheckpointFailure(checkpoint: Checkpoint, status: IdentifyStatus?) {
    }

    override fun onServiceError(error: Int) {
        // The failure dialog's OK closes this screen (a 401 logs out).
        ServiceResult.onAlertError(this, error, mDataManager)
    }

    /**
     * The error is reported first and the screen closes afterwards, so the user does not stay on a
     * half-loaded page.
     */
    override fun onError(error: Throwable) {
        ServiceResult.onThrowableException(this, error)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached here, so it must not call view methods after this point.
        presenter.detachView()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


    }

}
