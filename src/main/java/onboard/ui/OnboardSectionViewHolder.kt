/*
 * A RecyclerView row that shows the onboarding curriculum header, a welcome panel the user can
 * close, and a nested list of onboard sections. All binding runs once from init, so the Onboard
 * given at construction stays fixed for the holder's life. Construction throws if the context is
 * not an Activity or section_list is null. Closing the welcome panel saves a flag in DataManager
 * and rebinds the header, which reads onboardWelcomeIsShown to decide whether the panel shows.
 */
package onboard.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.material2.SlotAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.ScreenHelper
import ui.material.MaterialAdapter

class OnboardSectionViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val mOnboard: Onboard,
    private val slotItemClickListener: SlotAdapter.OnChildItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    private lateinit var adapter: MaterialAdapter

    init {
        // Unused cast; fails fast when the context is not an Activity
        val activity = context as Activity
        bindSections()
    }

    private fun onWelcomeCloseClicked(v: View) {
        // bindHeader is called again so the welcome panel's visibility is recomputed from
        // onboardWelcomeIsShown.
        mDataManager.saveOnboardWelcomeIsShown(false)
        bindHeader()
    }

    fun bindSections() {
        val sectionList = mOnboard.section_list!!

        // An empty section list collapses the row to zero height and leaves the header, close
        // button and list unbound.
        if (sectionList.isEmpty()) {
            itemView.rootView.layoutParams.height = 0
            return
        }

        bindHeader()
        bindCloseButton()
        setupSlotAdapter()
        setupRecyclerView()
    }

    fun setupSlotAdapter() {
        adapter = MaterialAdapter()
        val sectionList = mOnboard.section_list!!

        adapter.bindOnboard(
            context,
            mDataManager,
            mOnboard,
            sectionList
        )

        // The adapter is given a fixed count of 3, whatever the size of sectionList.
        adapter.setItemCount(3)
        adapter.setClickListener(slotItemClickListener)
    }

    fun bindCloseButton() {
        // The listener is set again each time bindSections runs past the empty check.
        itemView.findViewById<ImageView>(ViewIds.welcomeCloseImage).setOnClickListener { onWelcomeCloseClicked(it) }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(itemView.context)

        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).isNestedScrollingEnabled = false
    }

    fun bindHeader() {
        // The title comes from the DataManager dictionary key "curriculum".
        itemView.findViewById<TextViewCustom>(ViewIds.titleText).text =
            mDataManager.getDict("curriculum")

        itemView.findViewById<ButtonCustom>(ViewIds.headerButton).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.welcomeLayout).visibility = View.VISIBLE

        if (mDataManager.onboardWelcomeIsShown) {
            itemView.findViewById<LinearLayout>(ViewIds.welcomeLayout).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.welcomeLayout).visibility = View.GONE
        }

        // The 16dp top padding is converted to pixels through ScreenHelper for the current
        // density.
        itemView.findViewById<LinearLayout>(ViewIds.contentLayout).setPadding(0, ScreenHelper(itemView.context).dpToPx(16), 0, 0)
    }
}
