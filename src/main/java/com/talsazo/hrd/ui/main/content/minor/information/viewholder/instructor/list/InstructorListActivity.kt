/*
 * Shows a two-column grid of instructors that the launching intent passes in, and opens the detail
 * screen for the instructor whose image is tapped. start puts the list into the intent under
 * extrasKey. onCreate then injects dependencies, attaches the presenter, reads the list back and
 * binds the adapter and the grid. readExtras must run before initialize because bindAdapter reads
 * instructorList. dataManager is set in onDataManagerReady, which also colours the toolbar, and
 * bindAdapter and setToolbarTitle both read it, so it must be set before either runs.
 */
package com.talsazo.hrd.ui.main.content.minor.information.viewholder.instructor.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.ui.main.instructor.list.InstructorListAdapter
import com.talsazo.hrd.ui.main.instructor.list.InstructorListAdapter.OnInstructorClickListener
import javax.inject.Inject
import presenter2.ProfilePresenter
import presenter2.ProfileView
import extensions.ViewStyler

class InstructorListActivity : BaseMvpActivity(), ProfileView,
    OnInstructorClickListener {

    @Inject
    lateinit var presenter: ProfilePresenter

    @Inject
    lateinit var adapter: InstructorListAdapter

    private lateinit var dataManager: DataManager

    /**
     * Set only from the intent extras. With no extras it stays unset, and bindAdapter then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var instructorList: java.util.ArrayList<Instructor?>

    override fun getLayoutId(): Int
         =
            R.layout.view_recyclerview_toolbar

    fun bindAdapter() {
        with(adapter) {
            setup(this@InstructorListActivity, dataManager, instructorList, 0, false, false)
            setClickListener(this@InstructorListActivity)
        }
    }

    override fun onInstructorImageClick(mInstructor: Instructor, imgInstructor: View) {

        // Opens the detail screen by instructor id only; the tapped image view is not used.
        InstructorDetailActivity.start(this, mInstructor.id)
    }

    open fun initialize() {
        presenter.loadProfile()
        presenter.showProfileForm()

        bindAdapter()
        setupRecyclerView()
    }

    fun readExtras() {
        intent.extras?.apply {
            // This unchecked cast matches the ArrayList that start puts under the same key.
            instructorList =
                getSerializable(extrasKey) as java.util.ArrayList<Instructor?>
        }
    }

    fun setupRecyclerView() {
        with(findViewById<RecyclerView>(ViewIds.recyclerView)) {
            with(this){
                // Two columns per row.
                layoutManager = GridLayoutManager(this@InstructorListActivity, 2)
                        adapter = this@InstructorListActivity.adapter
            }
        }
    }
    open fun onSetupComplete() {

    }

    override fun onDataManagerReady(mDataManager: DataManager) {
        this.dataManager = mDataManager
        with(findViewById<Toolbar>(ViewIds.toolBar)) {
            ViewStyler.applyBackgroundColor(
                this,
                mDataManager.headerBackgroundColor
            )
        }

    }

    override fun setToolbarTitle() {
        setupPinnedToolbar(
            findViewById<Toolbar>(ViewIds.toolBar),

            dataManager.getDict("menu_instructor"),
            dataManager
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because presenter and adapter are lateinit and are read
        // immediately after.
        activityComponent.inject(this)
        presenter.attachView(this)
        readExtras()
        initialize()
        onSetupComplete()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    companion object {
        /**
         * Key shared by start and readExtras.
         */
        val extrasKey: String = "EXTRAS_INSTRUCTOR_LIST"

        fun start(
            activity: Activity,
            mInstructorList: ArrayList<Instructor>
        ) {
            val intent = Intent(activity, InstructorListActivity::class.java)

            with(intent) {
                with(intent)
                {
                    putExtra(
                        extrasKey,
                        mInstructorList
                    )

                }
                activity.startActivity(this)

            }
        }


    }

    /**
     * Home is handled with onBackPressed, then the call still falls through to super and returns
     * its result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
