/*
 * Fills one recycled content card in a RecyclerView from a BaseContentCardDetail: cover and
 * blurred background image, a type icon and label coloured by content type code, category,
 * progress bar with status, a day/month date badge and an info line whose icon and text depend on
 * the type code. bind picks the detail from a playlist setting or a direct detail, hides the whole
 * card when neither is given, then calls bindDetail and afterwards either shows a status message
 * or installs a click handler. Views are looked up once per holder and rewritten on every bind, so
 * visibility changed for one item carries over unless a later step sets it again. Taps reach
 * MultiContentListener.handleContentAction and, from bind, also
 * LearningActionListener.onItemClick.
 */
package app.ui.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentCardDetail
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.LearningActionListener
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Both listeners are optional; when one is null, taps simply skip that notification.
 */
class ContentCardViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val listener: MultiContentListener? = null,
    val detailListener: LearningActionListener? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are found once when the holder is created and reused for each item the holder is bound
     * to.
     */
    val cardView = itemView.findViewById<CardView>(ViewIds.cardView)
    val imgItem = itemView.findViewById<android.widget.ImageView>(ViewIds.imgItem)
    val tvName = itemView.findViewById<TextViewCustom>(ViewIds.tvName)
    
    val imgItemBackground = itemView.findViewById<android.widget.ImageView>(ViewIds.imgItemBackground)
    
    val icTypeLayoutType = itemView.findViewById<android.widget.ImageView>(ViewIds.icTypeLayoutType)
    val tvTypeLayoutType = itemView.findViewById<TextViewCustom>(ViewIds.tvTypeLayoutType)
    
    val tvCategory = itemView.findViewById<TextViewCustom>(ViewIds.tvCategory)
    val tvInfo = itemView.findViewById<TextViewCustom>(ViewIds.tvInfo)
    
    val icInfoLayoutInfo = itemView.findViewById<android.widget.ImageView>(ViewIds.icInfoLayoutInfo)
    
    val progressBar = itemView.findViewById<ProgressBar>(ViewIds.progressBar)
    val tvCompleted = itemView.findViewById<TextViewCustom>(ViewIds.tvCompleted)
    val tvPercent = itemView.findViewById<TextViewCustom>(ViewIds.tvPercent)
    
    /**
     * Date badge, shown only when the content has a start datetime and tinted with the data
     * manager's primary colour.
     */
    private val layoutDate = itemView.findViewById<View>(ViewIds.layoutDate)
    private val tvDay = itemView.findViewById<TextViewCustom>(ViewIds.tvDay)
    private val tvMonth = itemView.findViewById<TextViewCustom>(ViewIds.tvMonth)
    
    val layoutStatus = itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus)
    val tvStatus = itemView.findViewById<TextViewCustom>(ViewIds.tvStatus)
    
    /**
     * Writes the generic fields first (image, title, type icon and colour, category, progress,
     * date badge), then lets the type-specific branch override some of them, so moving a generic
     * step below the switch would undo those overrides.
     */
    private fun bindDetail(detail: BaseContentCardDetail) {
        // Load cover image
        ImageLoader.loadImage(imgItem,detail.image)
        
        // Set title
        tvName.setText(detail.name)
        
        // Load background
        ImageLoader.loadBackground(imgItemBackground,detail.image)
        
        // Set type and icon based on the content type code
        val contentTypeCode = detail.contentType?.code ?: detail.eventProgram?.contentType?.code ?: ""
        
        // The type code used here falls back from the detail's own content type to its event
        // program's and becomes an empty string when both are missing; an empty code matches no
        // branch of the switch below.
        val iconRes = ContentUtils.getContentIconRes(
            contentTypeCode,
            detail.type,
            detail.learningPathType
        )
        val colorCode = ContentUtils.getContentColor(mDataManager, contentTypeCode)
        
        ImageLoader.loadResource(icTypeLayoutType,iconRes)
        ViewStyler.tintIcon(icTypeLayoutType,colorCode)
        ViewStyler.setTextColor(tvTypeLayoutType,colorCode)
        tvTypeLayoutType.setText( mDataManager.getDict(contentTypeCode))
        
        // The category arrives untyped: a plain String is formatted directly, null clears the
        // label, and any other value is treated as a structured category object.
        when (val category = detail.category) {
            is String -> tvCategory.setText(LabelUtils().formatCategory(category))
            null -> tvCategory.setText("")
            else -> {
                val categoryType = object : TypeToken<Category>() {}.type
                // Serialising the value to JSON and parsing it back turns a generic parsed
                // structure into a Category so that only its name is formatted.
                val jsonObject = JSONObject(Gson().toJson(category))
                val categoryObj: Category = Gson().fromJson(jsonObject.toString(), categoryType)
                tvCategory.setText(LabelUtils().formatCategory(categoryObj.name))
            }
        }
        // Status, percent and label: transaction.progress first, then transaction, then progress
        val statusId = detail.transaction?.progress?.status ?: detail.transaction?.status ?: detail.progress?.status ?: 0
        
        // Percent skips the transaction's own level and uses transaction.progress, then progress,
        // else 0; roundToInt rounds half up, so 66.5 shows as 67 and 66.4 as 66.
        val percent = detail.transaction?.progress?.percent ?: detail.progress?.percent ?: 0f
        val percentRounded = percent.roundToInt()

        // The status label falls back through the same three levels as statusId and is translated
        // through the dictionary, with an empty string when none is present.
        val statusText = detail.transaction?.progress?.status_label
            ?: detail.transaction?.status_label
            ?: detail.progress?.status_label
            ?: ""
        // The bar colour is chosen from statusId, which is 0 when no transaction or progress
        // supplies a status.
        ProgressStyleHelper.updateProgressWithStatusColor(
            progressBar,
            mDataManager,
            tvCompleted,
            tvPercent,
            ThemeUtils.getProgressColor(mDataManager, statusId),
            percentRounded,
            mDataManager.getDict(statusText)
        )
        // The start datetime is normalised once and then split into day of month and month
        // abbreviation for the badge.
        if (!detail.datetimeStart.isNullOrEmpty()) {
            val normalizedDatetime = DateTimeHelper.normalizeDateTime(detail.datetimeStart)
            layoutDate.visibility = View.VISIBLE
            tvDay.text = DateTimeHelper.getDayOfMonth(normalizedDatetime)
            tvMonth.text = DateTimeHelper.getMonthAbbrev(normalizedDatetime)
            ViewStyler.tintBackground(layoutDate, mDataManager.primaryColor)
        } else {
            layoutDate.visibility = View.GONE
        }
        
        // Handle duration or datetime based on contentType. The info icon is shown again first,
        // as the event branches hide it on a card that may be recycled.
        icInfoLayoutInfo.visibility = View.VISIBLE
        // The info line's icon and text depend on the type code; codes not listed here leave
        // tvInfo and the info icon as they were.
        when (contentTypeCode) {
            "event.session", "event.event" -> {
                // For sessions and events the card title becomes the event program's name and the
                // item's own name moves to the info line.
                tvName.setText(detail.eventProgram?.name)
                tvInfo.setText(detail.name)
                icInfoLayoutInfo.visibility = View.GONE
            }
            "event_program.eventprogram" -> {
                // A content_id of null or 0 means no class has been chosen in the program, so the
                // bar and percent are hidden and the completed text becomes a selection prompt.
                if (detail.progress?.content_id == null || detail.progress?.content_id == 0){
                    progressBar.visibility = View.GONE
                    tvPercent.visibility = View.GONE
                    tvCompleted.setText(mDataManager.getDict("select_class"))
                }else{
                    progressBar.visibility = View.VISIBLE
                    tvPercent.visibility = View.VISIBLE
                    // The chosen class is looked up in eventList by content_id; when the list is
                    // absent or nothing matches, eventDetail is null and the null-safe calls below
                    // pass null on to the date helpers and the info text.
                    val eventDetail = detail.eventList?.find {
                        it.id == detail.progress?.content_id }

                    // Overrides the type icon, colour and label set earlier with the class look,
                    // and replaces the date badge with the chosen class's start time.
                    ImageLoader.loadResource(
                        icTypeLayoutType,
                        R.drawable.ic_v2_class
                    )
                    ViewStyler.tintIcon(icTypeLayoutType, mDataManager.contentEventColor)
                    ViewStyler.setTextColor(tvTypeLayoutType, mDataManager.contentEventColor)
                    tvTypeLayoutType.setText(mDataManager.getDict("event.event"))
                    val normalizedDatetime = DateTimeHelper.normalizeDateTime(eventDetail?.datetime_start)
                    layoutDate.visibility = View.VISIBLE
                    tvDay.text = DateTimeHelper.getDayOfMonth(normalizedDatetime)
                    tvMonth.text = DateTimeHelper.getMonthAbbrev(normalizedDatetime)
                    ViewStyler.tintBackground(layoutDate, mDataManager.primaryColor)
                    tvInfo.setText(eventDetail?.name)
                    icInfoLayoutInfo.visibility = View.GONE
                }
            }
            "course.course" -> {
                IconBinder.bindIcon(icInfoLayoutInfo, R.drawable.ic_v2_total_time)
                // Duration may be a Number or a String: a Number is truncated by toInt (90.7
                // becomes 90) and formatted as a duration, a String is shown as a short time, and
                // any other type leaves tvInfo unchanged; null or 0 shows the no-expiry text.
                if (detail.duration != 0 && detail.duration != null) {
                    val durationValue = detail.duration
                    when (durationValue) {
                        is Number -> {
                            tvInfo.setText(LabelUtils().formatDuration(
                                durationValue.toInt(),mDataManager
                            ))
                        }
                        is String -> {
                            tvInfo.setText(DateTimeHelper.formatShortTime(durationValue))
                        }
                    }
                } else {
                    tvInfo.setText(mDataManager.getDict("no_expiry"))
                }
            }
            "learning_path.learningpath" ->{
                // Learning path type 1 shows a start–end date range, which needs both dates; every
                // other type shows a duration the same way as a course.
                if (detail.learningPathType == 1) {
                    // Show the date range
                    IconBinder.bindIcon(icInfoLayoutInfo, R.drawable.ic_v2_event)
                    if (detail.datetimeStart != null && detail.datetimeEnd != null) {
                        val startNormalized = DateTimeHelper.normalizeDateTime(detail.datetimeStart)
                        val endNormalized = DateTimeHelper.normalizeDateTime(detail.datetimeEnd)
                        tvInfo.setText(DateTimeHelper.formatDateRange(startNormalized, endNormalized))
                    } else {
                        tvInfo.setText(mDataManager.getDict("no_expiry"))
                    }
                } else {
                    // Show the duration
                    IconBinder.bindIcon(icInfoLayoutInfo, R.drawable.ic_v2_total_time)
                    if (detail.duration != 0 && detail.duration != null) {
                        val durationValue = detail.duration
                        when (durationValue) {
                            is Number -> {
                                tvInfo.setText(LabelUtils().formatDuration(durationValue.toInt(),mDataManager))
                            }
                            is String -> {
                                tvInfo.setText(DateTimeHelper.formatShortTime(durationValue))
                            }
                        }
                    } else {
                        tvInfo.setText(mDataManager.getDict("no_expiry"))
                    }
                }
            }
            "survey.survey" ->{
                // Survey dates come from contentPeriodDoing rather than the detail's own start and
                // end, and the range is shown only when both ends exist.
                IconBinder.bindIcon(icInfoLayoutInfo, R.drawable.ic_v2_event)

                // Period dates come from contentPeriodDoing
                val dateStart = detail.contentPeriodDoing?.datetimeStart
                val dateExpired = detail.contentPeriodDoing?.datetimeEnd

               if (dateExpired != null && dateStart != null) {
                    val startNormalized = DateTimeHelper.normalizeDateTime(dateStart)
                    val endNormalized = DateTimeHelper.normalizeDateTime(dateExpired)
                    tvInfo.setText(DateTimeHelper.formatDateRange(startNormalized, endNormalized))
                } else {
                    tvInfo.setText(mDataManager.getDict("no_expiry"))
                }
            }
            "activity.activity" ->{
                IconBinder.bindIcon(icInfoLayoutInfo, R.drawable.ic_v2_event)
                // Only a positive durationExpire is formatted; 0 or a negative value shows the
                // no-expiry text.
                if (detail.durationExpire > 0) {
                    tvInfo.setText(LabelUtils().formatDuration(detail.durationExpire,mDataManager))
                } else {
                    tvInfo.setText(mDataManager.getDict("no_expiry"))
                }
            }
            "exam.exam"->{
                // Exams show their own start–end range and need both ends, as for learning paths
                // of type 1.
                IconBinder.bindIcon(icInfoLayoutInfo, R.drawable.ic_v2_event)
                if (detail.datetimeStart != null && detail.datetimeEnd != null) {
                    val startNormalized = DateTimeHelper.normalizeDateTime(detail.datetimeStart)
                    val endNormalized = DateTimeHelper.normalizeDateTime(detail.datetimeEnd)
                    tvInfo.setText(DateTimeHelper.formatDateRange(startNormalized, endNormalized))
                } else {
                    tvInfo.setText(mDataManager.getDict("no_expiry"))
                }
            }

        }
        
        // Setup section extra
        if (detailListener != null) {
            // The extra section is handled only when a detail listener exists: event programs show
            // it once progress is present, sessions and events always, and any other code hides
            // it.
            val layoutExtra = itemView.findViewById<View>(ViewIds.layoutExtra)
            when (contentTypeCode) {
                "event_program.eventprogram" -> {
                    layoutExtra.visibility = if (detail.progress == null) View.GONE else View.VISIBLE
                }
                "event.session", "event.event"->{
                    layoutExtra.visibility =View.VISIBLE
                }

                else-> layoutExtra.visibility =View.GONE
            }
        }

        // Setup click listener
        itemView.setOnClickListener {
            dispatchContentClick(detail,this, contentTypeCode, it)
        }

    }
    
    /**
     * Builds a ContentTypeLite from the same id fallback as the type code, using id 0 when neither
     * the detail nor its event program has a content type; with no listener the tap does nothing.
     */
    private fun dispatchContentClick(
        contentDetail: BaseContentCardDetail,
        holder: ContentCardViewHolder,
        contentTypeCode: String,
        view: View
    ) {
        val contentType = contentDetail.contentType
        val contentTypeId = contentType?.id ?: contentDetail.eventProgram?.contentType?.id ?: 0
        holder.listener?.let { listener ->
            val contentTypeLite = ContentTypeLite(
                contentTypeId,
                contentTypeCode
            )
            listener.handleContentAction(
                contentDetail.id,
                contentTypeLite
            )
        }
    }
    
    /**
     * Content from a playlist setting takes priority over a directly passed detail; all arguments
     * default to null.
     */
    fun bind(
        setting: PlaylistContentSetting? = null,
        detail: BaseContentCardDetail? = null,
        message: String? = null
    ) {
        val actualDetail = setting?.content ?: detail

        if (actualDetail != null) {
            cardView.visibility = View.VISIBLE
            bindDetail(actualDetail)
            // A non-null message is translated and shown on the status overlay, and the click
            // listener is cleared so the card cannot be opened.
            if (message != null) {
                tvStatus.setText(mDataManager.getDict(message))
                layoutStatus.visibility = View.VISIBLE
                itemView.setOnClickListener(null)
            }else{
                layoutStatus.visibility = View.GONE
                // This handler replaces the one set inside bindDetail, so with no message a tap
                // reaches handleContentAction and then onItemClick.
                itemView.setOnClickListener {
                    listener?.let {
                        val contentTypeId = actualDetail.contentType?.id ?: actualDetail.eventProgram?.contentType?.id ?: 0
                        val contentTypeCode = actualDetail.contentType?.code ?: actualDetail.eventProgram?.contentType?.code ?: ""
                        val contentTypeLite = ContentTypeLite(
                            contentTypeId,
                            contentTypeCode
                        )
                        it.handleContentAction(
                            actualDetail.id,
                            contentTypeLite
                        )
                    }
                    // onItemClick gets only the detail's own content type code, without the
                    // event-program fallback, so it can be null.
                    detailListener?.onItemClick(actualDetail.id, actualDetail.contentType?.code)
                }
            }
        } else {
            // With neither a setting's content nor a detail, the card is hidden and its views keep
            // whatever the previous bind wrote.
            cardView.visibility = View.GONE
        }
    }

}
