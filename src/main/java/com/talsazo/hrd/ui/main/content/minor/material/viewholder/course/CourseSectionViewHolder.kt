/*
 * Binds one course-detail row that shows a curriculum header, a "see all" button and a nested list
 * of the course's materials. When the course has no sections, the row collapses to zero height
 * instead. All setup runs from the constructor, so the row is fully wired as soon as it is built.
 * Taps on a material come back through onChildItemClicked. It either shows a prerequisite dialog
 * or hands the slot to SlotUtils.openCourseMaterial with the identifiers stored on this holder.
 * The see-all button passes the same identifiers to MaterialActivity.
 */
package com.talsazo.hrd.ui.main.content.minor.material.viewholder.course

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.FileItemListener
import app.material2.SlotAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.NonNullPairs
import com.talsazo.hrd.util.SlotUtils
import extensions.ViewStyler
import dialog.PrerequisiteDialog
import ui.material.MaterialAdapter

class CourseSectionViewHolder
    (
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mCourse: Course,
    private val position : Int,
    private val classId : Int,
    private val materialType : Int,
    private val materialIndex : Int,
    private val displayMode : Int,
    private val isPreview : Boolean,
    private val listener : FileItemListener
) :
    RecyclerView.ViewHolder(itemView), SlotAdapter.OnChildItemClickListener {

    // Assigned only in setupAdapter, so it stays uninitialized when setupViews returns early for a
    // course with no sections; reading it then throws.
    private lateinit var adapter : MaterialAdapter
    private val activity : Activity

    init {
        // The constructor context must be an Activity, because the cast throws otherwise; it is
        // used later to start screens and to show the prerequisite dialog.
        activity = context as Activity
        setupViews()

    }

    // Opens the full material list for this course with the same identifiers and preview flag that
    // material taps use; the clicked view itself is not read.
    private fun onSeeAllClicked(view: View?) {
        MaterialActivity.startFromCourse(
            getActivity(),getCourse(),getMaterialIndex(),getDisplayMode(),getSectionPosition(),getClassId(),getMaterialType(),isPreview())
    }

    private fun openMaterial(course: Course?, material: Material, slot: Slot) {
        // The block runs only when both values are present; course is then forced non-null, and
        // "course.course" is the same type tag used when building prerequisite names.
        NonNullPairs.ifBothNotNull(material, slot) { material, slot ->
            SlotUtils.openCourseMaterial(
                getActivity(),
                course!!,
                material,
                slot,
                getMaterialIndex(),
                getDisplayMode(),
                getSectionPosition(),
                getClassId(),
                getMaterialType(),
                "course.course",
                getListener()
            )
        }
    }

    // Collapses the item when the course has no sections
    fun setupViews() {
        val sectionList = mCourse.section_list
        if (sectionList!!.isEmpty()) {
            itemView.rootView.layoutParams.height = 0
            return
        }
        // The order matters: setupRecyclerView attaches the adapter that setupAdapter creates just
        // before it.
        setupHeader()
        setupSeeAllButton()
        setupAdapter()
        setupRecyclerView()
    }

    fun getActivity(): Activity {
        return activity
    }

    fun getSectionPosition(): Int {
        return materialType
    }

    fun getClassId(): Int {
        return materialIndex
    }

    fun getMaterialType(): Int {
        return displayMode
    }

    fun getListener(): FileItemListener {
        return listener
    }

    fun getCourse(): Course {
        return mCourse
    }

    fun getDataManager(): DataManager {
        return mDataManager
    }

    fun getMaterialIndex(): Int {
        return position
    }

    fun getDisplayMode(): Int {
        return classId
    }

    fun isPreview(): Boolean {
        return isPreview
    }

    fun setupAdapter() {
        adapter = MaterialAdapter()
        adapter.bindCourse(context, mDataManager, mCourse, null, showDivider = isPreview, sectionCount = displayMode)
        // A fixed count of 3 is given to the adapter, whatever the number of sections in the
        // course.
        adapter.setItemCount(3)
        // Registering this holder routes taps on child items to onChildItemClicked.
        adapter.setClickListener(this)
    }

    fun setupSeeAllButton() {
        itemView.findViewById<ButtonCustom>(R.id.btnSeeMore).setOnClickListener { view -> onSeeAllClicked(view) }
    }

    fun setupRecyclerView() {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.rv_section_content)
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        recyclerView.adapter = adapter
        // Nested scrolling is off so the inner list does not scroll on its own inside the outer
        // scrolling list.
        recyclerView.isNestedScrollingEnabled = false
    }

    fun setupHeader() {
        // The title and button texts come from the data manager's dictionary under the keys
        // "curriculum" and "see_all".
        itemView.findViewById<TextViewCustom>(R.id.tv_title).text =
            getDataManager().getDict("curriculum")
        itemView.findViewById<ButtonCustom>(R.id.btnSeeMore).text =
            getDataManager().getDict("see_all")
        itemView.findViewById<ButtonCustom>(R.id.btnSeeMore).visibility = View.VISIBLE
        ViewStyler.applyPrimaryColor(
            itemView.findViewById<ButtonCustom>(R.id.btnSeeMore),
            getDataManager().getPrimaryColor()
        )
        val sectionList = getCourse().section_list
        // The button is first made visible and then hidden when there is at most one section: with
        // 1 section it is gone, with 2 it stays visible.
        if (sectionList!!.size <= 1) {
            itemView.findViewById<ButtonCustom>(R.id.btnSeeMore).visibility = View.GONE
        }
    }

    override fun onChildItemClicked(
        classes: Classes?,
        course: Course?,
        onboard: Onboard?,
        mMaterial: Material?,
        mSlot: Slot?,
        isChecked: Boolean?
    ) {
        // A tap that lacks either a material or a slot is ignored.
        if (mMaterial == null || mSlot == null) return
        // An empty result means no prerequisite is missing
        if ("" == SlotUtils.buildContentNames(mSlot, "course.course")) {
            // When the enrollment transaction is pending and not allowed to start, only a preview
            // slot whose content type is not "exam.exam" opens. Any other slot does nothing, and
            // the return skips the open call below.
            if (EnrollStatusHelper.isPendingNotAllowedToStart(course?.transaction)) {
                if (mSlot.content!!.content_type?.code != "exam.exam" && mSlot.is_preview!!) {
                    openMaterial(course, mMaterial, mSlot)
                }
                return
            }
            openMaterial(course, mMaterial, mSlot)
        } else {
            // The dialog title comes from the "prerequisite" dictionary entry, and its body lists
            // the names SlotUtils builds for this slot.
            PrerequisiteDialog(activity).show(
                mDataManager.getDict("prerequisite"),
                SlotUtils.buildContentNames(mSlot, "course.course"),
                false
            )
        }
    }
}
