/*
 * Shows a detail screen for one item whose Int id arrives in the launching intent, fetched through
 * the presenter and shown in a RecyclerView with a toolbar, an options menu and a bottom button
 * that opens the item's URL in a web view. onCreate reads the extras and calls requestData; the
 * presenter then calls back onSolvoFenLoaded, which stores the item and builds the adapter and
 * list. The loaded item in mSolvoFen is the shared state, so openUrl, bindViews and
 * setupRecyclerView only work after that callback. A nonzero playlist id adds a playlist tab bar,
 * and a successful request-999 result hides the bottom bar and reloads the item.
 */
package com.talsazo.hrd.ui.main.content.main.solvofen.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.SpacingItemDecoration
import app.solvofen.list.SolvoFenAdapter
import app.solvofen.list.SolvoFenPresenter

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.list.MessageListActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ViewDimens
import com.santalu.emptyview.EmptyView
import extensions.EndlessScrollHelper
import extensions.ViewStyler
import logging.Logger

class SolvoFenActivity : BaseMvpActivity(), SolvoFenView, PlaylistPermissionUtil.OnAddToPlaylistListener {
    companion object Navigator {
        /**
         * Passes only the item id, so playlistId stays 0 in the new screen and no playlist tab bar
         * is shown.
         */
        fun start(activity: Activity, solvoFenId: Int) {
            val intent = Intent(activity, SolvoFenActivity::class.java)
            intent.putExtra("EXTRAS_PUBLIC_LEARNING_ID", solvoFenId)
            activity.startActivity(intent)
        }

        /**
         * Uses request code 999, the code that onActivityResult checks. It also sets RESULT_OK on
         * the calling activity, not on the new one.
         */
        fun startForResult(activity: Activity, solvoFenId: Int, playlistId: Int, playlistContentId: Int) {
            val intent = Intent(activity, SolvoFenActivity::class.java)
            intent.putExtra("EXTRAS_PUBLIC_LEARNING_ID", solvoFenId)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            intent.putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)
            activity.startActivityForResult(intent, 999)
            activity.setResult(Activity.RESULT_OK)
        }
    }

    override fun onAddToPlaylistClicked(contentId: Int, playlistId: Int, playlistContentId: Int) {
        SelectPlaylistActivity.start(this, contentId, playlistId)
    }

    /**
     * Logs and toasts the message text, which becomes the string "null" when the throwable has no
     * message, then hands the error to ServiceResult.
     */
    override fun onError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * 0 is the default when the extra is missing and means no playlist; onCreate builds the tab
     * bar only for a nonzero value.
     */
    private var playlistId = 0
    private var playlistContentId = 0
    /**
     * Filled by activityComponent.inject in onCreate, which runs before attachView first uses it.
     */
    lateinit var presenter: SolvoFenPresenter
    /**
     * Starts false, so every menu item stays hidden until a load turns it on.
     */
    private var messengerEnabled = false
    private var solvoFenId = 0
    lateinit var adapter: SolvoFenAdapter
    private lateinit var mDataManager: DataManager
    /**
     * Only set in onSolvoFenLoaded; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSolvoFen: SolvoFen

    /**
     * The view argument is not used. A null url is passed on as an empty string.
     */
    private fun openUrl(activity: SolvoFenActivity, view: View) {
        WebviewActivity.start(activity, mSolvoFen.url.orEmpty())
    }

    fun setupAdapter() {
        adapter.initialize(this, mDataManager, mSolvoFen, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_bottom_click
    }

    override fun showLoading() {
        (findViewById<EmptyView>(ViewIds.emptyView))?.showLoading()
    }

    override fun hideLoading() {
        (findViewById<EmptyView>(ViewIds.emptyView))?.showContent()
    }

    /**
     * Calls showDetails, hideLoading and showError on the presenter in that order, before the
     * first data request is sent.
     */
    fun initPresenter() {
        presenter.showDetails()
        presenter.hideLoading()
        presenter.showError()
    }

    /**
     * If the intent has no extras, every id stays 0.
     */
    fun readExtras() {
        intent.extras?.let { bundle ->
            solvoFenId = bundle.getInt("EXTRAS_PUBLIC_LEARNING_ID")
            playlistId = bundle.getInt("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = bundle.getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)
            // Falls back to a string "content_id" extra when the Int extra is missing or 0; a
            // non-numeric value makes parseInt throw NumberFormatException.
            if (solvoFenId == 0) {
                solvoFenId = if (bundle.getString("content_id") != null) Integer.parseInt(bundle.getString("content_id")!!) else 0
            }
        }
    }

    /**
     * Without a connection no request is sent, so onSolvoFenLoaded never runs and mSolvoFen stays
     * uninitialized.
     */
    fun requestData() {
        if (NetworkChecker.checkNetworkConnected(this, true, mDataManager)) {
            presenter.loadSolvoFen(solvoFenId)
        }
    }

    /**
     * Reads mSolvoFen, so it may only be called from onSolvoFenLoaded or later.
     */
    fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(ViewIds.rvItem).addItemDecoration(SpacingItemDecoration(16))
        findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter
        // A null enroll_condition is treated as not enrollable.
        EndlessScrollHelper.setupBottomBar(findViewById<RecyclerView>(ViewIds.rvItem), linearLayoutManager,
                findViewById<LinearLayout>(ViewIds.layoutBottom),
                mSolvoFen.enroll_condition?.let { EnrollStatusHelper.isEnrollable(it) } ?: false)
    }

    override fun applyDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        ViewStyler.setBackgroundColor(findViewById<Toolbar>(ViewIds.toolBar), mDataManager.getHeaderBackgroundColor())
    }

    /**
     * Reads mDataManager, so it must run after applyDataManager. Because the status bar is
     * translucent, the toolbar draws under it; padding the top by the status bar height and adding
     * that height keeps the toolbar content visible. For example, a 56-pixel toolbar with a
     * 24-pixel status bar becomes 80 pixels tall.
     */
    override fun setupToolbar() {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), mDataManager.getDict("public_learning"), mDataManager)
        findViewById<Toolbar>(ViewIds.toolBar).setPadding(0, ViewDimens.getStatusBarHeight(this), 0, 0)
        findViewById<Toolbar>(ViewIds.toolBar).layoutParams.height = findViewById<Toolbar>(ViewIds.toolBar).layoutParams.height + ViewDimens.getStatusBarHeight(this)
    }

    override fun showEnrollDialog() {
        ProgressDialog(this)
    }

    /**
     * Uses mSolvoFen, so it is only valid after the item has loaded. The button label is the
     * dictionary entry for the enroll_condition code.
     */
    override fun bindViews() {
        findViewById<TextViewCustom>(ViewIds.tvTitle).text = mSolvoFen.name
        (findViewById<Button>(ViewIds.btnBottom)).text = mDataManager.getDict(if (mSolvoFen.enroll_condition != null) mSolvoFen.enroll_condition!!.code.orEmpty() else "")
        // The button color is applied only when an enroll_condition is present.
        mSolvoFen.enroll_condition?.let { ViewStyler.setButtonColor(findViewById<ButtonCustom>(ViewIds.btnBottom), it.color) }
        findViewById<ButtonCustom>(ViewIds.btnBottom).setOnClickListener { view -> openUrl(this, view) }
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    /**
     * The messenger flag is true only when the transaction is pending or cancelled and
     * is_messenger is set. invalidateOptionsMenu rebuilds the menu so that onCreateOptionsMenu
     * sees the new flag.
     */
    override fun onSolvoFenLoaded(mSolvoFen: SolvoFen) {
        this.mSolvoFen = mSolvoFen
        messengerEnabled = EnrollStatusHelper.isPendingOrCancelled(mSolvoFen.transaction) && mSolvoFen.is_messenger
        invalidateOptionsMenu()
        presenter.showLoading()
        setupAdapter()
        setupRecyclerView()
    }

    /**
     * Reacts only to request code 999 with RESULT_OK, the pair that startForResult sets up: it
     * hides the bottom bar and loads the item again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 999 && resultCode == RESULT_OK) {
            findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.GONE
            requestData()
        }
    }

    /**
     * Always reports RESULT_OK to the caller, whether the user leaves by the back key or by the
     * home button.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    /**
     * The window flag and the feature request come before super.onCreate, because requestFeature
     * must be called before the content view is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)
        activityComponent.inject(this) // perform dependency injection
        presenter.attachView(this)
        readExtras()
        initPresenter()
        if (playlistId != 0) {
            PlaylistTabBar(findViewById<LinearLayout>(ViewIds.layoutBottomPlaylist), mDataManager, this,
                    lifecycle).init(playlistId, playlistContentId)
        }
        requestData()
    }

    /**
     * If messaging is off, every item is hidden; the icons are tinted either way. Color.parseColor
     * throws IllegalArgumentException when headerTextColor cannot be parsed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_inbox, menu)
        if (!messengerEnabled) {
            val length = menu.size()
            for (i in 0 until length) {
                menu.getItem(i).isVisible = false
            }
        }

        val size = menu.size()
        for (i in 0 until size) {
            val icon = menu.getItem(i).icon
            icon.mutate().setColorFilter(Color.parseColor(mDataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP)
        }
        return true
    }

    /**
     * Detaches the view so that later presenter callbacks no longer reach this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Always returns the superclass result, even after handling home or the inbox item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.menu_inbox) {
            startActivity(Intent(this, MessageListActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }
}
