/*
 * Presents a bottom-anchored, slide-animated panel that lists message filters in a RecyclerView
 * with one entry preselected. show stores the filters and selected index, creates a fresh
 * FilterSectionAdapter bound to the given selection listener, fills the list and wires the close
 * icon, then displays the dialog. filterList, adapter and listener are lateinit, so bindViews must
 * not run before show has set them. The same instance can be shown again, and each show replaces
 * the adapter and the divider decoration.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Filter
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.FilterSectionAdapter

class MessageFilterDialog(
    private val context: Context,
    val dataManager: DataManager
) {
    private lateinit var filterList: ArrayList<Filter>
    val dialog: Dialog = Dialog(context, R.style.DialogFullscreen)
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_message_filter, null, false)
    private lateinit var adapter: FilterSectionAdapter
    /**
     * This is the position passed to adapter.selectPosition; it stays 0 until setFilters supplies
     * an index.
     */
    private var selectedIndex = 0
    private lateinit var listener: FilterSectionAdapter.FilterSelectionListener
    /**
     * The current divider is kept so the next bind can remove it; without this, every show would
     * add one more divider and thicken the lines.
     */
    private var itemDecoration: DividerItemDecoration? = null

    init {
        setupWindow()
    }

    /**
     * A new adapter is made on each call, so selection state from an earlier show is not carried
     * over.
     */
    private fun initAdapter(listener: FilterSectionAdapter.FilterSelectionListener) {
        this.listener = listener
        adapter = FilterSectionAdapter()
    }

    private val onCloseClick = View.OnClickListener{
        dialog.dismiss()
    }

    /**
     * Lets callers close the dialog from outside, with the same effect as the close icon.
     */
    fun dismiss2() {
        dialog.dismiss()
    }

    fun setupWindow(){
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Bottom gravity together with the slide animation makes the panel rise from the screen's
        // lower edge.
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.AnimationSlideUpDown)
        dialog.setContentView(view)
        // Not cancelable, so the back key does nothing; the close icon or dismiss2 must be used.
        dialog.setCancelable(false)
    }

    fun setFilters(filters: ArrayList<Filter>, index: Int) {
        filterList = filters
        selectedIndex = index
    }

    fun bindCloseButton(){
        view.findViewById<ImageView>(ViewIds.ivClose).setOnClickListener(onCloseClick)
    }

    fun bindViews() {
        view.findViewById<TextViewCustom>(ViewIds.tvHeader).text = dataManager.getDict("filter")
        adapter.setItems(view.context, dataManager, filterList)
        adapter.setClickListener(listener)
        adapter.selectPosition(selectedIndex)
        view.findViewById<RecyclerView>(ViewIds.rvFilter).layoutManager = LinearLayoutManager(view.context)
        // On a second show, the first divider is removed here before a new one is added, so
        // exactly one remains.
        if (itemDecoration != null) view.findViewById<RecyclerView>(ViewIds.rvFilter).removeItemDecoration(itemDecoration!!)
        itemDecoration = DividerItemDecoration(
            view.context,
            DividerItemDecoration.VERTICAL
        )
        view.findViewById<RecyclerView>(ViewIds.rvFilter).addItemDecoration(itemDecoration!!)
        view.findViewById<RecyclerView>(ViewIds.rvFilter).adapter = adapter
    }

    fun show(filters: ArrayList<Filter>, listener: FilterSectionAdapter.FilterSelectionListener, index: Int) {
        setFilters(filters, index)
        initAdapter(listener)
        bindViews()
        bindCloseButton()
        dialog.show()
    }
}
