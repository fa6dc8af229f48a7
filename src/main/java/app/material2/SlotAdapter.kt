/*
 * Shows one material's slots as a RecyclerView list: a header row at position 0, then one row per
 * slot, and a trailing line row when an onboard or learning path is bound. bind must run before
 * updateMaterial and before any row binds, because material, dataManager and context are lateinit.
 * setClickListener must run before any row is tapped. updateMaterial fills expandedSlots or
 * collapsedSlots, and the row count follows expandedSlots. Tapping the header moves slots between
 * the two lists and notifies inserted or removed ranges, while child rows read their slot straight
 * from material.slot_list by position. Slot rows take colours, lock countdowns and click handlers
 * from the slot status and the class or course enrollment; onboard rows are styled by content type
 * and dependencies.
 */
package app.material2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import extensions.ImageLoader
import extensions.ViewInflater
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.SlotProgressBinder
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.ThemeUtils
import com.talsazo.hrd.util.ViewDimens
import java.util.concurrent.TimeUnit

/**
 * Serves mixed row types from one adapter, so onBindViewHolder dispatches on the holder's class
 * rather than on the view type.
 */
class SlotAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder matches the first three and
     * sends every other value, ONBOARD_LINE included, to its else branch.
     */
    companion object {
        const val HEADER = 0
        const val SLOT_CHILD = 1
        const val ONBOARD_CHILD = 2
        const val ONBOARD_LINE = 3
    }

    /**
     * Assigned in bind; expand and collapse resolve their arrow colours through it.
     */
    lateinit var context: Context
    private lateinit var dataManager: DataManager
    /**
     * Whether onboard and learningPath are both null picks the layout: with both null the rows are
     * header plus SLOT_CHILD rows, otherwise header, ONBOARD_CHILD rows and one ONBOARD_LINE row.
     */
    private var classes: Classes? = null
    private var course: Course? = null
    private var onboard: Onboard? = null
    private var learningPath: LearningPath? = null
    /**
     * Read by fillSlots, every header binding and every child binding; touching it before bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var material: Material
    /**
     * Invoked from the click lambdas of slot and onboard rows, so a tap before setClickListener
     * has run throws UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: OnChildItemClickListener
    /**
     * Matched by id in bindSlot; while it is null, bindSlot leaves the slot row's background as it
     * was.
     */
    var selectedSlot: Slot? = null
    /**
     * Gates the extra disabling blocks at the end of bindClassesSlot and bindCourseSlot; slots
     * with is_preview true skip those blocks regardless.
     */
    private var allowInteraction = false
    /**
     * Only ever compared with 1, inside the allowInteraction blocks of bindClassesSlot and
     * bindCourseSlot.
     */
    private var mode = 0
    /**
     * Read by fillSlots to pick the target list and by bindHeaderText to pick the arrow icon;
     * updateMaterial sets it to true.
     */
    var isExpanded = false // when set, the slots are filled into the shown list

    /**
     * Backs getItemCount and getItemViewType, so its size must match the rows the RecyclerView was
     * last notified of.
     */
    val expandedSlots = ArrayList<Slot>()
    /**
     * Holds the slots while the header is collapsed; the header click treats an empty list as
     * "currently expanded" and collapses.
     */
    val collapsedSlots = ArrayList<Slot>()

    // 1 fills the slots into the shown list; above 1 the header toggles them
    var displayMode = 999

    /**
     * Receives every tap on a slot or onboard row together with the bound context objects; no call
     * in this adapter passes isPreview, so it stays false.
     */
    interface OnChildItemClickListener {
        fun onChildItemClicked(
            classes: Classes?,
            course: Course?,
            onboard: Onboard?,
            material: Material?,
            slot: Slot?,
            isPreview: Boolean? = false
        )
    }

    /**
     * Only stores its inputs; it neither fills the slot lists nor notifies the RecyclerView, so
     * updateMaterial must follow to populate rows.
     */
    fun bind(
        context: Context,
        mDataManager: DataManager,
        classes: Classes?,
        course: Course?,
        onboard: Onboard?,
        learningPath: LearningPath?,
        mMaterial: Material,
        allowInteraction: Boolean,
        mode: Int
    ) {
        this.context = context
        // The cast throws ClassCastException if the given context is not an Activity, for example
        // an application context.
        setActivity(context as Activity)
        dataManager = mDataManager
        this.classes = classes
        this.course = course
        this.onboard = onboard
        this.learningPath = learningPath
        this.material = mMaterial
        this.allowInteraction = allowInteraction
        this.mode = mode
    }

    /**
     * Must be called before the first tap; the listener is read lazily inside each click lambda,
     * so replacing it later affects existing rows too.
     */
    fun setClickListener(clickListener: OnChildItemClickListener) {
        this.clickListener = clickListener
    }

    // the activity is not kept
    fun setActivity(activity: Activity) {
    }

    /**
     * isExpanded becomes true before the comparison, so after this call fillSlots puts the slots
     * into expandedSlots. The argument is only compared with the stored material by id and
     * session_order; its own slot_list is not read. The lists are not cleared first, so each call
     * appends the stored material's slots again.
     */
    fun updateMaterial(material: Material?) {
        this.isExpanded = true
        material?.let {
            if (it.id == this.material.id && it.session_order == this.material.session_order) {
                this.isExpanded = true
            }
        }
        fillSlots()
    }

    /**
     * Copies material.slot_list into exactly one list. Example: isExpanded false and displayMode
     * 999 send three slots to collapsedSlots, so getItemCount returns 1 (header only) until the
     * header is tapped; displayMode 1 sends them to expandedSlots and they show at once.
     */
    private fun fillSlots() {
        if (isExpanded || displayMode == 1) {
            expandedSlots.addAll(material.slot_list)
        } else {
            collapsedSlots.addAll(material.slot_list)
        }
    }

    /**
     * The header counts as one row and the line row as one more. Example: three expanded slots
     * give 4 rows without onboard or learning path, and 5 rows with one (header, three children,
     * line).
     */
    override fun getItemCount(): Int {
        return if (onboard == null && learningPath == null) expandedSlots.size + 1 else expandedSlots.size + 2
    }

    /**
     * Position 0 is always the header; the last position expandedSlots.size + 1 is the line row
     * only when an onboard or learning path exists. Example: three slots with a learning path give
     * 0 HEADER, 1 to 3 ONBOARD_CHILD, 4 ONBOARD_LINE.
     */
    override fun getItemViewType(position: Int): Int {
        if (onboard == null && learningPath == null) {
            return if (position == 0) HEADER else SLOT_CHILD
        } else {
            if (position == 0) return HEADER
            return if (position == expandedSlots.size + 1) ONBOARD_LINE else ONBOARD_CHILD
        }
    }

    /**
     * Each type inflates its own layout. Creating a HeaderViewHolder runs setupClick right away,
     * so displayMode, onboard and learningPath must already hold their final values when the
     * header is first created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> HeaderViewHolder(ViewInflater.inflate(parent, R.layout.vh_slot_header))
            SLOT_CHILD -> SlotViewHolder(ViewInflater.inflate(parent, R.layout.vh_slot_child))
            ONBOARD_CHILD -> OnboardChildViewHolder(
                ViewInflater.inflate(
                    parent,
                    R.layout.vh_onboard_child
                )
            )

            else -> OnboardLineViewHolder(ViewInflater.inflate(parent, R.layout.vh_onboard_line))
        }
    }

    /**
     * For the header, session info (classes) or section info (course) is written first, then the
     * count text; with an onboard or learning path, bindHeaderStyle runs afterwards and overwrites
     * the title, the count text and the colours.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SlotAdapter.HeaderViewHolder -> {
                if (classes != null) holder.bindHeaderSessionInfo()
                if (course != null) holder.bindSectionInfo(material)
                holder.bindHeaderText(material)
                if (onboard != null) {
                    holder.bindHeaderStyle()
                }
                if (learningPath != null) {
                    holder.bindHeaderStyle()
                }
            }

            is SlotAdapter.SlotViewHolder -> {
                // The minus one skips the header, and the index goes into material.slot_list
                // rather than expandedSlots. Example: position 1 binds slot_list[0]. bindSlot runs
                // before the classes and course passes so that they can override its alpha and
                // click handler.
                val mSlot = material.slot_list[position - 1]
                holder.bindSlot(mSlot, classes, course)
                classes?.let {
                    holder.bindClassesSlot(it, mSlot)
                }
                course?.let {
                    holder.bindCourseSlot(it, mSlot)
                }
            }

            is SlotAdapter.OnboardChildViewHolder -> {
                // Indexed the same way as slot rows; the onboard status pass and the learning path
                // pass both run when both objects are set.
                val mSlot = material.slot_list[position - 1]
                holder.bindOnboardChild(mSlot)
                onboard?.let {
                    holder.bindOnboardChildStatus(it, mSlot)
                }

                learningPath?.let {
                    holder.bindLearningPathChild(it, mSlot)
                }
            }

            is SlotAdapter.OnboardLineViewHolder -> holder.bindLine(onboard, learningPath)
        }
    }

    /**
     * Binds the header's title, duration and count text, and moves slots in and out of the list
     * when tapped.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The click wiring is decided once per holder at creation, not on every bind.
         */
        init {
            setupClick()
        }

        /**
         * The count text comes from PluralFormatter choosing a form of the "materials" dictionary
         * entry by slot_list.size. The arrow is tinted white and shows the down icon when
         * isExpanded is true and the up icon otherwise.
         */
        fun bindHeaderText(mMaterial: Material) {
            val view = itemView
            val text =
                PluralFormatter.formatChoice(dataManager.getDict("materials"), mMaterial.slot_list.size)

            val materials = ViewIds.tvMaterialCount

            view.findViewById<TextViewCustom>(materials).text = text
            val arrow = ViewIds.imgArrow
            view.findViewById<ImageView>(arrow).setColorFilter(
                ContextCompat.getColor(view.context, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
            if (isExpanded) {
                view.findViewById<ImageView>(arrow).setImageResource(R.drawable.ic_arrow_down)
            } else {
                view.findViewById<ImageView>(arrow).setImageResource(R.drawable.ic_arrow_up)
            }

        }

        /**
         * The title depends on the material's content_type code: all-sessions, whole-event or a
         * numbered session. Any other code leaves the previous title in place, and a null
         * content_type throws at the !!.
         */
        fun bindHeaderSessionInfo() {
            val view = itemView
            view.findViewById<ImageView>(ViewIds.imgHeaderIdentification).visibility = View.INVISIBLE
            when (material.content_type!!.code) {
                "event.eventallsession" -> view.findViewById<TextViewCustom>(ViewIds.tvNameHeader).text = String.format(
                    "%s - %s",
                    dataManager.getDict("user_sessions"), classes?.name
                )

                "event.event" -> view.findViewById<TextViewCustom>(ViewIds.tvNameHeader).text = String.format(
                    "%s",
                    dataManager.getDict("material_for_all_session")
                )

                "event.session" -> view.findViewById<TextViewCustom>(ViewIds.tvNameHeader).text = String.format(
                    "%s %d - %s",
                    dataManager.getDict("session"), material.number, material.name
                )
            }
            // The duration block is hidden only for a non-null zero duration. Example: 0 hides it,
            // 90 shows formatHms(90), and null also shows the block, with formatHms given null.
            if (material.duration != null && material.duration!!.toInt() == 0) {
                view.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.GONE
            } else {
                view.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE

                val time = ViewIds.iconTime
                val durationView = ViewIds.tvDuration

                ViewStyler.setIconTint(view.findViewById(time), R.color.white)
                view.findViewById<TextViewCustom>(durationView).text = DateTimeHelper.formatHms(material.duration?.toInt())
            }
        }

        /**
         * The identification icon shows when the material has an identification object or
         * is_identification is true. The title reads as the "section" dictionary entry followed by
         * number and name.
         */
        fun bindSectionInfo(mMaterial: Material) {
            val view = itemView
            view.findViewById<ImageView>(ViewIds.imgHeaderIdentification).visibility =
                if (mMaterial.identification == null && mMaterial.is_identification != true) View.INVISIBLE else View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvNameHeader).text = String.format(
                "%s %d - %s",
                dataManager.getDict("section"), mMaterial.number, mMaterial.name
            )
            // Same duration rule as the session header: hidden only for an explicit zero.
            if (mMaterial.duration != null && mMaterial.duration!!.toInt() == 0) {
                view.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.GONE
            } else {
                view.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE
                val time = ViewIds.iconTime
                val durationView = ViewIds.tvDuration

                ViewStyler.setIconTint(view.findViewById(time), R.color.white)
                view.findViewById<TextViewCustom>(durationView).text =
                    DateTimeHelper.formatHms(mMaterial.duration?.toInt())
            }
        }

        /**
         * Runs after bindHeaderText for onboard and learning path lists. It switches to a white
         * background with a gray bottom stroke and black text and arrow, titles the row with the
         * "section" entry plus material.sort, and replaces the count text with the material name.
         */
        fun bindHeaderStyle() {
            val view = itemView

            view.findViewById<ImageView>(ViewIds.imgHeaderIdentification).visibility = View.INVISIBLE

            view.findViewById<ConstraintLayout>(ViewIds.layoutHeader)
                .setBackground(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.bg_white_stroke_gray_bottom
                    )
                )
            view.findViewById<TextViewCustom>(ViewIds.tvNameHeader).apply {
                ViewStyler.setTextColorRes(this, R.color.black)
            }

            view.findViewById<TextViewCustom>(ViewIds.tvNameHeader).text = String.format(
                "%s %d",
                dataManager.getDict("section"), material.sort
            )

            view.findViewById<ImageView>(ViewIds.imgArrow).setColorFilter(
                ContextCompat.getColor(
                    view.context,
                    R.color.black
                ), PorterDuff.Mode.SRC_IN
            )
            view.findViewById<TextViewCustom>(ViewIds.tvMaterialCount).text = material.name
            view.findViewById<TextViewCustom>(ViewIds.tvMaterialCount).apply {
                ViewStyler.setTextColorRes(this, R.color.black)
            }

            view.findViewById<ImageView>(ViewIds.imgArrow).visibility = View.VISIBLE
        }

        /**
         * Moves every collapsed slot into expandedSlots before notifying, so getItemCount already
         * includes the new rows when RecyclerView asks. Example: three collapsed slots give
         * notifyItemRangeInserted(1, 3), filling positions 1 to 3. Clearing collapsedSlots at the
         * end makes the next tap collapse.
         */
        fun expand() {
            var count = 0
            collapsedSlots.forEach {
                expandedSlots.add(it)
                count++
            }

            notifyItemRangeInserted(1, count)
            itemView.findViewById<ImageView>(ViewIds.imgArrow).setImageResource(R.drawable.ic_arrow_down)
            // The arrow colour matches the header style: white for class or course lists, black
            // where bindHeaderStyle applied the onboard or learning path look.
            if (onboard == null && learningPath == null) {
                val arrow = ViewIds.imgArrow
                itemView.findViewById<ImageView>(arrow)
                    .setColorFilter(
                        ContextCompat.getColor(context, R.color.white),
                        PorterDuff.Mode.SRC_IN
                    )
            } else {
                val arrow = ViewIds.imgArrow
                itemView.findViewById<ImageView>(arrow)
                    .setColorFilter(
                        ContextCompat.getColor(context, R.color.black),
                        PorterDuff.Mode.SRC_IN
                    )
            }
            collapsedSlots.clear()
        }

        /**
         * Removes from the front until empty, so collapsedSlots keeps the original order for the
         * next expand. count equals the rows removed; an empty expandedSlots notifies a
         * zero-length range.
         */
        fun collapse() {
            var count = 0
            while (expandedSlots.size > 0) {
                collapsedSlots.add(expandedSlots.removeAt(0))
                count++
            }
            notifyItemRangeRemoved(1, count)
            itemView.findViewById<ImageView>(ViewIds.imgArrow).setImageResource(R.drawable.ic_arrow_up)
            if (onboard == null && learningPath == null) {
                itemView.findViewById<ImageView>(ViewIds.imgArrow)
                    .setColorFilter(
                        ContextCompat.getColor(context, R.color.white),
                        PorterDuff.Mode.SRC_IN
                    )
            } else {
                itemView.findViewById<ImageView>(ViewIds.imgArrow)
                    .setColorFilter(
                        ContextCompat.getColor(context, R.color.black),
                        PorterDuff.Mode.SRC_IN
                    )
            }
        }

        /**
         * For class or course lists the header is only clickable when displayMode is above 1; with
         * displayMode 1 the slots stay shown and tapping does nothing. Onboard and learning path
         * headers are always clickable, with the same toggle.
         */
        fun setupClick() {
            val view = itemView
            if (onboard == null && learningPath == null) {
                if (displayMode > 1)
                    view.setOnClickListener {
                        if (collapsedSlots.isEmpty())
                            collapse()
                        else
                            expand()
                    }
            } else {
                view.setOnClickListener {
                    if (collapsedSlots.isEmpty())
                        collapse()
                    else
                        expand()
                }
            }
        }
    }

    /**
     * Binds a class or course slot row. bindSlot runs first and then one of bindClassesSlot or
     * bindCourseSlot, each of which can override what bindSlot set.
     */
    inner class SlotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * At most one countdown per holder; it is cancelled at the start of each bindSlot so a
         * recycled row does not keep ticking for a slot it no longer shows.
         */
        private var unlockTimer: CountDownTimer? = null

        /**
         * Resets the icon tints to gray, writes name and type, fills the time text, applies the
         * status colours, then handles the lock state and the selection highlight, in that order.
         */
        fun bindSlot(mSlot: Slot, classes: Classes?, course: Course?) {
            val view = itemView
            unlockTimer?.cancel()
            unlockTimer = null
            val slotTypeIcon = ViewIds.imgSlotType
            val identificationIcon = ViewIds.imgSlotIdentification
            val nameText = ViewIds.tvSlotName
            val typeText = ViewIds.tvSlotType
            val timeText = ViewIds.tvTime

            view.findViewById<ImageView>(slotTypeIcon).setColorFilter(
                ContextCompat.getColor(view.context, R.color.gray),
                PorterDuff.Mode.SRC_IN
            )
            view.findViewById<ImageView>(identificationIcon).setColorFilter(
                ContextCompat.getColor(view.context, R.color.gray),
                PorterDuff.Mode.SRC_IN
            )

            view.findViewById<TextViewCustom>(nameText).text = mSlot.name

            SlotUtils.bindSlotTypeName(
                dataManager,
                view.findViewById(slotTypeIcon),
                view.findViewById(typeText),
                mSlot.content?.content_type?.code, mSlot.content?.type
            )

            // SCORM slots show attempts used against the limit instead of a duration, and only
            // when progress exists; without progress the time text is hidden. Every other type
            // shows the content duration, 0 when missing.
            if (mSlot.content?.content_type?.code == "scorm.scorm") {
                if (mSlot.progress != null) {
                    SlotUtils.bindOpenFilesLimit(
                        view.context, dataManager,
                        view.findViewById(timeText),
                        mSlot.attempt ?: 0, mSlot.progress!!.count_attempt ?: 0
                    )
                    view.findViewById<TextViewCustom>(timeText).visibility = View.VISIBLE
                } else view.findViewById<TextViewCustom>(timeText).visibility = View.GONE
            } else {
                SlotUtils.bindDuration(
                    dataManager,
                    view.findViewById(timeText),
                    mSlot.content?.duration?.toInt() ?: 0,
                    true, mSlot.content?.content_type?.code
                )
            }

            bindSlotStatus(mSlot, classes, course)


            // The locked layout replaces the unlocked one only when identification exists and
            // is_locked is exactly true; otherwise the else branch restores the unlocked layout.
            if (mSlot.identification != null && mSlot.identification!!.is_locked == true) {
                val unlocked = ViewIds.layoutSlotUnlocked
                val locked = ViewIds.layoutSlotLocked
                view.findViewById<LinearLayout>(unlocked).visibility = View.GONE
                view.findViewById<LinearLayout>(locked).visibility = View.VISIBLE

                ViewStyler.applyTint(
                    view.findViewById(locked),
                    ThemeUtils.withOpacity(dataManager.redColor, 25)
                )
                // Without an unlock time the row shows a static lock icon; with one it shows a
                // live countdown in place of the icon.
                if (mSlot.identification!!.datetime_unlock.isNullOrEmpty()) {
                    view.findViewById<TextViewCustom>(ViewIds.tvUnlockCountdown).visibility = View.GONE
                    view.findViewById<ImageView>(ViewIds.imgSlotLocked).visibility = View.VISIBLE
                } else {
                    view.findViewById<TextViewCustom>(ViewIds.tvUnlockCountdown).visibility = View.VISIBLE
                    view.findViewById<ImageView>(ViewIds.imgSlotLocked).visibility = View.GONE

                    // The timer length is the seconds until datetime_unlock times 1000, ticking
                    // every second. Example: 90 seconds left gives 90000 ms, the text shows
                    // formatDuration of the remaining seconds, and onFinish swaps to the unlocked
                    // layout without changing the slot data.
                    val timer = object : CountDownTimer(
                        DateTimeHelper.getSecondsUntil(mSlot.identification!!.datetime_unlock) * 1000,
                        1000
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                            view.findViewById<TextViewCustom>(ViewIds.tvUnlockCountdown).text = DateTimeHelper.formatDuration(
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt()
                            )
                        }

                        override fun onFinish() {
                            view.findViewById<LinearLayout>(ViewIds.layoutSlotLocked).visibility = View.GONE
                            view.findViewById<LinearLayout>(ViewIds.layoutSlotUnlocked).visibility = View.VISIBLE
                        }
                    }
                    timer.start()
                    // Kept so that the next bindSlot on this holder can cancel it.
                    unlockTimer = timer
                }
            } else {
                view.findViewById<LinearLayout>(ViewIds.layoutSlotLocked).visibility = View.GONE
                view.findViewById<LinearLayout>(ViewIds.layoutSlotUnlocked).visibility = View.VISIBLE
            }

            // The matching slot gets a light gray background and icons tinted with primaryColor,
            // and the rest get the bordered white background. Color.parseColor throws
            // IllegalArgumentException if primaryColor is not a parsable colour string.
            if (selectedSlot != null) {
                if (selectedSlot!!.id == mSlot.id) {
                    view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).setBackgroundResource(R.color.gray_light)
                    view.findViewById<ImageView>(slotTypeIcon).setColorFilter(
                        Color.parseColor(
                            dataManager.primaryColor
                        )
                    )
                    view.findViewById<ImageView>(identificationIcon).setColorFilter(
                        Color.parseColor(
                            dataManager.primaryColor
                        )
                    )
                } else {
                    view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).setBackgroundResource(R.drawable.bg_white_stroke_gray_bottom)
                }
            }


        }

        /**
         * While the class enrollment is pending and not yet startable, exams are dimmed. Other
         * slots whose status is 4 stay clickable only when is_preview is true, and is_preview must
         * be non-null there or the !! throws.
         */
        fun bindClassesSlot(mClasses: Classes, mSlot: Slot) {
            val view = itemView
            if (EnrollStatusHelper.isPendingNotAllowedToStart(mClasses.transaction)) {
                if (mSlot.content?.content_type?.code == "exam.exam") {
                    view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                } else {
                    if (SlotUtils.getSlotStatus(
                            mSlot,
                            mClasses.transaction
                        ) == 4
                    ) {
                        if (mSlot.is_preview!!) {
                            view.findViewById<ImageView>(ViewIds.imgSlotType).setColorFilter(
                                Color.parseColor(
                                    dataManager.progressCompletedColor
                                )
                            )
                            view.findViewById<LinearLayout>(ViewIds.layoutSlotStatus).visibility = View.GONE
                            view.setOnClickListener {
                                clickListener.onChildItemClicked(
                                    mClasses,
                                    course,
                                    onboard,
                                    material,
                                    mSlot
                                )
                            }
                        } else {
                            view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                        }
                    }
                }
            }
            // Exams and surveys show their start date in the time text, a required badge and the
            // survey audience, then reset alpha to 1 and attach a click. This overrides any 0.4
            // alpha set just above for an exam in the pending branch.
            if (mSlot.content?.content_type?.code == "exam.exam" || mSlot.content?.content_type?.code == "survey.survey") {

                view.findViewById<TextViewCustom>(ViewIds.tvTime).apply {
                    SlotUtils.bindDateStart(
                        dataManager,
                        this,
                        mSlot.content_period_doing,
                        mSlot.content!!.content_type!!.code!!
                    )
                }


                // The required badge shows only when is_required is exactly true, drawn in the
                // success colour with a 2-unit border.
                if (mSlot.is_required == true) {
                    view.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).visibility = View.VISIBLE

                    view.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).apply {
                        ViewStyler.setTextColorRes(this, R.color.status_success)
                        ViewStyler.setBorder(this, 2, R.color.status_success)
                    }
                    view.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).text = dataManager.getDict("required")
                } else {
                    view.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).visibility = View.GONE
                }

                // Here content is dereferenced with !!, which holds because this branch is only
                // reached when the content type code was non-null.
                if (mSlot.content!!.survey_type != null) {
                    view.findViewById<TextViewCustom>(ViewIds.tvSurveyType).visibility = View.VISIBLE
                    view.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = String.format(
                        "%s %s",
                        dataManager.getDict("_for"),
                        dataManager.getDict(mSlot.content!!.survey_type_display ?: "")
                    )
                }

                view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 1f

                view.setOnClickListener {
                    clickListener.onChildItemClicked(
                        mClasses,
                        course,
                        onboard,
                        material,
                        mSlot
                    )
                }
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).visibility = View.GONE
            }
            // Surveys hide the type label; every other type shows it again, undoing the state left
            // by a recycled row.
            if (mSlot.content?.content_type?.code == "survey.survey") {
                view.findViewById<TextViewCustom>(ViewIds.tvSlotType).visibility = View.GONE
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvSlotType).visibility = View.VISIBLE
            }

            // Further disabling runs only when interaction is allowed and the slot is not a
            // preview. The first block makes the row unclickable while the enrollment is pending
            // or cancelled, starts in the future and mode is 1. The second dims a non-pending
            // enrollment that has a dependency or section_period true.
            if (allowInteraction && mSlot.is_preview != true) {
                if (EnrollStatusHelper.isPendingOrCancelled(mClasses.transaction) && DateTimeHelper.isUpcoming(
                        mClasses.transaction?.datetime_start
                    ) && mode == 1
                ) {
                    view.findViewById<LinearLayout>(ViewIds.layoutSlotAction).visibility = View.GONE
                    view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).isClickable = false
                    view.rootView.isClickable = false
                }

                if (!EnrollStatusHelper.isPendingOrCancelled(mClasses.transaction) && (mClasses.enroll_condition != null && (mClasses.enroll_condition!!.is_dependency || mClasses.enroll_condition!!.section_period == true))) {
                    view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                    view.findViewById<LinearLayout>(ViewIds.layoutSlotAction).visibility = View.GONE
                    view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).isClickable = false
                    view.rootView.isClickable = false
                }
            }
        }

        /**
         * Same structure as bindClassesSlot, with the identification icon shown only when the slot
         * has an identification object or is_identification true, and with both icons tinted in
         * the completed colour for preview slots.
         */
        fun bindCourseSlot(mCourse: Course, mSlot: Slot) {
            val view = itemView

            view.findViewById<ImageView>(ViewIds.imgSlotIdentification).visibility =
                if (mSlot.identification == null && mSlot.is_identification != true) View.GONE else View.VISIBLE

            if (EnrollStatusHelper.isPendingNotAllowedToStart(mCourse.transaction)) {
                if (mSlot.content?.content_type?.code == "exam.exam") {
                    view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                } else {
                    if (SlotUtils.getSlotStatus(
                            mSlot,
                            mCourse.transaction
                        ) == 4
                    ) {
                        if (mSlot.is_preview!!) {
                            view.findViewById<ImageView>(ViewIds.imgSlotIdentification).setColorFilter(
                                Color.parseColor(
                                    dataManager.progressCompletedColor
                                )
                            )
                            view.findViewById<ImageView>(ViewIds.imgSlotType).setColorFilter(
                                Color.parseColor(
                                    dataManager.progressCompletedColor
                                )
                            )
                            view.findViewById<LinearLayout>(ViewIds.layoutSlotStatus).visibility = View.GONE
                            view.setOnClickListener {
                                clickListener.onChildItemClicked(
                                    classes,
                                    mCourse,
                                    onboard,
                                    material,
                                    mSlot
                                )
                            }
                        } else {
                            view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                        }
                    }
                }
            }

            // The "new" badge follows is_new exactly, so null hides it.
            if (mSlot.is_new == true) {
                view.findViewById<TextViewCustom>(ViewIds.tvNew).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvNew).text = dataManager.getDict("new")
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvNew).visibility = View.GONE
            }

            // The badge here marks optional slots: it shows only when is_required is exactly
            // false, and null or true hide it.
            if (mSlot.is_required == false) {
                view.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).text = dataManager.getDict("optional")
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).visibility = View.GONE
            }

            if (mSlot.content?.survey_type != null) {
                view.findViewById<TextViewCustom>(ViewIds.tvSurveyType).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = String.format(
                    "%s %s",
                    dataManager.getDict("_for"),
                    dataManager.getDict(mSlot.content!!.survey_type_display ?: "")
                )
            }

            // The second block dims and disables the row when the enrollment is not pending or
            // cancelled, or when is_dependency is true, or when section_period is false; any one
            // of the three is enough.
            if (allowInteraction && mSlot.is_preview != true) {
                if (EnrollStatusHelper.isPendingOrCancelled(mCourse.transaction) && DateTimeHelper.isUpcoming(
                        mCourse.transaction?.datetime_start
                    ) && mode == 1
                ) {
                    view.findViewById<LinearLayout>(ViewIds.layoutSlotAction).visibility = View.GONE
                    view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).isClickable = false
                    view.rootView.isClickable = false
                }

                if (!EnrollStatusHelper.isPendingOrCancelled(mCourse.transaction) || (mCourse.enroll_condition?.is_dependency == true || mCourse.enroll_condition?.section_period == false)) {
                    view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = .4f
                    view.findViewById<LinearLayout>(ViewIds.layoutSlotAction).visibility = View.GONE
                    view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).isClickable = false
                    view.rootView.isClickable = false
                }
            }
        }

        /**
         * Takes the course's transaction when both classes and course are given, since it is
         * assigned last. Alpha goes back to 1 first so that only the status branch decides
         * dimming. Every status branch sets a click handler except 3, which clears it; any other
         * status leaves the previous handler.
         */
        fun bindSlotStatus(mSlot: Slot, classes: Classes?, course: Course?) {
            val view = itemView
            view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 1f
            var transaction: Transaction? = null
            classes?.let {
                transaction = classes.transaction
            }
            course?.let {
                transaction = course.transaction
            }
            // status codes as returned by SlotUtils.getSlotStatus
            when (SlotUtils.getSlotStatus(mSlot, transaction)) {
                // These codes share the gray look with the status layout visible and a tap that
                // opens the slot.
                0, 2, 5 -> {
                    view.findViewById<ImageView>(ViewIds.imgSlotType).setColorFilter(
                        ContextCompat.getColor(view.context, R.color.gray),
                        PorterDuff.Mode.SRC_IN
                    )
                    view.findViewById<ImageView>(ViewIds.imgSlotIdentification).setColorFilter(
                        ContextCompat.getColor(view.context, R.color.gray),
                        PorterDuff.Mode.SRC_IN
                    )
                    view.findViewById<ImageView>(ViewIds.imgSlotStatus).setColorFilter(
                        ContextCompat.getColor(
                            view.context,
                            R.color.gray
                        )
                    )
                    view.findViewById<LinearLayout>(ViewIds.layoutSlotStatus).visibility = View.VISIBLE
                    view.setOnClickListener {
                        clickListener.onChildItemClicked(
                            classes,
                            course,
                            onboard,
                            material,
                            mSlot
                        )
                    }
                }

                1 -> {
                    // Tints the icons in the completed colour and hides the status layout when the
                    // enrollment is not pending or cancelled, or when its progress status is -2.
                    // The !! on transaction is evaluated only when isPendingOrCancelled returned
                    // true.
                    if (!EnrollStatusHelper.isPendingOrCancelled(transaction) || (transaction!!.progress != null && transaction!!.progress!!
                            .status != null && transaction!!.progress!!.status == -2)
                    ) {
                        view.findViewById<ImageView>(ViewIds.imgSlotType).setColorFilter(
                            Color.parseColor(
                                dataManager.progressCompletedColor
                            )
                        )
                        view.findViewById<ImageView>(ViewIds.imgSlotIdentification).setColorFilter(
                            Color.parseColor(
                                dataManager.progressCompletedColor
                            )
                        )
                        view.findViewById<LinearLayout>(ViewIds.layoutSlotStatus).visibility = View.GONE
                    }
                    // Progress display is handed to SlotProgressBinder with kind 1; the onboard
                    // rows pass 2.
                    if (mSlot.progress != null) {
                        SlotProgressBinder(view.context, view, dataManager).bindSlot(
                            1,
                            mSlot
                        )
                    }

                    view.setOnClickListener {
                        clickListener.onChildItemClicked(
                            classes,
                            course,
                            onboard,
                            material,
                            mSlot
                        )
                    }
                }

                // The row is dimmed and any earlier click handler is removed here.
                3 -> {
                    view.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                    view.setOnClickListener(null)
                    if (mSlot.progress != null) {
                        SlotProgressBinder(view.context, view, dataManager).bindSlot(
                            1,
                            mSlot
                        )
                    }
                }

                // With progress, SlotProgressBinder draws the state; without it, the icons turn
                // gray and the status layout is hidden. Either way the row stays clickable.
                4 -> {
                    if (mSlot.progress != null) {
                        SlotProgressBinder(view.context, view, dataManager).bindSlot(
                            1,
                            mSlot
                        )
                    } else {
                        view.findViewById<ImageView>(ViewIds.imgSlotType).setColorFilter(
                            ContextCompat.getColor(view.context, R.color.gray),
                            PorterDuff.Mode.SRC_IN
                        )
                        view.findViewById<ImageView>(ViewIds.imgSlotIdentification).setColorFilter(
                            ContextCompat.getColor(view.context, R.color.gray),
                            PorterDuff.Mode.SRC_IN
                        )
                        view.findViewById<ImageView>(ViewIds.imgSlotStatus).setColorFilter(
                            ContextCompat.getColor(
                                view.context,
                                R.color.gray
                            )
                        )
                        view.findViewById<LinearLayout>(ViewIds.layoutSlotStatus).visibility = View.GONE
                    }
                    view.setOnClickListener {
                        clickListener.onChildItemClicked(
                            classes,
                            course,
                            onboard,
                            material,
                            mSlot
                        )
                    }
                }
            }
        }
    }

    /**
     * Binds onboard and learning path child rows: a card with image, type tag, dependency area and
     * margins that join the cards into one block.
     */
    inner class OnboardChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * An empty content-name string from SlotUtils hides the dependency area and shows the
         * no-dependency image. The type tag text is the dictionary entry for the content type
         * code, and a null code throws at the !!. Only course, exam and activity get a tint.
         */
        fun bindOnboardChild(mSlot: Slot) {
            val view = itemView

            view.findViewById<TextViewCustom>(ViewIds.tvItemNameOnboard).text = mSlot.name

            ImageLoader.load(
                view.findViewById(ViewIds.imgItemOnboard),
                mSlot.content?.image
            )
            if ("" == SlotUtils.buildContentNames(mSlot, "onboard.onboard")) {
                view.findViewById<LinearLayout>(ViewIds.layoutDependency).visibility = View.GONE
                view.findViewById<ImageView>(ViewIds.imgItemNoDependency).visibility = View.VISIBLE
            } else {
                view.findViewById<LinearLayout>(ViewIds.layoutDependency).visibility = View.VISIBLE
                view.findViewById<ImageView>(ViewIds.imgItemNoDependency).visibility = View.GONE
            }
            view.findViewById<TextViewCustom>(ViewIds.tvItemTypeOnboard).text = dataManager.getDict(mSlot.content?.content_type?.code!!)

            when (mSlot.content!!.content_type!!.code) {
                "course.course" -> {
                    view.findViewById<TextViewCustom>(ViewIds.tvItemTypeOnboard).apply {
                        ViewStyler.applyTint(this, dataManager.contentCourseColor)
                    }
                }

                "exam.exam" -> {
                    view.findViewById<TextViewCustom>(ViewIds.tvItemTypeOnboard).apply {
                        ViewStyler.applyTint(this, dataManager.contentExamColor)
                    }
                }

                "activity.activity" -> {
                    view.findViewById<TextViewCustom>(ViewIds.tvItemTypeOnboard).apply {
                        ViewStyler.applyTint(this, dataManager.contentActivityColor)
                    }
                }
            }

            if (mSlot.progress != null) {
                SlotProgressBinder(view.context, view, dataManager).bindSlot(
                    2,
                    mSlot
                )
            }

            // Margins are in the units ViewDimens takes. The last slot gets a bottom margin of 8,
            // the first a top margin of 8, middle slots neither, and all slots 8 at the sides. A
            // single-slot list matches the last check first, so it gets only the bottom margin.
            // Slots are matched by id, so duplicate ids take the first branch that matches.
            val params = view.layoutParams as RecyclerView.LayoutParams
            if (mSlot.id == material.slot_list.last().id) {
                ViewDimens.setMargins(view.context, params, 8, 0, 8, 8, view)
            } else if (mSlot.id == material.slot_list.first().id) {
                ViewDimens.setMargins(view.context, params, 8, 8, 8, 0, view)
            } else {
                ViewDimens.setMargins(view.context, params, 8, 0, 8, 0, view)
            }

            view.setOnClickListener { clickListener.onChildItemClicked(classes, course, onboard, material, mSlot) }
        }

        /**
         * Dims exam rows with status 4 while the enrollment is pending and not startable. An
         * enrollment status of 0 or -2 returns early, which skips hiding the onboard icon and
         * frame and skips the dependency handling below. Past that point a slot with no
         * dependencies dims only if it is an exam, and one with dependencies shows the dependency
         * area.
         */
        fun bindLearningPathChild(mLearningPath: LearningPath, mSlot: Slot) {
            val view = itemView
            if (EnrollStatusHelper.isPendingNotAllowedToStart(mLearningPath.transaction)) {
                if (mSlot.content!!.content_type!!.code == "exam.exam" && SlotUtils.getSlotStatus(
                        mSlot,
                        mLearningPath.transaction
                    ) == 4
                ) {
                    view.findViewById<RelativeLayout>(ViewIds.layoutItemOnboard).alpha = 0.4f
                }
            }
            if (mLearningPath.transaction != null) {
                val status = mLearningPath.transaction!!.status
                if (status == 0 || status == -2) {
                    if (!mLearningPath.transaction!!.is_allow_start &&
                        mSlot.content!!.content_type!!.code == "exam.exam" && SlotUtils.getSlotStatus(
                            mSlot,
                            mLearningPath.transaction
                        ) == 4
                    ) view.findViewById<RelativeLayout>(ViewIds.layoutItemOnboard).alpha = 0.4f
                    return
                }
            }

            view.findViewById<ImageView>(ViewIds.imgOnboardIcon).visibility = View.GONE
            view.findViewById<FrameLayout>(ViewIds.layoutItemFrame).visibility = View.GONE


            if (mSlot.dependency_list == null || mSlot.dependency_list!!.size == 0) {
                if (mSlot.content!!.content_type!!.code == "exam.exam") {
                    view.findViewById<RelativeLayout>(ViewIds.layoutItemOnboard).alpha = 0.4f
                }
            } else {
                view.findViewById<LinearLayout>(ViewIds.layoutDependency).visibility = View.VISIBLE
                view.findViewById<ImageView>(ViewIds.imgItemNoDependency).visibility = View.GONE
            }
        }

        /**
         * Dims only an exam row with status 4 whose onboard transaction exists but does not allow
         * starting; otherwise the row keeps the alpha it had.
         */
        fun bindOnboardChildStatus(mOnboard: Onboard, mSlot: Slot) {
            val view = itemView
            if (mOnboard.transaction != null && !mOnboard.transaction!!.is_allow_start && mSlot.content!!.content_type!!.code == "exam.exam" &&
                SlotUtils.getSlotStatus(mSlot, mOnboard.transaction) == 4
            ) view.findViewById<RelativeLayout>(ViewIds.layoutItemOnboard).alpha = 0.4f
        }
    }

    /**
     * Binds the closing line under the child rows and the end marker.
     */
    inner class OnboardLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A learning path overrides an onboard when both are set, since it is read last.
         * section_list must be non-null or the !! throws. A completed progress label colours the
         * line and end marker with the completed colour; anything else uses gray.
         */
        fun bindLine(onboard: Onboard?, path: LearningPath?) {
            val view = itemView
            var transaction: Transaction? = null
            var listSession: ArrayList<Material> = ArrayList()

            onboard?.let {
                transaction = onboard.transaction
                listSession = onboard.section_list!!
            }

            path?.let {
                transaction = path.transaction
                listSession = path.section_list!!
            }

            if (transaction?.progress?.status_label == "completed") {
                val line = ViewIds.layoutLine
                val end = ViewIds.tvEnd

                view.findViewById<View>(line).apply {
                    ViewStyler.applyBackgroundHex(this, dataManager.progressCompletedColor)
                }

                view.findViewById<TextViewCustom>(end).apply {
                    ViewStyler.applyTint(this, dataManager.progressCompletedColor)
                    ViewStyler.setTextColorRes(this, R.color.white)
                }
            } else {
                view.findViewById<View>(ViewIds.layoutLine).apply {
                    ViewStyler.setBackgroundRes(this, R.color.gray_light)
                }

                view.findViewById<TextViewCustom>(ViewIds.tvEnd).apply {
                    setBackground(ContextCompat.getDrawable(view.context, R.drawable.bg_gray_light_rad_20))
                    ViewStyler.setTextColorRes(this, R.color.gray_medium)
                }
            }

            // The end marker shows only when this material is the last section of the list. An
            // empty section_list makes last() throw NoSuchElementException.
            if (material.id == listSession.last().id) {
                view.findViewById<TextViewCustom>(ViewIds.tvEnd).visibility = View.VISIBLE
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvEnd).visibility = View.GONE
            }
        }
    }
}
