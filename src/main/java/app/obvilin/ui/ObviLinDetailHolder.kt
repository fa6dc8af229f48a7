/*
 * Fills a material detail row from one ObviLin: material type, category, tags, content provider,
 * instructors and creator, each labelled with strings from mDataManager.getDict. bindViews writes
 * straight into itemView by id, so the layout must already hold every view it looks up. Category,
 * provider and instructor entries get click listeners that cast a view's context to Activity and
 * open the matching detail screen. Tag clicks are passed to tagClickListener through TagHelper.
 * Missing data shows as "-" or hides its section.
 */
package app.obvilin.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout

import de.hdodenhof.circleimageview.CircleImageView

import extensions.ImageLoader

/**
 * Binds one ObviLin into itemView once, from init; the holder never rebinds, so each
 * instance serves only the material it was built with.
 */
class ObviLinDetailHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mObviLin: ObviLin,
    val tagClickListener: TagHelper.ObviLinTagClickListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        bindViews()
    }

    /**
     * Attached only in bindViews' non-null category branch, so the !! relies on that check; holder
     * is always this instance and the clicked view is not read.
     */
    private fun onCategoryClick(rootView: View, holder: ObviLinDetailHolder, view: View?) {
        val activity = rootView.context as Activity
        NewCategoryDetailActivity.start(activity, holder.mObviLin.category!!.id)
    }

    /**
     * A missing provider or provider id falls back to "0", so the detail screen opens with id 0;
     * the id string is parsed with toInt.
     */
    private fun onProviderClick(rootView: View, holder: ObviLinDetailHolder, view: View?) {
        val activity = rootView.context as Activity
        val providerId = holder.mObviLin.provider?.id ?: "0"
        ContentProviderDetailActivity.start(activity, providerId.toInt())
    }

    /**
     * rootView is the inflated instructor row, whose context comes from itemView and must be an
     * Activity for the cast to succeed.
     */
    private fun onInstructorClick(rootView: View, instructorItem: Instructor, view: View?) {
        val activity = rootView.context as Activity
        InstructorDetailActivity.start(activity, instructorItem.id)
    }

    /**
     * Content code "video.video" with a type that converts to 2 shows "<material_type>:
     * <external_video>"; any other pair goes to the else branch. Views that a branch leaves alone
     * keep their layout defaults; for example, layoutTag is only ever made visible, never hidden.
     */
    private fun bindViews() {

        // Meterial Type
        if (mObviLin.content_type?.code == "video.video" && mObviLin.type?.toInt() == 2) {
            // External Video
            itemView.findViewById<TextViewCustom>(ViewIds.tvMaterialType).text =
                String.format(
                    "%s: %s",
                    mDataManager.getDict("material_type"),
                    mDataManager.getDict("external_video")
                )
        } else {
            // The content code itself is the dictionary key, e.g. "video.video" with type 1 looks
            // up "video.video". A missing content_type or code shows "-".
            itemView.findViewById<TextViewCustom>(ViewIds.tvMaterialType).text = String.format(
                "%s: %s",
                mDataManager.getDict("material_type"),
                mObviLin.content_type?.code?.let { mDataManager.getDict(it) } ?: "-"
            )
        }

        // Category
        if (mObviLin.category != null) {
            // The title text is the same in both branches; only the name and the click listener
            // depend on the category.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryTitle).text =
                String.format("%s:", mDataManager.getDict("category"))
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryName).text =
                mObviLin.category.name
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryName)
                .setOnClickListener { paramView: View? ->
                    onCategoryClick(itemView, this, paramView)
                }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryTitle).text =
                String.format("%s:", mDataManager.getDict("category"))
            // No listener is set here, so tapping "-" does nothing.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryName).text = "-"
        }

        // Tag
        itemView.findViewById<TextViewCustom>(ViewIds.tvTagTitle).text =
            String.format("%s:", mDataManager.getDict("tag"))
        // Null and empty lists are treated alike. The title set just above is replaced by its "-"
        // form, so a dictionary value "Tags" gives "Tags: -".
        if (mObviLin.tag_list == null || mObviLin.tag_list.isEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTagTitle).text =
                String.format("%s: -", mDataManager.getDict("tag"))
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.VISIBLE
            // Cleared first so the flexbox holds only the chips TagHelper adds for this material's
            // tags.
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeAllViews()
            TagHelper(itemView.context).addObviLinTags(
                itemView.findViewById(ViewIds.layoutItemTag),
                mObviLin.tag_list,
                mDataManager,
                tagClickListener
            )
        }

        // Provider
        itemView.findViewById<TextViewCustom>(ViewIds.tvProviderTitle).text =
            mDataManager.getDict("content_provider")
        // A null provider makes both checks true, so it lands here. A provider with only a name or
        // only an image goes to the else branch.
        if (mObviLin.provider?.image.isNullOrBlank() && mObviLin.provider?.name.isNullOrBlank()) {
            itemView.findViewById<ImageView>(ViewIds.imgProvider).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvProviderName).text = "-"
        } else {
            // A missing image is passed to ImageLoader as an empty string, while the name is still
            // shown.
            ImageLoader.loadImage(
                itemView.findViewById(ViewIds.imgProvider),
                mObviLin.provider?.image ?: ""
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvProviderName).text =
                mObviLin.provider?.name
            // Only a shown provider gets a click listener, so the "-" placeholder stays inert.
            itemView.findViewById<LinearLayout>(ViewIds.layoutContentProvider).setOnClickListener { paramView: View? ->
                onProviderClick(
                    itemView,
                    this,
                    paramView
                )
            }
        }

        // Instructor
        if (mObviLin.instructor_list == null || mObviLin.instructor_list.isEmpty()) {
            // No count is shown when there are no instructors; the empty label is made visible
            // instead.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorTitle).text =
                String.format("%s", mDataManager.getDict("instructor"))
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorEmpty).visibility = View.VISIBLE
        } else {
            // The title carries the count, so three instructors give "<instructor> (3)".
            val instructorCount = mObviLin.instructor_list.size
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorTitle).text =
                String.format(
                    "%s (%d)",
                    mDataManager.getDict("instructor"),
                    instructorCount
                )
            for (instructorItem in mObviLin.instructor_list) {
                // One row per instructor is inflated without a parent and appended to
                // layoutInstructorList in list order.
                val instructorView =
                    LayoutInflater.from(itemView.context).inflate(R.layout.vh_item_instructors, null, false)
                ImageLoader.loadCircleImage(
                    instructorView.findViewById<CircleImageView>(ViewIds.imgInstructor),
                    instructorItem.image
                )
                instructorView.findViewById<TextViewCustom>(ViewIds.tvInstructorName).text =
                    instructorItem.name
                // Each listener captures its own instructorItem, so a tap opens that instructor's
                // id.
                instructorView.setOnClickListener { paramView: View? ->
                    onInstructorClick(instructorView, instructorItem, paramView)
                }
                itemView.findViewById<LinearLayout>(ViewIds.layoutInstructorList).addView(instructorView)
            }
        }

        // Creator
        if (mObviLin.created_from == null || mObviLin.created_from != 1) {
            // Creator rows show only when created_from equals 1; null or any other value hides the
            // title, the row and the divider.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreatorTitle).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutCreator).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.viewCreatorLine).visibility = View.GONE
        } else {
            itemView.findViewById<View>(ViewIds.viewCreatorLine).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreatorTitle).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutCreator).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreatorTitle).text =
                mDataManager.getDict("creator")
            // A null created_by or image becomes an empty string. The name below may be set to
            // null, which leaves the text empty.
            ImageLoader.loadCircleImage(
                itemView.findViewById(ViewIds.imgCreator),
                if (mObviLin.created_by == null || mObviLin.created_by.image == null) "" else mObviLin.created_by.image
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreatorName).text =
                mObviLin.created_by?.name
        }
    }

}
