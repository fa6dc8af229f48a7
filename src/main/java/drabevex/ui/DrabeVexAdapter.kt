/*
 * Feeds a horizontal RecyclerView with DrabeVex items. bindData supplies the context, DataManager
 * and item list, and RecyclerView then asks for a view type, builds a holder and binds the item at
 * each position. getItemViewType returns 1 for every position, so onCreateViewHolder inflates the
 * card layout and CardProgramViewHolder fills it. Item clicks are forwarded, with the clicked
 * DrabeVex, to an optional OnProgramClickListener.
 */
package drabevex.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex
import com.talsazo.hrd.util.ViewDimens
import app.decoration.ScreenSizer
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewInflater
import extensions.ViewStyler

class DrabeVexAdapter : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    private lateinit var dataManager: DataManager
    /**
     * Size of the list, cached in bindData and returned by getItemCount. It stays 0 until bindData
     * runs, so an unbound adapter shows no rows and never reads the lateinit fields during
     * binding.
     */
    private var itemCount: Int = 0
    private lateinit var contentPrograms: List<DrabeVex>
    lateinit var context: Context
    private var clickListener: OnProgramClickListener? = null

    inner class ContentProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Each item's width is set to ScreenSizer.getWidthByRatio(0.75) when the holder is
            // created, so the width is applied once per holder rather than on every bind.
            itemView.rootView.layoutParams.width = ScreenSizer.getWidthByRatio(0.75)
        }

        private fun onItemClicked(drabeVex: com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex) {
            clickListener?.onProgramClick(drabeVex)
        }

        fun bindContentProgram(drabeVex: com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex) {
            val ivRecommendedImage = itemView.findViewById<ImageView>(ViewIds.imgProfile)
            ImageLoader.loadImage(ivRecommendedImage, drabeVex.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = drabeVex.name

            // Label and code are joined as "label : code". For a label of Program ID and a null
            // code, the text reads "Program ID : ".
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).text = String.format(
                "%s : %s",
                dataManager.getDict("learning_program_id"),
                drabeVex.code ?: "")

            val tvId = itemView.findViewById<TextViewCustom>(ViewIds.tvId)
            ViewStyler.applyTextColor(tvId, dataManager.contentProgramColor)
            val borderId = itemView.findViewById<TextViewCustom>(ViewIds.tvId)
            ViewStyler.applyBorder(borderId, 2, dataManager.contentProgramColor)

            itemView.setOnClickListener { onItemClicked(drabeVex) }
        }
    }

    inner class CardProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivTopImage = itemView.findViewById<ImageView>(ViewIds.imgItem)
        private val ivIcon = itemView.findViewById<ImageView>(ViewIds.imgIconTitle)
        private val tvType = itemView.findViewById<TextViewCustom>(ViewIds.tvTitleName)
        private val tvContentName = itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)

        init {
            itemView.rootView.layoutParams.width = ScreenSizer.getWidthByRatio(0.75)
        }

        private fun onItemClicked(drabeVex: com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex) {
            clickListener?.onProgramClick(drabeVex)
        }

        fun bindCardProgram(drabeVex: com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex) {

            ImageLoader.loadCardImage(ivTopImage, drabeVex.image)

            IconBinder.bindIcon(ivIcon, R.drawable.ic_learning_program)
            // Color.parseColor throws IllegalArgumentException if contentSurveyColor is not a
            // valid color string.
            ivIcon.setColorFilter(Color.parseColor(dataManager.contentSurveyColor))

            tvType.text = dataManager.getDict("content_program")
            ViewStyler.applyTextColor(tvType, dataManager.contentSurveyColor)

            tvContentName.text = drabeVex.name

            // The listener is set on every bind, so a recycled holder reports the item it
            // currently shows.
            itemView.setOnClickListener { onItemClicked(drabeVex) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 0 selects the content layout; any other value selects the card layout.
        return if (viewType == 0) {
            val newContentProgramViewItem =
                ViewInflater.inflate(parent, R.layout.vh_content_program_item)
            ContentProgramViewHolder(newContentProgramViewItem)
        } else {
            val newCardProgramViewItem = ViewInflater.inflate(
                parent,
                R.layout.view_card_new_learning_program
            )
            CardProgramViewHolder(newCardProgramViewItem)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentProgramViewHolder -> holder.bindContentProgram(contentPrograms[position])
            is CardProgramViewHolder -> holder.bindCardProgram(contentPrograms[position])
        }

        // Margins are applied on every bind with the current position, because holders are reused
        // across positions. The cast assumes item views carry RecyclerView.LayoutParams.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        ViewDimens.applyMarginsForState(context, params, holder.itemView, position)
    }

    /**
     * Must run before the adapter is attached, because context, dataManager and contentPrograms
     * are lateinit and read during binding. The context must be an Activity, or the cast throws
     * ClassCastException.
     */
    fun bindData(
        context: Context,
        dataManager: DataManager,
        contentProgram: List<com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex>
    ) {
        this.context = context
        this.setActivity(context as Activity)
        this.dataManager = dataManager
        this.contentPrograms = contentProgram
        this.itemCount = contentProgram.size
    }

    fun setActivity(activity: Activity) {
    }

    fun setOnProgramClickListener(listener: OnProgramClickListener) {
        clickListener = listener
    }

    /**
     * Receives the DrabeVex of the tapped item. With no listener set, taps are ignored.
     */
    interface OnProgramClickListener {
        fun onProgramClick(drabeVex: com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex)
    }

    override fun getItemCount() = itemCount

    companion object
}
