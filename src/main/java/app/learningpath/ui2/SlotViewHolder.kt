/*
 * Binds one row of a learning-path schedule list, either a section header or a content slot, plus
 * the path segments and markers drawn around it. bind stores the row type, the schedule entry and
 * the passed and active flags, then calls updateItemView, applyTextColors and drawPathLines in
 * that order. updateItemView in turn calls updateSlotStyle for slot rows. Colors, heights and
 * images come from the learning path's theme config, read once when the holder is built, while
 * visible labels come from dataManager.getDict. Tapping a section icon or a slot card opens a
 * dialog built from whatever entry the holder is bound to at tap time.
 */
package app.learningpath.ui2

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ContentDetailDialog
import com.talsazo.hrd.custom.dialog.custom.SectionDescriptionDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseThemeConfig
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.ThemeUtils

import extensions.ImageLoader
import extensions.ViewStyler

import drawable.CircleProgressDrawable
import drawable.PathDrawable

import numbers.PercentUtils

/**
 * RecyclerView reuses holders, so a view written by one bind keeps its state until a later bind
 * writes it again. learningPath and slotList are fixed for the holder's life, while schedulePath
 * changes on each bind.
 */
class SlotViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val learningPath: LearningPath,
    val slotList: ArrayList<SchedulePath>
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Value 0 adds the lower-left path segment and the user-marker logic in drawPathLines. Value 1
     * shows the finish label and end image. Other values match neither when branch.
     */
    private var itemType = 0
    /**
     * Because this is lateinit, updateSlotStyle, updateItemView and both dialogs throw
     * UninitializedPropertyAccessException if they read it before the first bind.
     */
    private lateinit var schedulePath: SchedulePath
    /**
     * updateSlotStyle sets this only on branches that pick a content icon; the lock branches leave
     * the value from an earlier bind.
     */
    var iconRes = 0
    private var isPassed = false
    private var isActive = false
    /**
     * True when the transaction's progress status_label is completed or failed; bind then forces
     * isPassed and isActive on.
     */
    private var isFinished = false
    private var elementAnimator: ObjectAnimator? = null
    /**
     * The non-null assertion throws NullPointerException at construction if theme_config or its
     * config is null, so every later read of config can assume it exists.
     */
    private val config: BaseThemeConfig.Config = learningPath.theme_config?.config!!

    private val act = context as Activity

    /**
     * isFinished must be set before the two flags and before updateItemView, because the end row
     * reads it there.
     */
    fun bind(itemType: Int, schedulePath: SchedulePath, isPassed: Boolean, isActive: Boolean) {
        this.itemType = itemType
        this.schedulePath = schedulePath
        isFinished =
            learningPath.transaction?.progress?.status_label == "completed" || learningPath.transaction?.progress?.status_label == "failed"
        // Example: called with isPassed=false and isActive=false while status_label is failed.
        // isFinished becomes true and both flags become true, so drawPathLines draws every segment
        // in pass colors.
        this.isActive = isActive || isFinished
        this.isPassed = isPassed || isFinished
        // updateItemView runs before drawPathLines, so on type 0 rows drawPathLines has the last
        // word on imgUser visibility.
        updateItemView()
        applyTextColors()
        drawPathLines()
    }

    /**
     * Applies the theme's main, sub and tertiary colors to the name, the type label and the date
     * icon. The date text color itself is chosen in updateItemView or updateSlotStyle.
     */
    fun applyTextColors() {
        ViewStyler.applyTextColor(itemView.findViewById(ViewIds.tvName), config.text_color)
        ViewStyler.applyTextColor(itemView.findViewById(ViewIds.tvType), config.sub_text_color)
        ViewStyler.applyTint(
            itemView.findViewById(ViewIds.imgDate),
            config.tertiary_text_color
        )
    }

    /**
     * Picks the slot card's fill color and icon, then the progress text and ring. Later setColor
     * calls overwrite earlier ones, so the order of checks decides the final color. For example,
     * an enrolled event slot with an enrolled event gets contentEventColor, but if its
     * datetime_start has not passed, the next check resets it to #BBBBBB.
     */
    fun updateSlotStyle() {
        val rootCard = itemView.findViewById<LinearLayout>(ViewIds.layoutSlot)
        // The card background is a state list; its first child is the shape that gets tinted
        val state =
            rootCard.background.mutate().constantState as DrawableContainer.DrawableContainerState?
        val dr = state!!.children[0] as GradientDrawable

        // When type_learning_path is 0, one rule applies whatever the enrollment. Any other value
        // splits on EnrollStatusHelper.isEnrolled.
        if (learningPath.type_learning_path == 0) {
            // When buildContentNames returns an empty result, the slot shows its content icon and
            // color. Any other result locks it with ic_lock_slp and #BBBBBB.
            if (SlotUtils.buildContentNames(
                    schedulePath.slot!!,
                    "learning_path.learningpath"
                ) == ""
            ) {
                // Content type 2 uses the YouTube icon and dataManager's material YouTube color.
                // Other content uses the icon and color that ContentUtils and ThemeUtils map from
                // content_type.
                if (schedulePath.slot?.content?.type == 2) {
                    iconRes = R.drawable.ic_v2_youtube
                    dr.setColor(Color.parseColor(dataManager.materialYoutubeColor))
                } else {
                    iconRes = ContentUtils.getContentIconRes(schedulePath.content_type)
                    dr.setColor(
                        Color.parseColor(
                            ThemeUtils.getContentTypeColor(
                                dataManager,
                                schedulePath.content_type
                            )
                        )
                    )
                }
                ImageLoader.loadResource(itemView.findViewById(ViewIds.imgSlot), iconRes)
                ViewStyler.applyTintRes(itemView.findViewById(ViewIds.imgSlot), R.color.white)

                // Event programs keep the content icon but are recolored to #BBBBBB after the
                // content color was set.
                if (schedulePath.content_type == "event_program.eventprogram") {
                    dr.setColor(Color.parseColor("#BBBBBB"))
                }
            } else {
                dr.setColor(Color.parseColor("#BBBBBB"))
                ImageLoader.loadResource(itemView.findViewById(ViewIds.imgSlot), R.drawable.ic_lock_slp)
            }
        } else {
            // Not enrolled: the content icon is shown without the name test. Only a coniclex
            // course without permission is then locked.
            if (!EnrollStatusHelper.isEnrolled(learningPath.transaction)) {
                if (schedulePath.slot?.content?.type == 2) {
                    iconRes = R.drawable.ic_v2_youtube
                    dr.setColor(Color.parseColor(dataManager.materialYoutubeColor))
                } else {
                    iconRes = ContentUtils.getContentIconRes(schedulePath.content_type)
                    dr.setColor(
                        Color.parseColor(
                            ThemeUtils.getContentTypeColor(
                                dataManager,
                                schedulePath.content_type
                            )
                        )
                    )
                }
                ImageLoader.loadResource(itemView.findViewById(ViewIds.imgSlot), iconRes)
                ViewStyler.applyTintRes(itemView.findViewById(ViewIds.imgSlot), R.color.white)

                if (schedulePath.content_type == "event_program.eventprogram") {
                    dr.setColor(Color.parseColor("#BBBBBB"))
                }

                // The lock applies only when code_sub is course.coniclex, a transaction exists and
                // has_permission is false. A null has_permission leaves the content color in
                // place.
                val codeSub = schedulePath.slot?.content?.content_type?.code_sub
                if (!codeSub.isNullOrEmpty()) {
                    if (codeSub == "course.coniclex" && learningPath.transaction != null) {
                        val hasPermission = schedulePath.slot?.content?.has_permission
                        if (hasPermission == false) {
                            dr.setColor(Color.parseColor("#BBBBBB"))
                            ImageLoader.loadResource(
                                itemView.findViewById(ViewIds.imgSlot),
                                R.drawable.ic_lock_slp
                            )
                        }
                    }
                }
            } else {
                // Enrolled: the same empty-name test as type 0, followed by extra event, date and
                // permission checks.
                if (SlotUtils.buildContentNames(
                        schedulePath.slot!!,
                        "learning_path.learningpath"
                    ) == ""
                ) {
                    if (schedulePath.slot?.content?.type == 2) {
                        iconRes = R.drawable.ic_v2_youtube
                        dr.setColor(Color.parseColor(dataManager.materialYoutubeColor))
                    } else {
                        iconRes = ContentUtils.getContentIconRes(schedulePath.content_type)
                        dr.setColor(
                            Color.parseColor(
                                ThemeUtils.getContentTypeColor(
                                    dataManager,
                                    schedulePath.content_type
                                )
                            )
                        )
                    }
                    ImageLoader.loadResource(itemView.findViewById(ViewIds.imgSlot), iconRes)
                    ViewStyler.applyTintRes(itemView.findViewById(ViewIds.imgSlot), R.color.white)

                    if (schedulePath.content_type == "event_program.eventprogram") {
                        dr.setColor(Color.parseColor("#BBBBBB"))
                        // Counts events labelled content_label_enrolled. A null event_list counts
                        // as 0, so the card stays #BBBBBB. If one of three events is enrolled, the
                        // count is 1 and contentEventColor replaces the fixed color.
                        val enrolledEventCount: Int =
                            schedulePath.slot?.content?.event_list?.count {
                                it.label == "content_label_enrolled"
                            } ?: 0
                        if (enrolledEventCount > 0) {
                            dr.setColor(Color.parseColor(dataManager.contentEventColor))
                        }
                    }

                    // This check runs after the event check, so a slot whose start has not passed
                    // shows #BBBBBB even when an event is enrolled.
                    if (!DateFormatter.hasPassed(schedulePath.datetime_start)) {
                        dr.setColor(Color.parseColor("#BBBBBB"))
                    }

                    val codeSub = schedulePath.slot?.content?.content_type?.code_sub
                    if (!codeSub.isNullOrEmpty()) {
                        if (codeSub == "course.coniclex" && learningPath.transaction != null) {
                            val hasPermission = schedulePath.slot?.content?.has_permission
                            if (hasPermission == false) {
                                dr.setColor(Color.parseColor("#BBBBBB"))
                                ImageLoader.loadResource(
                                    itemView.findViewById(ViewIds.imgSlot),
                                    R.drawable.ic_lock_slp
                                )
                            }
                        }
                    }
                } else {
                    dr.setColor(Color.parseColor("#BBBBBB"))
                    ImageLoader.loadResource(itemView.findViewById(ViewIds.imgSlot), R.drawable.ic_lock_slp)
                }
            }
        }

        // A slot with progress shows a percentage in tvDate, built from PercentUtils.round's
        // result followed by a percent sign. A slot without progress hides tvDate.
        if (schedulePath.slot?.progress != null) {
            (itemView.findViewById<TextViewCustom>(ViewIds.tvDate)).text =
                String.format(
                    "%s%%", PercentUtils.round(
                        schedulePath.slot?.progress?.percent ?: 0f
                    ).toString()
                )
            // The text color follows status through getProgressColor. Status 0 then switches to
            // tertiary_text_color when the theme sets one.
            ViewStyler.applyTextColor(
                itemView.findViewById(ViewIds.tvDate),
                ThemeUtils.getProgressColor(dataManager, schedulePath.slot?.progress?.status ?: 0)
            )
            if (schedulePath.slot?.progress!!.status == 0) {
                val tertiaryTextColor = config.tertiary_text_color
                if (tertiaryTextColor != null) {
                    ViewStyler.applyTextColor(itemView.findViewById(ViewIds.tvDate), tertiaryTextColor)
                }
            }
            // For an event program with no enrolled event, or with no event list, the percentage
            // is replaced by the select_class dictionary text in parentheses.
            if (schedulePath.slot?.content?.content_type?.code == "event_program.eventprogram") {
                val enrolledList: List<Content.Event>? =
                    schedulePath.slot?.content?.event_list?.filter {
                        it.label == "content_label_enrolled"
                    }
                if (enrolledList.isNullOrEmpty()) {
                    (itemView.findViewById<TextViewCustom>(ViewIds.tvDate)).text =
                        String.format("(%s)", dataManager.getDict("select_class"))
                }
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.GONE
        }

        // A null progress also differs from 0, so such a slot gets a ring drawn in the status-0
        // color at 0 progress. Only a status of exactly 0 clears the ring.
        if (schedulePath.slot?.progress?.status != 0) {
            val progressDrawable = CircleProgressDrawable()
            progressDrawable.progressColor =
                Color.parseColor(
                    ThemeUtils.getProgressColor(
                        dataManager,
                        schedulePath.slot?.progress?.status ?: 0
                    )
                )
            progressDrawable.trackColor = Color.parseColor("#1AFFFFFF")
            // The ring takes the raw percent, while the text above uses the rounded value.
            progressDrawable.progress = schedulePath.slot?.progress?.percent ?: 0f
            itemView.findViewById<ImageView>(ViewIds.imgProgress)
                .setImageDrawable(progressDrawable)
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgProgress).setImageDrawable(null)
        }
    }

    /**
     * Builds new PathDrawables on every call instead of reusing them, so no color or height from a
     * row bound earlier carries over.
     */
    fun drawPathLines() {
        val pth = config.path_color
        val ppth = config.pass_path_color
        val pipth = config.pass_inner_path_color
        val ph = if (isPassed) config.pass_path_height else config.path_height
        val pih = if (isPassed) config.inner_pass_path_height else 0

        // Passed rows use ppth with the pass heights. Other rows use pth with path_height and an
        // inner height of 0. pipth is passed as the inner color either way.
        val passed = if (isPassed) ppth else pth

        val lineTL = PathDrawable(2)
        lineTL.setPassed(isPassed)
        lineTL.setColors(passed, pipth)
        lineTL.setHeights(ph, pih)
        itemView.findViewById<ImageView>(ViewIds.imgLineTopLeft).setImageDrawable(lineTL)
        val lineTM = PathDrawable(1)
        lineTM.setPassed(isPassed)
        lineTM.setColors(passed, pipth)
        lineTM.setHeights(ph, pih)
        itemView.findViewById<ImageView>(ViewIds.imgLineTopMiddle).setImageDrawable(lineTM)
        val lineTR = PathDrawable(0)
        lineTR.setPassed(isPassed)
        lineTR.setColors(passed, pipth)
        lineTR.setHeights(ph, pih)
        itemView.findViewById<ImageView>(ViewIds.imgLineTopRight).setImageDrawable(lineTR)
        // Only type 0 rows draw the lower-left segment, and it follows isActive instead of
        // isPassed. So a row that is passed but not active has pass-styled top segments and a
        // plain lower one.
        if (itemType == 0) {
            val passedPh = if (isActive) config.pass_path_height else config.path_height
            val passedPih = if (isActive) config.inner_pass_path_height else 0
            val passedColor = if (isActive) ppth else pth
            val lineTBL = PathDrawable(0)
            lineTBL.setPassed(isActive)
            lineTBL.setColors(passedColor, pipth)
            lineTBL.setHeights(passedPh, passedPih)
            itemView.findViewById<ImageView>(ViewIds.imgLineTopBottomLeft).setImageDrawable(lineTBL)

            // The marker shows only on a type 0 row that is passed but not active. Because bind
            // forces both flags true when finished, a finished path hides it here; the type 1 row
            // shows user_point_image in imgEnd instead.
            if (isPassed && !isActive) {
                itemView.findViewById<ImageView>(ViewIds.imgUser).visibility = View.VISIBLE
                ImageLoader.loadUrl(
                    itemView.findViewById(ViewIds.imgUser),
                    config.user_point_image
                )
            } else {
                itemView.findViewById<ImageView>(ViewIds.imgUser).visibility = View.GONE
            }
        }
    }

    /**
     * Sets up the row first by itemType, then by schedulePath.type, and finally restarts the
     * element animation.
     */
    fun updateItemView() {
        when (itemType) {
            0 -> {
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutPoint).visibility = View.VISIBLE
            }
            // Type 1 hides the lower-left segment and reuses imgUser for end_point_image, with the
            // finish dictionary label next to it.
            1 -> {
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutPoint).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgLineTopBottomLeft).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgUser).visibility = View.VISIBLE
                ImageLoader.loadUrl(
                    itemView.findViewById(ViewIds.imgUser),
                    config.end_point_image
                )

                itemView.findViewById<TextViewCustom>(ViewIds.tvEnd).text =
                    dataManager.getDict("finish")
                ViewStyler.applyTextColor(
                    itemView.findViewById(ViewIds.tvEnd),
                    config.text_color ?: ""
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvEnd).visibility = View.VISIBLE
                // bringToFront reorders imgEnd among its parent's children so that it is drawn
                // above its siblings.
                if (isFinished) {
                    itemView.findViewById<ImageView>(ViewIds.imgEnd).visibility = View.VISIBLE
                    ImageLoader.loadUrl(
                        itemView.findViewById(ViewIds.imgEnd),
                        config.user_point_image
                    )
                    itemView.findViewById<ImageView>(ViewIds.imgEnd).bringToFront()
                }
            }
        }

        // Types other than section and slot leave these views as the previous bind left them.
        when (schedulePath.type) {
            "section" -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutSlot).visibility =
                    View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvName).visibility =
                    View.GONE
                // Section rows hide the slot card and name and show the section icon and number
                // badge. The type label is the section dictionary word followed by sort, so sort 3
                // yields that word and 3.
                itemView.findViewById<ImageView>(ViewIds.imgSection).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutNumberSection).visibility =
                    View.VISIBLE
                (itemView.findViewById<TextViewCustom>(ViewIds.tvNumberSection)).text =
                    schedulePath.sort.toString()

                ImageLoader.loadUrl(
                    itemView.findViewById(ViewIds.imgSection),
                    schedulePath.icon
                )
                (itemView.findViewById<TextViewCustom>(ViewIds.tvType)).text =
                    String.format("%s %d", dataManager.getDict("section"), schedulePath.sort)

                ViewStyler.applyTextColor(
                    itemView.findViewById(ViewIds.tvNumberSection),
                    config.section_color
                )
                ViewStyler.applyBackgroundColor(
                    itemView.findViewById(ViewIds.layoutNumberSection),
                    config.section_background_color
                )

                // Dates are hidden only when both normalized strings are empty. A single present
                // date is enough to show the range. The date color is set here because section
                // rows never reach updateSlotStyle.
                val startDate = DateFormatter.normalizeDateTime(schedulePath.datetime_start)
                val endDate = DateFormatter.normalizeDateTime(schedulePath.datetime_end)
                if (startDate.length == 0 && endDate.length == 0) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.imgDate).visibility = View.GONE
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgDate).visibility = View.VISIBLE
                    ViewStyler.applyTextColor(
                        itemView.findViewById(ViewIds.tvDate),
                        config.tertiary_text_color
                    )
                    (itemView.findViewById<TextViewCustom>(ViewIds.tvDate)).text =
                        DateFormatter.formatDateRange(
                            startDate,
                            endDate
                        )
                }
                // Each bind replaces the listener. The dialog reads the holder's schedulePath when
                // tapped, so it uses the entry bound at that moment.
                itemView.findViewById<ImageView>(ViewIds.imgSection)
                    .setOnClickListener { v ->
                        openSectionDialog(itemView,
                            this@SlotViewHolder, v)

                    }
            }
            "slot" -> {
                // Slot rows hide the section views and the date icon. tvDate visibility is then
                // decided in updateSlotStyle by whether progress exists.
                itemView.findViewById<LinearLayout>(ViewIds.layoutSlot).visibility =
                    View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgSection).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvName).visibility =
                    View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutNumberSection).visibility =
                    View.GONE
                itemView.findViewById<ImageView>(ViewIds.imgDate).visibility = View.GONE
                (itemView.findViewById<TextViewCustom>(ViewIds.tvName)).text = schedulePath.name

                // The type label is external_video for content type 2; otherwise it is the
                // dictionary entry keyed by content_type.
                if (schedulePath.slot?.content?.type == 2) {
                    (itemView.findViewById<TextViewCustom>(ViewIds.tvType)).text =
                        dataManager.getDict("external_video")
                } else {
                    (itemView.findViewById<TextViewCustom>(ViewIds.tvType)).text =
                        dataManager.getDict(schedulePath.content_type)
                }

                // Called after the name and type label are set, so styling works from the
                // schedulePath that bind just stored.
                updateSlotStyle()
                itemView.findViewById<LinearLayout>(ViewIds.layoutSlot)
                    .setOnClickListener { v ->
                        openSlotDialog(itemView,
                            this@SlotViewHolder, v)
                    }
            }
        }

        elementAnimator?.cancel()
        if (schedulePath.icon_element.isNotEmpty()) {
            ImageLoader.loadUrl(
                itemView.findViewById(ViewIds.imgElement),
                schedulePath.icon_element
            )
            // Key values 0, 50, 50, 0 px over 2500 ms move the element down, hold it, then return
            // it, and the cycle repeats forever. Each bind cancels the previous animator first.
            val animator = ObjectAnimator.ofFloat(
                itemView.findViewById<ImageView>(ViewIds.imgElement),
                View.TRANSLATION_Y,
                0f,
                50f,
                50f,
                0f
            ).apply { duration = 2500; repeatCount = ObjectAnimator.INFINITE; }
            animator.start()
            elementAnimator = animator
        }
    }

    /**
     * These functions are private to the companion, yet they can still read the holder's private
     * config and schedulePath, because a companion shares its class's private scope.
     */
    companion object {
        private fun openSectionDialog(
            itemView: View,
            viewHolder: SlotViewHolder, v: View
        ) {
            // The section dialog receives the theme config and the learning path, and show
            // receives the bound entry.
            val contentDetailDialog = SectionDescriptionDialog(
                itemView.context,
                viewHolder.dataManager,
                viewHolder.config,
                viewHolder.learningPath
            )

            contentDetailDialog.show(viewHolder.schedulePath)
        }

        private fun openSlotDialog(itemView: View, viewHolder: SlotViewHolder, v: View) {
            // The slot dialog receives the full slotList along with the tapped entry and the
            // learning path.
            val contentDetailDialog = ContentDetailDialog(
                itemView.context,
                viewHolder.dataManager,
                viewHolder.schedulePath,
                viewHolder.learningPath,
                viewHolder.slotList
            )

            contentDetailDialog.show()
        }
    }
}
