/*
 * Shows one instructor's profile: image, name, position, contact and an overview text whose links
 * open in WebviewActivity. onCreate injects dependencies, attaches the presenter and reads the
 * instructor id from the launch Intent. It then asks the presenter to set up the view, title and
 * toolbar, and loads the profile only when NetworkChecker reports a connection. The presenter
 * calls back into the InstructorProfileView methods here to toggle the EmptyView loading state,
 * fill the views, or report service and throwable errors. The same DataManager supplies the
 * colours and the dictionary text for the profile heading.
 */
package com.talsazo.hrd.ui.main.instructor.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.talsazo.hrd.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.NetworkChecker
import com.santalu.emptyview.EmptyView
import extensions.ImageLoader
import extensions.ViewStyler
import javax.inject.Inject
import app.decoration.ClickableLinkMovementMethod
import profile.InstructorProfilePresenter
import timber.log.Timber

class InstructorProfileActivity : BaseMvpActivity(), InstructorProfileView {
    @Inject
    lateinit var presenter: InstructorProfilePresenter

    @Inject
    lateinit var mDataManager: DataManager

    /**
     * Stays 0 when the Intent carries no extras, and Bundle.getInt also yields 0 when the key is
     * absent, so a missing id requests instructor 0.
     */
    private var instructorId: Int = 0

    companion object {
        /**
         * Writes the id under the same extra key that readInstructorId reads; if the two strings
         * differ, the profile loads with id 0.
         */
        fun start(activity: Activity, instructorId: Int) {
            val starter = Intent(activity, InstructorProfileActivity::class.java)
            starter.putExtra("EXTRAS_INSTRUCTOR_ID", instructorId)
            activity.startActivity(starter)
        }
    }

    /**
     * Both loading methods use a safe call, so a layout without R.id.emptyView makes them do
     * nothing.
     */
    override fun showLoading() {
        findViewById<EmptyView>(R.id.emptyView)?.showLoading()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(R.id.emptyView)?.showContent()
    }

    override fun getLayoutId(): Int {
        return com.talsazo.bki.R.layout.activity_instructor_profile
    }

    fun initPresenter() {
        presenter.initView()
        presenter.setupTitle()
        presenter.setupToolbar()
    }

    fun readInstructorId() {
        val extras = intent.extras
        if (extras != null) {
            instructorId = extras.getInt("EXTRAS_INSTRUCTOR_ID")
        }
    }

    /**
     * When checkNetworkConnected returns false, presenter.loadProfile is never called from here.
     */
    fun loadInstructorProfile() {
        if (NetworkChecker.instance.checkNetworkConnected(this, true, mDataManager)) {
            presenter.loadProfile(instructorId)
        }
    }

    /**
     * Replaces the injected mDataManager with the one passed in, then colours the toolbar with the
     * header colour and the five text views with the black colour.
     */
    override fun initView(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        ViewStyler.setToolbarColor(
            findViewById<Toolbar>(R.id.toolBar),
            mDataManager.getHeaderBackgroundColor()
        )
        ViewStyler.setTextColor(
            findViewById<TextViewCustom>(R.id.tvName),
            mDataManager.getBlackColor()
        )
        ViewStyler.setTextColor(
            findViewById<TextViewCustom>(R.id.tvPosition),
            mDataManager.getBlackColor()
        )
        ViewStyler.setTextColor(
            findViewById<TextViewCustom>(R.id.tvContact),
            mDataManager.getBlackColor()
        )
        ViewStyler.setTextColor(
            findViewById<TextViewCustom>(R.id.tvTitleProfile),
            mDataManager.getBlackColor()
        )
        ViewStyler.setTextColor(
            findViewById<TextViewCustom>(R.id.tvProfile),
            mDataManager.getBlackColor()
        )
    }

    override fun setupToolbar() {
        val toolbarView = findViewById<View>(R.id.includeToolBar)
        val toolbar = toolbarView.findViewById<Toolbar>(R.id.toolBar)
        setupToolbar(toolbar, " ", mDataManager)
    }

    override fun showInstructorProfile(mInstructorProfile: InstructorProfile) {
        ImageLoader.load(findViewById<ImageView>(R.id.imgInstructor), mInstructorProfile.image)
        findViewById<TextViewCustom>(R.id.tvName).text = mInstructorProfile.name
        findViewById<TextViewCustom>(R.id.tvPosition).text = mInstructorProfile.position
        findViewById<TextViewCustom>(R.id.tvContact).text = mInstructorProfile.contact
        findViewById<TextViewCustom>(R.id.tvProfile).text = mInstructorProfile.overview
        // The ClickableLinkMovementMethod sends each link tap in the overview text to
        // onLinkClicked, which opens the URL in WebviewActivity with this activity as context.
        findViewById<TextViewCustom>(R.id.tvProfile).movementMethod =
            object : ClickableLinkMovementMethod() {
                override fun onLinkClicked(url: String) {
                    WebviewActivity.start(this@InstructorProfileActivity, url)
                }

            }
    }

    override fun showProfileTitle() {
        findViewById<TextViewCustom>(R.id.tvTitleProfile).text =
            mDataManager.getDict("profile")
    }

    /**
     * Passes the HTTP code to ServiceResult together with the alert listener that the presenter
     * provides.
     */
    override fun showServiceError(code: Int) {
        ServiceResult.onAlertError(this, code, presenter.getAlertListener())
    }

    /**
     * The order matters: injection must come before the presenter is used, attachView before
     * initPresenter triggers view callbacks, and readInstructorId before loadInstructorProfile
     * uses the id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)

        presenter.attachView(this)

        readInstructorId()
        initPresenter()
        loadInstructorProfile()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in onCreate.
        presenter.detachView()
    }

    /**
     * Home triggers onBackPressed, yet the event still goes on to super, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Logs the message, shows it in a toast and then hands the Throwable to ServiceResult; a null
     * message shows up as the text "null".
     */
    override fun showThrowableError(error: Throwable) {
        Timber.e(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }
}
