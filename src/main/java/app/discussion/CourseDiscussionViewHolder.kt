/*
 * Binds the course-level discussion entry in a list. When a course is given and discussions are
 * not turned off, it fills the label, tints the info icon with the primary color, shows the total
 * discussion count and opens DiscussionActivity for the course on tap. When is_discussion is
 * false, the item's height is set to zero so it takes no space. With a null course, nothing is
 * bound and no click listener is set.
 */
package app.discussion

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionActivity

class CourseDiscussionViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val course: Course?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The context must be an Activity, or this cast throws while the holder is being built.
     */
    val activity = context as Activity

    init {
        // Only an explicit false hides the item; an is_discussion of null is treated as enabled
        // and gets bound.
        if (course != null) {
            // Diskusi dimatikan untuk course ini: sembunyikan item
            if (course.is_discussion == false) {
                // Zeroing the root's layout height collapses the row while keeping it in the
                // adapter, so positions stay the same.
                itemView.rootView.layoutParams.height = 0
            } else {
                bindViews()
                setupClickListener()
            }
        }
    }

    private fun onCardClick(view: View?) {
        // The init block registers this listener only when course is non-null, so the fallback of
        // 0 applies only when the id itself is null.
        DiscussionActivity.start(activity, course?.id ?: 0)
    }

    fun setupClickListener() {
        itemView.setOnClickListener { view -> onCardClick(view) }
    }

    fun bindViews() {
        val view = itemView
        view.findViewById<TextViewCustom>(ViewIds.tvDiscussion).text = dataManager.getDict("discussion")
        view.findViewById<ImageView>(ViewIds.imgDiscussionInfo).setImageResource(R.drawable.ic_info)
        view.findViewById<ImageView>(ViewIds.imgDiscussionInfo).setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))

        // A null count_discussions is shown as 0. For example, a count of 3 gives the "total"
        // string, a space, and the result of formatChoice for 3.
        view.findViewById<TextViewCustom>(ViewIds.tvDiscussionTotal).text =
            String.format(
                "%s %s",
                dataManager.getDict("total"),
                PluralFormatter.formatChoice(dataManager.getDict("discussion_unit"), course?.count_discussions ?: 0)
            )
    }
}
