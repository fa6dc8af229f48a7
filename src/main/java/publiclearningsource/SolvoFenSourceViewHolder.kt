/*
 * Fills one home section row from a list of sources: it records the type name, collapses the row
 * when the list is empty, and otherwise titles the row and builds a horizontal SolvoFenAdapter.
 * The holder listens to that adapter's item clicks and passes each tapped source to the listener
 * given at construction.
 */
package publiclearningsource

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.solvofen.SolvoFenAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.util.ViewDimens
import java.util.Locale

/**
 * Home "public_learning_source" section: a titled row of public learning sources. A click on a
 * source goes to the listener; the section has no see-more link.
 */
class SolvoFenSourceViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val clickListener: SolvoFenSourceClickListener
) : RecyclerView.ViewHolder(itemView), SolvoFenAdapter.OnItemClickListener {

    interface SolvoFenSourceClickListener {
        fun onSolvoFenClicked(mSolvoFen: SolvoFen)
    }

    /**
     * Set by each bind, including an empty one; only this class can set it.
     */
    var typeName = ""
        private set

    fun bind(typeName: String, sources: List<SolvoFen>, editorPick: Boolean) {
        this.typeName = typeName
        // An empty list zeroes margins and height so the row takes no space, and returns before
        // the title and list are touched.
        if (sources.isEmpty()) {
            ViewDimens.setMargins2(context, itemView.layoutParams as RecyclerView.LayoutParams, 0, 0, 0, 0, itemView)
            itemView.layoutParams.height = 0
            return
        }
        // Restored on every non-empty bind because a recycled holder may still carry the zero
        // height of an earlier empty bind.
        itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore)!!.visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)!!.text = typeName.uppercase(Locale.getDefault())

        val adapter = SolvoFenAdapter()
        adapter.setData(context, dataManager, sources)
        adapter.setClickListener(this)
        val recyclerView = itemView.findViewById<RecyclerView>(ViewIds.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    override fun onItemClick(solvoFen: SolvoFen) {
        clickListener.onSolvoFenClicked(solvoFen)
    }
}
