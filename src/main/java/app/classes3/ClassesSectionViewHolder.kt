/*
 * Draws one titled section: a header with the type name and an optional see-more link, above a
 * horizontal RecyclerView of classes. bind stores its inputs and calls refresh. refresh either
 * collapses the row when the list is empty, or restores its height and then runs header, style,
 * click, adapter and list setup in that order. The adapter must exist before setupRecyclerView
 * attaches it, since the field is lateinit. The holder is also the adapter's ClickListener, so a
 * card tap opens the class detail screen, while see-more goes to the CategoryActionListener.
 */
package app.classes3

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.setTextColorHex
import extensions.setTextColorRes
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.util.CategoryActionListener
import com.talsazo.hrd.util.ViewDimens
import java.util.Locale

class ClassesSectionViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val clickListener: CategoryActionListener
) : RecyclerView.ViewHolder(itemView), ClassesAdapter.ClickListener {
    private lateinit var classesList: List<Classes>
    /**
     * This cast runs at construction, so a non-Activity context throws right away.
     */
    private val activity = context as Activity
    private var hideSeeAll = false


    var typeName = ""
    var filter = ""
    val isSeeAllHidden :Boolean
        get() { return hideSeeAll}

    /**
     * This name is sent to openCatalogList, while typeName is only shown in the header.
     */
    var typeNameWithoutTrans = ""

    fun bind(typeName: String,typeNameWithoutTrans: String, filter :String, classesList: List<Classes>, hideSeeAll:Boolean = false) {
        this.typeName = typeName
        this.typeNameWithoutTrans = typeNameWithoutTrans
        this.filter  = filter
        this.classesList = classesList
        this.hideSeeAll = hideSeeAll


        refresh()
    }

    fun refresh() {
        // Collapse the whole section when there are no classes to show
        if (classesList.isEmpty()) {
            (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                ViewDimens.setMargins(context, this, 0, 0, 0, 0, itemView)
                // A height of zero with zero margins hides the row while keeping it in its parent
                // list.
                itemView.layoutParams.height = 0
            }
            return
        }
        // The height must be reset here because a recycled holder may have been collapsed by an
        // earlier empty bind.
        itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        setupHeader()
        updateSeeMoreStyle()
        setupSeeAllClick()
        setupAdapter()
        setupRecyclerView()

    }

    private lateinit var adapter: ClassesAdapter
    /**
     * A new adapter is built on every refresh, so it always holds the current list and filter.
     */
    fun setupAdapter() {
        adapter = ClassesAdapter().apply {
            setData(this@ClassesSectionViewHolder.context, dataManager, classesList, filter)
            clickListener = this@ClassesSectionViewHolder
        }
    }

    fun setupSeeAllClick() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            clickListener.openCatalogList(typeNameWithoutTrans, filter)
        }
    }


    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvClasses).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.rvClasses).adapter = adapter
    }


    fun setupHeader() {
        // The link is made visible before the check because a recycled holder may still have it
        // hidden from an earlier bind.
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
        if(hideSeeAll){
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        }else{
            if(dataManager.dynamicCardIsEnable){
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("view_all")
            }else{
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("see_more")
            }

        }

        // For example, "yoga" is shown as "YOGA", using the device's default locale.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTypeName).text = typeName.uppercase(Locale.getDefault())
    }

    fun updateSeeMoreStyle() {
        if (dataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)

        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(dataManager.informationColor)
            // Color.parseColor throws IllegalArgumentException if informationColor is not a valid
            // color string.
            itemView.findViewById<ImageView>(ViewIds.ivSeeMore).setColorFilter(Color.parseColor(dataManager.informationColor))

        }
    }

    override fun onClassClick(classes: Classes) {
        // Only the class id is passed to the detail screen.
        ClassesDetailActivity.launcher.startClassesDetail(activity, classes.id)
    }

}
