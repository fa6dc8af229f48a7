/*
 * Binds one Course into a RecyclerView row. bindCourse first hides the optional sections, then
 * fills the image, status label, type and category, name, provider, duration, review and free
 * badge from the Course and mDataManager, and finally wires the row click. Text comes from
 * mDataManager.getDict lookups, and colors come from mDataManager color strings or from
 * LabelUtils. The only state kept between binds is the status view's original background, captured
 * when the holder is built.
 */
package app.course3

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.course.cards.CourseListAdapter
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.util.LabelUtils

class CourseHolder(context: Context, itemView: View, val mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Captured once, before any bind changes it. The non-full label branch of bindCourse uses it
     * to restore the layout's own background after an earlier "content_label_full" bind on this
     * reused view gave it a solid color.
     */
    private val defaultStatusBackground =
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).background
    fun bindCourse(
        mCourse: Course,
        clickListener: CourseListAdapter.OnCourseClickListener
    ) {

        // Rows are recycled, so every optional section is reset to GONE first, and the branches
        // below show only what this course needs. The credit, duration tag and duration views are
        // never shown again in this method.
        itemView.findViewById<View>(ViewIds.contentIsEnable).setVisibility(View.GONE)
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setVisibility(View.GONE)
        itemView.findViewById<ConstraintLayout>(ViewIds.contentCredit).setVisibility(View.GONE)
        itemView.findViewById<TextViewCustom>(ViewIds.tvDurationTag).setVisibility(View.GONE)
        itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).setVisibility(View.GONE)


        //IMAGE
        ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgItem), mCourse.image)
        val label: String? = mCourse.label
        // A null or empty label leaves the status view GONE from the reset above. Otherwise the
        // final text and color come from the label that LabelUtils.buildLabel builds.
        if (!label.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setVisibility(View.VISIBLE)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text =
                mDataManager.getDict(label)
            val mLabel = LabelUtils().buildLabel(itemView.context, mDataManager, label)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = mLabel.label
            // Only the exact key "content_label_full" gets white text on a background of the label
            // color. Every other label keeps the default background and uses the label color for
            // its text.
            if (label == "content_label_full") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColor(Color.WHITE)
                ViewStyler.setBackgroundColorHex(
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
                    mLabel.color
                )
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).background =
                    defaultStatusBackground
                ViewStyler.setTextColorHex(
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
                    mLabel.color
                )
            }
        }

        //Icon
        IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icType_layoutType), R.drawable.ic_v2_course)
        (itemView.findViewById<View>(ViewIds.icType_layoutType) as ImageView)
            .setColorFilter(Color.parseColor(mDataManager.contentCourseColor).toInt())
        ViewStyler.setTextColorHex(
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType),
            mDataManager.contentCourseColor
        )
        // Both branches set the type text from the dictionary entry for content_type.code, which
        // must be non-null for the `!!`. A category name that is null, "" or only spaces hides the
        // category view.
        if (!mCourse.category?.name.isNullOrBlank()) {
            (itemView.findViewById<View>(ViewIds.tvType_layoutType) as TextViewCustom).text =
                mDataManager.getDict(mCourse.content_type?.code!!)
            val tvCategoryTypeItem =
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory_layoutType)
            tvCategoryTypeItem.visibility = View.VISIBLE
            tvCategoryTypeItem.text = LabelUtils().formatCategory(mCourse.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory_layoutType).visibility =
                View.GONE
            (itemView.findViewById<View>(ViewIds.tvType_layoutType) as TextViewCustom).text =
                mDataManager.getDict(mCourse.content_type?.code!!)
        }
        (itemView.findViewById<View>(ViewIds.tvName) as TextViewCustom).text = mCourse.name
        ImageLoader.loadProviderImage(
            itemView.findViewById<ImageView>(ViewIds.imgProvider),
            mCourse.provider?.image
        )
        (itemView.findViewById<View>(ViewIds.tvProvider) as TextViewCustom).text =
            mCourse.provider?.name
        IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo), R.drawable.ic_v2_total_time)

        //Icon Duration
        val durationTime: Int = mCourse.duration?.toInt() ?: 0
        // A null duration becomes 0, so null, 0 and negative values all show the "no_expiry" text.
        // For example, a duration of 45 is passed as formatDuration(45, mDataManager).
        if (durationTime > 0) {
            (itemView.findViewById<View>(ViewIds.tvInfo_layoutInfo) as TextViewCustom).text =
                LabelUtils().formatDuration(durationTime, mDataManager)
        } else {
            (itemView.findViewById<View>(ViewIds.tvInfo_layoutInfo) as TextViewCustom).text =
                mDataManager.getDict("no_expiry")
        }
        // is_review must be non-null here. A missing review or score shows "0", and the count is
        // wrapped in parentheses, so count 12 gives "(12)" and a null review gives "(0)".
        if (mCourse.is_review!!) {
            itemView.findViewById<View>(ViewIds.viewReview).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutReviewScore).visibility = View.VISIBLE
            if (mCourse.review?.score == null) {
                (itemView.findViewById<View>(ViewIds.tvScore) as TextViewCustom).text = "0"
            } else {
                (itemView.findViewById<View>(ViewIds.tvScore) as TextViewCustom).text =
                    mCourse.review!!.score.toString()
            }
            (itemView.findViewById<View>(ViewIds.tvReviewCount) as TextViewCustom).text =
                String.format("(%s)", (mCourse.review?.count ?: 0).toString())
        } else {
            // Hidden explicitly because a recycled row may still show the review views from an
            // earlier course.
            itemView.findViewById<View>(ViewIds.viewReview).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutReviewScore).visibility = View.GONE
        }


        //SHOW CONTENT ISENABLE
        if (mDataManager.configExploreisEnable && mCourse.discount_price == 0.0f) {
            // Reached only when the explore config flag is on and discount_price is exactly 0.0f.
            // The price view is then hidden and the "free" text is shown. Any other price, such as
            // 5.0f, keeps the block hidden.
            val contentIsEnable: View = itemView.findViewById<View>(ViewIds.contentIsEnable)
            contentIsEnable.setVisibility(View.VISIBLE)
            contentIsEnable.findViewById<TextViewCustom>(ViewIds.tvPrice).setVisibility(View.GONE)
            val tvIsEnable = contentIsEnable.findViewById<TextViewCustom>(ViewIds.tvIsEnable)
            tvIsEnable.setVisibility(View.VISIBLE)
            tvIsEnable.setText(mDataManager.getDict("free"))
        } else {
            itemView.findViewById<View>(ViewIds.contentIsEnable).setVisibility(View.GONE)
        }

        // setOnClickListener replaces the listener from any earlier bind, so a recycled row
        // reports the course it currently shows.
        itemView.setOnClickListener(View.OnClickListener {
            clickListener.onCourseClick(mCourse)
        })
    }
}
