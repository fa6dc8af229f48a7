/*
 * Renders one titled section: a header with the section name in upper case, an optional see-more
 * row, and a horizontal RecyclerView of classes fed by a new ClassesAdapter. bind stores the name,
 * list and compact flag, then calls render. render collapses the section to zero height when the
 * list is empty; otherwise it runs header, colour, click, adapter and list setup in that order.
 * The holder is the click listener for every class card and opens the class detail screen by id.
 * The see-more row reports the section name to the CategoryActionListener.
 */
package app.classes.list

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classlist3.ClassCardViewHolder
import app.classlist3.ClassViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity
import com.talsazo.hrd.util.CategoryActionListener
import extensions.setTextColor
import extensions.setTextColorRes
import java.util.Locale

class ClassesSectionViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val clickListener: CategoryActionListener
) : RecyclerView.ViewHolder(itemView), ClassCardViewHolder.ClassCardClickListener,
    ClassViewHolder.ClassClickListener {

    /**
     * The cast runs at construction, so building this holder with a non-Activity context throws
     * ClassCastException.
     */
    private val activity = context as Activity

    private lateinit var adapter: ClassesAdapter

    private lateinit var classesList: List<Classes>
    var compact = false
        private set
    var typeName = ""
        private set

    /**
     * Passes the section name, not the clicked view, to openDictionary.
     */
    private fun onSeeMoreClick(view: View) {
        clickListener.openDictionary(typeName)
    }

    fun bind(
        typeName: String,
        classesList: List<Classes>,
        compact: Boolean
    ) {
        this.typeName = typeName
        this.classesList = classesList
        this.compact = compact
        render()
    }

    /**
     * Needs bind to have set classesList first. Height is set to zero for an empty list and back
     * to WRAP_CONTENT otherwise, so a collapsed holder reappears when it is bound again with
     * items.
     */
    fun render() {
        if (classesList.isEmpty()) {
            // Remove view
            with(itemView.rootView) {
                layoutParams.height = 0
            }
        } else {
            with(itemView.rootView) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            updateHeader()
            updateSeeMoreColor()
            setupClickListeners()
            // setupAdapter must come before setupRecyclerView, which reads the lateinit adapter
            // field.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        // Each render builds a new adapter from the list given to the latest bind.
        adapter = ClassesAdapter().apply {
            setData(
                this@ClassesSectionViewHolder.context,
                this@ClassesSectionViewHolder.dataManager,
                this@ClassesSectionViewHolder.classesList
            )
            setClickListener(this@ClassesSectionViewHolder)
            setSecondaryClickListener(this@ClassesSectionViewHolder)
        }
    }

    fun setupClickListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            onSeeMoreClick(it)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(
                itemView.context, LinearLayoutManager.HORIZONTAL, false
            )
            adapter = this@ClassesSectionViewHolder.adapter
        }
    }

    fun updateHeader() {
        // Compact sections hide the whole see-more row. Otherwise its label comes from dictionary
        // key view_all when dynamic cards are on and see_more when they are off, the same flag
        // ClassesAdapter uses to choose card layouts.
        if (compact) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
            if (dataManager.dynamicCardIsEnable) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text =
                    dataManager.getDict("view_all")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text =
                    dataManager.getDict("see_more")
            }

        }

        val textView = itemView.findViewById<TextView>(ViewIds.tvTitle)
        // Upper-cased with the device default locale, so some letters map differently per locale.
        textView.text = typeName.uppercase(Locale.getDefault())
    }

    fun updateSeeMoreColor() {
        // With dynamic cards, the label uses the gray resource and the icon is left untinted.
        // Otherwise informationColor colours both, and Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (dataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore)
                .setTextColorRes(R.color.gray)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore)
                .setTextColor(dataManager.informationColor)
            itemView.findViewById<ImageView>(ViewIds.ivSeeMore).setColorFilter(
                Color.parseColor(dataManager.informationColor)
            )
        }
    }

    /**
     * Starts the class detail screen through its launcher, passing only the class id.
     */
    override fun onClassClicked(classes: Classes) {
        ClassesProgramDetailActivity.launcher.start2(activity, classes.id)
    }
}
