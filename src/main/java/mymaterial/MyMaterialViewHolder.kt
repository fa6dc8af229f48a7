/*
 * Hosts the my-material section: a title, a view-all link and a nested RecyclerView backed by
 * MyMaterialAdapter. setCreatorMode stores the flag and then calls initialize. initialize builds
 * the margins, header, adapter and list once, and only while getKMSIsEnable and getIsCreator are
 * both true. Otherwise it collapses the root view's height to 0. The adapter reads creatorMode and
 * cards only when it is built, so the mode must be set before the first successful initialize.
 */
package mymaterial

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.util.ViewDimens
import mymaterial.MyMaterialAddCardViewHolder.AddCardClickListener
import mymaterial.MyMaterialSetCardViewHolder.SetCardClickListener

class MyMaterialViewHolder(
    private val context: Context,
    view: View,
    val dataManager: DataManager,
    private val cards: ArrayList<UgcMainResponse>?,
    val viewAllListener: ViewAllListener,
    private val addCardClickListener: AddCardClickListener,
    private val setCardClickListener: SetCardClickListener
) : RecyclerView.ViewHolder(view) {


    /**
     * Set only after a full build, so later initialize calls with the flags on do nothing.
     */
    private var initialized = false
    private var creatorMode = false

    private fun bindHeader() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)
            .text = dataManager.getDict("my_material")
        itemView.findViewById<TextViewCustom>(ViewIds.tvViewAll)
            .text = dataManager.getDict("view_all")
        itemView.findViewById<TextViewCustom>(ViewIds.tvViewAll).setOnClickListener { view: View ->
            onViewAllTapped(view)
        }
    }

    private fun onViewAllTapped(view: View) {
        viewAllListener.onViewAll()
    }

    /**
     * Once the adapter is built, a call here changes only this field, because the adapter keeps
     * the mode it received in setupAdapter.
     */
    fun setCreatorMode(creatorMode: Boolean) {
        this.creatorMode = creatorMode
        initialize()
    }

    fun initialize() {
        if (dataManager.getKMSIsEnable() && dataManager.getIsCreator()) {
            if (!initialized) {
                val lp = itemView.layoutParams as RecyclerView.LayoutParams
                // Only the bottom edge gets a 16 margin.
                ViewDimens.setMargins2(context, lp, 0, 0, 0, 16, itemView)
                bindHeader()
                setupAdapter()
                setupRecyclerView()
                initialized = true
            }
        } else {
            // Runs on every call while the flags are off and sets the root view's height to 0
            // instead of building the section.
            itemView.rootView.layoutParams.height = 0
        }
    }

    /**
     * Assigned only by setupAdapter; reading it before initialize has built the section throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: MyMaterialAdapter
    fun setupAdapter() {
        adapter = MyMaterialAdapter()
        // Passes the list captured at construction and the current creatorMode; context must be an
        // Activity for MyMaterialAdapter.setup's cast.
        adapter.setup(context, cards, dataManager, creatorMode, addCardClickListener, setCardClickListener)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvMyMaterial).adapter = adapter
        itemView.findViewById<RecyclerView>(ViewIds.rvMyMaterial).layoutManager =
            LinearLayoutManager(itemView.context)
    }

    interface ViewAllListener {
        fun onViewAll()
    }

    companion object {}
}
