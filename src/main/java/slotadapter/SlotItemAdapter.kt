/*
 * Shows one MaterialViewHolder row per material and hands each row the current material and slot
 * selection when it is bound. Bind replaces the material list and the objects the rows are built
 * with, then redraws everything. Bind and setClickListener must both run before the first row is
 * created, because onCreateViewHolder reads the lateinit context, DataManager and listener, which
 * throw if unset.
 */
package slotadapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.material2.MaterialViewHolder
import app.material2.SlotAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import extensions.ViewInflater

/**
 * The section list under the player: every material (section) with its slots, the playing
 * material opened and its slot marked. setSlot and setMaterial take effect at the next bind.
 */
class SlotItemAdapter : RecyclerView.Adapter<MaterialViewHolder>() {

    /** A slot row tapped in any section. */
    interface OnChildItemClickListener : SlotAdapter.OnChildItemClickListener

    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var clickListener: SlotAdapter.OnChildItemClickListener
    private var classes: Classes? = null
    private var course: Course? = null
    private var onboard: Onboard? = null
    private var learningPath: LearningPath? = null
    /**
     * A private copy, so later changes to the caller's list do not alter the rows until the next
     * bind.
     */
    private val materials = ArrayList<Material>()
    private var selectedSlot: Slot? = null
    private var selectedMaterial: Material? = null

    fun bind(
        context: Context,
        dataManager: DataManager,
        classes: Classes?,
        course: Course?,
        onboard: Onboard?,
        learningPath: LearningPath?,
        materials: List<Material>
    ) {
        this.context = context
        this.dataManager = dataManager
        this.classes = classes
        this.course = course
        this.onboard = onboard
        this.learningPath = learningPath
        this.materials.clear()
        this.materials.addAll(materials)
        notifyDataSetChanged()
    }

    fun setSlot(slot: Slot) {
        selectedSlot = slot
    }

    fun setMaterial(material: Material) {
        selectedMaterial = material
    }

    fun setClickListener(clickListener: SlotAdapter.OnChildItemClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int = materials.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_material_section)
        // The classes, course, onboard, learningPath and listener are fixed into each holder when
        // it is created. After a bind with different values, rows already created keep the old
        // values and only newly created rows get the new ones.
        return MaterialViewHolder(context, view, dataManager, classes, course, onboard, learningPath, true, 0, clickListener)
    }

    override fun onBindViewHolder(holder: MaterialViewHolder, position: Int) {
        // Reads the selections at bind time, so a setSlot or setMaterial call shows once the row
        // is bound again.
        holder.bind(materials[position], selectedMaterial, selectedSlot, 999)
    }
}
