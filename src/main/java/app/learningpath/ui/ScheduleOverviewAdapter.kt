/*
 * Binds each learning-path slot to one overview row: its name, a content-type icon and, when the
 * slot has progress, a tinted bar and percent label, all coloured from the learning path's theme
 * config. setup must run before the adapter is attached, because the item count and every bind
 * read lateinit fields that setup fills. Clicking a row opens a ContentDetailDialog for the
 * schedule path whose id matches the slot, together with every schedule path of type "slot".
 */
package app.learningpath.ui

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ContentDetailDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.ThemeUtils
import numbers.PercentUtils
import extensions.IconBinder
import extensions.ViewInflater
import extensions.ViewStyler

class ScheduleOverviewAdapter : RecyclerView.Adapter<ScheduleOverviewAdapter.ScheduleSlotViewHolder>() {

    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    private lateinit var mLearningPath: LearningPath
    /**
     * Starts empty so it can be read before setup. setup then points it at the caller's own list
     * instead of a copy.
     */
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()
    /**
     * Drives both the row count and binding, so reading it before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSlotList: List<Slot>

    override fun onBindViewHolder(holder: ScheduleSlotViewHolder, position: Int) {
        // Positions map one-to-one onto mSlotList, so row n shows the nth slot.
        holder.bindSlot(mSlotList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleSlotViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_material_schedule_overview_item)
        return ScheduleSlotViewHolder(view)
    }

    fun setup(
        context: Context,
        mDataManager: DataManager,
        mLearningPath: LearningPath,
        mSchedulePathList: ArrayList<SchedulePath>,
        mSlotList: List<Slot>,
        mMaterial: Material
    ) {
        this.context = context
        // Throws ClassCastException when the context is not an Activity.
        activity = context as Activity
        this.mDataManager = mDataManager
        this.mLearningPath = mLearningPath
        schedulePathList = mSchedulePathList
        this.mSlotList = mSlotList
    }

    override fun getItemCount(): Int {
        return mSlotList.size
    }

    inner class ScheduleSlotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSlot(slot: Slot) {
            val adapter = this@ScheduleOverviewAdapter

            // Theme and config may be null. Each colour below then falls back to an empty hex
            // string, except the progress track, which falls back to white.
            val theme = adapter.mLearningPath.theme_config
            val config = theme?.config

            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = slot.name ?: ""
            ViewStyler.setTextColorHex(
                itemView.findViewById<TextViewCustom>(ViewIds.tvName),
                config?.text_color ?: ""
            )

            ViewStyler.setBackgroundColorHex(
                itemView.findViewById<LinearLayout>(ViewIds.rootview),
                config?.overview_menu_background_color ?: ""
            )

            val content = slot.content
            // Content type 2 always gets the YouTube drawable. Any other type, including a null
            // content, is resolved by ContentUtils from the content-type code, with an empty code
            // when that code is missing.
            val iconRes = if (content?.type == 2) R.drawable.ic_v2_youtube else ContentUtils.getContentIconRes(slot.content?.content_type?.code ?: "")

            IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.iconType), iconRes)
            ViewStyler.setImageTintHex(
                itemView.findViewById<ImageView>(ViewIds.iconType),
                config?.text_color ?: ""
            )

            val progress = slot.progress
            if (progress != null) {
                // Tertiary colour at half opacity, white when no tertiary colour is set
                val progressIndicatorBgColor = (config?.tertiary_text_color?.takeIf { it.isNotEmpty() }?.let { "#80${it.substring(1)}" } ?: "#FFFFFF")
                // Drops the colour's first character and prefixes alpha 80, so "#336699" becomes
                // "#80336699", which Color.parseColor reads as ARGB.
                itemView.findViewById<ProgressBar>(ViewIds.progressBar).backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor(progressIndicatorBgColor))

                // The bar colour comes from ThemeUtils for the status, and a null status is
                // treated as 0.
                itemView.findViewById<ProgressBar>(ViewIds.progressBar).progressTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        ThemeUtils.getProgressColor(
                            adapter.mDataManager,
                            progress.status ?: 0
                        )
                    )
                )
                // The same toPercent result fills both the bar and the label below it, and a null
                // percent counts as 0.
                itemView.findViewById<ProgressBar>(ViewIds.progressBar).progress = PercentUtils.toPercent(progress.percent ?: 0f)
                // The label colour is set in layers: the status colour first, then the failed
                // colour for status -5, then the tertiary text colour for status 0. A null status
                // gets the colour for 0 but not the tertiary override, because the status == 0
                // check sees null.
                ViewStyler.setTextColorHex(
                    itemView.findViewById<TextViewCustom>(ViewIds.tvPercent),
                    ThemeUtils.getProgressColor(
                        adapter.mDataManager,
                        progress.status ?: 0
                    )
                )
                // If toPercent returns 75, the label reads "75%", since %% emits a literal percent
                // sign.
                itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).text = "%s%%".format(PercentUtils.toPercent(progress.percent ?: 0f))
                if (progress.status == -5) {
                    ViewStyler.setTextColorHex(
                        itemView.findViewById<TextViewCustom>(ViewIds.tvPercent),
                        adapter.mDataManager.getProgressFailedColor()
                    )
                }
                if (progress.status == 0) {
                    ViewStyler.setTextColorHex(
                        itemView.findViewById<TextViewCustom>(ViewIds.tvPercent),
                        config?.tertiary_text_color ?: ""
                    )
                }

                itemView.findViewById<RelativeLayout>(ViewIds.layoutProgress).visibility = View.VISIBLE
            } else {
                // Rows are recycled, so visibility is set in both branches. Without this, a row
                // that once showed progress would keep its bar.
                itemView.findViewById<RelativeLayout>(ViewIds.layoutProgress).visibility = View.GONE
            }

            // Rebuilt on each bind as a new list of only the schedule paths whose type is "slot",
            // and handed to the dialog.
            val schedulePaths = ArrayList(adapter.schedulePathList.filter { it.type == "slot" })

            itemView.setOnClickListener { view ->
                val slotContext = itemView.context
                // Uses the last schedule path with the slot's id when several match. The !! throws
                // NullPointerException if none matches.
                val dialog = ContentDetailDialog(
                    slotContext,
                    adapter.mDataManager,
                    adapter.schedulePathList.findLast { it.id == slot.id }!!,
                    adapter.mLearningPath,
                    schedulePaths
                )
                dialog.show()
            }
        }
    }
}
