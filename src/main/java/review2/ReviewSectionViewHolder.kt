/*
 * Builds a reviews section with a title, a horizontal list of review cards fed by ReviewAdapter, a
 * link to read all reviews and a button that scrolls to the next card. Everything is wired once
 * from init through setupViews. It sets the texts, then creates the adapter, then attaches it to
 * the list and finally sets the click handlers. An empty review list collapses the section to zero
 * height and skips the rest, leaving adapter uninitialised.
 */
package review2

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.ui.main.content.minor.review.NewReviewActivity

class ReviewSectionViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val obviLin: ObviLin,
    private val reviews: ArrayList<ReviewMessage>,
    private val expanded: Boolean
) : RecyclerView.ViewHolder(itemView) {
    private lateinit var adapter: ReviewAdapter
    val activity = context as Activity
    /**
     * The list position the next button last scrolled to. It starts at 0, the first card, and only
     * grows: the first tap scrolls to 1, the second to 2.
     */
    var visibleCount = 0

    /**
     * Needs obviLin.content_type and its code to be non-null when tapped, or the !!
     * throws. A null type is passed as 0.
     */
    private val openNewReview: (view: View) -> Unit = {
        NewReviewActivity.launch(
            activity,
            obviLin.id,
            obviLin.content_type?.code!!,
            obviLin.type ?: 0,
            obviLin.transaction?.progress != null,
            true

        )
    }

    // Advances the horizontal list to the next review
    private val showMore: (view: View) -> Unit = {
        visibleCount += 1
        itemView.findViewById<RecyclerView>(ViewIds.rvReviews).smoothScrollToPosition(visibleCount)
    }

    /**
     * Runs after the property initialisers above it, so activity and both click lambdas already
     * exist when setupViews runs.
     */
    init {
        setupViews()
    }

    fun setupViews() {
        if (reviews.isEmpty()) {
            itemView.rootView.layoutParams.height = 0;
            return
        }
        setTexts()
        // Must come before setupRecyclerView, which reads the lateinit adapter and assigns it to
        // the list.
        createAdapter()
        setupRecyclerView()
        setClickListeners()
    }

    fun createAdapter() {
        adapter = ReviewAdapter()
        // Passes embedded as false, so each card gets the margins and 200 dp height from
        // ReviewAdapter's onBindViewHolder.
        adapter.setData(context, dataManager, false, reviews, expanded)
    }

    fun setClickListeners() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvReadAllReviews)
            .setOnClickListener {
                openNewReview.invoke(it)
            }

        itemView.findViewById<LinearLayout>(ViewIds.layoutNextReview)
            .setOnClickListener {
                showMore.invoke(it)
            }
    }

    fun setupRecyclerView() {
        this.itemView.findViewById<RecyclerView>(ViewIds.rvReviews).layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.rvReviews).adapter = adapter
    }

    fun setTexts() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvReviewsTitle).text =
            dataManager.getDict("what_learner_are_saying")
        itemView.findViewById<TextViewCustom>(ViewIds.tvReadAllReviews).text =
            dataManager.getDict("read_all_reviews")
    }
}
