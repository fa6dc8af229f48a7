/*
 * Binds one row of a learning-path schedule to its RecyclerView item view, using the learning
 * path's theme config for colors, heights and images. Each bind call stores the row's state type
 * and schedule entry. It then sets which finish and path views show, fills section or slot
 * content, styles text and draws the path-line drawables. Slot rows also get an icon, a colored
 * background, progress text and a circular progress drawable, chosen by the learning path type and
 * enrollment status. Clicking a section image or a slot opens a dialog built from the holder's
 * shared data. mSchedulePath is lateinit and set only in bind, so bindStateViews and bindSlotIcon
 * must not run before the first bind.
 */
package app.learningpath.ui2

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.custom.dialog.custom.ContentDetailDialog
import com.talsazo.hrd.custom.dialog.custom.SectionDescriptionDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseThemeConfig
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.SlotUtils
import com.talsazo.hrd.util.ThemeUtils
import com.talsazo.hrd.util.ViewDimens

import extensions.ImageLoader
import extensions.ViewStyler

import drawable.CircleProgressDrawable
import drawable.PathDrawable

import numbers.PercentUtils

/**
 * The data manager, learning path and slot list come in through the constructor and stay the same
 * for the holder's lifetime. Only the schedule entry and flags change per bind.
 */
class LearningPathViewHolder3(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mLearningPath: LearningPath,
    val mSlotList: ArrayList<SchedulePath>
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Every color, line height and image URL used by this holder is read from this config. It is
     * fixed once the holder is constructed.
     */
    private val themeConfig: BaseThemeConfig.Config
    /**
     * Layout variant passed to bind. In bindStateViews, values 1, 2 and 3 change visibilities. In
     * drawPathLines, values 0 and 1 also draw the before line.
     */
    private var stateType = 0
    /**
     * Set by bind to the caller's flag or isFailed. It picks passed or plain styling for the three
     * main path segments.
     */
    private var isPassedPath = false
    private var showPassLine = false
    /**
     * True when the transaction's progress status_label is "completed" or "failed". In state type
     * 2 it adds the user-point marker next to the finish.
     */
    private var isFailed = false
    private lateinit var mSchedulePath: SchedulePath

    /**
     * Written by setIconResId just before each load in bindSlotIcon that reads it back through
     * getIconResId.
     */
    private var iconResId = 0

    /**
     * Holds the looping animation started in the last bind, so the next bind on this recycled view
     * can cancel it.
     */
    private var elementAnimator: ObjectAnimator? = null

    init {
        // The holder expects to be created with an Activity context
        val activity = context as Activity
        // The non-null assertion means the learning path must carry theme_config with a config.
        // Otherwise construction throws NullPointerException.
        themeConfig = mLearningPath.theme_config?.config!!
    }

    /**
     * Reads mSchedulePath when the click happens, so the dialog always gets the entry from this
     * holder's latest bind.
     */
    private fun onSlotClick(view: View) {
        ContentDetailDialog(view.context, mDataManager, mSchedulePath, mLearningPath, mSlotList).show()
    }

    /**
     * Unlike the slot dialog, this one receives the schedule entry through show rather than its
     * constructor.
     */
    private fun onSectionClick(view: View) {
        val dialog = SectionDescriptionDialog(view.context, mDataManager, themeConfig, mLearningPath)
        dialog.show(mSchedulePath)
    }

    /**
     * The fields must be assigned before the three helpers run, because the helpers read them
     * instead of taking parameters. Example: isPassedPath = false, showPassLine = false and
     * status_label "failed" give isFailed = true, isPassedPath = true and showPassLine = true. All
     * lines are then drawn passed and no user point appears.
     */
    fun bind(stateType: Int, mSchedulePath: SchedulePath, isPassedPath: Boolean, showPassLine: Boolean) {
        this.stateType = stateType
        this.mSchedulePath = mSchedulePath

        // A path is effectively "passed" if the transaction is completed or failed
        this.isFailed = (mLearningPath.transaction?.progress?.status_label == "completed") ||
                (mLearningPath.transaction?.progress?.status_label == "failed")
        val forcePassedPath = isPassedPath || this.isFailed
        // The extra line is drawn as passed once the path is finished
        this.showPassLine = showPassLine || this.isFailed
        this.isPassedPath = forcePassedPath

        bindStateViews()
        applyTextColors()
        drawPathLines()
    }

    /**
     * Only colors are set here; the texts themselves are filled in bindStateViews. Views are
     * looked up on every call, with no cached references.
     */
    fun applyTextColors() {
        val textName: TextViewCustom = itemView.findViewById(R.id.tvName)
        ViewStyler.setTextColorHex(textName, themeConfig.text_color)

        val textType: TextViewCustom = itemView.findViewById(R.id.tvType)
        ViewStyler.setTextColorHex(textType, themeConfig.sub_text_color)

        val imgDate: ImageView = itemView.findViewById(R.id.imgDate)
        ViewStyler.setTintHex(imgDate, themeConfig.tertiary_text_color)
    }

    /**
     * Passed rows use the pass color, the pass height and the inner pass height. Other rows use
     * the plain path color, the plain height and an inner height of 0. The three segment drawables
     * get identical settings and differ only in their constructor argument.
     */
    fun drawPathLines() {
        val pathColor = themeConfig.path_color
        val pathPassColor = themeConfig.pass_path_color
        val innerPassPathColor = themeConfig.pass_inner_path_color

        val passPathHeight: Int = if (this.isPassedPath) {
            themeConfig.pass_path_height
        } else {
            themeConfig.path_height
        }
        val innerPassHeight: Int = if (this.isPassedPath) {
            themeConfig.inner_pass_path_height
        } else {
            0
        }
        val passColor = if (this.isPassedPath) {
            pathPassColor
        } else {
            pathColor
        }

        val rightDrawable = PathDrawable(1)
        rightDrawable.setPassed(this.isPassedPath)
        rightDrawable.setColors(passColor, innerPassPathColor)
        rightDrawable.setHeights(passPathHeight, innerPassHeight)
        itemView.findViewById<ImageView>(R.id.pathRight).setImageDrawable(rightDrawable)

        val leftDrawable = PathDrawable(2)
        leftDrawable.setPassed(this.isPassedPath)
        leftDrawable.setColors(passColor, innerPassPathColor)
        leftDrawable.setHeights(passPathHeight, innerPassHeight)
        itemView.findViewById<ImageView>(R.id.pathLeft).setImageDrawable(leftDrawable)

        val middleDrawable = PathDrawable(0)
        middleDrawable.setPassed(this.isPassedPath)
        middleDrawable.setColors(passColor, innerPassPathColor)
        middleDrawable.setHeights(passPathHeight, innerPassHeight)
        itemView.findViewById<ImageView>(R.id.pathMiddle).setImageDrawable(middleDrawable)

        // Extra line, drawn for state types 0 and 1
        if (this.stateType == 0 || this.stateType == 1) {
            val passHeight: Int
            val innerHeight: Int
            val color: String?

            if (this.showPassLine) {
                passHeight = themeConfig.pass_path_height
                innerHeight = themeConfig.inner_pass_path_height
                color = pathPassColor
            } else {
                passHeight = themeConfig.path_height
                innerHeight = 0
                color = pathColor
            }

            val beforeDrawable = PathDrawable(0)
            beforeDrawable.setPassed(this.showPassLine)
            beforeDrawable.setColors(color, innerPassPathColor)
            beforeDrawable.setHeights(passHeight, innerHeight)
            itemView.findViewById<ImageView>(R.id.pathBefore).setImageDrawable(beforeDrawable)

            // Show the user point where the passed part of the path ends
            if (this.isPassedPath && !this.showPassLine) {
                val imgUser = itemView.findViewById<ImageView>(R.id.imgUser)
                imgUser.visibility = View.VISIBLE
                ImageLoader.loadUrl(
                    imgUser, themeConfig.user_point_image
                )

                // A Y rotation of 180 degrees mirrors the user-point image horizontally.
                imgUser.rotationY = 180f
            } else {
                // This block is skipped for state types 2 and 3, so the end-point image that
                // bindStateViews loaded into imgUser stays visible for them.
                itemView.findViewById<ImageView>(R.id.imgUser).visibility = View.GONE
            }
        }
    }

    /**
     * Each bind first shows the path segments and hides the finish views, as a recycled row may
     * hold another state type's; state types 1, 2 and 3 then change them.
     */
    fun bindStateViews() {
        itemView.findViewById<View>(R.id.pathRight).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.pathBefore).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.layoutLineBottom).visibility = View.GONE
        itemView.findViewById<View>(R.id.tvEnd).visibility = View.GONE
        itemView.findViewById<View>(R.id.imgEnd).visibility = View.GONE
        // The cases below only override the defaults set just above. State type 0 keeps those
        // defaults unchanged.
        when (stateType) {
            1 -> {
                itemView.findViewById<View>(R.id.pathRight).visibility = View.INVISIBLE
            }
            // Hides the before line, shows the finish layout and text, and loads the end-point
            // image into imgUser. drawPathLines leaves imgUser alone for this state.
            2 -> {
                val layoutTxtScheduleFinishPath =
                    itemView.findViewById<ConstraintLayout>(R.id.layoutLineBottom)
                layoutTxtScheduleFinishPath.visibility = View.VISIBLE

                itemView.findViewById<View>(R.id.pathBefore).visibility = View.INVISIBLE

                val imgEndPoint = itemView.findViewById<ImageView>(R.id.imgUser)
                imgEndPoint.visibility = View.VISIBLE
                ImageLoader.loadUrl(imgEndPoint, themeConfig.end_point_image)

                val txtScheduleFinish = itemView.findViewById<TextViewCustom>(R.id.tvEnd)
                txtScheduleFinish.text = mDataManager.getDict("finish")
                ViewStyler.setTextColorHex(txtScheduleFinish, themeConfig.text_color)
                txtScheduleFinish.visibility = View.VISIBLE

                // imgEnd was reset to GONE at the top of this method, so the marker appears only
                // while isFailed is true. bringToFront moves it above its siblings in drawing
                // order.
                if (this.isFailed) {
                    val imgEnd = itemView.findViewById<ImageView>(R.id.imgEnd)
                    imgEnd.visibility = View.VISIBLE
                    ImageLoader.loadUrl(
                        imgEnd, themeConfig.user_point_image
                    )

                    imgEnd.rotationY = 180f
                    imgEnd.bringToFront()
                }
            }
            // Same finish views as state type 2, but the right segment is hidden and the finish
            // layout gets a margin. No isFailed marker is added here.
            3 -> {
                itemView.findViewById<View>(R.id.pathRight).visibility = View.INVISIBLE

                val layoutTxtScheduleFinishPath =
                    itemView.findViewById<ConstraintLayout>(R.id.layoutLineBottom)
                layoutTxtScheduleFinishPath.visibility = View.VISIBLE

                // The cast requires layoutLineBottom's parent to be a LinearLayout. Any other
                // parent throws ClassCastException.
                val layoutParams =
                    layoutTxtScheduleFinishPath.layoutParams as LinearLayout.LayoutParams
                // Passes a top value of 75 to ViewDimens.setMargins2. Nothing in this method sets
                // it back for other state types.
                ViewDimens.setMargins2(itemView.context, layoutParams, 0, 75, 0, 0, layoutTxtScheduleFinishPath)

                itemView.findViewById<View>(R.id.pathBefore).visibility = View.INVISIBLE

                val imgEndPoint = itemView.findViewById<ImageView>(R.id.imgUser)
                imgEndPoint.visibility = View.VISIBLE
                ImageLoader.loadUrl(imgEndPoint, themeConfig.end_point_image)

                val txtScheduleFinish = itemView.findViewById<TextViewCustom>(R.id.tvEnd)
                txtScheduleFinish.text = mDataManager.getDict("finish")
                ViewStyler.setTextColorHex(txtScheduleFinish, themeConfig.text_color)
                txtScheduleFinish.visibility = View.VISIBLE
            }
        }

        // Only "section" and "slot" entries change content views. For any other type, those views
        // keep whatever they showed before.
        when (mSchedulePath.type) {
            "section" -> {
                itemView.findViewById<View>(R.id.layout_slot).visibility = View.GONE
                itemView.findViewById<View>(R.id.tvName).visibility = View.GONE

                val imgSection = itemView.findViewById<ImageView>(R.id.imgSection)
                imgSection.visibility = View.VISIBLE
                ImageLoader.loadUrl(imgSection, mSchedulePath.icon)

                val textType = itemView.findViewById<TextView>(R.id.tvType)
                // The %d format requires sort to be an integer type. For example, if
                // getDict("section") returns "Section" and sort is 3, the label is "Section 3".
                textType.text = String.format("%s %d", mDataManager.getDict("section"), mSchedulePath.sort)

                val layoutNumber = itemView.findViewById<LinearLayout>(R.id.layoutNumberSection)
                layoutNumber.visibility = View.VISIBLE

                val textNumber = itemView.findViewById<TextViewCustom>(R.id.tvNumberSection)
                textNumber.text = mSchedulePath.sort.toString()
                ViewStyler.setTextColorHex(textNumber, themeConfig.section_color)

                ViewStyler.setBackgroundHex(layoutNumber, themeConfig.section_background_color)

                val startDate = DateTimeHelper.normalizeDateTime(mSchedulePath.datetime_start)
                val endDate = DateTimeHelper.normalizeDateTime(mSchedulePath.datetime_end)

                // Date views hide only when both normalized dates are empty. With one date
                // present, formatDateRange still gets both values.
                if (startDate.isEmpty() && endDate.isEmpty()) {
                    itemView.findViewById<View>(R.id.tvDate).visibility = View.GONE
                    itemView.findViewById<View>(R.id.imgDate).visibility = View.GONE
                } else {
                    val textDate = itemView.findViewById<TextViewCustom>(R.id.tvDate)
                    textDate.visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.imgDate).visibility = View.VISIBLE
                    ViewStyler.setTextColorHex(textDate, themeConfig.tertiary_text_color)
                    textDate.text = DateTimeHelper.formatDateRange(startDate, endDate)
                }

                // Listeners are set again on every bind, so the latest lambda replaces the earlier
                // one.
                imgSection.setOnClickListener { onSectionClick(itemView) }
            }
            "slot" -> {
                itemView.findViewById<View>(R.id.layout_slot).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.imgSection).visibility = View.GONE

                val textName = itemView.findViewById<TextViewCustom>(R.id.tvName)
                textName.visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.layoutNumberSection).visibility = View.GONE
                // For slots, tvDate is not used for dates. bindSlotIcon sets its text and
                // visibility from the slot's progress.
                itemView.findViewById<View>(R.id.imgDate).visibility = View.GONE

                textName.text = mSchedulePath.name

                // Content of type 2 gets the fixed "external_video" label. Any other content uses
                // content_type itself as the dictionary key.
                if (mSchedulePath.slot?.content?.type == 2) {
                    itemView.findViewById<TextViewCustom>(R.id.tvType).text = mDataManager.getDict("external_video")
                } else {
                    itemView.findViewById<TextViewCustom>(R.id.tvType).text = mDataManager.getDict(
                        mSchedulePath.content_type
                    )
                }

                bindSlotIcon()

                itemView.findViewById<View>(R.id.layout_slot).setOnClickListener { onSlotClick(itemView) }
            }
        }

        // Cancelled before any check, so a row without an element icon never keeps the animation
        // of the row this view showed earlier.
        elementAnimator?.cancel()
        elementAnimator = null
        if (mSchedulePath.icon_element.isNotEmpty()) {
            val imgElementAnim = itemView.findViewById<ImageView>(R.id.imgElement)
            ImageLoader.loadUrl(imgElementAnim, mSchedulePath.icon_element)

            // The four keyframes are spread evenly over 2500 ms: the view moves down 50 pixels,
            // holds, then returns. This repeats until cancelled.
            val translation = ObjectAnimator.ofFloat(
                itemView.findViewById<ImageView>(R.id.imgElement),
                View.TRANSLATION_Y, 0f, 50f, 50f, 0f
            )
            translation.duration = 2500
            translation.repeatCount = ObjectAnimator.INFINITE
            translation.start()
            elementAnimator = translation
        }
    }

    /**
     * The layout_slot background must be a DrawableContainer whose first child is a
     * GradientDrawable, or the casts throw. mutate() first, so color changes stay on this view's
     * drawable state.
     */
    fun bindSlotIcon() {
        val layoutIcon = itemView.findViewById<LinearLayout>(R.id.layout_slot)
        val drawableContainer = layoutIcon.background.mutate().constantState as DrawableContainer.DrawableContainerState
        val gradientDrawable = drawableContainer.children[0] as GradientDrawable

        // For learning path type 0, the content icon shows only when SlotUtils.buildContentNames
        // returns an empty string. Otherwise the lock icon and a fixed color are used. The !!
        // requires the entry to have a slot.
        if (mLearningPath.type_learning_path == 0) {
            if ("" == SlotUtils.buildContentNames(mSchedulePath.slot!!, "learning_path.learningpath")) {
                if (mSchedulePath.slot?.content?.type == 2) {
                    setIconResId(R.drawable.ic_v2_youtube)
                    gradientDrawable.setColor(Color.parseColor(mDataManager.materialYoutubeColor))
                } else {
                    setIconResId(ContentUtils.getContentIconRes(mSchedulePath.content_type))
                    gradientDrawable.setColor(
                        Color.parseColor(ThemeUtils.getContentTypeColor(mDataManager, mSchedulePath.content_type))
                    )
                }
                ImageLoader.loadResource(itemView.findViewById<ImageView>(R.id.imgSlot), getIconResId())
                ViewStyler.setTintRes(itemView.findViewById<ImageView>(R.id.imgSlot), R.color.white)

                // Runs after the type color is set, so event programs always end with this fixed
                // color in this branch.
                if (mSchedulePath.content_type == "event_program.eventprogram") {
                    gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                }
            } else {
                gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                ImageLoader.loadResource(itemView.findViewById<ImageView>(R.id.imgSlot), R.drawable.ic_lock_slp)
            }
        } else {
            // Not pending or cancelled: the content icon is always shown first. The lock check
            // below can then replace it.
            if (!EnrollStatusHelper.isPendingOrCancelled(mLearningPath.transaction)) {
                if (mSchedulePath.slot?.content?.type == 2) {
                    setIconResId(R.drawable.ic_v2_youtube)
                    gradientDrawable.setColor(Color.parseColor(mDataManager.materialYoutubeColor))
                } else {
                    setIconResId(ContentUtils.getContentIconRes(mSchedulePath.content_type))
                    gradientDrawable.setColor(
                        Color.parseColor(ThemeUtils.getContentTypeColor(mDataManager, mSchedulePath.content_type))
                    )
                }
                ImageLoader.loadResource(itemView.findViewById<ImageView>(R.id.imgSlot), getIconResId())
                ViewStyler.setTintRes(itemView.findViewById<ImageView>(R.id.imgSlot), R.color.white)

                if (mSchedulePath.content_type == "event_program.eventprogram") {
                    gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                }

                // All four conditions are needed. Comparing with Boolean.FALSE means a null
                // has_permission does not lock the slot; only an explicit false does.
                if (!TextUtils.isEmpty(mSchedulePath.slot?.content?.content_type?.code_sub) &&
                    mSchedulePath.slot?.content?.content_type?.code_sub == "course.coniclex" &&
                    null != mLearningPath.transaction &&
                    java.lang.Boolean.FALSE == mSchedulePath.slot?.content?.has_permission
                ) {
                    gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                    ImageLoader.loadResource(itemView.findViewById<ImageView>(R.id.imgSlot), R.drawable.ic_lock_slp)
                }
            } else {
                // Pending or cancelled enrollment: same name check as type 0, with more color
                // rules. Later setColor calls override earlier ones. An enrolled event whose start
                // time has not passed ends with the fixed color from the start-date check.
                if ("" == SlotUtils.buildContentNames(mSchedulePath.slot!!, "learning_path.learningpath")) {
                    if (mSchedulePath.slot?.content?.type == 2) {
                        setIconResId(R.drawable.ic_v2_youtube)
                        gradientDrawable.setColor(Color.parseColor(mDataManager.materialYoutubeColor))
                    } else {
                        setIconResId(ContentUtils.getContentIconRes(mSchedulePath.content_type))
                        gradientDrawable.setColor(
                            Color.parseColor(ThemeUtils.getContentTypeColor(mDataManager, mSchedulePath.content_type))
                        )
                    }
                    ImageLoader.loadResource(itemView.findViewById<ImageView>(R.id.imgSlot), getIconResId())
                    ViewStyler.setTintRes(itemView.findViewById<ImageView>(R.id.imgSlot), R.color.white)

                    if (mSchedulePath.content_type == "event_program.eventprogram") {
                        gradientDrawable.setColor(Color.parseColor("#BBBBBB"))

                        // A missing event list counts as zero enrolled entries. Any single entry
                        // with the enrolled label is enough to switch to the event color.
                        val filteredList = mSchedulePath.slot?.content?.event_list?.filter { it.label == "content_label_enrolled" } ?: listOf()
                        val enrolled = filteredList.size

                        if (enrolled > 0) {
                            gradientDrawable.setColor(Color.parseColor(mDataManager.contentEventColor))
                        }
                    }

                    val startDateStr = mSchedulePath.datetime_start
                    if (!DateTimeHelper.hasPassed(startDateStr)) {
                        gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                    }

                    if (!TextUtils.isEmpty(mSchedulePath.slot?.content?.content_type?.code_sub) &&
                        mSchedulePath.slot?.content?.content_type?.code_sub == "course.coniclex" &&
                        null != mLearningPath.transaction &&
                        java.lang.Boolean.FALSE == mSchedulePath.slot?.content?.has_permission
                    ) {
                        gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                        ImageLoader.loadResource(itemView.findViewById<ImageView>(R.id.imgSlot), R.drawable.ic_lock_slp)
                    }
                } else {
                    gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                    ImageLoader.loadResource(itemView.findViewById<ImageView>(R.id.imgSlot), R.drawable.ic_lock_slp)
                }
            }
        }

        // Example: if PercentUtils.round returns 42, the text is "42%", since %% prints a literal
        // percent sign. A null percent is treated as 0.
        if (mSchedulePath.slot?.progress != null) {
            itemView.findViewById<TextView>(R.id.tvDate).text = String.format(
                "%s%%",
                PercentUtils.round(
                    mSchedulePath.slot
                        ?.progress?.percent ?: 0.0f
                )
            )

            val progressColor =
                ThemeUtils.getProgressColor(mDataManager, mSchedulePath.slot?.progress?.status ?: 0)
            val dateView = itemView.findViewById<TextViewCustom>(R.id.tvDate)
            ViewStyler.setTextColorHex(dateView, progressColor)

            // A status of 0 replaces the progress color with the theme's tertiary text color, but
            // only when that color is set.
            if (mSchedulePath.slot!!.progress!!.status == 0 && themeConfig.tertiary_text_color != null) {
                ViewStyler.setTextColorHex(itemView.findViewById<TextViewCustom>(R.id.tvDate), themeConfig.tertiary_text_color)
            }

            // This check reads content_type.code, unlike the content_type checks above. An event
            // program with no enrolled entry shows the select_class label in parentheses instead
            // of a percent.
            if (mSchedulePath.slot?.content?.content_type?.code == "event_program.eventprogram") {
                val eventList = mSchedulePath.slot?.content?.event_list?.filter {
                    it.label == "content_label_enrolled"
                }

                if (eventList == null || eventList.isEmpty()) {
                    itemView.findViewById<TextView>(R.id.tvDate).text =
                        String.format("(%s)", mDataManager.getDict("select_class"))
                }
            }

            itemView.findViewById<TextView>(R.id.tvDate).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextViewCustom>(R.id.tvDate).visibility = View.GONE
        }

        // A null progress also passes this test, because null != 0. In that case a circle is drawn
        // with the status-0 color and progress 0. Only an explicit status 0 clears the image.
        if (mSchedulePath.slot?.progress?.status != 0) {
            val circleProgressDrawable = CircleProgressDrawable()
            circleProgressDrawable.setProgressColor(
                Color.parseColor(
                    ThemeUtils.getProgressColor(
                        mDataManager,
                        mSchedulePath.slot?.progress?.status ?: 0
                    )
                )
            )
            // The track color is fixed and does not come from the theme config.
            circleProgressDrawable.setTrackColor(Color.parseColor("#1AFFFFFF"))
            circleProgressDrawable.setProgress(
                mSchedulePath.slot?.progress?.percent ?: 0.0f
            )

            (itemView.findViewById<View>(R.id.img_progress) as ImageView).setImageDrawable(circleProgressDrawable)
        } else {
            (itemView.findViewById<View>(R.id.img_progress) as ImageView).setImageDrawable(null)
        }
    }

    /**
     * Within this holder, only bindSlotIcon calls this and setIconResId, right after setting the
     * value.
     */
    fun getIconResId(): Int {
        return iconResId
    }

    fun setIconResId(iconResId: Int) {
        this.iconResId = iconResId
    }
}
