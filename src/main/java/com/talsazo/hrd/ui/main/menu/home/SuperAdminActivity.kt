/*
 * Screen with two buttons: one flips the super admin flag in both DataManager and shared
 * preferences and reopens MainActivity, and the other asks SuperAdminPresenter to log out. The
 * presenter calls back through SuperAdminView, and here those callbacks navigate: showProgress and
 * showError() open a login screen and finish this one, while hideProgress clears the access_login
 * preference. onCreate must inject before attachView and attach before setupViews, because
 * setupViews gets mDataManager through presenter.initView.
 */
package com.talsazo.hrd.ui.main.menu.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import app.prefs.SharedPrefsUtility

class SuperAdminActivity : BaseMvpActivity(), SuperAdminView {

    lateinit var presenter: SuperAdminPresenter

    /**
     * Set only by the setDataManager callback from presenter.initView. Reading it earlier, for
     * example in showErrorCode before setupViews runs, throws.
     */
    private lateinit var mDataManager: DataManager;

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SuperAdminActivity::class.java))
        }
    }

    /**
     * Toggles the super admin flag and reopens the main screen.
     */
    private fun onToggleSuperAdminClick(view: View) {
        // Writes the opposite of the current flag to both stores so they agree; for example, true
        // becomes false in DataManager and under super_admin.
        if (mDataManager.superAdmin) {
            mDataManager.saveSuperAdmin(false)
            prefs.putBoolean2("super_admin", false)
        } else {
            mDataManager.saveSuperAdmin(true)
            prefs.putBoolean2("super_admin", true)
        }
        MainActivity.start(this@SuperAdminActivity, false)
    }

    private fun onLogoutClick(view: View) {
        presenter.logout()
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    override fun showErrorCode(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    override fun showProgress() {
        NewLoginActivity.startWithErrorCode(this@SuperAdminActivity, 1)
        finish()
    }

    override fun hideProgress() {
        prefs.putBoolean2("access_login", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this);
        supportPostponeEnterTransition()
        setupViews()
    }

    /**
     * Lazy, so the preferences helper is built on first use, once the activity exists as a
     * Context.
     */
    private val prefs: SharedPrefsUtility by lazy { SharedPrefsUtility(this) }

    fun setupViews() {
        presenter.initView()

        // The button label follows the flag as read at setup. It is not updated after a toggle on
        // this screen.
        if (mDataManager.superAdmin) {
            findViewById<Button>(ViewIds.btnSuperAdminLogin)!!.text = "Turn On Dictionary"
        } else {
            findViewById<Button>(ViewIds.btnSuperAdminLogin)!!.text = "Turn OFF Dictionary"
        }


        findViewById<Button>(ViewIds.btnSuperAdminLogin)!!.setOnClickListener { onToggleSuperAdminClick(it) }
        findViewById<Button>(ViewIds.btnSuperAdminLogout)!!.setOnClickListener { onLogoutClick(it) }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.activity_super_admin

    override fun showError(error: Throwable) {
        // A null message is shown as the text null, because toString is called on the nullable
        // message.
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showError() {
        LoginActivity.startWithErrorCode(this@SuperAdminActivity, 1)
        finish()
    }
}
