/*
 * Hosts a horizontal list of material counts inside a RecyclerView row. On construction it builds
 * a MaterialCountAdapter from the given context, DataManager and list. It then attaches that
 * adapter, with a horizontal LinearLayoutManager, to the rvMaterialCount view.
 */
package app.material

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.MaterialCount

class MaterialCountsViewHolder (private val context: Context, itemView: View, private val dataManager: DataManager,
                                private val materials : List<MaterialCount>?) : RecyclerView.ViewHolder(itemView) {

    private lateinit var adapter: MaterialCountAdapter

    /**
     * initAdapter must run first because setupRecycler reads the lateinit adapter.
     */
    init {
        initAdapter()
        setupRecycler()
    }

    fun initAdapter() {
        adapter = MaterialCountAdapter()
        adapter.setup(context, dataManager, materials)
    }

    fun setupRecycler() {
        itemView.apply {
            findViewById<RecyclerView>(ViewIds.rvMaterialCount).layoutManager = LinearLayoutManager(
                itemView.context, LinearLayoutManager.HORIZONTAL, false
            )
            findViewById<RecyclerView>(ViewIds.rvMaterialCount).adapter = adapter
        }
    }
}
