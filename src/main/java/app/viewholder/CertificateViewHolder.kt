/*
 * Shows an Obsaren record and an optional Bitmap as a nested vertical list inside a single row of
 * an outer RecyclerView, using an ObsarenAdapter. The constructor sets up the adapter first, then
 * attaches it with a LinearLayoutManager to the row's recycler_view, and passes the click listener
 * through.
 */
package app.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.obsaren.ObsarenAdapter
import app.evredex.ObsarenViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren

class CertificateViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private  val mObsaren: Obsaren,
    private val bitmap: Bitmap?,
    private val clickListener: ObsarenViewHolder.ObsarenClickListener

) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only in setupAdapter, so setupRecyclerView must run after it or reading this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter : ObsarenAdapter
    init {
        // The holder has to be created from an Activity context
        context as Activity
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter(){
        adapter = ObsarenAdapter()
        // The bitmap may be null and is passed on as it is.
        adapter.setup(context, mDataManager, mObsaren, bitmap)
        adapter.setClickListener(clickListener)
    }

    fun setupRecyclerView(){
        itemView.findViewById<RecyclerView>(ViewIds.recycler_view).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.recycler_view).adapter = adapter
    }

}
