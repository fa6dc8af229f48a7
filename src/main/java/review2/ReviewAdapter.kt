/*
 * Feeds a list of review messages into a RecyclerView, one card per review and never more than
 * twelve. setData must run before the list creates any holder, because onCreateViewHolder reads
 * dataManager and binding reads context, both lateinit, and reading either before it is set throws
 * UninitializedPropertyAccessException. Each holder is built with full width off, so cards use the
 * narrower width and open the review screen on tap. When the adapter is not embedded, binding also
 * sets margins and a fixed height on each item.
 */
package review2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.util.ScreenHelper
import com.talsazo.hrd.util.ViewDimens
import extensions.inflateLayoutFile

class ReviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var expanded = false
    private var embedded = true
    lateinit var context: Context
    private lateinit var dataManager: DataManager
    /**
     * Holds the list passed to setData, so later changes to that list show up once the adapter is
     * notified.
     */
    private var reviews: ArrayList<ReviewMessage> = ArrayList<ReviewMessage>()

    companion object {
        private const val TYPE_REVIEW = 0
    }

    fun setData(
        context: Context,
        dataManager: DataManager,
        embedded: Boolean,
        reviews: ArrayList<ReviewMessage>,
        expanded: Boolean
    ) {
        this.context = context
        this.dataManager = dataManager
        this.embedded = embedded
        this.reviews = reviews
        this.expanded = expanded
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_REVIEW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_REVIEW) {
            val view = parent.inflateLayoutFile(R.layout.vh_review_comment_new)

            ReviewItemViewHolder(parent.context, view, dataManager, false, expanded)
        } else {
            val view = parent.inflateLayoutFile(R.layout.view_loading_item)
            ProgressViewHolder(view)
        }

    }

    // At most 12 reviews are shown
    override fun getItemCount(): Int {
        // With 20 reviews this returns 12, and positions 12 to 19 are never bound. With 5 reviews
        // it returns 5.
        return if (reviews.size <= 12) {
            reviews.size
        } else {
            12
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReviewItemViewHolder) {
            holder.bind(reviews[position])

        }
        // Only non-embedded lists resize items. Each item gets the margins from the first call,
        // position 0 gets the second call on top of it, and all of them get a fixed 200 dp height.
        if (!embedded) {
            val layoutParams: RecyclerView.LayoutParams =
                holder.itemView.layoutParams as RecyclerView.LayoutParams

            ViewDimens
                .setMargins2(context, layoutParams, 0, 0, 16, 0, holder.itemView)
            // The first item also gets a start margin
            if (position == 0) {
                ViewDimens
                    .setMargins2(context, layoutParams, 16, 0, 16, 0, holder.itemView)
            }
            val screenHelper = ScreenHelper(context)
            layoutParams.height = screenHelper.dpToPx(200)
            // Assigning the params back makes the view take the new height and margins on its next
            // layout.
            holder.itemView.layoutParams = layoutParams
        }
    }
}
