/*
 * Shows the review list for an ObviLin item when the response marks it reviewable, and otherwise
 * collapses the row. The constructor casts the context to Activity, which throws if it is not one,
 * and then calls updateReviewVisibility. In the reviewable case, setupAdapter builds a
 * ReviewAdapter2 from the response's results, score and user review, plus a flag for whether the
 * item has transaction progress. setupRecyclerView then attaches that adapter with a linear
 * layout. The two calls must run in that order.
 */
package app.obvilin.ui

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.ViewDimens
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import review2.ReviewAdapter2

class ReviewViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val obviLin: ObviLin,
    private val baseResponseList: BaseResponseList?,
    private val reviewClickListener: ReviewDialog2.ReviewListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * This is assigned only in setupAdapter. Reading it in setupRecyclerView before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ReviewAdapter2

    init {
        // the holder requires an Activity context
        context as Activity
        updateReviewVisibility()
    }

    fun setupAdapter() {

        //LIST REVIEW
        val reviewable = arrayListOf<ReviewMessage?>()
        // The raw results are serialized with org.json and parsed back by Gson into ReviewMessage
        // objects. A null response becomes an empty array and so gives an empty list.
        reviewable.addAll(
            Gson().fromJson<Collection<ReviewMessage>>(
                JSONArray(baseResponseList?.results ?: mutableListOf<Any>()).toString(),
                object : TypeToken<Collection<ReviewMessage>>() {}.type
            )
        )

        //REVIEW SCORE
        var reviewRating: ReviewScore? = baseResponseList?.review

        //ADAPTER

        adapter = ReviewAdapter2()
        // The !! on baseResponseList cannot fail when called from updateReviewVisibility, because
        // is_review was read through that same non-null response.
        adapter.setData(
            context,
            dataManager,
            reviewable,
            reviewRating,
            baseResponseList!!.user_review,
            false,
            if (obviLin.transaction?.progress == null) false else true,
            obviLin = obviLin,
            readOnly = false
        )

        // The listener is handed on to the adapter for its review dialog.
        adapter.setDialogClickListener(reviewClickListener)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rv_result).layoutManager =
            LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.rv_result)
            .setAdapter(adapter)
    }

    fun onReviewEmpty() {

    }

    fun updateReviewVisibility() {
        // A missing response, score or is_review flag all count as not reviewable.
        var canReview = baseResponseList?.review?.is_review ?: false
        if (canReview) {
            setupAdapter()
            setupRecyclerView()
            onReviewEmpty()
        } else {
            // The row collapses the same way as in CriteriaViewHolder, using zero margins and zero
            // root height.
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.instance.setMargins2(
                context,
                layoutParams,
                0,
                0,
                0,
                0,
                itemView
            )
            itemView.rootView.layoutParams.height = 0
        }
    }
}
