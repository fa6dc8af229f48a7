/*
 * Binds one survey slot into a list row and routes its taps to the optional listener: a tap on the
 * row opens the survey, and a tap on the pen edits it. The bind fills in the name, the due or
 * expiry line and a required or optional badge. It then shows either a check icon for a completed
 * slot or a pen whose look and action follow whether the doing period is active, and adds a line
 * naming who the survey is for. Visibility and click listeners are set in each branch, since a
 * recycled holder keeps what the previous bind left.
 */
package app.survey4

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.SlotUtils
import extensions.ViewStyler

class SurveySlotViewHolder(itemView: View, val dataManager: DataManager, val listener: SurveySlotListener?
) : RecyclerView.ViewHolder(itemView) {

    interface SurveySlotListener {
        fun onEditSurvey(surveySlot: SurveySlot)
        fun onOpenSurvey(surveySlot: SurveySlot)
    }

    fun bindSurveySlot(mSurveySlot: SurveySlot) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mSurveySlot.name
        val imageView = itemView.findViewById<ImageView>(ViewIds.iconSurvey)
        ViewStyler.tintImage(imageView, dataManager.primaryColor)

        // With no doing period or no end time the line shows the no_expiry text; otherwise
        // hasPassed is checked on the raw end time, while the shown time goes through
        // normalizeDateTime and then formatDateTime.
        val endDatetime = mSurveySlot.content_period_doing?.datetime_end
        if (endDatetime == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDueDate).text = dataManager.getDict("no_expiry")
        } else {
            val formattedDatetime = DateTimeHelper.normalizeDateTime(endDatetime)
            val isExpired = DateTimeHelper.hasPassed(endDatetime)
            // Both branches build the same "%s : %s" text and differ only in the label key:
            // expired_on for a passed end time and due otherwise.
            if (isExpired) itemView.findViewById<TextViewCustom>(ViewIds.tvDueDate).text = "%s : %s".format(dataManager.getDict("expired_on"), DateTimeHelper.formatDateTime(formattedDatetime))
            else itemView.findViewById<TextViewCustom>(ViewIds.tvDueDate).text = "%s : %s".format(dataManager.getDict("due"), DateTimeHelper.formatDateTime(formattedDatetime))
        }

        val sectionContentType = mSurveySlot.section_content_type
        // With no section content type the badge always shows, as required or optional; with code
        // event.event it shows only for a required slot; any other type hides it.
        if (sectionContentType == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.VISIBLE
            // is_required is compared with true, so null counts as not required and gets the
            // optional style.
            if (mSurveySlot.is_required == true) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).text = dataManager.getDict("required")
                ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvRequired), R.color.status_success)
                ViewStyler.setBackgroundWithAlpha(itemView.findViewById(ViewIds.tvRequired), R.color.status_success, 0.2f)
            }
            else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).text = dataManager.getDict("optional")
                ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvRequired), R.color.gray)
                ViewStyler.setBackgroundRes(itemView.findViewById(ViewIds.tvRequired), R.color.gray_light)
            }
        }
        else if (sectionContentType.code == "event.event") {
            itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.VISIBLE
            if (mSurveySlot.is_required == true) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).text = dataManager.getDict("required")
                ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvRequired), R.color.status_success)
                ViewStyler.setBackgroundWithAlpha(itemView.findViewById(ViewIds.tvRequired), R.color.status_success, 0.2f)
            } else itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.GONE
        } else itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.GONE


        // Completed means progress is present with status 30; any other status, or no progress at
        // all, takes the pen branch.
        val completed = mSurveySlot.progress != null && mSurveySlot.progress.status == 30
        if (completed) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.iconCheck).visibility = View.VISIBLE
            val isExpired = mSurveySlot.content_period_doing?.datetime_end?.let { DateTimeHelper.hasPassed(it) }
            // A missing period or end time yields null here, which leaves the check tint as it
            // was.
            if (isExpired == true) ViewStyler.tintImageRes(itemView.findViewById<ImageView>(ViewIds.iconCheck), R.color.gray)
        }
        else {
            itemView.findViewById<ImageView>(ViewIds.iconCheck).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).visibility = View.VISIBLE
            // A null period or a null is_active counts as inactive.
            val isActive = mSurveySlot.content_period_doing?.is_active == true
            if (isActive) {
                ViewStyler.setBackgroundColor(itemView.findViewById(ViewIds.layoutIconPen), dataManager.primaryColor)
                ViewStyler.setBorder(itemView.findViewById(ViewIds.layoutIconPen), 1, dataManager.primaryColor)
                itemView.findViewById<ImageView>(ViewIds.iconPen).setColorFilter(ContextCompat.getColor(itemView.context, R.color.white), PorterDuff.Mode.SRC_IN)
                // The click captures this bind's slot, so a reused row edits the slot it now
                // shows.
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).setOnClickListener {
                    handleEditClick(mSurveySlot, it)
                }
            } else {
                ViewStyler.setBackgroundColorRes(itemView.findViewById(ViewIds.layoutIconPen), R.color.white)
                ViewStyler.setBorderRes(itemView.findViewById(ViewIds.layoutIconPen), 1, R.color.gray)
                itemView.findViewById<ImageView>(ViewIds.iconPen).setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray), PorterDuff.Mode.SRC_IN)
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).setOnClickListener(null)
                // setOnClickListener(null) leaves the pen clickable. Unclickable, a tap on it opens
                // the survey through the row, as on a row never bound active.
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).isClickable = false
            }
        }

        val surveyType = mSurveySlot.content.survey_type
        // With a survey type the line reads the _for text, a space, and the source label from
        // SlotUtils.
        if (surveyType == null) itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyFor).visibility = View.GONE
        else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyFor).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyFor).text = "%s %s".format(dataManager.getDict("_for"), SlotUtils.getSourceLabel(dataManager, surveyType))
        }

        // The listener is set again on each bind so the row opens the slot it now shows.
        itemView.setOnClickListener {
            handleOpenClick(mSurveySlot, it)
        }
    }

    /**
     * With a null listener, taps on both the row and the pen do nothing.
     */
    private fun handleOpenClick(mSurveySlot: SurveySlot, view: View) {
        listener?.onOpenSurvey(mSurveySlot)
    }

    private fun handleEditClick(mSurveySlot: SurveySlot, view: View) {
        listener?.onEditSurvey(mSurveySlot)
    }
}
