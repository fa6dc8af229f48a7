/*
 * Binds the detail card for one public request, choosing between two layouts by the content-type
 * code. Material content fills llObviLin with type, approval type, requester, request date and a
 * preview button. Other content fills llDetail with title, requester, request date, schedule,
 * location, cost and a request-form button. Everything is bound once from init, first the content
 * and then the icon and button tinting with DataManager's primaryColor. Taps go out through
 * DetailClickListener, so the host decides how to show the preview or the form.
 */
package app.request.holder

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.util.DateFormatter
import contenttype.ContentTypeRegistry
import extensions.setColorText
import extensions.setIconColor
import extensions.setOutlineButton
import extensions.setRectangleButton
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.item_request_detail.view.*

class RequestDetailHolder(
        private val context: Context,
        itemView: View,
        val mDataManager: DataManager,
        val mPublicRequest: PublicRequest,
        val clickListener: DetailClickListener) : RecyclerView.ViewHolder(itemView) {

    // The cast only checks the host type; if context is not an Activity it throws
    // ClassCastException before any view is bound.
    init {
        // The host must be an Activity
        context as Activity
        bindContent()
        bindIcons()
    }


    // Implemented by the host; the holder only forwards taps, calling openPreview from the
    // material layout and openRequestForm from the other layout.
    interface DetailClickListener{
        fun openPreview()
        fun openRequestForm(publicRequestId: Int, requestFormId: Int, sectionId: Int)
    }


    // Tints the icons and the request-form button in both layouts, whichever one bindContent made
    // visible.
    private fun bindIcons() {
        with(itemView) {
            val color = mDataManager.primaryColor
            iconSchedule.setIconColor(color)
            iconRequester.setIconColor(color)
            iconDate.setIconColor(color)
            iconExpenses.setIconColor(color)
            imgRequestForm.setIconColor(color)
            layoutRequestForm.setOutlineButton(2, color)
            tvRequestForm.setColorText(color)
        }
    }


    private fun onPreviewClicked(view: View){
        clickListener.openPreview()
    }


    // Does nothing when request_form is null, so a tap can never send ids from a missing form.
    private fun onRequestFormClicked(view: View){
        mPublicRequest.request_form?.let {
            clickListener.openRequestForm(
                    publicRequestId = mPublicRequest.id,
                    requestFormId = it.id,
                    sectionId = it.section_id)
        }
    }


    fun bindContent() {
        with(itemView) {
            val publicRequestContent = mPublicRequest.content
            val profile = mPublicRequest.account
            // Null when content or its content type is missing; the branch below then depends only
            // on whether the registry's material list contains that value.
            val contentType = publicRequestContent?.content_type?.code

            // Material content shows llObviLin and hides llDetail. Other content does the
            // reverse, and both branches set both views.
            if (contentType in ContentTypeRegistry.getMaterialContentTypes()) {
                with(itemView) {
                    llDetail.visibility = View.GONE
                    llObviLin.visibility = View.VISIBLE

                    tvTitle.text = publicRequestContent?.name_content
                    llObviLin.visibility = View.VISIBLE
                    tvMaterialTypeHeader.text = "%s: ".format(mDataManager.getDict("material_type"))
                    // The content-type code itself is used as the dictionary key, so the shown
                    // material type is whatever DataManager maps that code to.
                    tvMaterialType.text = mDataManager.getDict(publicRequestContent?.content_type?.code ?: "")
                    tvApproveTypeHeader.text = mDataManager.getDict("approve_type")
                    tvApproveType.text = mDataManager.getDict("request_create_material")
                    tvRequesterHeader.text = "%s: ".format(mDataManager.getDict("requester"))
                    // Missing name parts become empty strings, so a profile with first name A and
                    // no last name shows "A " with a trailing space.
                    tvMaterialRequester.text = "%s %s".format(profile?.first_name ?: "", profile?.last_name ?: "")
                    tvDateTimeRequestHeader.text = "%s: ".format(mDataManager.getDict("request_date"))
                    // The raw creation time is normalized first, and only the normalized value is
                    // formatted for display; the other layout repeats the same two steps.
                    val request_date = DateFormatter.normalizeDateTime(mPublicRequest.datetime_create ?: "")
                    tvMaterialDateTimeRequest.text = DateFormatter.formatDateTimeDisplay(request_date)

                    // Bind view material button
                    layoutPreviewMaterial.setRectangleButton(mDataManager.primaryColor)
                    tvViewMaterial.text = mDataManager.getDict("preview_learning_material")
                    layoutPreviewMaterial.setOnClickListener { onPreviewClicked(it) }
                }
            } else {
                with(itemView) {
                    llDetail.visibility = View.VISIBLE
                    llObviLin.visibility = View.GONE

                    // Bind title
                    if(publicRequestContent?.event_program?.content_type?.code == "event_program.eventprogram"){
                        tvTitle.text = publicRequestContent?.event_program?.name ?: ""

                        // Format text name and period
                        val name = " (%s)".format(publicRequestContent?.name)
                        val spannable = SpannableString(name)
                        // The span covers the whole suffix, from 0 to its length, and is exclusive
                        // at both ends, so nothing appended after it picks up the gray colour.
                        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray)), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tvTitle.append(spannable)
                    }
                    else{
                        tvTitle.text = publicRequestContent?.name ?: ""
                    }

                    tvDateTextHeader.text = "%s : ".format(mDataManager.getDict("start_end_date"))
                    tvPriceTextHeader.text = "%s : ".format(mDataManager.getDict("requester")) // tvPriceTextHeader shows the requester label
                    tvExpenseTextHeader.text = "%s : ".format(mDataManager.getDict("request_date")) // tvExpenseTextHeader shows the request date label
                    tvCostTextHeader.text = "%s : ".format(mDataManager.getDict("total_expense")) // tvCostTextHeader shows the total expense label
                    tvRequestForm.text = mDataManager.getDict("request_form")
                    tvRequester.text = "%s %s".format(profile?.first_name ?: "", profile?.last_name ?: "")

                    // Bind date-time request
                    val request_date = DateFormatter.normalizeDateTime(mPublicRequest.datetime_create ?: "")
                    tvDateTimeRequest.text = DateFormatter.formatDateTimeDisplay(request_date)

                    // Bind location
                    val location_type = mPublicRequest.content?.content_type?.code
                    // Only this exact code shows the location row; every other code, including
                    // null, hides it.
                    if(location_type == "public_learning.solvofen"){
                        llLocation.visibility = View.VISIBLE
                    }
                    else{
                        llLocation.visibility = View.GONE
                    }

                    // Bind price
                    if (mPublicRequest.price == null) {
                        tvCost.text = "-"
                    } else {
                        // The pattern groups thousands and keeps at most two decimals, dropping
                        // trailing zeros: 12345.678 becomes "12,345.68" and 1500 becomes "1,500",
                        // followed by the baht label.
                        val digit = DecimalFormat("###,###,###.##")
                        tvCost.text = "%s %s".format(digit.format(mPublicRequest.price!!.toDouble()), mDataManager.getDict("baht"))
                    }

                    // Bind time
                    tvDateList.text = DateFormatter.formatDateList(mPublicRequest.date_list)

                    // Setup and bind request form button
                    if(mPublicRequest.request_form == null){
                        layoutRequestForm.visibility = View.GONE
                    }
                    layoutRequestForm.setOnClickListener { onRequestFormClicked(it) }
                }
            }
        }
    }

}
