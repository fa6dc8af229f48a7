/*
 * Fills one RecyclerView item with a single event record when the holder is constructed, because
 * init calls bindView once. bindView reads the event, the criteria and feature flags from
 * dataManager, then sets the dates, title, tags, metadata lines, check-in button, points row,
 * instructor stack, enrolled count, cancel link and playlist button in that order. Labels come
 * from dataManager.getDict and colours from dataManager. Clicks go to the private handlers, which
 * start QRCodeActivity or CriteriaDetailActivity or call back into EventItemListener or the
 * playlist listener, so the host reacts without receiving any data from this holder.
 */
package app.event.holder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout

import app.decoration.InstructorStackBinder
import app.decoration.PluralFormatter

import extensions.ImageLoader
import extensions.ViewStyler

import java.text.NumberFormat
import java.util.Locale

/**
 * Every value shown comes from constructor arguments, so a holder reflects only the event it was
 * built with. Many branches below only make a view VISIBLE and have no branch that hides it again,
 * so the layout's initial visibility is the default for those views.
 */
class EventViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val event: Classes,
    val checkInEnabled: Boolean,
    val eventListener: EventItemListener,
    val criteria: Criteria?,
    val criteriaEnabled: Boolean,
    val sourceType: Int,
    val sourceId: Int,
    val tagListener: TagHelper.TagListener,
    val playlistListener: PlaylistPermissionUtil.OnAddToPlaylistListener,
    val canChangeClass: Boolean
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast runs at construction, so the context must be an Activity or building the holder
     * throws ClassCastException; the handlers need the Activity to start other screens.
     */
    val activity: Activity = context as Activity
    /**
     * Nothing here changes it, so addTagTypes always receives 0 for this argument.
     */
    private var tagOffset = 0
    /**
     * Set to the tag type list size just before it is passed to addTagTypes.
     */
    private var tagCount = 0

    /**
     * Both callbacks take no arguments, so the host has to know which event the holder belongs to.
     */
    interface EventItemListener {
        fun onCancelClick()
        fun onDependencyClick()
    }

    /**
     * A null enroll_condition counts as no dependency, so the QR code screen opens with the event
     * id, the check-in flag and the source type and id.
     */
    private fun onEnrollClick(v: View) {
        if (event.enroll_condition?.is_dependency == true) {
            eventListener.onDependencyClick()
        } else {
            QRCodeActivity.startWithExtras(activity, event.id, checkInEnabled, sourceType, sourceId)
        }
    }

    /**
     * bindView hides the info icon when the results are null or empty, so this handler expects a
     * non-empty results list; it passes the key "event.event" and the event id to the detail
     * screen.
     */
    private fun onPointsClick(v: View) {
        if (criteria?.results?.isNotEmpty()!!) {
            CriteriaDetailActivity.start(activity, dataManager, criteria, "event.event", event.id)
        }
    }

    private fun onCancelClick(v: View) {
        eventListener.onCancelClick()
    }

    /**
     * When the event has no content type, 0 is sent as the content type id.
     */
    private fun onPlaylistClick(v: View) {
        val contentTypeId = event.content_type?.id ?: 0
        playlistListener.onAddToPlaylistClicked(contentTypeId, event.id)
    }

    fun bindView() {
        // Both ends are normalized once, because the values feed the day labels and the same-day
        // check below.
        val dateStart = DateFormatter.normalizeDateTime(event.datetime_start)
        val dateEnd = DateFormatter.normalizeDateTime(event.datetime_end)

        with(itemView) {
            findViewById<LinearLayout>(ViewIds.layoutViews).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.iconViews).setColorFilter(Color.parseColor(dataManager.informationColor))
            ViewStyler.applyTextColor(findViewById(ViewIds.tvViews), dataManager.informationColor)

            findViewById<TextViewCustom>(ViewIds.tvViews).text = PluralFormatter.formatChoice(dataManager.getDict("views"), event.count_view)
            ImageLoader.loadImage(findViewById(ViewIds.imgCover), event.image)

            DateFormatter.showDayLabel(event.datetime_start, dateStart, findViewById(ViewIds.tvDateStart))
            // INVISIBLE keeps the start block's space in the layout, while a missing end date uses
            // GONE and removes it.
            if (event.datetime_start.isNullOrEmpty()) findViewById<RelativeLayout>(ViewIds.layoutDateStart).visibility = View.INVISIBLE

            DateFormatter.showDayLabel(event.datetime_end, dateEnd, findViewById(ViewIds.tvDateEnd))
            // Either a missing end date or the same-day check on the next lines hides the end
            // block; nothing here shows it again.
            if (event.datetime_end.isNullOrEmpty()) findViewById<LinearLayout>(ViewIds.layoutDateEnd).visibility = View.GONE
            // An event on a single day shows only its start date
            if (DateFormatter.isSameDate(dateStart, dateEnd)) findViewById<LinearLayout>(ViewIds.layoutDateEnd).visibility = View.GONE

            // The program name wins over the event name, and an empty string is used when both are
            // null.
            findViewById<TextViewCustom>(ViewIds.tvTitle).text = event.event_program?.name ?: event.name ?: ""
            event.batch?.takeIf { it.isNotEmpty() }?.let {
                val batchText = SpannableString(String.format(" (%s)", it))
                // The grey span covers the whole appended text, leading space and parentheses
                // included; for a batch value of 2 the title gets " (2)" in grey.
                batchText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray)), 0, batchText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextViewCustom>(ViewIds.tvTitle).append(batchText)
            }

            // This line is shown only when the event has its own non-empty name, even when the
            // title above already fell back to that name.
            if (!event.name.isNullOrEmpty()) {
                findViewById<TextViewCustom>(ViewIds.tvEventName).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvEventName).text = String.format("%s : %s", dataManager.getDict("event"), event.name)
            }

            // The chain yields null when extra or the list is null, and null == false is false, so
            // the block runs only for a list that exists and is not empty; this makes the !! below
            // hold.
            if (event.extra?.tag_event_type_list?.isNullOrEmpty() == false) {
                findViewById<TextViewCustom>(ViewIds.tvTagTypeLabel).text = String.format("%s:", dataManager.getDict("tag_type"))
                findViewById<LinearLayout>(ViewIds.layoutTagType).visibility = View.VISIBLE
                val tagTypeList = event.extra?.tag_event_type_list!!
                tagCount = tagTypeList.size
                val tagHelper = TagHelper(context)
                tagHelper.addTagTypes(findViewById<FlexboxLayout>(ViewIds.layoutItemTag), tagTypeList, tagOffset, tagCount, dataManager)
            }

            if (event.tag_list?.isNullOrEmpty() == false) {
                findViewById<TextViewCustom>(ViewIds.tvTagLabel).text = String.format("%s:", dataManager.getDict("tag"))
                findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.VISIBLE
                // The tag views are cleared before adding, so calling bindView again does not
                // duplicate them.
                findViewById<FlexboxLayout>(ViewIds.layoutItemTag2).removeAllViews()
                val helper = TagHelper(context)
                helper.addTagContents(findViewById<FlexboxLayout>(ViewIds.layoutItemTag2), event.tag_list, dataManager, tagListener)
            }

            // This needs both the feature flag and a non-empty cluster name; the label is bold
            // HTML and the name follows it.
            if (dataManager.tagContentCluster && !event.extra?.tag_content_cluster?.name.isNullOrEmpty()) {
                val tvCluster = findViewById<TextViewCustom>(ViewIds.tvCluster)
                tvCluster.visibility = View.VISIBLE
                tvCluster.text = Html.fromHtml(String.format("<b>%s:</b> %s", dataManager.getDict("cluster"), event.extra?.tag_content_cluster?.name ?: ""))
            }

            if (dataManager.tagContentSchool && !event.extra?.tag_content_school?.name.isNullOrEmpty()) {
                val tvSchool = findViewById<TextViewCustom>(ViewIds.tvSchool)
                tvSchool.visibility = View.VISIBLE
                tvSchool.text = Html.fromHtml(String.format("<b>%s:</b> %s", dataManager.getDict("school"), event.extra?.tag_content_school?.name ?: ""))
            }

            // The level line needs a non-empty name, while the provider and category lines below
            // only need a non-null name.
            if (!event.content_level?.name.isNullOrEmpty()) {
                val tvLevel = findViewById<TextViewCustom>(ViewIds.tvContentLevel)
                tvLevel.visibility = View.VISIBLE
                tvLevel.text = Html.fromHtml(String.format("<b>%s:</b> %s", dataManager.getDict("content_level"), event.content_level?.name))
            }

            // The provider line also depends on the provider feature flag.
            if (dataManager.providerIsEnabled && event.provider?.name != null) {
                val tvProvider = findViewById<TextViewCustom>(ViewIds.tvProvider)
                tvProvider.text = Html.fromHtml(String.format("<b>%s:</b> %s", dataManager.getDict("content_provider"), event.provider?.name))
                tvProvider.visibility = View.VISIBLE
            }

            if (event.category?.name != null) {
                val tvCategory = findViewById<TextViewCustom>(ViewIds.tvCategory)
                tvCategory.text = Html.fromHtml(String.format("<b>%s:</b> %s", dataManager.getDict("category"), event.category?.name))
                tvCategory.visibility = View.VISIBLE
            }

            // The text, colour and outline of width 2 are set before the code is checked, and the
            // badge is hidden afterwards when the code is null or empty.
            with(findViewById<TextViewCustom>(ViewIds.tvId)) {
                text = String.format("%s : %s", dataManager.getDict("id"), event.code)
                ViewStyler.applyTextColor(this, dataManager.contentEventColor)
                ViewStyler.applyOutline(this, 2, dataManager.contentEventColor)
            }
            if (event.code.isNullOrEmpty()) findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE

            // This is the default label, and the transaction branches below may replace it.
            findViewById<TextViewCustom>(ViewIds.tvCheckIn).text = dataManager.getDict("check_in")
            
            // Without a check-in button the playlist button takes the full width
            if (!event.is_display_check_in_button) {
                findViewById<LinearLayout>(ViewIds.btnCheckIn).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // The playlist icon and label are set only in this branch, when the playlist
                // button fills the row.
                findViewById<ImageView>(ViewIds.iconAddToPlaylist).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).text = dataManager.getDict("add_to_playlist")
            }

            ViewStyler.applyTintColor(findViewById(ViewIds.iconDuration), dataManager.primaryColor)
            ViewStyler.applyTextColor(findViewById(ViewIds.tvDuration), dataManager.primaryColor)
            
            // The duration row is removed when there is no duration; otherwise the localized text
            // goes in the tinted label styled above.
            if (event.duration == null) {
                findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.GONE
            } else {
                findViewById<TextViewCustom>(ViewIds.tvDuration).text = DateFormatter.formatLocalizedDuration(dataManager, event.duration!!)
            }

            // A pending or cancelled transaction decides the button from the check-in flag,
            // is_allow_check_in and the event end time. Any other transaction takes the label,
            // colour and clickability straight from enroll_condition.
            if (EnrollStatusHelper.isPendingOrCancelled(event.transaction)) {
                findViewById<TextViewCustom>(ViewIds.tvCheckIn).text = dataManager.getDict("check_in")
                if (checkInEnabled) {
                    // With check-in on, an allowed event gets the enabled check-in colour.
                    // Otherwise the condition code is the dictionary key, with black when the
                    // condition has no colour and disabled when it has no clickability value.
                    if (event.is_allow_check_in == true) {
                        findViewById<LinearLayout>(ViewIds.btnCheckIn).isEnabled = true
                        ViewStyler.applyBackgroundColor(findViewById(ViewIds.btnCheckIn), dataManager.buttonCheckInColor)
                    } else {
                        findViewById<TextViewCustom>(ViewIds.tvCheckIn).text = dataManager.getDict(event.enroll_condition?.code ?: "")
                        ViewStyler.applyBackgroundColor(findViewById(ViewIds.btnCheckIn), event.enroll_condition?.color ?: dataManager.blackColor)
                        findViewById<LinearLayout>(ViewIds.btnCheckIn).isEnabled = event.enroll_condition?.is_clickable ?: false
                    }
                } else {
                    // An expired_on condition gets the uppercased label, a space and the
                    // uppercased transaction end date. If the event has not ended and check-in is
                    // not allowed, the else branch below replaces this with the plain label.
                    if (event.enroll_condition?.code == "expired_on") {
                        val dateEndTrx = DateFormatter.normalizeDateTime(event.transaction?.datetime_end)
                        findViewById<TextViewCustom>(ViewIds.tvCheckIn).text = String.format("%s %s",
                                dataManager.getDict(event.enroll_condition.code).uppercase(Locale.getDefault()),
                                DateFormatter.formatDateTimeOrEmpty(dateEndTrx).uppercase(Locale.getDefault()))
                    }
                    // An event whose end time has passed is disabled first, whatever
                    // is_allow_check_in says.
                    if (DateFormatter.hasPassed(event.datetime_end)) {
                        findViewById<LinearLayout>(ViewIds.btnCheckIn).isEnabled = false
                        ViewStyler.applyBackgroundColor(findViewById(ViewIds.btnCheckIn), dataManager.buttonDisableColor)
                    } else if (event.is_allow_check_in == true) {
                        findViewById<LinearLayout>(ViewIds.btnCheckIn).isEnabled = true
                        ViewStyler.applyBackgroundColor(findViewById(ViewIds.btnCheckIn), dataManager.buttonCheckInColor)
                    } else {
                        findViewById<TextViewCustom>(ViewIds.tvCheckIn).text = dataManager.getDict(event.enroll_condition?.code ?: "")
                        findViewById<LinearLayout>(ViewIds.btnCheckIn).isEnabled = false
                        ViewStyler.applyBackgroundColor(findViewById(ViewIds.btnCheckIn), dataManager.buttonDisableColor)
                    }
                }
            } else {
                // In this branch enroll_condition must be non-null, and its code, colour and
                // is_clickable are used as they are.
                findViewById<TextViewCustom>(ViewIds.tvCheckIn).text = dataManager.getDict(event.enroll_condition?.code!!)
                ViewStyler.applyBackgroundColor(findViewById(ViewIds.btnCheckIn), event.enroll_condition!!.color)
                findViewById<LinearLayout>(ViewIds.btnCheckIn).isEnabled = event.enroll_condition!!.is_clickable
            }

            // The icon follows the same is_dependency test that onEnrollClick uses to choose the
            // dependency callback.
            if (event.enroll_condition?.is_dependency == true) {
                findViewById<ImageView>(ViewIds.iconDependency).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(ViewIds.iconDependency).visibility = View.GONE
            }
            // The listener is attached in every case, and the enabled state set above decides
            // whether the button acts.
            findViewById<LinearLayout>(ViewIds.btnCheckIn).setOnClickListener { onEnrollClick(it) }

            // Gamification section
            if (dataManager.gamificationIsEnable) {
                if (criteriaEnabled) {
                    findViewById<LinearLayout>(ViewIds.layoutPoints).visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.iconPoints).setColorFilter(Color.parseColor(dataManager.headerBackgroundColor))
                    // With no results the row and the info icon are hidden, but the points text
                    // below is still filled in.
                    if (criteria?.results.isNullOrEmpty()) {
                        findViewById<LinearLayout>(ViewIds.layoutPoints).visibility = View.GONE
                        findViewById<ImageView>(ViewIds.iconPointsInfo).visibility = View.GONE
                    }
                    // The count uses US grouping, so 1500 becomes "1,500". The unit is chosen from
                    // the truncated Int, or from null when there are no criteria.
                    findViewById<TextViewCustom>(ViewIds.tvPoints).text = String.format("%s %s %s",
                            dataManager.getDict("current"),
                            NumberFormat.getNumberInstance(Locale.US).format(criteria?.current_point ?: 0),
                            PluralFormatter.pickChoice(dataManager.getDict("point_unit"), criteria?.current_point?.toInt()))
                    // The info listener is attached only when criteria are enabled, the same
                    // condition that shows the row.
                    findViewById<ImageView>(ViewIds.iconPointsInfo).setOnClickListener { onPointsClick(it) }
                }
            } else {
                findViewById<LinearLayout>(ViewIds.layoutPoints).visibility = View.GONE
            }

            // The stack is bound whenever a list exists; the check below then hides it if the
            // instructor feature is off.
            event.instructor_list?.let {
                InstructorStackBinder.bindInstructors(
                    context,
                    findViewById(ViewIds.layoutImageStack),
                    findViewById(ViewIds.imgStack1),
                    findViewById(ViewIds.imgStack2),
                    findViewById(ViewIds.imgStack3),
                    findViewById(ViewIds.imgStack4),
                    findViewById(ViewIds.layoutImageStack4),
                    findViewById(ViewIds.tvAmount),
                    it
                )
                findViewById<TextViewCustom>(ViewIds.tvInstructorAmount).text = PluralFormatter.formatChoice(dataManager.getDict("instructors"), it.size)
                ViewStyler.applyTextColor(findViewById(ViewIds.tvInstructorAmount), dataManager.primaryColor)
            }
            if (event.instructor_list == null || !dataManager.instructorIsEnabled) {
                findViewById<LinearLayout>(ViewIds.layoutImageStack).visibility = View.GONE
            }

            // The capacity and the count of successful transactions decide the enrolled and
            // unlimited views.
            EnrollStatusHelper.showEnrolledCount(event.capacity, event.enroll_condition?.count_success_transaction, dataManager, findViewById(ViewIds.tvEnrolled), findViewById(ViewIds.layoutUnlimited), findViewById(ViewIds.tvUnlimited))

            findViewById<TextViewCustom>(ViewIds.btnCancelClass).let {
                ViewStyler.applyTextColor(it, dataManager.blackColor)
                // The underline flag is ORed in, so the paint flags already set on the view stay.
                it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }

            // Whenever cancelling is allowed, the "cancel_content" label is used whether or not
            // the class can be changed. "change_class" appears only when it can be changed and not
            // cancelled, and the link is hidden when neither holds.
            if (event.is_allow_cancel && canChangeClass) {
                findViewById<TextViewCustom>(ViewIds.btnCancelClass).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.btnCancelClass).text = dataManager.getDict("cancel_content")
            } else if (event.is_allow_cancel) {
                findViewById<TextViewCustom>(ViewIds.btnCancelClass).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.btnCancelClass).text = dataManager.getDict("cancel_content")
            } else if (canChangeClass) {
                findViewById<TextViewCustom>(ViewIds.btnCancelClass).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.btnCancelClass).text = dataManager.getDict("change_class")
            } else {
                findViewById<TextViewCustom>(ViewIds.btnCancelClass).visibility = View.GONE
            }

            // One listener serves both cancel and change, so the host's onCancelClick must tell
            // the two apart itself.
            findViewById<TextViewCustom>(ViewIds.btnCancelClass).setOnClickListener { onCancelClick(it) }

            // The playlist button needs both criteriaEnabled and the playlist feature, independent
            // of the earlier branch that widened it.
            if (criteriaEnabled && dataManager.learningPlaylistIsEnable) {
                findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).setOnClickListener { onPlaylistClick(it) }
            } else {
                findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).visibility = View.GONE
            }

            // Hide the button bar when neither of its buttons is shown
            if (findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).visibility == View.GONE && findViewById<LinearLayout>(ViewIds.btnCheckIn).visibility == View.GONE) {
                findViewById<LinearLayout>(ViewIds.layoutButtons).visibility = View.GONE
            }
        }
    }

    /**
     * This runs after the property initializers above, so activity and the tag counters are
     * already set when bindView reads them.
     */
    init { bindView() }
}
