/*
 * Builds and shows a full-screen dialog with the details of one scheduled learning-path slot: its
 * name, code, optional flag, image, type color, event date and prerequisites. The constructor
 * inflates the layout and sets up the window. show() then binds the slot data, wires the close
 * button and displays the dialog. bindContent sets isCourseContent and installs a root click that
 * opens the slot through SlotUtils.openLearningPath, but only when no dependency is still
 * unfinished. When the slot has dependencies, they are listed through the nested
 * PrerequisiteAdapter in a RecyclerView.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.SlotUtils

import extensions.ImageLoader
import extensions.ViewInflater
import extensions.ViewStyler

import logging.Logger

/**
 * mSlotList is not read here; it is handed unchanged to SlotUtils.openLearningPath when the slot
 * is opened.
 */
class ContentDetailDialog(
    private val context: Context,
    val mDataManager: DataManager,
    val mSchedulePath: SchedulePath,
    val mLearningPath: LearningPath,
    val mSlotList: ArrayList<SchedulePath>
) {
    /**
     * The context must be an Activity; any other Context makes this cast throw ClassCastException
     * while the dialog is being constructed.
     */
    val activity: Activity = context as Activity
    val dialog = Dialog(context)
    private val rootView: View = LayoutInflater.from(context).inflate(
        R.layout.dialog_content_detail,
        null, false
    )
    /**
     * Stays false until bindContent runs, and becomes true only for the "course.coniclex"
     * sub-type. handleContentClick reads it to decide whether the permission check applies.
     */
    var isCourseContent = false

    /**
     * Initializers run in declaration order, so dialog and rootView already exist when the window
     * is configured here.
     */
    init {
        setupDialogWindow()
    }

    /**
     * Assigned only by showPrerequisites; setupRecyclerView reads it, so it must run after
     * showPrerequisites or the lateinit access throws.
     */
    private lateinit var adapter: PrerequisiteAdapter

    /**
     * The list is copied into a new ArrayList because PrerequisiteAdapter.initialize takes an
     * ArrayList.
     */
    private fun showPrerequisites(list: List<Slot>) {
        adapter = PrerequisiteAdapter().apply {
            initialize(this@ContentDetailDialog.context, mDataManager, ArrayList(list))
        }
    }

    /**
     * Course content whose has_permission is explicitly false is only logged and never opened; a
     * null permission lets it through. A null slot does nothing, and the dialog then stays open.
     */
    private fun handleContentClick(slot: Slot?) {
        if (isCourseContent) {
            if (mSchedulePath.slot?.content?.has_permission == false) {
                Logger.log("---")
                return
            }
        }

        slot?.let { currentSlot ->
            SlotUtils.openLearningPath(
                activity,
                currentSlot,
                mSchedulePath.materialId,
                mLearningPath.id,
                mLearningPath.type_learning_path,
                mSlotList,
                null
            )
            // The dialog is dismissed only after the open call, so it stays visible whenever
            // nothing is opened.
            dialog.dismiss()
        }
    }

    private fun handleCloseClick() {
        dialog.dismiss()
    }

    private fun setupRecyclerView() {
        rootView.findViewById<RecyclerView>(R.id.rvPrerequisites).apply {
            layoutManager = LinearLayoutManager(rootView.context)
            adapter = this@ContentDetailDialog.adapter
        }
    }

    /**
     * Fills every view from mSchedulePath.slot. Later steps can overwrite earlier ones: for
     * "event.event" content, the title and tvEvent set first are replaced further down.
     */
    private fun bindContent() {
        with(rootView) {
            // The course flag is set only when code_sub equals "course.coniclex". llCourse is
            // shown only when has_permission is explicitly false, so a null permission keeps it
            // hidden.
            if (!mSchedulePath.slot?.content?.content_type?.code_sub.isNullOrEmpty() && mSchedulePath.slot?.content?.content_type?.code_sub == "course.coniclex") {
                isCourseContent = true
                if (mSchedulePath.slot?.content?.has_permission == false) {
                    findViewById<LinearLayout>(R.id.llCourse).visibility = View.VISIBLE
                }
            }

            // Bind basic content info
            findViewById<TextViewCustom>(R.id.tvLearningPathName).text =
                mSchedulePath.slot?.name ?: ""
            // Renders as "<dictionary id label> : <content code>", for example "ID : C-101" when
            // the dictionary returns "ID".
            findViewById<TextViewCustom>(R.id.tvCode).text = String.format(
                "%s : %s", mDataManager.getDict("id"), mSchedulePath.slot?.content?.code
            )

            // Only an explicit false marks the slot optional; a null is_required leaves the label
            // hidden.
            if (mSchedulePath.slot?.is_required == false) {
                findViewById<TextViewCustom>(R.id.tvOptional).apply {
                    visibility = View.VISIBLE
                    text = mDataManager.getDict("optional")
                }
            }

            // Load image
            findViewById<ImageView>(R.id.imgContent).apply {
                ImageLoader.loadImage(
                    this, mSchedulePath.slot?.content?.image ?: ""
                )
            }

            // Content type styling; type 2 uses the YouTube material color
            if (mSchedulePath.slot?.content?.type == 2) {
                val youtubeColor = mDataManager.materialYoutubeColor
                val id = R.id.tvCode
                findViewById<TextViewCustom>(id)
                    .setTextColor(Color.parseColor(youtubeColor))
                ViewStyler.applyStroke(findViewById<TextViewCustom>(id), 2, youtubeColor)
            } else {
                val color = ContentUtils.getContentColor(
                    mDataManager, mSchedulePath.slot?.content?.content_type?.code ?: ""
                )
                val id = R.id.tvCode
                findViewById<TextViewCustom>(id)
                    .setTextColor(Color.parseColor(color))
                ViewStyler.applyStroke(findViewById<TextViewCustom>(id), 2, color)
            }

            // Event info
            val eventName = mSchedulePath.slot?.content?.name
            // Hidden for a null or empty content name; otherwise the text is "<event label> :
            // <name>".
            if (eventName.isNullOrEmpty()) {
                findViewById<TextViewCustom>(R.id.tvEvent).visibility = View.GONE
            } else {
                findViewById<TextViewCustom>(R.id.tvEvent).apply {
                    visibility = View.VISIBLE
                    text = String.format(
                        "%s : %s", mDataManager.getDict("event"),
                        mSchedulePath.slot?.content?.name ?: ""
                    )
                }
            }

            // Event content swaps the texts around: the event program name becomes the title and
            // the slot name moves into tvEvent. The !! cannot fail here because the code
            // comparison only matches when slot and content are non-null.
            if (mSchedulePath.slot?.content?.content_type?.code == "event.event") {
                findViewById<TextViewCustom>(R.id.tvLearningPathName).text = mSchedulePath.slot!!.content!!.event_program?.name ?: ""
                findViewById<TextViewCustom>(R.id.tvEvent).apply {
                    text = mSchedulePath.slot!!.name ?: ""
                    visibility = View.VISIBLE
                }
            }

            // Dependency handling; dependencies with progress status 30 are not counted
            val activeDependencies =
                mSchedulePath.slot?.dependency_list?.filter { it.progress?.status != 30 }?.size
                    ?: 0
            // A dependency counts as active when its status is not 30, and a null progress also
            // counts. For example, statuses [30, 10, null] give 2 active dependencies, so
            // hasDependency is true and the root click does nothing.
            val hasDependency = activeDependencies > 0

            val dependencies = mSchedulePath.slot?.dependency_list
            // The list section shows every dependency, finished ones included. The adapter must be
            // built before the RecyclerView is attached to it.
            if (dependencies.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.llDependencyReq).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llDependencyReq).visibility = View.VISIBLE
                showPrerequisites(dependencies)
                setupRecyclerView()
            }

            setupRootClick(hasDependency, mSchedulePath.slot)

            // Event date handling
            val code = mSchedulePath.slot?.content?.content_type?.code
            // The day and month come from the content's own datetime_start, after DateTimeHelper
            // normalizes it to an ISO string.
            if (code == "event.event") {
                findViewById<LinearLayout>(R.id.llContentWithDateEvent).visibility = View.VISIBLE
                val isoDateStr =
                    DateTimeHelper.normalizeDateTime(mSchedulePath.slot!!.content!!.datetime_start)
                findViewById<TextViewCustom>(R.id.tvDateEvent).text =
                    DateTimeHelper.getDayOfMonth(isoDateStr)
                findViewById<TextViewCustom>(R.id.tvMonthEvent).text =
                    DateTimeHelper.getMonthAbbrev(isoDateStr)
            } else if (code == "event_program.eventprogram") {
                // An event program shows a date only when at least one of its events carries the
                // enrolled label. Otherwise the date block is hidden.
                val enrolledCourse = mSchedulePath.slot?.content?.event_list?.filter {
                    it.label == "content_label_enrolled"
                } ?: emptyList()
                if (enrolledCourse.size > 0) {
                    findViewById<LinearLayout>(R.id.llContentWithDateEvent).visibility = View.VISIBLE
                    // The first enrolled event supplies the date and name. The !! on event_list
                    // holds because a non-empty filter result means the list was non-null.
                    val eventAttached =
                        mSchedulePath.slot!!.content!!.event_list!!.first { it.label == "content_label_enrolled" }
                    val isoDateStr     = DateTimeHelper.normalizeDateTime(eventAttached.datetime_start)
                    findViewById<TextViewCustom>(R.id.tvDateEvent).text =
                        DateTimeHelper.getDayOfMonth(isoDateStr)
                    findViewById<TextViewCustom>(R.id.tvMonthEvent).text =
                        DateTimeHelper.getMonthAbbrev(isoDateStr)
                    findViewById<TextViewCustom>(R.id.tvEventName).apply {
                        visibility = View.VISIBLE
                        text = eventAttached.name
                    }
                } else {
                    findViewById<LinearLayout>(R.id.llContentWithDateEvent).visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.llContentWithDateEvent).visibility = View.GONE
            }
        }
    }

    /**
     * hasDependency and slot are captured at bind time. Each call replaces the earlier root
     * listener, so only the latest binding takes effect.
     */
    fun setupRootClick(
        hasDependency: Boolean,
        slot: Slot?
    ) {
        // The listener covers the whole root view, so a tap anywhere in the dialog that no child
        // consumes opens the slot when it has no unfinished dependencies.
        rootView.setOnClickListener { if (!hasDependency) handleContentClick(slot) }
    }

    /**
     * requestFeature must come before setContentView, or the platform throws. The transparent
     * window background lets the layout draw its own shape, and setCancelable(true) lets back or
     * an outside touch dismiss the dialog.
     */
    fun setupDialogWindow() {
        with(dialog) {
            window!!.apply {
                requestFeature(Window.FEATURE_NO_TITLE)
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            setContentView(rootView)
            setCancelable(true)
        }
    }

    fun setupCloseButton() {
        rootView.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            handleCloseClick()
        }
    }

    /**
     * Binding happens on each call, so calling show again rebuilds the adapter and listeners from
     * the same mSchedulePath.
     */
    fun show() {
        bindContent()
        setupCloseButton()
        dialog.show()
    }

    /**
     * initialize must be called before the adapter is attached, because every field is lateinit
     * and getItemCount would throw otherwise.
     */
    class PrerequisiteAdapter : RecyclerView.Adapter<PrerequisiteAdapter.PrerequisiteViewHolder>() {
        lateinit var context: Context
        lateinit var activity: Activity
        private lateinit var mDataManager: DataManager
        private lateinit var mDependencyList: ArrayList<Slot>

        fun initialize(context: Context, mDataManager: DataManager, mDependencyList: ArrayList<Slot>) {
            this.context = context
            this.activity = context as Activity
            this.mDataManager = mDataManager
            this.mDependencyList = mDependencyList
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PrerequisiteViewHolder {
            val layout = ViewInflater.inflate(
                parent, R.layout.dialog_content_detail_prerequisite
            )

            return PrerequisiteViewHolder(layout)
        }

        override fun onBindViewHolder(holder: PrerequisiteViewHolder, position: Int) {
            // Rows map one-to-one, by position, to the dependency list handed to initialize.
            holder.bindPrerequisite(mDependencyList[position])
        }

        override fun getItemCount() = mDependencyList.size

        open inner class PrerequisiteViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

            /**
             * The type badge is tinted with the color for the dependency's content-type code, or
             * for an empty code when that code is missing. The row text is the content name, or
             * empty when there is none.
             */
            fun bindPrerequisite(mDependency: Slot) {
                with(itemView) {
                    findViewById<TextViewCustom>(R.id.tvType).apply {
                        ViewStyler.applyTint(
                            this,
                            ContentUtils.getContentColor(
                                mDataManager,
                                mDependency.content?.content_type?.code ?: ""
                            )
                        )
                    }

                    findViewById<TextViewCustom>(R.id.tvPrerequisiteName).text =
                        mDependency.content?.name ?: ""
                }
            }
        }
    }
}
