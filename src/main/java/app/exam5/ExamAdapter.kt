/*
 * Shows a list of exams in a RecyclerView with one of two card layouts, chosen for every row by
 * one flag on the DataManager. setData must run before the adapter lays out any rows, because it
 * fills the lateinit context, dataManager and exam list that the view-type, create and bind
 * methods read. Each holder's bindExam fills the title, image, provider, category, status label
 * and an expiry or period text from the Exam, using colors and dictionary strings from the
 * DataManager. Both holders send taps to the one ExamClickListener stored on the adapter. After
 * each bind, onBindViewHolder sets margins on the row based on its position.
 */
package app.exam5

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ViewDimens

import de.hdodenhof.circleimageview.CircleImageView

import app.decoration.PluralFormatter
import app.decoration.ScreenSizer

import extensions.ImageLoader
import extensions.ViewStyler
import extensions.inflate

class ExamAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setClickListener is called, so taps before then do nothing.
     */
    private var clickListener: ExamClickListener? = null

    private lateinit var dataManager: DataManager
    lateinit var context: Context
    private lateinit var examList: List<Exam>
    /**
     * The list size is copied here by setData and not read again. If the list later grows, the
     * extra rows do not appear until setData is called again, and before setData the count is 0.
     */
    private var itemCount = 0

    fun setActivity(activity: Activity) {
        // The activity is not kept.
    }

    /**
     * Must be called before the RecyclerView asks for rows, because it is the only place that sets
     * the three lateinit fields.
     */
    fun setData(context: Context, mDataManager: DataManager, mExamDetailList: List<Exam>) {
        this.context = context
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)

        this.dataManager = mDataManager
        this.examList = mExamDetailList
        this.itemCount = this.examList.size
    }

    fun setClickListener(clickListener: ExamClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Gives the same type for every position, so all rows share one layout: 1 (new home card) when
     * dynamic cards are on, 0 (survey card) when they are off.
     */
    override fun getItemViewType(position: Int): Int {
        return if(dataManager.dynamicCardIsEnable) 1 else 0
    }

    override fun getItemCount(): Int {
        return this.itemCount
    }

    /**
     * Type 0 makes the survey half card. Any other value makes the new home card with no
     * description.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == 0) {
            val holder = CardSurveyHolder(parent.inflate(R.layout.view_card_survey_half))
            holder
        } else {
            val holder = CardNewHomeHolder(parent.inflate(R.layout.view_card_new_home_no_description))
            holder
        }
    }

    /**
     * The holder's class, not the view type, decides which bindExam runs. The margins are applied
     * after binding, for every row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CardSurveyHolder) {
            holder.bindExam(examList[position])
        } else if (holder is CardNewHomeHolder) {
            holder.bindExam(examList[position])
        }
        // The cast expects the row's layout params to be RecyclerView.LayoutParams, which the
        // RecyclerView gives each item view.
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        ViewDimens.applyMarginsForState(context, layoutParams, holder.itemView, position)
    }

    inner class CardNewHomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Saves the status text colors from the layout as inflated, before any bind changes them.
         * A recycled view that showed a full label in white can then get its first colors back.
         */
        private val defaultStatusColors = itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).textColors

        /**
         * Looks up the adapter's listener at tap time, so a listener set after binding is still
         * called.
         */
        private fun notifyExamClicked(adapter: ExamAdapter, exam: Exam, view: View) {
            adapter.clickListener?.onExamClicked(exam)
        }

        fun bindExam(mExamDetail: Exam) {
            val adapter = this@ExamAdapter
            val dataManager = adapter.dataManager


            // Hides every optional part first, so a recycled view keeps nothing from the exam it
            // showed before. Only the status is made visible again below. The header, dividers,
            // detail, description and info stay hidden.
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutHeader).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.viewTopDivider).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.viewBottomDivider).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutDetail).visibility= View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).visibility = View.GONE

            // A null or empty label leaves the status hidden from the reset above.
            mExamDetail.label.let {label ->

                if(label != null && label != "") {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict(label)
                    val labelUtils = LabelUtils()
                    val labelColor = labelUtils.resolveLabel(itemView.context, dataManager, label)
                    // The text shown is the resolved label, which replaces the dictionary text set
                    // two lines above.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = labelColor.label
                    // Only "content_label_full" gets white text on a solid fill in the label
                    // color. Any other label keeps the saved colors with an outline in the label
                    // color.
                    if (label == "content_label_full") {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColor(Color.WHITE)
                        ViewStyler.fillBackground(itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
                            labelColor.color)
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColor(defaultStatusColors)
                        ViewStyler.outlineBackground(itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
                            labelColor.color)
                    }
                }
            }

            ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgItem),
                mExamDetail.image)

            itemView.findViewById<ImageView>(ViewIds.imgType_layoutType).setImageResource(R.drawable.ic_v2_test)
            // contentExamColor must be a string that Color.parseColor accepts, such as "#RRGGBB",
            // or this call throws IllegalArgumentException.
            itemView.findViewById<ImageView>(ViewIds.imgType_layoutType).setColorFilter(
                Color.parseColor(dataManager.contentExamColor)
            )
            // Both branches of the category check below replace this text with the dictionary
            // entry for content_type.code when that code exists.
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict("exam")

            ViewStyler.outlineBackground(itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType),
                dataManager.contentExamColor)

            // let runs even when the name is null. A null, empty or whitespace-only name, such as
            // "  ", takes the else branch and hides the category.
            mExamDetail.category?.name.let {
                if (!it.isNullOrBlank()) {
                    // When content_type or its code is null, the text set above is kept,
                    // whether or not a category name exists.
                    mExamDetail.content_type?.code?.let { code ->
                        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(code)
                    }
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryName).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryName).text =
                        LabelUtils().formatCategoryName(mExamDetail.category?.name)
                } else {
                    mExamDetail.content_type?.code?.let { code ->
                        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(code)
                    }
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryName).visibility = View.GONE
                }
            }

            // A null provider makes the provider name null, and TextView shows null text as empty.
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mExamDetail.name
            ImageLoader.loadProviderImage(itemView.findViewById<ImageView>(ViewIds.imgProvider),
                mExamDetail.provider?.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = mExamDetail.provider?.name

            itemView.findViewById<ImageView>(ViewIds.imgType_layoutType).setImageResource(R.drawable.ic_v2_test)
            itemView.findViewById<ImageView>(ViewIds.imgPeriod).setImageResource(R.drawable.ic_v2_event)

            // A transaction's end date takes priority. The exam's content period is used only when
            // there is no transaction.
            val transaction = mExamDetail.transaction
            if (transaction != null) {
                // A null or empty end date both show "no_expiry".
                if (transaction.datetime_end.isNullOrEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text =
                        dataManager.getDict("no_expiry")
                } else {
                    val headExpired: String = transaction.datetime_end
                    val dateExpired = DateFormatter.normalizeDateTime(headExpired)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text =
                        String.format("%s %s", dataManager.getDict("expired_on"),
                            DateFormatter.formatDateTimeText(dateExpired))
                }

            } else {
                // type_expire picks the text. Null or any unknown value shows "no_expiry", 2 shows
                // a duration in days, and 1 shows a start-to-end date range.
                val period: BaseContentPeriod? = mExamDetail.content_period_doing

                when (period?.type_expire) {
                    null -> itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text =
                        dataManager.getDict("no_expiry")
                    // This branch is reached only when period?.type_expire gave 2, so period is
                    // not null here. The duration goes through DateFormatter.toDays, and the text
                    // reads as the plural day count followed by "of_testing_period".
                    2 -> {
                        if (period!!.duration != null) {
                            val duration = period.duration!!.toInt()
                            val days = DateFormatter.toDays(duration)
                            itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text = String.format(
                                "%s %s",
                                PluralFormatter.formatChoice(dataManager.getDict("days"),
                                    days),
                                dataManager.getDict("of_testing_period")
                            )
                        } else {
                            itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text =
                                dataManager.getDict("no_expiry")
                        }
                    }
                    1 -> {
                        // Neither date is checked for null here, and both go straight to
                        // normalizeDateTime.
                        val datetimeStart = period!!.datetime_start
                        val datetimeEnd = period.datetime_end
                        val dateStart = DateFormatter.normalizeDateTime(datetimeStart)
                        val dateEnd = DateFormatter.normalizeDateTime(datetimeEnd)
                        itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text =
                            DateFormatter.formatDateRange(dateStart, dateEnd)
                    }
                    else -> itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text =
                        dataManager.getDict("no_expiry")
                }
            }


            // Each bind sets a new listener in place of the old one, so a tap reports the exam
            // bound most recently.
            itemView.setOnClickListener {
                notifyExamClicked(adapter, mExamDetail, it)
            }
        }
    }

    /**
     * Survey-style card whose width is set once, when the holder is created, from the screen
     * width.
     */
    inner class CardSurveyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            val cardWidth: Int = ScreenSizer.percentOfScreenWidth(0.7)

            // Runs only in init, so rebinding a recycled holder does not change the width. It
            // needs the root view's layout params to be set at creation.
            this.itemView.rootView.layoutParams.width = cardWidth
        }

        private fun notifyExamClicked(adapter: ExamAdapter, exam: Exam, view: View) {
            adapter.clickListener?.onExamClicked(exam)
        }

        fun bindExam(mExamDetail: Exam) {
            val adapter = this@ExamAdapter
            val dataManager = adapter.dataManager

            // The top layout is tinted with the primary color even when the branch below hides it.
            ViewStyler.tintBackground(
                itemView.findViewById<RelativeLayout>(ViewIds.layoutSurveyTop),
                dataManager.primaryColor
            )

            itemView.findViewById<ImageView>(ViewIds.imgSurveyType).setImageResource(R.drawable.ic_exam)
            itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = dataManager.getDict("test")

            // With no image, the photo header is hidden and an icon header filled with the primary
            // color is shown. With an image, the photo is loaded and the icon header is hidden.
            // Both branches set both visibilities, so recycled views are reset.
            mExamDetail.image.let {image ->
                if (image.isNullOrEmpty()) {
                    itemView.findViewById<RelativeLayout>(ViewIds.layoutSurveyTop).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop).visibility =
                        View.VISIBLE

                    ViewStyler.fillBackground(
                        itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop),
                        dataManager.primaryColor
                    )
                } else {
                    val imgExam = itemView.findViewById<ImageView>(ViewIds.imgExam)
                    ImageLoader.loadImage(imgExam, mExamDetail.image)

                    itemView.findViewById<RelativeLayout>(ViewIds.layoutSurveyTop).visibility =
                        View.VISIBLE
                    itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop).visibility =
                        View.GONE
                }

            }


            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mExamDetail.name

            // primaryColor must be a string that Color.parseColor accepts, or this throws.
            itemView.findViewById<ImageView>(ViewIds.imgExpiry).setColorFilter(
                Color.parseColor(dataManager.primaryColor))

            // With no transaction, the expiry text comes from the content period's duration.
            val transaction = mExamDetail.transaction
            if (transaction == null) {
                val contentPeriod = mExamDetail.content_period_doing
                // Only a duration that is present and equal to 0 counts as unlimited. A null
                // period or null duration gives null == 0, which is false, so the text is built
                // from toDays(0).
                val isUnlimited =
                    contentPeriod?.duration?.toInt() == 0
                if (isUnlimited) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                        String.format("%s", dataManager.getDict("no_expiry"))
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                        String.format(
                            "%s %s",
                            PluralFormatter.formatChoice(dataManager.getDict("days"),
                                DateFormatter.toDays(contentPeriod?.duration?.toInt() ?: 0)),
                            dataManager.getDict("of_testing_period")
                        )
                }

            } else {
                // Only a null end date shows "no_expiry" here. An empty string goes on to date
                // parsing, unlike the new home card, which checks isNullOrEmpty.
                if (transaction.datetime_end == null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                        String.format("%s", dataManager.getDict("no_expiry"))
                } else {
                    val headExpired: String = transaction.datetime_end
                    val dateExpired = DateFormatter.normalizeDateTime(headExpired)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                        String.format(
                            "%s %s",
                            dataManager.getDict("expired_on"),
                            DateFormatter.formatDateTimeText(dateExpired)
                        )
                }
            }

            // A null category sets empty text, so a recycled card does not keep the previous
            // category.
            if (mExamDetail.category != null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = mExamDetail.category?.name
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
            }

            // The provider is shown only when the DataManager flag is on and the exam has a
            // provider. When hidden, the image is INVISIBLE and still takes up space, while the
            // text is GONE.
            if (dataManager.providerIsEnabled && mExamDetail.provider != null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
                itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).text =
                    String.format("%s", mExamDetail.provider?.name)
                val imgSurdev = itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
                ImageLoader.loadCircleImage(imgSurdev,
                    mExamDetail.provider?.image)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.GONE
                itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
            }

            // Any non-null label is resolved and shown here, including "no_label" and the empty
            // string.
            val label = mExamDetail.label
            if (label != null) {
                val labelUtils = LabelUtils()
                val colorLabel = labelUtils.resolveLabel(itemView.context,
                    dataManager, label
                )

                itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatusLabel).text = colorLabel.label
                ViewStyler.fillLabelBackground(
                    itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus),
                    colorLabel.color
                )
            }

            // This check must come after the block above. "no_label" is first made visible there
            // and hidden here. A null label also hides a status left visible by an earlier bind.
            if(label == null || label == "no_label") {
                itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
            }

            // A new listener replaces the old one on each bind, so a tap reports the exam bound
            // most recently.
            itemView.setOnClickListener {
                notifyExamClicked(adapter, mExamDetail, it)
            }
        }
    }

    /**
     * A single callback that receives the Exam bound to the tapped card, called from either card
     * type.
     */
    interface ExamClickListener {
        fun onExamClicked(exam: Exam)
    }

    companion object ExamAdapterCompanion
}
