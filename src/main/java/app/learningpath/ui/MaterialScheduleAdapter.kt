/*
 * Shows a learning path's materials as a vertical list: row 0 is a LearningPathViewHolder2 summary
 * built from the same path data, and every later row is a section card for one material with its
 * own nested slot list. bindData must run before the RecyclerView creates or binds holders,
 * because both holder types read the lateinit fields it sets. Each section card takes its colours
 * from the path's theme, shows an optional date range, opens a description dialog from its icon,
 * and hands the material's slot_list to a fresh SlotListAdapter.
 */
package app.learningpath.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.learningpath.ui2.LearningPathViewHolder2

import com.talsazo.bki.R
import com.talsazo.hrd.custom.dialog.custom.SectionDescriptionDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseThemeConfig
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ViewDimens

import extensions.applyBackgroundColor
import extensions.applyTextColor
import extensions.inflate
import extensions.setTint

class MaterialScheduleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Materials in display order; row n (n ≥ 1) shows materialList[n - 1].
     */
    private var materialList = ArrayList<Material>()
    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var learningPath: LearningPath
    private var schedulePathList: ArrayList<SchedulePath> = arrayListOf()
    /**
     * Passed unchanged to LearningPathViewHolder2; nothing else in this adapter reads it.
     */
    private var index = 0

    companion object {
        private const val VIEW_TYPE_DURATION = 0
        private const val VIEW_TYPE_SECTION_HEADER = 1
    }

    /**
     * Stores everything both holder types read. Context must be an Activity or the cast throws
     * ClassCastException. Call it before the adapter is attached, since onCreateViewHolder and the
     * section cards read the lateinit fields and would throw UninitializedPropertyAccessException
     * otherwise.
     */
    fun bindData(
        context: Context,
        dataManager: DataManager,
        learningPath: LearningPath,
        schedulePathList: ArrayList<SchedulePath>,
        materialList: ArrayList<Material>,
        index: Int
    ) {
        this.context = context
        val activity = context as Activity
        this.dataManager = dataManager
        this.learningPath = learningPath
        this.schedulePathList = schedulePathList
        this.materialList = materialList
        this.index = index
    }

    override fun getItemCount(): Int {
        // With an empty material list the adapter still shows the single summary row.
        return materialList.size + 1 // +1 for LearningPathViewHolder2 at position 0
    }

    /**
     * Only position 0 is the summary row; every other position is a section card.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_DURATION
        } else {
            VIEW_TYPE_SECTION_HEADER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_DURATION) {
            val view = parent.inflate(R.layout.vh_material_schedule_path_duration)
            LearningPathViewHolder2(
                parent.context, view, dataManager, learningPath, schedulePathList, materialList, index
            )
        } else {
            val view = parent.inflate(R.layout.vh_material_schedule_section_header_card_view)
            SectionHeaderViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SectionHeaderViewHolder) {
            // Shift past the summary row: position 1 binds materialList[0], position 3 binds
            // materialList[2].
            val actualPosition = position - 1
            holder.bindMaterial(materialList[actualPosition])
        } else if (holder is LearningPathViewHolder2) {
            // The summary row gets its data from its constructor in onCreateViewHolder, so binding
            // only applies its margins through ViewDimens.
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins(context, layoutParams, 16, 0, 16, 20, holder.itemView)
        }
    }

    /**
     * Card for one material; it reads the outer adapter's learningPath, dataManager,
     * schedulePathList and context, which is why it is an inner class.
     */
    open inner class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Replaced on every bind, so a recycled card never keeps the previous material's slots.
         */
        private lateinit var slotAdapter: SlotListAdapter

        fun bindMaterial(material: Material) {
            // Throws if the path has no theme_config or config, so the theme must be present
            // before any card binds.
            val themeConfig = learningPath.theme_config?.config!!

            itemView.findViewById<TextViewCustom>(R.id.tvSortSection).apply {
                applyTextColor(themeConfig.main_color)
                // layoutPosition counts the summary row, so the first material is numbered 1, the
                // second 2, and so on.
                text = layoutPosition.toString()
            }

            itemView.findViewById<TextViewCustom>(R.id.tvSectionName).apply {
                applyTextColor(themeConfig.text_color)
                text = material.name
            }

            itemView.findViewById<TextViewCustom>(R.id.tvDuration).apply {
                applyTextColor(themeConfig.tertiary_text_color)
            }

            itemView.findViewById<ConstraintLayout>(R.id.layoutSessionHeader).apply {
                // Falls back to overview_background_color when menu_background_color is null.
                applyBackgroundColor(
                    themeConfig.menu_background_color ?: themeConfig.overview_background_color
                )
            }

            // Set section duration or hide
            if (learningPath.type_learning_path == 0) {
                // Path type 0 never shows dates. Visibility is set explicitly in every branch
                // because a recycled card keeps whatever state the previous material left on
                // tvDuration.
                itemView.findViewById<TextViewCustom>(R.id.tvDuration).visibility = View.GONE
            } else {
                val startDateTime = material.datetime_start.let { DateTimeHelper.normalizeDateTime(it) }
                val endDateTime = material.datetime_end.let { DateTimeHelper.normalizeDateTime(it) }

                // The range is hidden only when both normalized values are empty; one non-empty
                // end is enough to show formatDateRange's output.
                if (startDateTime.isEmpty() && endDateTime.isEmpty()) {
                    itemView.findViewById<TextViewCustom>(R.id.tvDuration).visibility = View.GONE
                } else {
                    itemView.findViewById<TextViewCustom>(R.id.tvDuration).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(R.id.tvDuration).text =
                        DateTimeHelper.formatDateRange(startDateTime, endDateTime)
                }
            }

            itemView.findViewById<ImageView>(R.id.icDoc).apply {
                setTint(themeConfig.text_color)
                // The listener captures this bind's material, so rebinding a recycled card
                // replaces it with the new one.
                setOnClickListener {
                    showScheduleDialog(itemView, material, themeConfig, it)
                }
            }

            // bindSlotAdapter must run first, because setupRecyclerView reads the lateinit
            // slotAdapter.
            bindSlotAdapter(material)
            setupRecyclerView()
        }

        private fun showScheduleDialog(
            itemView: View,
            material: Material,
            themeConfig: BaseThemeConfig.Config,
            view: View
        ) {
            val dialog = SectionDescriptionDialog(
                itemView.context,
                dataManager,
                themeConfig,
                learningPath
            )
            // Picks the last schedule path whose id equals the material id; the !! throws
            // NullPointerException if none matches.
            dialog.show(schedulePathList.findLast { it.id == material.id }!!)
        }

        /**
         * Gives a new SlotListAdapter the shared path data plus the material, both whole and as
         * its slot_list.
         */
        fun bindSlotAdapter(material: Material) {
            this.slotAdapter = SlotListAdapter()
            slotAdapter.setup(
                context,
                dataManager,
                learningPath,
                schedulePathList,
                material.slot_list,
                material
            )
        }

        /**
         * Vertical inner list with nested scrolling turned off, so scrolling is left to the outer
         * list.
         */
        fun setupRecyclerView() {
            itemView.findViewById<RecyclerView>(R.id.recyclerViewSlots).apply {
                layoutManager = LinearLayoutManager(itemView.context)
                adapter = slotAdapter
                isNestedScrollingEnabled = false
            }
        }
    }
}
