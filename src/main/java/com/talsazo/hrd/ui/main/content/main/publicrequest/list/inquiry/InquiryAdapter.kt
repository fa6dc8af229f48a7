/*
 * Builds the rows of a scrolling list of public requests: a request card for each non-null entry
 * and a loading row for each null one. Before the list is shown, a caller calls setup with a
 * context that must be an Activity, the data manager, the list and a type string, then calls
 * setClickListener. setInquiryList later swaps the list and redraws it. For each card, bind fills
 * the labels from the data manager's dictionary, formats the dates, tints parts by content type
 * and picks between the action buttons and a status line. Clicks are passed to the listener with
 * the request's id.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ThemeUtils
import extensions.inflate
import extensions.loadImage
import extensions.setImageTint
import extensions.setStroke
import extensions.setTextColor
import extensions.setTint

/**
 * getItemCount and getItemViewType read mInquiryList, so setup or setInquiryList must run before
 * the RecyclerView asks for items, or the lateinit access throws.
 */
class InquiryAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    /**
     * A null entry is never bound as a card.
     */
    private lateinit var mInquiryList: ArrayList<PublicRequest?>
    /**
     * Defaults to "inquiry"; only the value "kms" changes how bind shows a card.
     */
    private var type: String = "inquiry"
    /**
     * Must be set before any card is clicked, because the click handlers call it without a check.
     */
    private lateinit var clickListener: OnInquiryClickListener

    companion object

    /**
     * Every callback receives the request's id; onDetailClick and onEditClick also get the content
     * type code, or an empty string when it is missing.
     */
    interface OnInquiryClickListener {
        fun onDetailClick(id: Int, cType: String)
        fun onEditClick(id: Int, cType: String)
        fun onRequestFormClick(id: Int, requestFormId: Int, sectionId: Int)
        fun onInquiryClick(id: Int)
    }

    // The activity is not stored.
    fun setActivity(activity: Activity) {
    }

    // The context is not stored.
    fun setContext(context: Context) {
    }


    /**
     * Stores the reference rather than a copy, so later changes to that list need their own notify
     * call.
     */
    fun setInquiryList(mInquiryList: ArrayList<PublicRequest?>) {
        this.mInquiryList = mInquiryList
        notifyDataSetChanged()
    }

    fun getType(): String {
        return type
    }

    /**
     * Unlike setInquiryList it calls no notify method, so a list given here appears only on the
     * next layout or notify. The cast throws ClassCastException if the context is not an Activity.
     */
    fun setup(context: Context, mDataManager: DataManager, mInquiryList: ArrayList<PublicRequest?>, type: String) {
        setContext(context)
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mInquiryList = mInquiryList
        this.type = type
    }

    fun setClickListener(clickListener: OnInquiryClickListener) {
        this.clickListener = clickListener
    }

    /**
     * View type 0 gets the request card layout; any other value, which is 1 from getItemViewType,
     * gets the loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = parent.inflate(R.layout.vh_public_request_inquiry)
            InquiryViewHolder(view, type)
        } else {
            val view = parent.inflate(R.layout.view_loading_item)
            ProgressViewHolder(view)
        }
    }

    /**
     * Only cards are bound. The !! holds because getItemViewType gives type 0 only to non-null
     * entries.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is InquiryViewHolder -> {
                holder.bind(mInquiryList[position]!!)
            }
        }
    }

    override fun getItemCount(): Int = mInquiryList.size

    // A null entry stands for the loading row.
    override fun getItemViewType(position: Int): Int {
        return if (mInquiryList[position] == null) 1 else 0
    }

    /**
     * The type constructor parameter is not kept, so bind reads the adapter's own type field at
     * bind time.
     */
    inner class InquiryViewHolder(itemView: View, type: String) : RecyclerView.ViewHolder(itemView) {
        fun bind(mInquiry: PublicRequest) {
            // All label texts come from mDataManager.getDict by key.
            itemView.findViewById<TextViewCustom>(ViewIds.tvRequestDateTitle).text = String.format("%s : ", mDataManager.getDict("request_date"))
            itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDateTitle).text = String.format("%s : ", mDataManager.getDict("expire_date"))
            itemView.findViewById<TextViewCustom>(ViewIds.tvApprove).text = mDataManager.getDict("approve")
            itemView.findViewById<TextViewCustom>(ViewIds.tvReject).text = mDataManager.getDict("reject")

            // The creation time is normalized and then formatted for display; a missing time shows
            // "-".
            if (mInquiry.datetime_create != null) {
                val dateTime = DateTimeHelper.normalizeDateTime(mInquiry.datetime_create)
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequestDate).text = DateTimeHelper.formatDisplayDateTime(dateTime)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequestDate).text = "-"
            }
            // A missing progress step and a missing end time both give "-".
            if (mInquiry.progress_step?.datetime_end != null) {
                val dateTime = DateTimeHelper.normalizeDateTime(mInquiry.progress_step.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text = DateTimeHelper.formatDisplayDateTime(dateTime)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text = "-"
            }
            // A null account or a blank code hides the id line. With a dictionary value "ID" and
            // code "E12", the line reads "ID : E12".
            if (mInquiry.account?.code.isNullOrBlank()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvAccountId).visibility = View.GONE
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvAccountId).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvAccountId).text = String.format("%s : %s", mDataManager.getDict("id"), mInquiry.account?.code)
            }
            // A missing content type passes an empty code. The color returned here tints the type
            // line and the content id chip.
            val color = ThemeUtils.getContentTypeColor(mDataManager, mInquiry.content_type?.code ?: "")

            // Missing names become empty strings, so a card with no account shows a single space.
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = String.format("%s %s", mInquiry.account?.first_name ?: "", mInquiry.account?.last_name ?: "")

            itemView.findViewById<CircleImageView>(ViewIds.imgProfile).loadImage(mInquiry.account?.image)

            itemView.findViewById<View>(ViewIds.lineType).setTint(color)
            // The form button is outlined and tinted with the primary color on every bind; its
            // visibility is decided further down from request_form.
            itemView.findViewById<LinearLayout>(ViewIds.layoutForm).setStroke(2, mDataManager.primaryColor)
            itemView.findViewById<ImageView>(ViewIds.imgForm).setImageTint(mDataManager.primaryColor)
            // Both branches set visibility, so a recycled row never keeps the previous request's
            // state.
            if (!mInquiry.content?.code.isNullOrBlank()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentId).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentId).setTextColor(color)
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentId).setStroke(2, color)
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentId).text = mInquiry.content?.code
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentId).visibility = View.GONE
            }
            // For an event program, the line shows the program name followed by the content name
            // in gray, for example "Workshop (Day 1)". Setting the text first and then appending
            // the span keeps the two styles apart.
            if (mInquiry.content?.event_program?.content_type?.code == "event_program.eventprogram") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentName).text =
                    mInquiry.content?.event_program?.name ?: ""
                val attributeString: SpannableString = SpannableString(String.format(" (%s)", mInquiry.content?.name))
                attributeString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.gray
                        )
                    ),
                    0,
                    attributeString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentName).append(attributeString)
            } else {
                // Otherwise name_content is preferred, then name, then an empty string.
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentName).text =
                    mInquiry.content?.name_content ?: mInquiry.content?.name ?: ""
            }
            if (mInquiry.request_form == null) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutForm).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutForm).visibility = View.VISIBLE
            }

            // Progress status 30 replaces the buttons with the "already_approved" text, and -3
            // with "already_rejected". Any other status shows the buttons.
            if (mInquiry.progress_step?.status == 30 || mInquiry.progress_step?.status == -3) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvAlready).visibility = View.VISIBLE
                val message = if (mInquiry.progress_step?.status == 30) mDataManager.getDict("already_approved") else mDataManager.getDict("already_rejected")
                itemView.findViewById<TextViewCustom>(ViewIds.tvAlready).text = message

            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvAlready).visibility = View.GONE
            }
            // This runs after the status check, so for type "kms" the buttons are hidden and the
            // status line shown whatever the progress step says. It also rewrites the expiry date
            // with the same rule as above.
            if (type == "kms" ) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvAlready).visibility = View.VISIBLE
                if (mInquiry.progress_step?.datetime_end != null) {
                    val dateTime = DateTimeHelper.normalizeDateTime(mInquiry.progress_step.datetime_end)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text = DateTimeHelper.formatDisplayDateTime(dateTime)
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text = "-"
                }
                // Status 0 and 21 are both shown as waiting for approval.
                val statusCode: Int
                // statusCode picks the color and statusLabel the dictionary key. Status 21 gives
                // the key "waiting_approve" with the color for 1, and status 30 gives "approved"
                // with the color for 30.
                val statusLabel: String = when {
                    mInquiry.status == 0 || mInquiry.status == 21 -> {
                        statusCode = 1
                        "waiting_approve"
                    }
                    mInquiry.status == 30 -> {
                        statusCode = mInquiry.status
                        "approved"
                    }
                    else -> {
                        // Other statuses use their own label as the key; a null status falls back
                        // to code 0 and a null label to an empty key.
                        statusCode = mInquiry.status ?: 0
                        mInquiry.status_label ?: ""
                    }
                }

                itemView.findViewById<TextViewCustom>(ViewIds.tvAlready).text = mDataManager.getDict(statusLabel)
                itemView.findViewById<TextViewCustom>(ViewIds.tvAlready)
                    .setTextColor(ThemeUtils.getProgressColor(mDataManager, statusCode))
            } else {
                // Only non-kms cards set the detail layout visible here.
                itemView.findViewById<LinearLayout>(ViewIds.layoutDetail).visibility =
                    View.VISIBLE
            }
            // Approve calls onDetailClick and reject calls onEditClick, both with the content type
            // code.
            itemView.findViewById<TextViewCustom>(ViewIds.tvApprove).setOnClickListener {
                clickListener.onDetailClick(mInquiry.id, mInquiry.content_type?.code ?: "")
            }

            itemView.findViewById<TextViewCustom>(ViewIds.tvReject).setOnClickListener {
                clickListener.onEditClick(mInquiry.id, mInquiry.content_type?.code ?: "")
            }
            // The null check guards the click, and the layout is also hidden when request_form is
            // null.
            itemView.findViewById<LinearLayout>(ViewIds.layoutForm).setOnClickListener {
                if (mInquiry.request_form != null) {
                    clickListener.onRequestFormClick(mInquiry.id, mInquiry.request_form!!.id, mInquiry.request_form!!.section_id)
                }
            }
            // A tap on the card outside its buttons reports only the id.
            itemView.setOnClickListener {
                clickListener.onInquiryClick(mInquiry.id)
            }
        }
    }
}
