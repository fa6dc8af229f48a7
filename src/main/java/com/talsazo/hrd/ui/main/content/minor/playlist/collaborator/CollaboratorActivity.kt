/*
 * Shows who collaborates on one playlist. start() launches the screen with the playlist id as an
 * extra. onCreate injects the presenter, attaches itself as its view, reads the id and asks the
 * presenter for the collaborator list. The presenter reports back through the CollaboratorView
 * callbacks, and showCollaboratorGroups builds one titled section per role group with one row per
 * account inside it. The EmptyView switches between a loading state and the content, and errors go
 * to ServiceResult along with this activity and the DataManager.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.collaborator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateAccountGroup
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.santalu.emptyview.EmptyView

import de.hdodenhof.circleimageview.CircleImageView

import extensions.ImageLoader
import extensions.ViewStyler

import java.util.ArrayList

import javax.inject.Inject

import collaborator.CollaboratorPresenter
import timber.log.Timber

class CollaboratorActivity : BaseMvpActivity(), CollaboratorView {
    @Inject
    lateinit var presenter: CollaboratorPresenter
    /**
     * Assigned in onCreate before the id is read, so every later step that needs it finds it set:
     * the network check, the toolbar, error alerts and role names.
     */
    private lateinit var dataManager: DataManager
    /**
     * Stays 0 when the activity is started without extras or without the key, because
     * Bundle.getInt falls back to 0.
     */
    private var playlistId: Int = 0;

    override fun showLoading() {
        findViewById<EmptyView>(ViewIds.emptyView).showLoading()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(this@CollaboratorActivity, code, dataManager)
    }

    override fun showThrowable(error: Throwable) {
        // Logs and toasts the message first, then hands any further handling of the error to
        // ServiceResult.
        Timber.e(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this@CollaboratorActivity, error)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_collaborator;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to run before attachView, because presenter is lateinit and reading it
        // earlier throws.
        activityComponent.inject(this)
        presenter.attachView(this)

        dataManager = dataManagerUtils.getDataManager()

        // The id has to be read before loadCollaborators passes it to the presenter, so these two
        // calls cannot swap places.
        readPlaylistIdExtra()
        loadCollaborators()
        setupToolbar()
    }

    private fun readPlaylistIdExtra() {
        val bundle = intent.extras
        if(bundle != null) {
            playlistId = bundle.getInt("EXTRAS_PLAYLIST_ID")
        }
    }

    fun loadCollaborators() {
        // The request is sent only when the checker reports a connection; otherwise no load is
        // started.
        if(NetworkChecker.checkNetworkConnected(this@CollaboratorActivity, true, dataManager)) {
            presenter.loadCollaboratorList(playlistId)
        }
    }

    override fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        val lblCollaborator = dataManager.getDict("collaborator")
        setupToolbar(toolbar, lblCollaborator, dataManager)

        val toolbarLayout = findViewById<Toolbar>(ViewIds.toolBar)
        ViewStyler.applyBackgroundColor(toolbarLayout, dataManager.getHeaderBackgroundColor())
    }

    /**
     * Sections are appended to layoutCollaborators without clearing it, so each call adds another
     * full set. A group with an empty account list still gets its role title.
     */
    override fun showCollaboratorGroups(collaborateAccountList: ArrayList<CollaborateAccountGroup>) {
        for(collaborateAccountGroup in collaborateAccountList) {
            val collaboratorView =
                LayoutInflater.from(this).inflate(R.layout.view_playlist_collaborator_title, null)
            // A null role code is passed as an empty string, and the label text for it is left to
            // PlaylistPermissionUtil.
            collaboratorView.findViewById<TextViewCustom>(ViewIds.txtRole)
                .setText(
                    PlaylistPermissionUtil.getRoleName(
                        collaborateAccountGroup.codeRole ?: "",
                        dataManager
                    )
                )

            for(account in collaborateAccountGroup.accountList) {
                val collaboratorDetailView = LayoutInflater.from(this).inflate(R.layout.item_playlist_collaborators_detail, null)
                ImageLoader.loadImage(collaboratorDetailView.findViewById<CircleImageView>(ViewIds.imgUser), account.image)
                collaboratorDetailView.findViewById<TextViewCustom>(ViewIds.txtName).setText("${account.firstName} ${account.lastName}")
                // When an account has no position, that line is hidden with GONE, so the row shows
                // only the image and the name.
                if(account.position != null) {
                    collaboratorDetailView.findViewById<TextViewCustom>(ViewIds.txtPosition).setText(account.position)
                } else {
                    collaboratorDetailView.findViewById<TextViewCustom>(ViewIds.txtPosition).visibility = View.GONE
                }
                collaboratorView.findViewById<LinearLayout>(ViewIds.layoutAccounts).addView(collaboratorDetailView)
            }

            findViewById<LinearLayout>(ViewIds.layoutCollaborators).addView(collaboratorView)
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back. The call still falls through to super, and super's
        // result is what gets returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * This writes the same key that readPlaylistIdExtra reads, so the two strings must stay
         * identical.
         */
        fun start(activity: Activity, playlistId: Int) {
            val intent = Intent(activity, CollaboratorActivity::class.java)
            intent.putExtra(
                "EXTRAS_PLAYLIST_ID",
                playlistId
            )
            activity.startActivity(intent)
        }
    }
}
