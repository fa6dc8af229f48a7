/*
 * Binds one row that sums up the approval result of a public request: a title, a footer with a
 * check icon, and a status tag whose text and background share the color from
 * ThemeUtils.getProgressColor. When the request is null, the row is collapsed to zero height and
 * gets neither binding nor a click listener. Tapping a bound row opens ApprovalResultActivity for
 * the request's id. The cast in init requires the context to be an Activity.
 */
package app.valdavan

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.util.ThemeUtils
import extensions.applyBackgroundColor
import extensions.applyTextColor
import extensions.loadDrawable

class ApprovalResultViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val request: PublicRequest?
) : RecyclerView.ViewHolder(itemView) {

    val activity: Activity

    init {
        // A context that is not an Activity throws ClassCastException here.
        activity = context as Activity

        //collapse the row when there is no request
        if (request == null)
        {
            // Setting the root view's layout height to 0 keeps the row in the list but makes it
            // take no space.
            itemView.rootView.layoutParams.height = 0
        }
        else
        {
            bindViews()
            bindClickListener()
        }
    }

    private fun onItemClick(view: View)
    {
        // The request is non-null here because the listener is only installed when a request
        // exists.
        ApprovalResultActivity.start(activity, request!!.id, 2)
    }

    fun bindClickListener()
    {
        itemView.setOnClickListener { view: View ->
            onItemClick(view)
        }
    }

    fun bindViews()
    {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("approval_result")
        itemView.findViewById<TextViewCustom>(ViewIds.tvSubTitle).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutFooter).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(ViewIds.tvFooterTitle).text = "%s : ".format(mDataManager.getDict("overall_results"))
        itemView.findViewById<ImageView>(ViewIds.imgFooter).loadDrawable(R.drawable.ic_check_green)

        // A null status is treated as 0 when the color is chosen.
        var progressColor = ThemeUtils.getProgressColor(mDataManager, request!!.status?:0)
        itemView.findViewById<TextViewCustom>(ViewIds.tvTag).applyTextColor(progressColor)

        // The tag text starts as the dictionary entry for status_label, or for an empty key, and
        // is replaced below for statuses 0, 21 and 30; for example, status 21 shows
        // "waiting_approve".
        itemView.findViewById<TextViewCustom>(ViewIds.tvTag).text = mDataManager?.getDict(request!!.status_label?:"")
        // The background uses the same progress color as the text, passed with 0.3f.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTag).applyBackgroundColor(progressColor , 0.3f)

        if (request?.status == 0 || request?.status == 21){
            itemView.findViewById<TextViewCustom>(ViewIds.tvTag).text = mDataManager.getDict("waiting_approve")
        }else if (request?.status == 30){
            itemView.findViewById<TextViewCustom>(ViewIds.tvTag).text = mDataManager.getDict("approved")
        }
        if (request?.status == 0){
            itemView.findViewById<TextViewCustom>(ViewIds.tvTag).text = mDataManager.getDict("waiting_approve")
        }


    }
}
