/*
 * Binds a description text and a list of attached materials (web links, audio/video, PDFs and
 * images) into one list row, and pauses the media players it created when the bound lifecycle
 * pauses. Each bind method stores the description and materials, registers the holder on the given
 * lifecycle and calls updateContent. updateContent collapses the row to zero height when both are
 * empty, or else fills the views and wires the see-more button. The description starts clamped to
 * four lines, and a pre-draw listener shows the button once the laid-out text is found truncated.
 * The handles list keeps the players from the latest populate so onPause can reach them.
 */
package com.talsazo.hrd.ui.main.content.minor.information.viewholder.general.attach

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.util.MaterialRenderer

class DescriptionAttachViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView), LifecycleObserver {
    /**
     * True while the description shows in full; populateViews resets it so a recycled row starts
     * collapsed.
     */
    private var expanded: Boolean = false
    private var description: String? = null
    private var lifecycle: Lifecycle? = null
    /**
     * Controllers for the audio/video materials added by populateViews, collected for onPause.
     */
    private val handles = ArrayList<LivePlayerController>()
    private var materialList:List<Slot>?=null

    /**
     * Flips expanded and animates maxLines over 100 ms, either up to 1000 so the text is
     * effectively unclamped or back down to 4, then swaps the button label between the "see_less"
     * and "see_more" dictionary entries.
     */
    private fun toggleDescription(rowView: View) {
        if (!expanded) {
            expanded = true
            ObjectAnimator.ofInt(rowView.findViewById<TextViewCustom>(ViewIds.descriptionText), "maxLines", 1000)
                .setDuration(100).start()
            rowView.findViewById<ButtonCustom>(ViewIds.seeMoreButton).text = dataManager.getDict("see_less")

        } else {
            expanded = false
            ObjectAnimator.ofInt(rowView.findViewById<TextViewCustom>(ViewIds.descriptionText), "maxLines", 4)
                .setDuration(100).start()
            rowView.findViewById<ButtonCustom>(ViewIds.seeMoreButton).text = dataManager.getDict("see_more")
        }

    }

    // Shows the "see more" button only when the description is cut off.
    private fun checkEllipsis(rowView: View): Boolean {
        // The layout stays null until the TextView has been laid out, and in that case nothing
        // changes.
        val layout: Layout? =rowView.findViewById<TextViewCustom>(ViewIds.descriptionText).layout

        layout?.let { l ->
            val lines = l!!.lineCount
            if (lines > 0) {
                // Truncation at maxLines shows up as an ellipsis on the last visible line, so only
                // that line is checked. The button is only made visible here, never hidden.
                if (l.getEllipsisCount(lines - 1) > 0) {
                    rowView.findViewById<ButtonCustom>(ViewIds.seeMoreButton).visibility = View.VISIBLE
                }
            }
        }
        // Always true, so the draw pass that triggered the check is never cancelled.
        return true
    }

    fun bindInformation(mInformation: Information,lifecycle: Lifecycle) {
        this.materialList = mInformation.material_list
        this.description = mInformation.desc
        this.lifecycle = lifecycle
        // Registers the holder so the ON_PAUSE handler below is delivered for this lifecycle.
        lifecycle.addObserver(this)
        updateContent()
    }
    fun bindCheckList(mCheckList: CheckList,lifecycle: Lifecycle) {
        this.materialList = mCheckList.material_list
        this.description = mCheckList.desc
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
        updateContent()
    }

    fun updateContent() {
        // For example, desc "" with material_list null gives the row zero height, and none of its
        // views are repopulated.
        if (description.isNullOrEmpty()&&materialList.isNullOrEmpty()) {
            itemView.layoutParams?.height = 0
        } else {
            itemView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            populateViews()
            bindClickListeners()
        }
    }

    fun bindClickListeners() {
        itemView.findViewById<ButtonCustom>(ViewIds.seeMoreButton).setOnClickListener {
            toggleDescription(itemView)
        }
    }

    fun populateViews() {
        itemView.findViewById<TextViewCustom>(ViewIds.descriptionTitle).text = dataManager.getDict("description")
        itemView.findViewById<ButtonCustom>(ViewIds.seeMoreButton).text = dataManager.getDict("see_more")
        // Resetting both the flag and maxLines keeps the text and the button label in step after
        // recycling.
        expanded = false
        itemView.findViewById<TextViewCustom>(ViewIds.descriptionText).maxLines = 4
        if (description.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.descriptionText).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.descriptionText).visibility = View.VISIBLE
        }
        itemView.findViewById<TextViewCustom>(ViewIds.descriptionText).text = description

        // Runs before each draw until the text has been laid out, so the ellipsis check sees it
        // then; it removes itself at that point, so binds add no listeners that stay.
        itemView.findViewById<TextViewCustom>(ViewIds.descriptionText).viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val textView = itemView.findViewById<TextViewCustom>(ViewIds.descriptionText)
                if (textView.layout != null) textView.viewTreeObserver.removeOnPreDrawListener(this)
                return checkEllipsis(itemView)
            }
        })
        itemView.findViewById<ButtonCustom>(ViewIds.seeMoreButton).setTextColor(Color.parseColor(dataManager.primaryColor))

        // Clears the materials of the previous bind so rebinding does not stack duplicate rows.
        itemView.findViewById<LinearLayout>(ViewIds.materialContainer).removeAllViews()
        if(!materialList.isNullOrEmpty()&&materialList!=null) {
            // Drops the earlier controllers before the new ones are collected.
            handles.clear()
            materialList?.forEachIndexed { index, slot ->
                val viewForAdd = LayoutInflater.from(itemView.context).inflate(
                    R.layout.view_material, null, false
                )
                // Dispatches on the content type code. A slot with any other code, or with no
                // code, is inflated but never added. A null content throws here.
                when (slot.content!!.content_type?.code ?: null) {
                    "material.weblink" -> {
                        MaterialRenderer(
                            itemView.context,
                            dataManager
                        ).bindWebLink(
                            viewForAdd, slot.content
                        )
                        itemView.findViewById<LinearLayout>(ViewIds.materialContainer).addView(viewForAdd)
                    }
                    "audio.audio", "video.video" -> {
                        // Each media item gets its own controller, which MaterialRenderer drives
                        // and onPause later pauses.
                        val videoController = LivePlayerController()
                        MaterialRenderer(
                            itemView.context,
                            dataManager
                        ).bindMedia(
                            viewForAdd, slot.content.content_type?.code!!,
                            slot.content, videoController
                        )
                        itemView.findViewById<LinearLayout>(ViewIds.materialContainer).addView(viewForAdd)
                        handles.add(videoController)


                    }
                    "material.pdf" -> {
                        MaterialRenderer(
                            itemView.context,
                            dataManager
                        ).bindPdf(
                            viewForAdd, slot.content
                        )
                        itemView.findViewById<LinearLayout>(ViewIds.materialContainer).addView(viewForAdd)


                    }
                    "material.image" -> {
                        MaterialRenderer(
                            itemView.context,
                            dataManager
                        ).bindImage(
                            viewForAdd, slot.content.url
                        )
                        itemView.findViewById<LinearLayout>(ViewIds.materialContainer).addView(viewForAdd)
                    }

                }


            }
            // Made visible only when at least one slot exists.
            itemView.findViewById<LinearLayout>(ViewIds.materialContainer).visibility = View.VISIBLE
        }

    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {

        // Pauses every controller collected by the latest populate with materials.
        if (handles.isNotEmpty())
            for (i in handles)
                i.pause()
    }


}
