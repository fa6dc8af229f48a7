/*
 * Shows a list of Survey cards in one of two layouts, chosen for the whole list by a DataManager
 * flag. setData must run before the list binds: it stores the context, data manager and surveys
 * and caches their count. onCreateViewHolder inflates a half-width card or a no-description card
 * by view type. onBindViewHolder dispatches to the matching holder's bind and then applies margins
 * by position. Both inner holders read the adapter's clickListener field at tap time, so
 * setClickListener can be called before or after binding.
 */
package app.survey

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ViewDimens
import de.hdodenhof.circleimageview.CircleImageView
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewInflater
import extensions.ViewStyler
import app.decoration.ScreenSizer

class SurveyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * lateinit, so binding or creating holders before setData throws
     * UninitializedPropertyAccessException; the same holds for surveys and dataManager.
     */
    lateinit var context: Context
    private lateinit var surveys: List<Survey>
    private var clickListener: SurveyClickListener? = null
    /**
     * Size captured when setData runs; getItemCount returns this value, not the list's current
     * size.
     */
    private var itemCount = 0
    private lateinit var dataManager: DataManager
    fun setActivity(activity: Activity) {
        // The activity is not retained.
    }

    /**
     * Any holder that is neither inner type is not bound, but still receives margins below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HalfSurveyViewHolder) {
            holder.bind(surveys[position])
        } else if (holder is NoDescriptionSurveyViewHolder) {
            holder.bind(surveys[position])
        }

        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Margins are set on every bind from the adapter position, after the card contents are
        // filled.
        ViewDimens.applyMarginsForState(context, layoutParams, holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var view: View
        // View type 0 gives the half card; any other value gives the no-description card.
        return if (viewType == 0) {
            view = ViewInflater.inflate(parent, R.layout.view_card_survey_half)!!
            HalfSurveyViewHolder(view)
        } else {
            view = ViewInflater.inflate(parent, R.layout.view_card_new_home_no_description)!!
            NoDescriptionSurveyViewHolder(view)
        }
    }

    fun setData(context: Context, dataManager: DataManager, surveys: List<Survey>) {
        this.context = context
        // The cast throws ClassCastException if the context is not an Activity; setActivity itself
        // keeps nothing.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.surveys = surveys
        itemCount = surveys.size
    }

    fun setClickListener(clickListener: SurveyClickListener) {
        this.clickListener = clickListener
    }

    interface SurveyClickListener {
        fun onSurveyClick(surveys: Survey)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Every position gets the same type: 1 when dynamic cards are enabled, otherwise 0, matching
     * the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataManager.dynamicCardIsEnable) 1 else 0
    }

    inner class NoDescriptionSurveyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(survey: Survey) {

            // These sections are hidden on every bind, whatever the survey holds.
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutOverlay).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.viewSeparator).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.viewSpacer).visibility = View.GONE

            itemView.findViewById<LinearLayout>(ViewIds.layoutMeta).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvBadge).visibility = View.GONE

            ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgItem), survey.image)


            itemView.findViewById<ImageView>(ViewIds.iconType).setImageResource(R.drawable.ic_v2_survey)
            // Color.parseColor throws IllegalArgumentException if the configured color string
            // cannot be parsed.
            itemView.findViewById<ImageView>(ViewIds.iconType).setColorFilter(Color.parseColor(dataManager.contentSurveyColor))

            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict("survey")
            ViewStyler.tintText(
                itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType),
                dataManager.contentSurveyColor
            )

            val getCategoryName = survey.category?.name


            // Both branches set the type label from the content type code, and the !! throws if
            // the survey has no content type or code; the category label is shown only for a
            // non-blank name.
            if (getCategoryName.isNullOrBlank()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                    dataManager.getDict(survey.content_type?.code!!)
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryLabel).visibility = View.GONE
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                    dataManager.getDict(survey.content_type?.code!!)
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryLabel).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryLabel).text =
                    LabelUtils().formatLabel(survey.category?.name)
            }



            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = survey.name

            ImageLoader.loadThumbnail(itemView.findViewById<ImageView>(ViewIds.imgProvider), survey.provider?.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = survey.provider?.name

            IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo), R.drawable.ic_v2_event)


            // A range is shown only when both start and end exist; if either is missing, the
            // no_expiry text is shown.
            if (survey.content_period_doing?.datetime_end == null || survey.content_period_doing?.datetime_start == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text = dataManager.getDict("no_expiry")
            } else {
                val startDate = DateFormatter.normalizeDateTime(survey.content_period_doing?.datetime_start)
                val endDate = DateFormatter.normalizeDateTime(survey.content_period_doing?.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text =
                    DateFormatter.formatDateRange(
                        startDate,
                        endDate
                    )

            }



            // The adapter, not the holder, is passed so the tap handler reads clickListener when
            // the tap happens.
            itemView.setOnClickListener { view -> onItemClick(this@SurveyAdapter, survey, view) }
        }

        private fun onItemClick(holder: SurveyAdapter, survey: Survey, view: View) {
            // With no listener set, the tap is ignored.
            if (holder.clickListener != null) (holder.clickListener)?.onSurveyClick(
                survey
            )
        }
    } //NoDescriptionSurveyViewHolder END/

    inner class HalfSurveyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            // Width is set once when the holder is created, from ScreenSizer.widthFraction(0.7),
            // not on each bind.
            itemView.rootView.layoutParams.width = ScreenSizer.widthFraction(0.7)
        }

        fun bind(survey: Survey) {
            // Type 0 shows a poll and type 1 a questionnaire; any other value leaves the icon and
            // label from the previous survey bound to this recycled holder.
            when (survey.type) {
                0 -> {
                    itemView.findViewById<ImageView>(ViewIds.imgSurveyType).setImageResource(R.drawable.ic_poll)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = dataManager.getDict("poll")
                }

                1 -> {
                    itemView.findViewById<ImageView>(ViewIds.imgSurveyType)
                        .setImageResource(R.drawable.ic_questionnaire)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = dataManager.getDict("questionnaire")
                }
            }

            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = survey.name
            // Throws IllegalArgumentException if the primary color string cannot be parsed.
            itemView.findViewById<ImageView>(ViewIds.iconPrimary).setColorFilter(Color.parseColor(dataManager.primaryColor))

            // Unlike the other card, only a missing end shows no_expiry; a missing start is still
            // passed to normalizeDateTime.
            if (survey.content_period_doing?.datetime_end == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text = dataManager.getDict("no_expiry")
            } else {
                val startDate = DateFormatter.normalizeDateTime(survey.content_period_doing?.datetime_start)
                val endDate = DateFormatter.normalizeDateTime(survey.content_period_doing?.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text = DateFormatter.formatDateRange(startDate, endDate)
            }

            // Setting empty text clears a category left over from a previously bound survey.
            if (survey.category != null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryName).text = survey.category!!.name
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryName).text = ""
            }


            // The provider shows only when the feature is enabled and the survey has one; the
            // image becomes INVISIBLE rather than GONE, so it keeps its space while the text
            // collapses.
            if (dataManager.providerIsEnabled && survey.provider != null ) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
                itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).text = String.format("%s", survey.provider!!.name)
                ImageLoader.loadCircleImage(itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider), survey.provider!!.image)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.GONE
                itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
            }

            itemView.setOnClickListener { view -> onItemClick(this@SurveyAdapter, survey, view) }
        }

        private fun onItemClick(holder: SurveyAdapter, survey: Survey, view: View) {
            // Same handling as the other card: no listener means the tap does nothing.
            if (holder.clickListener != null) holder.clickListener!!.onSurveyClick(
                survey
            )
        }
    } //HalfSurveyViewHolder END/
}
