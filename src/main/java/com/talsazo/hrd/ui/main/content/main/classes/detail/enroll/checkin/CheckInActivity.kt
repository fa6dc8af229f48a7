/*
 * Check-in screen that is opened through start with a Classes object, which start puts into the
 * intent before launching this activity for a result with request code 999. onCreate injects
 * dependencies, attaches the activity to the CheckInPresenter, reads the extra, asks the presenter
 * to show results, error and intro, and then sets up listeners; onDestroy detaches it again.
 * Theming comes from the DataManager passed to applyTheme, which also stores that DataManager for
 * the toolbar setup. Leaving through back or the toolbar home button reports RESULT_OK to the
 * caller.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.checkin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import app.checkin2.CheckInAdapter
import app.checkin2.CheckInPresenter
import app.checkin2.CheckInView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import extensions.ViewStyler

/**
 * Implements CheckInView, so the presenter drives the screen through that interface while this
 * class supplies layout, theme and toolbar.
 */
class CheckInActivity : BaseMvpActivity(), CheckInView {

    lateinit var router: CheckInAdapter
    /**
     * Must be injected before attachView runs in onCreate, because reading a lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: CheckInPresenter
    /**
     * Set only in applyTheme; setupToolbar reads it, so applyTheme has to run first.
     */
    private lateinit var dataManager: DataManager

    companion object {
        private const val EXTRA_CLASSES = "ARGS_CLASSES"

        fun start(activity: Activity, classes: Classes) {
            val intent = Intent(activity, CheckInActivity::class.java)
            intent.putExtra(EXTRA_CLASSES, classes)
            // Request code 999 lets the caller's onActivityResult recognise this screen's result,
            // which onBackPressed sets to RESULT_OK.
            activity.startActivityForResult(intent, 999)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before attachView, since presenter is a lateinit property that the
        // component fills.
        activityComponent.inject(this)
        presenter.attachView(this)


        readClassesExtra()
        loadContent()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in onCreate.
        presenter.detachView()
    }

    override fun getLayoutId() = R.layout.view_recyclerview_toolbar_bottom_click

    override fun applyTheme(dataManager: DataManager) {
        this.dataManager = dataManager
        findViewById<Toolbar>(ViewIds.toolBar).let {
            ViewStyler.setToolbarBackground(it, dataManager.headerBackgroundColor)
        }

        findViewById<RelativeLayout>(ViewIds.rootView).let {
            ViewStyler.setBackgroundColor(it, R.color.white)
        }

        findViewById<ButtonCustom>(ViewIds.btnBottom).let {
            ViewStyler.setButtonColor(it, dataManager.primaryColor)
        }

    }

    override fun onDataReady() {
    }

    fun readClassesExtra() {
        intent.extras?.let {
            // A missing entry makes !! throw, and a parcelable that is not a Classes fails the
            // cast; when the intent has no extras, nothing here runs.
            val toBeReadClasses = it.getParcelable<Parcelable>(EXTRA_CLASSES)!! as Classes
        }
    }

    // Load functions
    override fun loadContent() {
        // Tells the presenter to show results, error and intro, in that order.
        presenter.showResults()
        presenter.showError()
        presenter.showIntro()
    }

    // Toolbar
    override fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        // Uses the dictionary entry keyed check_in for the pinned toolbar.
        val dict = dataManager.getDict("check_in")
        setupPinnedToolbar(toolbar, dict, dataManager)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home goes through onBackPressed, so the RESULT_OK result is also set on this path;
            // super still runs afterwards.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The result has to be set before super finishes the activity, or the caller does not
        // receive it.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun setupListeners() {

    }

}
