/*
 * Renders each Material of a learning path as a collapsible section header showing its position
 * number, name, an optional date range and a nested list of its slots. setup must run before the
 * adapter is bound, because every bind reads the lateinit context, data manager and learning path
 * that setup fills. Each bind styles the header from the learning path's theme config and builds a
 * new ScheduleOverviewAdapter for the material's slot_list. Tapping the section flips the
 * material's isShownSlotList flag and rebinds all rows, and the info icon searches the shared
 * schedulePathList by material id to open a description dialog.
 */
package app.learningpath.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.ViewInflater
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.SectionDescriptionDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.DateTimeHelper

class MaterialListAdapter : RecyclerView.Adapter<MaterialListAdapter.MaterialViewHolder>() {


    private lateinit var context: Context
    private lateinit var learningPath: LearningPath
    private lateinit var dataManager: DataManager
    /**
     * The same list is handed to every nested slot adapter and searched by id for the description
     * dialog; setup stores the caller's list by reference.
     */
    private var schedulePathList: ArrayList<SchedulePath> = arrayListOf()
    /**
     * Collapse state is written into each Material's isShownSlotList, so it lives in the model and
     * survives holder recycling.
     */
    private var materialList = arrayListOf<Material>()

    override fun getItemCount() = materialList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder {
        // viewType is ignored, so every row inflates the same header layout.
        return MaterialViewHolder(ViewInflater.inflate(parent, R.layout.vh_material_schedule_overview_header))
    }

    override fun onBindViewHolder(holder: MaterialViewHolder, position: Int) {
        holder.bind(materialList[position])
    }

    inner class MaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private lateinit var adapter: ScheduleOverviewAdapter

        fun bind(mMaterial: Material) {
            with(itemView) {
                // Every styling call below reads this config, so a learning path whose
                // theme_config or config is null throws here.
                var config = learningPath.theme_config?.config!!
                findViewById<TextViewCustom>(ViewIds.tvSortSection).apply {
                    ViewStyler.applyTextColor(this, config.main_color)
                    // Numbering is 1-based from the adapter position; for example, the third
                    // section shows 3.
                    this.text = (adapterPosition + 1).toString()
                }
                findViewById<TextViewCustom>(ViewIds.tvName).apply {
                    this.text = mMaterial.name ?: ""
                    ViewStyler.applyTextColor(this, config.text_color ?: "")
                }
                ViewStyler.applyBorderColor(this.findViewById<View>(ViewIds.viewHeaderBottom), config.menu_border_color)
                ViewStyler.applyBorderColor(this.findViewById<View>(ViewIds.viewHeaderTop), config.menu_border_color)
                findViewById<TextViewCustom>(ViewIds.tvDate).apply {
                    ViewStyler.applyTextColor(this, config.sub_text_color)
                    val type = learningPath.type_learning_path
                    // Type 0 hides the date line entirely; any other type shows it only when at
                    // least one normalized date is non-empty.
                    if (type == 0) {
                        this.visibility = View.GONE
                    } else {
                        var formattedStartDate = DateTimeHelper.normalizeDateTime(mMaterial.datetime_start)
                        var formattedEndDate = DateTimeHelper.normalizeDateTime(mMaterial.datetime_end)
                        if (formattedStartDate.isEmpty() && formattedEndDate.isEmpty())  this.visibility = View.GONE
                        else {
                            this.visibility = View.VISIBLE
                            this.text = DateTimeHelper.formatDateRange(formattedStartDate, formattedEndDate)
                        }
                    }
                }

                // A null flag is treated as expanded and written back, so the !! in the click
                // listener below always finds a value.
                if (mMaterial.isShownSlotList == null) {
                    mMaterial.isShownSlotList = true
                }
                if (mMaterial.isShownSlotList == true) {
                    this.findViewById<RecyclerView>(ViewIds.rvSlotList).visibility = View.VISIBLE
                    this.findViewById<View>(ViewIds.viewHeaderBottom).visibility = View.VISIBLE
                } else {
                    this.findViewById<RecyclerView>(ViewIds.rvSlotList).visibility = View.GONE
                    // The last section keeps its bottom border while collapsed
                    if (adapterPosition != materialList.size-1) {
                        this.findViewById<View>(ViewIds.viewHeaderBottom).visibility = View.GONE
                    } else {
                        this.findViewById<View>(ViewIds.viewHeaderBottom).visibility = View.VISIBLE
                    }
                }

                // A fresh slot adapter is built on every bind, so a recycled holder never keeps
                // the slots of the material it showed before.
                setupSlotAdapter(mMaterial)
                setupRecyclerView()

                findViewById<LinearLayout>(ViewIds.layoutSection).setOnClickListener {
                    // notifyDataSetChanged rebinds every row rather than only this one, so the
                    // visibility rules above are applied again to all sections.
                    mMaterial.isShownSlotList = !mMaterial.isShownSlotList!!
                    notifyDataSetChanged()
                }
                findViewById<ImageView>(ViewIds.iconSection).apply {
                    ViewStyler.applyTint(this, config.sub_text_color)
                }.setOnClickListener {
                    // Shows the last schedule path whose id equals the material id; if none
                    // matches, the !! throws.
                    SectionDescriptionDialog(this.context, dataManager, config, learningPath).show(
                        schedulePathList.findLast { it.id == mMaterial.id }!!
                    )
                }
            }
        }

        fun setupSlotAdapter(mMaterial: Material) {
            adapter = ScheduleOverviewAdapter().apply {
                // The outer adapter's context is passed here, not the item view's context.
                setup(this@MaterialListAdapter.context, dataManager, learningPath, schedulePathList, mMaterial.slot_list, mMaterial)
            }
        }

        fun setupRecyclerView() {
            itemView.apply {
                findViewById<RecyclerView>(ViewIds.rvSlotList).apply {
                    layoutManager = LinearLayoutManager(itemView.context)
                }
                findViewById<RecyclerView>(ViewIds.rvSlotList).adapter = adapter
                // With nested scrolling off, the slot list does not take part in nested scrolling,
                // so the outer list handles scroll gestures over it.
                findViewById<RecyclerView>(ViewIds.rvSlotList).isNestedScrollingEnabled = false
            }
        }

    }

    /**
     * Must run before the adapter is bound; both lists are kept by reference, so later changes to
     * them appear after a notify call.
     */
    fun setup(context: Context, mDataManager: DataManager, mLearningPath: LearningPath, mSchedulePathList: ArrayList<SchedulePath>, mMaterialList: ArrayList<Material>) {
        this.context = context
        // The cast throws ClassCastException when the context is not an Activity, so a wrong
        // context fails at setup rather than later.
        context as Activity
        this.dataManager = mDataManager
        this.learningPath = mLearningPath
        this.schedulePathList = mSchedulePathList
        this.materialList = mMaterialList
    }

}
