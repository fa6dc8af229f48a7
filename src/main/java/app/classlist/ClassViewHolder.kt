/*
 * Binds one class record into a list row: all data arrives through the constructor, and the init
 * block fills the row once, with bindDetails first and bindButtons second. bindDetails reads
 * fields of mClasses and turns them into text, images, tag chips and enrollment state. Its labels
 * come from DataManager.getDict, and DataManager feature flags decide whether the provider,
 * cluster, school, instructor and criteria sections appear. bindButtons sends the cancel, enroll,
 * add-to-playlist and criteria clicks to the supplied listeners. Views are found by ViewIds on
 * every access instead of being cached in fields.
 */
package app.classlist

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Html
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.decoration.InstructorStackBinder
import app.decoration.PluralFormatter
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.CancelClassListener
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import de.hdodenhof.circleimageview.CircleImageView
import java.text.NumberFormat
import java.util.Locale

/**
 * The holder is tied to the single mClasses and criteria given at construction, so the row shows
 * that record for as long as this holder lives. The context must be an Activity, because the
 * activity property casts it directly and any other Context throws ClassCastException when the
 * holder is built.
 */
class ClassViewHolder(private val context: Context, itemView: View,
    val mDataManager: DataManager,
    val mClasses: Classes,
    val cancelClassClickListener: CancelClassListener,
    val enrollClickListener: EnrollClickListener,
    val criteria: Criteria?,
    val playlistMode: Boolean,
    val tagClickListener: TagHelper.TagClickListener,
    val addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener,
    val changeable: Boolean) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Never reassigned in this class, so addTagTypes always receives 0 from here.
     */
    private var tagLimit = 0
    /**
     * Set in bindDetails to the number of tag event types before it is passed to
     * TagHelper.addTagTypes.
     */
    private var tagEventCount = 0
    val activity: Activity = context as Activity
    /**
     * Evaluated once at construction from the instructor list size, falling back to 0 when the
     * list is null, and later used to choose the plural form of the instructor label.
     */
    var instructorCount: Int = mClasses.instructor_list?.size ?: 0
        private set

    private fun onCancelClick(view: View?) {
        cancelClassClickListener.onCancelClass()
    }

    private fun onEnrollClick(view: View?) {
        enrollClickListener.onEnroll()
    }

    private fun onAddToPlaylistClick(view: View?) {
        // A missing content type is sent as id 0 together with the class id, so the listener must
        // treat 0 as having no type.
        addToPlaylistListener.onAddToPlaylistClicked(mClasses.content_type?.id ?: 0, mClasses.id)
    }

    private fun onCriteriaClick(view: View?) {
        // Opens the criteria detail screen only when results exist. The criteria click is wired
        // only in playlist mode with gamification on, and in that case the button is hidden when
        // results are null or empty.
        if (criteria?.results!!.isNotEmpty()) {
            CriteriaDetailActivity.start(activity, mDataManager, criteria, "event.event",
                mClasses.id)
        }
    }

    init {
        mClasses.count_view?.toInt()
        // Details are bound before buttons, so any visibility that bindButtons sets on the
        // playlist button takes effect after every view has its content.
        bindDetails()
        bindButtons()
    }

    fun bindButtons() {
        itemView.findViewById<TextViewCustom>(ViewIds.btnCancelClass)
            .setOnClickListener(View.OnClickListener { view: View -> onCancelClick(view) })
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll)
            .setOnClickListener(View.OnClickListener { view: View -> onEnrollClick(view) })
        // The add-to-playlist button gets a listener only when the row is in playlist mode and the
        // learning-playlist feature is on. In every other case it is removed from layout with
        // GONE, so it takes up no space.
        if (playlistMode && mDataManager.learningPlaylistIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist)
                .setOnClickListener(View.OnClickListener { view: View ->
                    onAddToPlaylistClick(view)
                })
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).visibility = View.GONE
        }
    }

    fun bindDetails() {
        // Both ends are normalized once here and reused both for the day labels and for the
        // same-date comparison further down.
        val start: String = DateFormatter.normalizeDateTime(mClasses.datetime_start)
        val end: String = DateFormatter.normalizeDateTime(mClasses.datetime_end)

        // Content Cover
        ImageLoader.load(itemView.findViewById<ImageView>(ViewIds.imgCover), mClasses.image)

        // Start Date & Time
        DateFormatter.showDayLabel(mClasses.datetime_start, start,
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart))
        // INVISIBLE keeps the start block's space in the layout, whereas an empty end time below
        // uses GONE and collapses it.
        if (mClasses.datetime_start.isNullOrEmpty()) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutDateStart).visibility = View.INVISIBLE
        }

        // End Date & Time
        DateFormatter.showDayLabel(mClasses.datetime_end, end,
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateEnd))
        if (mClasses.datetime_end.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutDateEnd).visibility = View.GONE
        }
        // The end block is also hidden when start and end fall on the same date, so a single-day
        // class shows only its start. This check runs even when the end block was already hidden
        // for being empty.
        if (DateFormatter.isSameDate(start, end)) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutDateEnd).visibility = View.GONE
        }

        // Tag Event Type
        if (mClasses.extra
                ?.tag_event_type_list?.isNotEmpty() == true) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTagType).text =
                String.format("%s:", mDataManager.getDict("tag_type"))
            itemView.findViewById<LinearLayout>(ViewIds.layoutTagType).visibility = View.VISIBLE

            var tagCount = 0
            // Counts the entries by incrementing tagCount once per element and discarding the
            // mapped list, so for three tag types tagEventCount becomes 3.
            mClasses.extra
                ?.tag_event_type_list!!.map { s -> tagCount++ }
            this.tagEventCount = tagCount
            TagHelper(itemView.context).addTagTypes(
                itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                mClasses.extra
                    ?.tag_event_type_list,
                tagLimit,
                this.tagEventCount,
                mDataManager)
        }

        // Tag Contents
        if (mClasses.tag_list?.isNotEmpty() == true) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTag).text =
                String.format("%s:", mDataManager.getDict("tag"))
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.VISIBLE

            // Old chips are removed before new ones are added, so binding again does not stack
            // duplicate tags in this container.
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2).removeAllViews()
            TagHelper(itemView.context).addTagContents(
                itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2),
                mClasses.tag_list,
                mDataManager,
                tagClickListener)
        }
        // The cluster line needs both the DataManager flag and a non-empty cluster name. When
        // either is missing, the view keeps the visibility it had in the layout.
        if (mDataManager.tagContentCluster) {
            if (mClasses.extra?.tag_content_cluster
                    ?.name
                    ?.isNotEmpty() == true
            ) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCluster).visibility = View.VISIBLE
                // Html.fromHtml makes the dictionary label bold, for example "<b>Cluster:</b>
                // North" shows a bold "Cluster:".
                itemView.findViewById<TextViewCustom>(ViewIds.tvCluster).text =
                    Html.fromHtml(String.format("<b>%s:</b> %s",
                        mDataManager.getDict("cluster"),
                        mClasses.extra?.tag_content_cluster?.name ?: ""))
            }
        }
        if (mDataManager.tagContentSchool) {
            if (mClasses.extra?.tag_content_school
                    ?.name
                    ?.isNotEmpty() == true
            ) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSchool).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvSchool).text =
                    Html.fromHtml(String.format("<b>%s:</b> %s",
                        mDataManager.getDict("school"),
                        mClasses.extra?.tag_content_school?.name ?: ""))
            }
        }

        // Level
        if (mClasses.content_level?.name?.isNotEmpty() == true) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvLevel).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvLevel).text =
                Html.fromHtml(String.format("<b>%s:</b> %s",
                    mDataManager.getDict("content_level"),
                    mClasses.content_level?.name))
        }

        // Content Name
        itemView.findViewById<TextViewCustom>(ViewIds.tvEventName).text =
            mClasses.event_program?.name ?: mClasses.name ?: ""

        // Batch Name
        if (mClasses.batch?.isNotEmpty() == true) {
            // The batch is appended after the title is set, with only the appended part coloured
            // gray. For example, title "Intro" and batch "B2" give "Intro (B2)" with " (B2)" in
            // gray. Setting the title after this block would overwrite the batch text.
            val batchName = SpannableString(String.format(" (%s)", mClasses.batch))
            val color = ContextCompat.getColor(itemView.context, R.color.gray)
            batchName.setSpan(ForegroundColorSpan(color),
                0,
                batchName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextViewCustom>(ViewIds.tvEventName).append(batchName)
        }

        // Class Name
        if (mClasses.name?.isNotEmpty() == true) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvClassName).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvClassName).text =
                String.format("%s: %s", mDataManager.getDict("event"), mClasses.name)
        }
        // The provider line shows only when the provider feature is on and a provider name exists.
        // The category line below depends only on its name.
        if (mDataManager.providerIsEnabled) {
            if (mClasses.provider?.name != null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text =
                    Html.fromHtml(String.format("<b>%s:</b> %s", mDataManager.getDict("content_provider"), mClasses.provider?.name))
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).visibility = View.VISIBLE
            }
        }
        if (mClasses.category?.name != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text =
                Html.fromHtml(String.format("<b>%s:</b> %s", mDataManager.getDict("category"), mClasses.category?.name))
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
        }

        // Content Code
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).text =
            String.format("%s : %s", mDataManager.getDict("id"), mClasses.code)
        // The code badge is coloured and bordered before the empty-code check, so it is styled
        // even when it is then hidden.
        ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvId), mDataManager.contentEventColor)
        ViewStyler.applyBorder(itemView.findViewById<TextViewCustom>(ViewIds.tvId), 2, mDataManager.contentEventColor)
        if (mClasses.code.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }

        // Content Duration
        ViewStyler.applyImageTint(itemView.findViewById<ImageView>(ViewIds.iconDuration), mDataManager.primaryColor)
        ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvDuration), mDataManager.primaryColor)
        // A null duration removes the whole duration row. Any other value is truncated to Int
        // before it is formatted as a localized duration.
        if (mClasses.duration == null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text =
                DateFormatter.formatLocalizedDuration(mDataManager, mClasses.duration!!.toInt())
        }

        // Add instructors image
        if (mClasses.instructor_list != null) {
            InstructorStackBinder.bind(itemView.context,
                itemView.findViewById<LinearLayout>(ViewIds.layoutImageStack),
                itemView.findViewById<CircleImageView>(ViewIds.imgStack1),
                itemView.findViewById<CircleImageView>(ViewIds.imgStack2),
                itemView.findViewById<CircleImageView>(ViewIds.imgStack3),
                itemView.findViewById<CircleImageView>(ViewIds.imgStack4),
                itemView.findViewById<RelativeLayout>(ViewIds.layoutImageStack4),
                itemView.findViewById<TextViewCustom>(ViewIds.tvAmount),
                mClasses.instructor_list)

            // Instructor amount
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorAmount).text =
                PluralFormatter.formatChoice(
                    mDataManager.getDict("instructors"),
                    instructorCount)
            ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorAmount),
                mDataManager.primaryColor)
        }
        // When the instructor feature is off, the stack is still bound above and then hidden here,
        // so the instructor list is loaded into views that do not show.
        if (mClasses.instructor_list == null || !mDataManager.instructorIsEnabled) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutImageStack).visibility = View.GONE
        }
        // enroll_condition and its code must be non-null, or this line throws
        // NullPointerException. The code string is also used as the dictionary key for the label.
        itemView.findViewById<TextViewCustom>(ViewIds.tvEnrollCondition).text =
            mDataManager.getDict(mClasses.enroll_condition?.code!!)
        // For the "expired_on" condition, the label gets the transaction end time appended after a
        // space. The time is normalized first and then formatted, with an empty result when there
        // is no usable value.
        if (mClasses.enroll_condition!!.code == "expired_on") {
            val endDate: String = DateFormatter.normalizeDateTime(mClasses.transaction?.datetime_end)
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnrollCondition)
                .append(" " + DateFormatter.formatDateTimeOrEmpty(endDate))
        }
        ViewStyler.applyBackgroundColor(itemView.findViewById<LinearLayout>(ViewIds.btnEnroll),
            mClasses.enroll_condition!!.color)
        // The enroll button takes its background colour and enabled state from the condition, so a
        // non-clickable condition leaves the button visible but unresponsive.
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).isEnabled =
            mClasses.enroll_condition!!.is_clickable
        if (mClasses.enroll_condition!!.is_dependency) {
            itemView.findViewById<ImageView>(ViewIds.iconDependency)
                .visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.iconDependency)
                .visibility = View.GONE
        }

        // Show enrollment status - use enroll count status
        if (mClasses.enroll_condition!!.is_schedule) {
            val schedule: BaseContentPeriod? = mClasses.enroll_condition!!.schedule
            EnrollStatusHelper.showOpenEnrollment(schedule,
                mDataManager,
                itemView.findViewById<LinearLayout>(ViewIds.layoutEnrolled),
                itemView.findViewById<TextViewCustom>(ViewIds.tvOpenEnrollment))
        } else {
            val maxEnroll: Int = mClasses.capacity
            val enrolledCount: Int? = mClasses.enroll_condition!!.count_success_transaction
            EnrollStatusHelper.showEnrolledCount(maxEnroll,
                enrolledCount,
                mDataManager,
                itemView.findViewById<TextViewCustom>(ViewIds.tvEnrolled),
                itemView.findViewById<LinearLayout>(ViewIds.layoutUnlimited),
                itemView.findViewById<TextViewCustom>(ViewIds.tvUnlimited))
        }
        // count_waiting_approve_transaction must be non-null. When it is above zero, the label is
        // followed by the count, so 2 gives "<waiting label> 2".
        if (mClasses.enroll_condition!!.count_waiting_approve_transaction!! > 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvWaitingApproval)
                .visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvWaitingApproval)
                .text =
                String.format("%s %s",
                    mDataManager.getDict("waiting_for_approval"),
                    mClasses.enroll_condition!!.count_waiting_approve_transaction)
        }
        val btnCancel = itemView.findViewById<TextViewCustom>(ViewIds.btnCancelClass)
        ViewStyler.applyTextColor(btnCancel, mDataManager.blackColor)
        // The OR keeps the existing paint flags and adds underline, so the cancel text is always
        // underlined.
        btnCancel.paintFlags = btnCancel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // When cancelling is allowed, the cancel label wins whether or not the row is changeable.
        // The change-class label appears only for a changeable row that does not allow cancelling,
        // and with neither the button is removed.
        if (mClasses.is_allow_cancel && changeable) {
            btnCancel.visibility = View.VISIBLE
            btnCancel.text = mDataManager.getDict("cancel_content")
        } else if (mClasses.is_allow_cancel) {
            btnCancel.visibility = View.VISIBLE
            btnCancel.text = mDataManager.getDict("cancel_content")
        } else if (changeable) {
            btnCancel.visibility = View.VISIBLE
            btnCancel.text = mDataManager.getDict("change_class")
        } else {
            btnCancel.visibility = View.GONE
        }
        // The criteria section appears only with gamification on and in playlist mode, and it is
        // explicitly hidden when gamification is off. With gamification on but playlist mode off,
        // the section keeps the visibility it had in the layout.
        if (mDataManager.gamificationIsEnable) {
            if (playlistMode) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCriteria).visibility = View.VISIBLE
                // Color.parseColor throws IllegalArgumentException if headerBackgroundColor is not
                // a colour string it can parse.
                itemView.findViewById<ImageView>(ViewIds.imgCriteriaBackground)
                    .setColorFilter(Color.parseColor(mDataManager.headerBackgroundColor))
                // Hide if no criteria settings
                if (criteria?.results.isNullOrEmpty()) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutCriteria).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.btnCriteriaMore).visibility = View.GONE
                }
                // The point total uses US digit grouping, so 1500 becomes "1,500". A null total
                // shows as 0, while the unit choice receives null.
                itemView.findViewById<TextViewCustom>(ViewIds.tvCriteriaTotal).text =
                    String.format("%s %s %s",
                        mDataManager.getDict("total"),
                        NumberFormat.getNumberInstance(Locale.US).format(criteria?.total_point ?: 0),
                        PluralFormatter.pickChoice(mDataManager.getDict(
                            "point_unit"),
                            criteria?.total_point?.toInt()))
                // The listener is attached even when the button was hidden above, but a hidden
                // button receives no taps.
                itemView.findViewById<ImageView>(ViewIds.btnCriteriaMore)
                    .setOnClickListener(View.OnClickListener { view: View ->
                        onCriteriaClick(view)
                    })
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCriteria).visibility = View.GONE
        }
    }

}
