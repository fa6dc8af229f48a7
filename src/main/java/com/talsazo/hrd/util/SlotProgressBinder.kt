/*
 * Fills one of two progress areas in a list item view from a Slot's progress status and its
 * content type code. bindSlot sends index 1 or 2 to its own bind method. That method hides the
 * slot's description text, then switches on the status. Some statuses show a status icon in place
 * of the progress layout, and others show a circular drawable with a percent label. setIconVisible
 * keeps the icon and the layout on opposite visibility. Each slot owns one CircleProgressDrawable,
 * created in init before any bind. Views are looked up through ViewIds on every call, and
 * description texts come from dataManager.getDict.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Slot
import drawable.CircleProgressDrawable
import extensions.setIcon
import extensions.setTextColorRes
import extensions.setTintColor

class SlotProgressBinder(private val context: Context, private val itemView: View, val dataManager: DataManager) {

    /**
     * Slot 1 uses pieDrawable and slot 2 uses pieDrawableOnboard. Each bind sets its slot's
     * instance on that slot's ImageView and changes its progress.
     */
    private lateinit var pieDrawable: CircleProgressDrawable
    private lateinit var pieDrawableOnboard: CircleProgressDrawable

    init {
        // The binder expects to be created with an Activity context
        context as Activity
        // Must run here because both lateinit drawables are read by every bind, and reading one
        // before assignment throws UninitializedPropertyAccessException.
        initDrawables()
    }

    /**
     * Any index other than 1 or 2 leaves the view untouched. The itemView must contain the views
     * of the chosen slot, or findViewById returns null and the bind throws.
     */
    fun bindSlot(index:Int, mSlot: Slot){
        when (index) {
            1 -> bindFirstSlot(mSlot)
            2 -> bindSecondSlot(mSlot)
        }
    }
    /**
     * Starts by hiding the description and showing the percent label, so a previous bind on the
     * same itemView does not leave a retest or verifying text behind. The later branches only turn
     * these on or off again.
     */
    private fun bindFirstSlot(mSlot: Slot){

        itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).visibility = View.VISIBLE

        // A null progress or a null status falls into the else branch, which is the only path that
        // tolerates a missing percent.
        when (mSlot.progress?.status) {
            0 -> {
                pieDrawable.setProgress(0f)

                setIconVisible(1, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgress).setImageDrawable(pieDrawable)
                itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).text = String.format("%d%%", 0)

                // For scorm content at status 0 the empty circle is shown without a "0%" label.
                if (mSlot.content?.content_type?.code == "scorm.scorm"){
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).visibility = View.GONE
                }

            }
            -5 -> {
                // Status -5 starts with the cancel icon. The check below can replace it.
                setIconVisible(1, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatus).setIcon(R.drawable.ic_cancel)
                // The && chain short-circuits, so progress fields are dereferenced only for exam
                // content. Any null among content, content_type, progress or is_expired throws
                // through !!. Example: count_submit 1, max_submit 3, is_expired false gives the
                // tinted remove icon plus the "retest" text.
                if (mSlot.content!!.content_type!!.code == "exam.exam"
                    && mSlot.progress!!.count_submit != mSlot.progress!!.max_submit
                    && !mSlot.progress!!.is_expired!!
                ) {
                    itemView.findViewById<ImageView>(ViewIds.iconStatus).setIcon(R.drawable.ic_remove)
                    itemView.findViewById<ImageView>(ViewIds.iconStatus).setTintColor(R.color.colorProgressCircle)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).text =
                        dataManager.getDict("retest")
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).setTextColorRes(R.color.colorProgressCircle)
                }
            }
            -2 -> {
                // Status -2 shows the remove icon without setting a tint in this branch.
                setIconVisible(1, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatus).setIcon(R.drawable.ic_remove)
            }
            // Status 300 shows the check icon tinted with color_text_100. This status exists only
            // for slot 1.
            300 -> {
                setIconVisible(1, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatus).setIcon(R.drawable.ic_check_green)
                itemView.findViewById<ImageView>(ViewIds.iconStatus).setTintColor(R.color.color_text_100)
            }
            // Status 22 first shows the circle and the "verifying" text. The content type then
            // decides what replaces or fills the circle.
            22 -> {
                setIconVisible(1, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgress).setImageDrawable(pieDrawable)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).text =
                    dataManager.getDict("verifying")
                itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).setTextColorRes(R.color.colorProgressCircle)
                if (mSlot.content!!.content_type!!.code == "exam.exam") {
                    // This second setIconVisible call reverses the one above, so for exams the
                    // icon wins and the circle layout is hidden again. The order of the two calls
                    // matters.
                    setIconVisible(1, true)
                    itemView.findViewById<ImageView>(ViewIds.iconStatus).setIcon(R.drawable.ic_remove)
                    itemView.findViewById<ImageView>(ViewIds.iconStatus).setTintColor(R.color.colorProgressCircle)
                } else if (mSlot.content!!.content_type!!.code == "scorm.scorm") {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).visibility = View.GONE
                    // Scorm content draws a full circle with the percent label hidden, whatever
                    // the stored percent is.
                    pieDrawable.setProgress(100f)
                } else {
                    pieDrawable.setProgress(mSlot.progress!!.percent!!)
                    // The label truncates the float. For example, percent 42.7f draws 42.7 on the
                    // circle and shows "42%". A null percent throws through !!.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).text = String.format("%d%%", mSlot.progress!!.percent!!.toInt())
                }
            }
            // Status 21 follows the same layout as 22 but shows no description text. For exams it
            // shows the verifying icon instead of the remove icon.
            21 -> {
                setIconVisible(1, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgress).setImageDrawable(pieDrawable)
                if (mSlot.content!!.content_type!!.code == "exam.exam") {
                    setIconVisible(1, true)
                    itemView.findViewById<ImageView>(ViewIds.iconStatus).setIcon(R.drawable.ic_verifying)
                    itemView.findViewById<ImageView>(ViewIds.iconStatus).setTintColor(R.color.colorProgressCircle)
                } else if (mSlot.content!!.content_type!!.code == "scorm.scorm") {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).visibility = View.GONE
                    pieDrawable.setProgress(100f)
                }else {
                    pieDrawable.setProgress(mSlot.progress!!.percent!!)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).text = String.format("%d%%", mSlot.progress!!.percent!!.toInt())
                }
            }
            // Status 30 shows the check icon. The retest text below uses the success color, while
            // the same rule under -5 uses the progress color.
            30 -> {
                setIconVisible(1, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatus).setIcon(R.drawable.ic_check_green)
                if (mSlot.content!!.content_type!!.code == "exam.exam"
                    && mSlot.progress!!.count_submit != mSlot.progress!!.max_submit
                    && !mSlot.progress!!.is_expired!!
                ) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).setTextColorRes(R.color.status_success)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).text = dataManager.getDict("retest")
                }
            }
            else -> {
                // Used for null or unlisted statuses. Exams always show an empty circle here,
                // regardless of the stored percent.
                setIconVisible(1, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgress).setImageDrawable(pieDrawable)

                if (mSlot.content!!.content_type!!.code == "exam.exam") {
                    pieDrawable.setProgress(0f)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).text = String.format("%d%%", 0)
                } else {
                    // This path calls setLevel with the truncated integer percent, where every
                    // other path calls setProgress with the float. A missing progress or percent
                    // gives level 0 and "0%".
                    pieDrawable.setLevel(mSlot.progress?.percent?.toInt()?:0);
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).text = String.format("%d%%", mSlot.progress?.percent?.toInt()?:0)
                }
            }
        }
    }

    /**
     * Mirrors bindFirstSlot on the Onboard views, with these differences: only the description
     * visibility is reset, there is no 300 case, so 300 lands in else, and scorm content gets no
     * special handling.
     */
    private fun bindSecondSlot(mSlot: Slot) {

        itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).visibility = View.GONE

        when (mSlot.progress?.status) {
            0 -> {
                // Status 0 always resets the circle and the label to zero, whatever the content
                // type.
                pieDrawableOnboard.setProgress(0f)

                setIconVisible(2, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgressOnboard).setImageDrawable(pieDrawableOnboard)

                itemView.findViewById<TextViewCustom>(ViewIds.tvPercentOnboard).text = String.format("%d%%", 0)
            }
            -5 -> {
                setIconVisible(2, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).setIcon(R.drawable.ic_cancel)
                // Same retest rule as slot 1. It requires exam content, remaining submissions and
                // a non-expired item, and any null on the checked path throws through !!.
                if (mSlot.content!!.content_type!!.code == "exam.exam"
                    && mSlot.progress!!.count_submit != mSlot.progress!!.max_submit
                    && !mSlot.progress!!.is_expired!!
                ) {
                    itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).setIcon(R.drawable.ic_remove)
                    itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).setTintColor(R.color.colorProgressCircle)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).text =
                        dataManager.getDict("retest")

                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).setTextColorRes(R.color.colorProgressCircle)
                }
            }
            -2 -> {
                setIconVisible(2, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).setIcon(R.drawable.ic_remove)
            }
            // Unlike slot 1, this case comes before 22 and 21. Order does not matter in a when
            // over distinct constants.
            30 -> {
                setIconVisible(2, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).setIcon(R.drawable.ic_check_green)
                if (mSlot.content!!.content_type!!.code == "exam.exam"
                    && mSlot.progress!!.count_submit != mSlot.progress!!.max_submit
                    && !mSlot.progress!!.is_expired!!
                ) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).text =
                        dataManager.getDict("retest")
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).setTextColorRes(R.color.status_success)
                }
            }
            22 -> {
                setIconVisible(2, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgressOnboard).setImageDrawable(pieDrawableOnboard)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).text =
                    dataManager.getDict("verifying")
                itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).setTextColorRes(R.color.colorProgressCircle)

                // For exams the remove icon replaces the circle, while the verifying text set
                // above stays visible.
                if (mSlot.content!!.content_type!!.code == "exam.exam") {
                    setIconVisible(2, true)
                    itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).setIcon(R.drawable.ic_remove)
                    itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).setTintColor(R.color.colorProgressCircle)
                } else {
                    // The non-exam path requires a non-null percent. For example, 75.0f draws 75
                    // and shows "75%".
                    pieDrawableOnboard.setProgress(mSlot.progress!!.percent!!)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPercentOnboard).text = String.format("%d%%", mSlot.progress!!.percent!!.toInt())
                }
            }
            21 -> {
                setIconVisible(2, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgressOnboard).setImageDrawable(pieDrawableOnboard)

                if (mSlot.content!!.content_type!!.code == "exam.exam") {
                    // The verifying icon replaces the circle for exams. Other content shows the
                    // circle with the stored percent.
                    setIconVisible(2, true)
                    itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).setIcon(R.drawable.ic_verifying)
                    itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).setTintColor(R.color.colorProgressCircle)
                } else {
                    pieDrawableOnboard.setProgress(mSlot.progress!!.percent!!)

                    itemView.findViewById<TextViewCustom>(ViewIds.tvPercentOnboard).text = String.format("%d%%", mSlot.progress!!.percent!!.toInt())
                }
            }
            else -> {
                setIconVisible(2, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgressOnboard).setImageDrawable(pieDrawableOnboard)

                if (mSlot.content!!.content_type!!.code == "exam.exam") {
                    pieDrawableOnboard.setProgress(0f)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPercentOnboard).text = String.format("%d%%", 0)
                } else {
                    // A null progress or percent draws 0f and shows "0%", matching the exam path.
                    // A non-null percent is passed as a float, and the label truncates it.
                    pieDrawableOnboard.setProgress(mSlot.progress?.percent?:0f)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPercentOnboard).text = String.format("%d%%", mSlot.progress?.percent?.toInt()?:0)
                }
            }
        }
    }


    /**
     * Builds two separate instances with identical colors, so setting progress on one slot never
     * redraws the other. Colors are resolved once from the context, at construction.
     */
    private fun initDrawables() {
        pieDrawable = CircleProgressDrawable().apply {
            setProgressColor(ContextCompat.getColor(context, R.color.colorProgressCircle))
            setTrackColor(ContextCompat.getColor(context, R.color.gray_medium))
        }
        pieDrawableOnboard = CircleProgressDrawable().apply {
            setProgressColor(ContextCompat.getColor(context, R.color.colorProgressCircle))
            setTrackColor(ContextCompat.getColor(context, R.color.gray_medium))
        }
    }

    /**
     * @param slot: if slot = 1 > visible for first slot
     *              slot = 2 > visible for second slot
     * @param show: if show = true > visible on image for the slot
     *              show = false > non visible on image for the slot
     */
    private fun setIconVisible(slot:Int, show:Boolean){
        // The status icon and the progress layout are always set to opposite visibility. A slot
        // number other than 1 or 2 changes nothing.
        when (slot) {
            1 -> if (show) {
                itemView.findViewById<ImageView>(ViewIds.iconStatus).visibility = View.VISIBLE
                itemView.findViewById<FrameLayout>(ViewIds.layoutProgress).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(ViewIds.iconStatus).visibility = View.GONE
                itemView.findViewById<FrameLayout>(ViewIds.layoutProgress).visibility = View.VISIBLE
            }
            2 -> if (show) {
                itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).visibility = View.VISIBLE
                itemView.findViewById<FrameLayout>(ViewIds.layoutProgressOnboard).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).visibility = View.GONE
                itemView.findViewById<FrameLayout>(ViewIds.layoutProgressOnboard).visibility = View.VISIBLE
            }
        }
    }
}
