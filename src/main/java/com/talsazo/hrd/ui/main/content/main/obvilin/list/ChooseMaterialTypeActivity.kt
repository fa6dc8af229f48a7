/*
 * Shows the available learning-material types as a two-column grid and, when one is tapped, asks
 * the presenter to create a new item of that type, opens the matching editor screen and finishes
 * itself. Startup runs in onCreate: injection, presenter attachment, reading the launch extra,
 * presenter setup and then cover loading. The presenter reports back through OnboardView
 * callbacks, and cover taps arrive through onCoverClick. dataManager is assigned only in
 * onDataManagerLoaded, so the toolbar, cover binding, network check and menu tinting all rely on
 * that callback having run first.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinFlashCardDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc.UGCMaterialCreateActivity
import com.talsazo.hrd.util.NetworkChecker

import extensions.ViewStyler

import javax.inject.Inject

class ChooseMaterialTypeActivity : BaseMvpActivity(), OnboardView,
    CoverViewHolder.OnCoverClickListener {
    @Inject
    lateinit var presenter: ObviLinListPresenter2
    @Inject
    lateinit var adapter: MaterialTypeAdapter
    /**
     * Stays false unless the launch extra is present, and is only forwarded to the flashcard
     * detail screen.
     */
    private var isFromHome = false
    private lateinit var dataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    private var learningContentCovers: ArrayList<UgcMainResponse.LearningContentCover> = arrayListOf()
    private lateinit var flashCardMain: UgcMainResponse
    private lateinit var mainResponse: UgcMainResponse

    companion object {
        /**
         * Starts this screen for a result with request code 999, so the caller's onActivityResult
         * sees that code.
         */
        fun launch(activity: Activity, isFromHome: Boolean) {
            val intent = Intent(activity, ChooseMaterialTypeActivity::class.java).apply {
                putExtra("EXTRAS_IS_FROM_HOME", isFromHome)
            }
            activity.startActivityForResult(intent, 999)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    /**
     * Must run after learningContentCovers is filled and dataManager is set, since both are handed
     * to the adapter.
     */
    fun bindCovers() {
        adapter.setup(
            this,
            dataManager,
            learningContentCovers,
            this
        )
    }

    override fun initPresenter() {
        presenter.showDataManagerView()
        presenter.showEmptyView()
    }

    /**
     * Reading the lateinit dataManager before this assignment throws
     * UninitializedPropertyAccessException.
     */
    override fun onDataManagerLoaded(mDataManager: DataManager) {
        dataManager = mDataManager
        ViewStyler.setToolbarColor(findViewById<Toolbar>(ViewIds.toolBar), mDataManager.headerBackgroundColor)
    }

    fun readIntentExtras() {
        intent.extras?.let {
            isFromHome = it.getBoolean("EXTRAS_IS_FROM_HOME")
        }
    }

    override fun setToolbarTitle() {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), dataManager.getDict("create_material"), dataManager)
    }

    /**
     * Types are matched as exact strings, and any other type does nothing; each branch finishes
     * this activity only inside the presenter callback, after the next screen is started.
     */
    override fun onCoverClick(type: String, position: Int) {
        when (type) {
            "flashcard.flashcard" -> {
                // The flashcard path chains two asynchronous calls: create the container, then
                // create its first card. A null id from either falls back to 0.
                presenter.createCard { main ->
                    flashCardMain = main
                    presenter.createCardInCard(flashCardMain.id ?: 0) {
                        ObviLinFlashCardDetailActivity.launcher.start(
                            this,
                            flashCardMain.id ?: 0,
                            it.id ?: 0,
                            1,
                            0,
                            flashCardMain,
                            isFromHome
                        )
                        finish()
                    }
                }
            }
            "video.video" -> {
                // Only position 1 creates a video item, position 2 only shows a toast, and any
                // other position is ignored.
                when (position) {
                    1 -> {
                        presenter.createVideoCard { result ->
                            mainResponse = result
                            UGCMaterialCreateActivity.startWithoutSelection(this, mainResponse, false, "video")
                            finish()
                        }
                    }
                    2 -> {
                        showToast2("yung mai dai tum luey krub")
                    }
                }
            }
            "audio.audio" -> {
                presenter.createAudioCard { result ->
                    mainResponse = result
                    UGCMaterialCreateActivity.startWithoutSelection(this, mainResponse, false, "audio")
                    finish()
                }
            }
        }
    }

    override fun loadLearningContents() {
        // Covers are requested only when the network check passes; otherwise the grid is left
        // unset.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager))
            presenter.loadLearningContentCovers {
                // The list is replaced rather than appended to, then bound to the adapter before
                // the grid is attached.
                learningContentCovers = it
                bindCovers()
                setupRecyclerView()
            }
    }

    /**
     * The loading and error callbacks from the presenter are left empty.
     */
    override fun onShowLoading() {

    }

    override fun onHideLoading() {

    }

    override fun onTabSelected(position: Int) {
    }

    override fun onError(error: Throwable) {}

    fun setupRecyclerView() {
        // Each successful load builds a new two-column layout manager.
        layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first because presenter and adapter are lateinit injected fields.
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        initPresenter()
        // Comes after initPresenter because the network check reads dataManager.
        loadLearningContents()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_approval_result, menu)
        // Items are tinted with the header text colour but kept hidden
        if (menu.size() > 0) {
            for (index in 0 until menu.size()) {
                val item = menu.getItem(index)
                val drawable = item.icon
                // mutate() keeps the colour filter from changing other users of the same drawable
                // resource.
                drawable.mutate()
                // Color.parseColor throws IllegalArgumentException if headerTextColor is not a
                // valid colour string.
                drawable.setColorFilter(
                    Color.parseColor(dataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP
                )
                item.isVisible = false
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops presenter callbacks from reaching this destroyed view.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button behaves like the back button, and the call still falls
            // through to the superclass result.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
