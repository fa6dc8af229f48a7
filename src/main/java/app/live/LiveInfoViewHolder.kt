/*
 * Fills a live item's information card once, at construction, from a Live and labels looked up
 * through DataManager.getDict. Each section finds its views in itemView by id, in this order:
 * content type, category, provider, instructors, tags. The category and tag sections are hidden
 * when their data is absent, and the instructor section is hidden when its list is null. Taps on
 * category, provider and instructor entries cast the view's context to Activity and open the
 * matching detail screen, while tag taps go to the given TagClickListener through TagHelper.
 */
package app.live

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
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import de.hdodenhof.circleimageview.CircleImageView
import extensions.ImageLoader

class LiveInfoViewHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager,
    mLive: Live,
    tagContentClickListener: TagHelper.TagClickListener
) : RecyclerView.ViewHolder(itemView) {

    val dataManager = mDataManager
    val live = mLive
    val tagClickListener = tagContentClickListener

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so bindData sees the
     * three fields above already set.
     */
    init {
        bindData()
    }

    fun bindData() {
        // The code is forced with !!, so a Live without content_type or its code throws
        // NullPointerException here and the holder is never built.
        itemView.findViewById<TextViewCustom>(ViewIds.txtContentType).text =
            String.format("%s: %s", dataManager!!.getDict("content_type"), dataManager!!.getDict(live.content_type?.code!!))

        // A null category, a null name or an empty name all take the else branch and hide the
        // category row.
        if (!live.category?.name.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.txtCategoryTitle).text =
                String.format("%s:", dataManager!!.getDict("category"))

            itemView.findViewById<TextViewCustom>(ViewIds.txtCategory).apply {
                text = live.category?.name
                setOnClickListener {
                    val activity = itemView.context as Activity
                    // A category with a null id still opens the detail screen, with id 0.
                    NewCategoryDetailActivity.start(activity, live.category?.id ?: 0)
                }
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCategory).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.txtProviderTitle).text = dataManager!!.getDict("content_provider")

        itemView.findViewById<ImageView>(ViewIds.imgProvider).also { ImageLoader.loadImage(it, live.provider?.image) }
        itemView.findViewById<TextViewCustom>(ViewIds.txtProvider).text = live.provider?.name

        itemView.findViewById<LinearLayout>(ViewIds.layoutProvider).setOnClickListener {
            val activity = itemView.context as Activity
            // The provider id is a String, parsed here. Without a provider the tap does nothing;
            // a missing id becomes 0, and a non-numeric one throws NumberFormatException.
            live.provider?.let { ContentProviderDetailActivity.start(activity, (it.id ?: "0").toInt()) }
        }

        // For an empty list this reads "(0)" and the section stays shown, because forEach on an
        // empty list returns Unit, so the run branch below is skipped.
        itemView.findViewById<TextViewCustom>(ViewIds.txtInstructorTitle).text =
            String.format("%s (%d)", dataManager!!.getDict("instructor"), live.instructor_list?.size)

        live.instructor_list?.forEach { instructor ->
            val vh = LayoutInflater.from(itemView.context).inflate(R.layout.vh_item_instructors, null, false).apply {
                findViewById<CircleImageView>(ViewIds.imgInstructor).also { ImageLoader.loadCircleImage(it, instructor.image) }
                findViewById<TextViewCustom>(ViewIds.txtInstructorName).text = instructor.name

                setOnClickListener {
                    val activity = context as Activity
                    InstructorDetailActivity.start(activity, instructor.id)
                }

            }
            // Rows are appended in list order.
            itemView.findViewById<LinearLayout>(ViewIds.layoutInstructors).addView(vh)
        } ?: run {
            // No instructor list: hide the whole instructor section
            itemView.findViewById<View>(ViewIds.lineInstructor).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.txtInstructorTitle).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutInstructors).visibility = View.GONE
        }

        if (!live.tag_list.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.txtTagTitle).text =
                String.format("%s%s", dataManager!!.getDict("tag"), ":")
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.VISIBLE
            // The container is cleared first so it ends up holding only this live's tags.
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeAllViews()
            TagHelper(itemView.context).addTagContents(
                itemView.findViewById(ViewIds.layoutItemTag),
                live.tag_list,
                dataManager,
                tagClickListener
            )
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.GONE
        }
    }
}
