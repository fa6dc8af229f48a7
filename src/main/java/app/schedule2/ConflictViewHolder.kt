/*
 * Fills one schedule-conflict row with an image, name, coded ID chip, status label, optional
 * cancel control and date range, and sends row clicks to a MultiContentListener. Start and end
 * timestamps are normalized once, then split into date and time strings. Rows whose type code is
 * "public_learning.publicrequest" get a black chip and a date-only range. Other types get a colour
 * from ContentUtils and a range with dates and times.
 */
package app.schedule2

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflict
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.MultiContentListener
import extensions.ImageLoader
import extensions.ViewStyler
import java.util.Locale

class ConflictViewHolder(
    context: Context, itemView: View,
    val dataManager : DataManager,
    private val readOnly: Boolean,
    private val contentListener: MultiContentListener) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(mContentConflict: ContentConflict)  {
        itemView.apply {

            val datetime_start = DateTimeHelper.normalizeDateTime(mContentConflict.datetime_start)
            val datetime_end = DateTimeHelper.normalizeDateTime(mContentConflict.datetime_end)

            val startDate = DateTimeHelper.formatDayMonthYear(datetime_start)
            val startTime = DateTimeHelper.getTimeOfDay(datetime_start)
            val endDate = DateTimeHelper.formatDayMonthYear(datetime_end)
            val endTime = DateTimeHelper.getTimeOfDay(datetime_end)

            val csImage = findViewById<ImageView>(ViewIds.imgItem)
            ImageLoader.loadImage(csImage, mContentConflict.image)

            findViewById<TextViewCustom>(ViewIds.tvContentName).text = mContentConflict.name

            val csCode = findViewById<TextViewCustom>(ViewIds.tvContentCode)
            // The label is the dictionary entry for "id", then " : ", then the code. A dictionary
            // value "ID" and code 42 give "ID : 42".
            csCode.text = String.format("%s : %s",dataManager.getDict("id"), mContentConflict.code)
            val chipColor = if (mContentConflict.content_type.code == "public_learning.publicrequest")
                dataManager.blackColor
            else ContentUtils.getContentColor(dataManager, mContentConflict.content_type.code ?: "")

            ViewStyler.applyTextColor(csCode, chipColor)
            ViewStyler.applyBorder(csCode, 2, chipColor)

            val statusLabel = findViewById<TextViewCustom>(ViewIds.tvContentCurrentStatus)
            statusLabel.text = dataManager.getDict(mContentConflict.status_label ?: "")
            // Read-only rows hide the cancel controls and show the status in red only for
            // "unable_to_cancel". Editable rows show the dictionary "cancel" text in lowercase and
            // keep the status black.
            if (readOnly) {
                findViewById<ImageView>(ViewIds.imgCancel).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvCancel).visibility = View.GONE
                if (mContentConflict.status_label == "unable_to_cancel")
                    ViewStyler.applyTextColorRes(statusLabel, R.color.red)
                else ViewStyler.applyTextColorRes(statusLabel, R.color.black)
            } else {
                findViewById<ImageView>(ViewIds.imgCancel).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvCancel).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvCancel).text =
                    dataManager.getDict("cancel").lowercase(Locale.ROOT)
                ViewStyler.applyTextColorRes(statusLabel, R.color.black)
            }



            val timingLabel = findViewById<TextViewCustom>(ViewIds.tvContentDate)
            if (mContentConflict.content_type.code == "public_learning.publicrequest"){
                // When start and end fall on the same date, a single date is shown. Otherwise the
                // text is "start - end".
                val signUpDate = if (startDate == endDate){
                    String.format("%s", startDate)
                }else{
                    String.format("%s - %s", startDate, endDate)
                }
                timingLabel.text = signUpDate

            }else{
                // The newline moves the end to a second line, giving "start date, start time" and
                // then "- end date, end time".
                timingLabel.text = String.format("%s, %s \n- %s, %s", startDate, startTime,
                    endDate, endTime)
            }

            // The click sends the conflict id and a ContentTypeLite built from the type id and
            // code. A null code is sent as "".
            setOnClickListener {
                contentListener.handleClick(mContentConflict.id,
                    ContentTypeLite(
                        mContentConflict.content_type.id,
                        mContentConflict.content_type.code ?: "" ))
            }
        }
    }
}
