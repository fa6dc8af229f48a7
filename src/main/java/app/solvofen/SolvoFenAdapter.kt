/*
 * Shows a list of SolvoFen items as cards, using one of two card layouts chosen by the DataManager
 * dynamic-card flag. setData must run before the RecyclerView asks for item types or binds rows,
 * because context, dataManager and publicLearnings are lateinit and are read there.
 * onBindViewHolder hands each item to the matching holder, which fills its views from the item and
 * from dataManager dictionary strings and colours. It then applies position-based margins. A tap
 * on a card goes through onItemClick to whichever OnItemClickListener was registered with
 * setClickListener.
 */
package app.solvofen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import app.decoration.ScreenSizer
import extensions.ImageLoader
import extensions.ViewInflater
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ViewDimens
import de.hdodenhof.circleimageview.CircleImageView

class SolvoFenAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    companion object
    {
        // getItemViewType returns one of these, and onCreateViewHolder treats any value other than
        // TYPE_HALF_CARD as the description card.
        const val TYPE_HALF_CARD = 0
        const val TYPE_DESCRIPTION_CARD = 1
    }


    /**
     * Stays null until setClickListener is called, and taps before then are dropped by the safe
     * call in onItemClick.
     */
    private var clickListener: OnItemClickListener? = null
    /**
     * Assigned only in setData, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var publicLearnings: List<SolvoFen>
    lateinit var context: Context
    private lateinit var dataManager: DataManager


    /**
     * Holds the list size as it was when setData ran, and getItemCount returns this value rather
     * than asking the list again.
     */
    private var count: Int = 0

    interface OnItemClickListener
    {
        fun onItemClick(solvoFen: SolvoFen)
    }

    inner class HalfCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {

        init
        {
            // Runs once when the holder is created, not on each bind, so the width set from
            // ScreenSizer.widthPercent(0.7) carries over to every item this holder is reused for.
            itemView.rootView.layoutParams.width = ScreenSizer.widthPercent(0.7)
        }


        /**
         * The lint suppression covers the String.format calls below, which pass no Locale.
         */
        @SuppressLint("DefaultLocale")
        fun bind(solvoFen: SolvoFen)
        {

            itemView.findViewById<ImageView>(ViewIds.imgIconTop).setImageResource(R.drawable.ic_v2_public_learning)

            itemView.findViewById<TextViewCustom>(ViewIds.tvTypeTop).apply {
                text = dataManager.getDict("public_learning")
            }

            // Each branch sets both layoutImage and layoutIconTop, because a recycled holder would
            // otherwise keep the visibility left by a previous item. With no image, the icon
            // header shows, tinted with the SolvoFen content colour.
            val image = solvoFen.image
            if (image.isNullOrEmpty())
            {
                itemView.findViewById<RelativeLayout>(ViewIds.layoutImage).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop).visibility =
                    View.VISIBLE

                ViewStyler.setBackgroundColor(
                    itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop),
                    dataManager.getContentSolvoFenColor()
                )
            } else
            {
                ImageLoader.loadImage(
                    itemView.findViewById<ImageView>(ViewIds.imgExam),
                    image
                )
                itemView.findViewById<RelativeLayout>(ViewIds.layoutImage).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop).visibility =
                    View.GONE
            }


            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = solvoFen.name
            itemView.findViewById<ImageView>(ViewIds.imgDuration).setColorFilter(Color.parseColor(dataManager.primaryColor)
            )
            // Reset to visible on every bind, because the no-dates branch below hides it and a
            // reused holder would stay hidden.
            itemView.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE

            // A nonzero duration_expire takes precedence over the start and end dates. The day
            // count from DateFormatter.toDays goes through PluralFormatter with the "days"
            // dictionary entry, and the result is joined to the "of_learning_period" phrase by a
            // single space.
            if (solvoFen.duration_expire != 0)
            {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).apply {
                    val dayCount = DateFormatter.toDays(solvoFen.duration_expire)
                    text = java.lang.String.format(
                        "%s %s",
                        PluralFormatter.formatChoice(
                            dataManager.getDict("days"),
                            dayCount
                        ),

                        dataManager.getDict("of_learning_period")
                    )
                }
            } else
            {
                val datetimeStart = solvoFen.datetime_start
                val datetimeEnd = solvoFen.datetime_end

                // Both dates empty hides the duration row, and a start date with no end date shows
                // the "no_expiry" text. Every other case, meaning an end date is present, is
                // formatted as a range from the two normalised values.
                if (datetimeStart.isNullOrEmpty() && datetimeEnd.isNullOrEmpty())
                {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.GONE
                } else if (!datetimeStart.isNullOrEmpty() && datetimeEnd.isNullOrEmpty())
                {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).apply {
                        text = dataManager.getDict("no_expiry")
                    }
                } else
                {
                    val startDateTime = DateFormatter.normalizeDateTime(datetimeStart)
                    val endDateTime = DateFormatter.normalizeDateTime(datetimeEnd)

                    itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).apply {
                        text = DateFormatter.formatDateRange(startDateTime, endDateTime)
                    }
                }
            }


            val category = solvoFen.category

            if (category != null)
            {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).apply {
                    text = category.name
                }
            } else
            {
                // Clears the text explicitly so a reused holder does not keep the previous item's
                // category.
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).apply {
                    text = ""
                }
            }

            val provider = solvoFen.provider
            // The provider row needs both a provider on the item and the global providerIsEnabled
            // flag. Otherwise the name is GONE while the avatar is INVISIBLE, so the avatar still
            // keeps its space in the layout.
            if (provider != null && dataManager.providerIsEnabled)
            {
                itemView.findViewById<TextViewCustom>(ViewIds.tvProviderName).apply {
                    visibility = View.VISIBLE
                    text = String.format(
                        "%s",
                        provider.name
                    )

                }
                ImageLoader.loadCircleImage(
                    itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider),
                    provider.image
                )

                itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
            } else
            {
                itemView.findViewById<TextViewCustom>(ViewIds.tvProviderName).apply {
                    visibility = View.GONE

                }
                itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
            }

            val label = solvoFen.label
            if (label != null)
            {
                // LabelUtils turns the raw label into display text and a colour, and that colour
                // tints the status background.
                val resolvedLabel = LabelUtils().resolveLabel(itemView.context, dataManager, label)

                itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = resolvedLabel.label
                ViewStyler.setBackgroundTint(
                    itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus),
                    resolvedLabel.color
                )

            }
            // Runs after the block above and overrides its visibility, so a "no_label" value is
            // still resolved but its badge ends up hidden.
            if (solvoFen.label == null || solvoFen.label == "no_label")
            {
                itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
            }


            // The listener is replaced on each bind and captures the item bound now, so a tap
            // always reports the item currently shown in this holder.
            itemView.setOnClickListener { view ->
                onItemClick(
                    this@SolvoFenAdapter,
                    solvoFen,
                    view
                )
            }

        }
    }


    /**
     * Unlike the half card, this holder leaves the inflated layout width as it is and does not use
     * the provider-enabled flag.
     */
    inner class DescriptionCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {


        fun bind(solvoFen: SolvoFen)
        {
            val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
            // Loaded on every bind even when the item has no image, leaving the outcome for a null
            // or empty value to ImageLoader.
            ImageLoader.loadImage(imgItem, solvoFen.image)

            itemView.findViewById<ImageView>(ViewIds.imgType).apply {
                setImageResource(R.drawable.ic_v2_public_learning)
                // Color.parseColor throws IllegalArgumentException if the configured colour string
                // cannot be parsed.
                setColorFilter(Color.parseColor(dataManager.getContentSolvoFenColor()))
            }

            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).apply {
                text = dataManager.getDict("public_learning")
                ViewStyler.setTextColor(
                    this,
                    dataManager.getContentSolvoFenColor()
                )
            }

            val category = solvoFen.category

            if (category != null)
            {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryTag).apply {
                    // The category tag is shown only when a category exists and is hidden
                    // otherwise, so recycled rows do not show a stale tag.
                    text = LabelUtils().formatCategory(category.name)
                    visibility = View.VISIBLE
                }

            }else
            {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryTag).visibility = View.GONE
            }


            itemView.findViewById<TextViewCustom>(ViewIds.tvName).apply {
                text = solvoFen.name

            }

            itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).apply {
                // Html.fromHtml parses the description as HTML, and toString keeps only its plain
                // text without styling spans. A null description shows as empty text.
                text =
                    if (solvoFen.desc != null) Html.fromHtml(solvoFen.desc).toString() else ""
            }

            // Both lookups are null-safe, so an item without a provider gets whatever
            // loadOptionalImage does for null and an empty provider name.
            ImageLoader.loadOptionalImage(itemView.findViewById(ViewIds.imgProvider), solvoFen.provider?.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).apply {
                text = solvoFen.provider?.name
            }


            itemView.setOnClickListener { view ->
                onItemClick(
                    this@SolvoFenAdapter,
                    solvoFen,
                    view
                )
            }
        }
    }

    private fun onItemClick(
        classesAdapter: SolvoFenAdapter,
        item: SolvoFen,
        v: View
    )
    {
        // Only the item is passed on to the registered listener.
        clickListener?.onItemClick(item)
    }

    fun setData(
        context: Context,
        dataManager: DataManager,
        publicLearnings: List<SolvoFen>
    )
    {
        this.context = context
        // The cast requires an Activity, and any other Context throws ClassCastException here,
        // before any field is assigned.
        setActivity(context as Activity)

        this.dataManager = dataManager
        this.publicLearnings = publicLearnings
        // No notify call follows, so this suits a freshly created adapter, which is how
        // SolvoFenSectionViewHolder uses it.
        this.count = publicLearnings.size
    }

    fun setActivity(activity: Activity){
        // Intentionally empty: the activity is not kept
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder
    {
        // The view type comes from getItemViewType, so this branch follows the global dynamic-card
        // flag.
        return if (viewType == TYPE_HALF_CARD)
        {
            val view = ViewInflater.inflate(parent, R.layout.view_card_public_learning_half)
            HalfCardViewHolder(view)
        } else
        {
            val view =
                ViewInflater.inflate(parent, R.layout.view_card_new_home_description)
            DescriptionCardViewHolder(view)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    )
    {
        // Both holder types bind the item at the same index in publicLearnings, which getItemCount
        // bounds through count.
        when (holder)
        {
            is HalfCardViewHolder -> holder.bind(publicLearnings[position])
            is DescriptionCardViewHolder -> holder.bind(publicLearnings[position])
        }

        // The cast assumes the item view sits directly in a RecyclerView. Margins are then chosen
        // by ViewDimens from the adapter position.
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        ViewDimens.applyMarginsForState(
            context,
            layoutParams,
            holder.itemView,
            position
        )
    }

    fun setClickListener(listener: OnItemClickListener)
    {
        clickListener = listener
    }

    override fun getItemCount(): Int = count

    override fun getItemViewType(position: Int): Int
    {
        // The result ignores position, so every card in one list uses the same layout, and it can
        // change only when the DataManager flag changes.
        return if (dataManager.getDynamicCardIsEnable())
        {
            TYPE_DESCRIPTION_CARD
        } else TYPE_HALF_CARD
    }
}
