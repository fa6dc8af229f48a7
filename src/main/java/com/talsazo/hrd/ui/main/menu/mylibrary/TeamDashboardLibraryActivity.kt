/*
 * Shows a team dashboard for one owner. The owner id arrives as an intent extra, and the injected
 * presenter is asked to load that owner's profile. The LibraryView overrides handle progress,
 * errors and profile selection. onProfileSelected stores the profile and position that showTab
 * later passes to the fragments. Tab 1 replaces the container without a back-stack entry, while
 * tab 2 stacks a summary fragment, which onBackPressed pops while restoring the dashboard title.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.profile.ProfileFragment
import com.talsazo.hrd.util.ToolbarThemed
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_team_dashboard_libary.*
import app.mylibrary.LibraryView
import app.mylibrary.PointsPresenter
import logging.Logger
import extensions.ViewStyler

class TeamDashboardLibraryActivity : BaseMvpActivity(), LibraryView, ToolbarThemed {

    override fun getLayoutId(): Int
         = R.layout.activity_team_dashboard_libary

    @Inject
    lateinit var presenter: PointsPresenter
    private lateinit var dataManager: DataManager
    private lateinit var dialogProgressCustom: CustomProgressDialog
    private lateinit var profile: Profile

    private var ownerId: Int? = null
    private var position: Int = 0

    companion object {
        private const val PLAYLIST_OWNER_ID = "EXTRAS_PLAYLIST_OWNER_ID"
        /**
         * Starts the screen with request code 999, the same code onActivityResult here matches, so
         * any activity started with 999 from this screen refreshes the title when it returns.
         */
        fun start(activity: Activity, ownerId: Int) {
            val intent = Intent(activity, TeamDashboardLibraryActivity::class.java)
            intent.putExtra(PLAYLIST_OWNER_ID, ownerId)
            activity.startActivityForResult(intent, 999)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        dataManager = dataManagerUtils.provideDataManager()

        dialogProgressCustom = CustomProgressDialog(this)
        // Sets result code 12 first, so the caller receives 12 on finish unless a later setResult
        // replaces it; onActivityResult below also treats 12 as a title refresh.
        setResult(12)
        // Order matters: ownerId must be read before requestLibrary uses it, and updateTitle needs
        // the dataManager assigned above.
        loadOwnerId()
        updateTitle()

        requestLibrary()
    }

    private fun loadOwnerId() {
        // If extras exist but lack the key, getInt gives 0; if there are no extras at all, ownerId
        // stays null.
        intent.extras?.let { bundle ->
            ownerId = bundle.getInt(PLAYLIST_OWNER_ID)
        }
    }

    override fun showProgress() {
        dialogProgressCustom.show()
    }

    override fun hideProgress() {
        dialogProgressCustom.dismissIfShowing()
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showAlertError(code: Int) = ServiceResult.onAlertError(this, code, dataManager)
    fun updateTitle() {
        ViewStyler.setBackgroundColor(toolBar, dataManager.getHeaderBackgroundColor())
        // The xx_detail dictionary entry is the format pattern and the team_dashboard entry fills
        // its placeholder.
        val title = String.format(dataManager.getDict("xx_detail"), dataManager.getDict("team_dashboard"))
        setupToolbar(toolBar, title, dataManager)

    }



    /** LIBRARY **/

    fun requestLibrary() {
        // Precondition: loadOwnerId must have set ownerId, otherwise the !! throws a
        // NullPointerException.
        presenter.loadProfile(ownerId!!)
    }



    /**
     * Must run before showTab is used, because both tabs read the lateinit profile and would throw
     * if it were unset.
     */
    override fun onProfileSelected(profile: Profile, position: Int) {
        this.profile = profile
        this.position = position
        showTab(1)
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            999 -> {
                // RESULT_OK, 12, 15 and 16 all just refresh the title; any other result code for
                // 999 is ignored.
                when (resultCode) {
                    Activity.RESULT_OK -> updateTitle()
                    12 -> updateTitle()
                    15 -> updateTitle()
                    16 -> updateTitle()
                }
            }
        }
    }

    /** TAB **/

    override fun showTab(tab: Int) {
        when (tab) {
            1 -> {
                // Replaced without a back-stack entry, so this profile fragment is the base that a
                // stacked tab 2 fragment returns to.
                val tx = supportFragmentManager.beginTransaction()
                tx.replace(
                    R.id.frameLayoutTeamDashboard,
                    ProfileFragment.newInstance(profile, true, position)
                )
                tx.commit()
            }
            2 -> {
                val title = dataManager.getDict("content_provider_summary")
                setupToolbar(toolBar, title, dataManager)

                val tx = supportFragmentManager.beginTransaction()
                // Stacked so that back returns to the profile fragment; onBackPressed then
                // restores the dashboard title that the summary title replaced.
                tx.addToBackStack("team-dashboard")
                tx.replace(
                    R.id.frameLayoutTeamDashboard,
                    ContentProviderSummaryFragment.newInstance(true, profile.id, false)
                )
                tx.commit()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Pops only while stacked entries exist; with none left, back falls through to the base
        // handling.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()

            // Update the toolbar title
            val title = String.format(dataManager.getDict("xx_detail"), dataManager.getDict("team_dashboard"))
            setupToolbar(toolBar, title, dataManager)
        } else {
            super.onBackPressed()
        }
    }
}
